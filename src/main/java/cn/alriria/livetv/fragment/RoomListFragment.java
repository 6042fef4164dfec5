/*
 * Shows live rooms in a two-row horizontal grid through LiveAdapter and opens PlayActivity with a
 * room's id when it is clicked. setRooms may run before or after the view exists: the list is kept
 * in a field and given to the adapter at once, or later when createContentView builds it. Each
 * item gets right and bottom spacing from SpacingDecoration.
 */
package cn.alriria.livetv.fragment;

import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import cn.alriria.livetv.R;
import cn.alriria.livetv.activity.PlayActivity;
import cn.alriria.livetv.adapter.LiveAdapter;
import cn.alriria.livetv.bean.LiveInfo;
import cn.alriria.livetv.util.DisplayUtil;
import cn.alriria.livetv.view.HomeRecyclerView;

import java.util.List;

/**
 * Fragment showing a list of live rooms
 */
public class RoomListFragment extends BaseFragment {

    /**
     * item horizontal spacing
     */
    public static final int ITEM_SPACING_HORIZONTAL = DisplayUtil.dpToPx(50.0F);

    /**
     * item vertical spacing
     */
    public static final int ITEM_SPACING_VERTICAL = DisplayUtil.dpToPx(50.0F);


    private HomeRecyclerView recyclerView;
    private List<LiveInfo> rooms;
    private LiveAdapter adapter = null;

    /**
     * With focus true, a new Handler waits 300 ms and then gives focus to the list's first child
     * view, unless the list already holds focus.
     */
    public void setRooms(List<LiveInfo> rooms, boolean focus) {
        this.rooms = rooms;
        if (adapter != null) {
            adapter.setData(rooms);
        }
        if (!focus)
            return;
        new Handler().postDelayed(new Runnable() {

            @Override
            public void run() {
                if (!recyclerView.hasFocus()) {
                    recyclerView.getChildAt(0).requestFocus();
                }
            }
        }, 300);
    }

    private View.OnClickListener itemClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            LiveInfo live = (LiveInfo) v.getTag();
            // Views without a LiveInfo tag are ignored; the room id is sent as the "roomId" extra.
            if (live != null) {
                Intent intent = new Intent(getActivity(), PlayActivity.class);
                intent.putExtra("roomId", live.getRoomId());
                startActivity(intent);

            }
        }
    };

    /**
     * on item focus action listener
     */
    private View.OnFocusChangeListener focusChangeListener = new View.OnFocusChangeListener() {

        @Override
        public void onFocusChange(View v, boolean hasFocus) {
            // Only forwards focus changes to HomeRecyclerView; unlike the competition list, the
            // selected state is left alone.
            recyclerView.onItemFocusChanged(v, hasFocus);
        }
    };

    @Override
    public View createContentView(LayoutInflater inflater,
                                  ViewGroup container, Bundle savedInstanceState) {
        super.createContentView(inflater, container, savedInstanceState);

        View view = inflater.inflate(R.layout.fm_roomlist, container, false);

        recyclerView = view.findViewById(R.id.fragment_list);
        GridLayoutManager mLayoutManager = new GridLayoutManager(getActivity(), 2, GridLayoutManager.HORIZONTAL, false);
        recyclerView.addItemDecoration(new SpacingDecoration());
        recyclerView.setLayoutManager(mLayoutManager);
        adapter = new LiveAdapter(getActivity(), itemClickListener, focusChangeListener);
        recyclerView.setAdapter(adapter);
        // Applies any rooms set before the view existed; with none set this passes null.
        adapter.setData(rooms);


        recyclerView.setFocusable(false);
        recyclerView.setItemsFocusable(true);


        return view;
    }

    private class SpacingDecoration extends RecyclerView.ItemDecoration {

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            // Every item, including those in the last row and column, gets ITEM_SPACING_VERTICAL
            // below it and ITEM_SPACING_HORIZONTAL to its right, both 50dp converted to pixels by
            // DisplayUtil; top and left are not set.
            outRect.bottom = ITEM_SPACING_VERTICAL;
            outRect.right = ITEM_SPACING_HORIZONTAL;

        }
    }
}
