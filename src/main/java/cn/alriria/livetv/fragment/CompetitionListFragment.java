/*
 * Lists competition categories in a two-row horizontal grid. Once the view is created it fetches
 * the categories over HTTP with the host activity's loading dialog shown and fills
 * CompetitionAdapter with the result. Clicking an item opens CompetitionActivity with the
 * category's id and name, and focus changes mark the item selected and notify HomeRecyclerView.
 * loadRoomsByCategory and showCategoryRooms fetch one category's rooms and push a RoomListFragment
 * onto the parent fragment's back stack.
 */
package cn.alriria.livetv.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import cn.alriria.livetv.R;
import cn.alriria.livetv.activity.BaseActivity;
import cn.alriria.livetv.activity.CompetitionActivity;
import cn.alriria.livetv.activity.LiveApp;
import cn.alriria.livetv.adapter.CompetitionAdapter;
import cn.alriria.livetv.bean.Categroybean;
import cn.alriria.livetv.bean.CommonBean;
import cn.alriria.livetv.bean.LiveInfo;
import cn.alriria.livetv.bean.play.PEClassityBean;
import cn.alriria.livetv.http.HttpUtil;
import cn.alriria.livetv.view.HomeRecyclerView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Fragment for showing competition category list
 */
public class CompetitionListFragment extends BaseFragment {

    private HomeRecyclerView recyclerView;
    private CompetitionAdapter adapter;


    private View.OnClickListener itemClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Item views must carry their PEClassityBean as tag; pId and pName are sent as the
            // "id" and "title" extras.
            PEClassityBean bean = (PEClassityBean) v.getTag();
            Intent intent = new Intent(getActivity(), CompetitionActivity.class);
            intent.putExtra("id",bean.getpId());
            intent.putExtra("title",bean.getpName());
            startActivity(intent);
        }
    };

    /**
     * on item focus action listener
     */
    private View.OnFocusChangeListener focusChangeListener = new View.OnFocusChangeListener() {

        @Override
        public void onFocusChange(View v, boolean hasFocus) {
            // Selected state mirrors focus, and HomeRecyclerView is told of each change
            // afterwards.
            if (hasFocus) {
                v.setSelected(true);
            } else {
                v.setSelected(false);
            }
            recyclerView.onItemFocusChanged(v, hasFocus);
        }
    };

    @Override
    public View createContentView(LayoutInflater inflater,
                                  ViewGroup container, Bundle savedInstanceState) {
        super.createContentView(inflater, container, savedInstanceState);

        View view = inflater.inflate(R.layout.fm_competition, container, false);

        recyclerView = view.findViewById(R.id.fragment_list);
        // With HORIZONTAL orientation the span count 2 means two rows filled column by column: 5
        // categories take 3 columns, the last holding one item.
        GridLayoutManager mLayoutManager = new GridLayoutManager(getActivity(), 2, GridLayoutManager.HORIZONTAL, false);
        recyclerView.setLayoutManager(mLayoutManager);
        adapter = new CompetitionAdapter(getActivity(), itemClickListener, focusChangeListener);
        recyclerView.setAdapter(adapter);

        // Focus is kept off the list view itself and given to its items instead.
        recyclerView.setFocusable(false);
        recyclerView.setItemsFocusable(true);

        return view;
    }

    /**
     * show room list of selected category
     *
     * @param roomList
     */
    private void showCategoryRooms(List<LiveInfo> roomList) {
        // Nothing is shown once the host activity is finishing; getActivity() must be non-null
        // when this runs.
        if (getActivity().isFinishing()) {
            return;
        }
        // look for existing child room list container
        BaseFragment parentFragment = (BaseFragment) getParentFragment();
        // The parent fragment must be a BaseFragment, as CompetitionContainerFragment is. The
        // "category" fragment in its child manager is reused and given the rooms before being
        // placed, and addFragment replaces the category list with a back stack entry, so popping
        // returns to the categories.
        RoomListFragment roomListFragment = (RoomListFragment) parentFragment.getChildFragmentManager().findFragmentByTag("category");
        if (roomListFragment == null) {
            roomListFragment = new RoomListFragment();
        }
        roomListFragment.setRooms(roomList, false);

        // add category room list
        parentFragment.addFragment(R.id.child_container, roomListFragment, "category");
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // hostActivity is null while detached. runOnUiThread runs the load at once because
        // onViewCreated is already on the UI thread, and since onViewCreated runs on every view
        // re-creation, the categories reload each time.
        if (hostActivity != null) {
            hostActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    loadCategories();
                }
            });
        }

    }

    /**
     * fetch all category list for navigation
     */
    public void loadCategories() {
        ((BaseActivity) getActivity()).showLoading("");
        // The grid is filled only when the HTTP code is 200 and the body's "status" field is
        // "200"; "100" or any other value leaves the adapter as it was.
        HttpUtil.get("http://www.livesports.example/app/schedule/getmorecategory", new JsonHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, JSONObject response) {
                if (statusCode == 200) {
                    try {
                        String status = response.getString("status");
                        if ("200".equals(status)) {
                            Gson gson = new Gson();
                            CommonBean<List<PEClassityBean>> comBean = gson.fromJson(response.toString(), new TypeToken<CommonBean<List<PEClassityBean>>>() {
                            }.getType());
                            List<PEClassityBean> categoryset = comBean.getData();
                            // A null data list also leaves the adapter unchanged.
                            if (categoryset != null) {
                                adapter.setData(categoryset);
                            }
                        } else if ("100".equals(status)) {
                        }
                    } catch (JSONException e) {
                        // A body missing "status" lands here and is only logged; onFinish still
                        // closes the loading dialog.
                        e.printStackTrace();
                    }
                }

            }

            // A failed request shows a toast while the fragment has a host. onFinish then closes
            // the loading dialog shown at the start, on success and failure alike.
            @Override
            public void onFailure(Throwable e) {
                if (getActivity() != null) {
                    ((BaseActivity)getActivity()).showToast("请求异常,请重试");
                }
            }

            @Override
            public void onFinish() {
                super.onFinish();
                if (getActivity() != null) {
                    ((BaseActivity) getActivity()).hideLoading();
                }
            }
        });

    }

    /**
     * fetch room list for specific category
     *
     * @param cid category id
     */
    private void loadRoomsByCategory(String cid) {
        // This sendMainMessage is paired with a sendRefreshMessage in both onSuccess and
        // onFailure.
        LiveApp.getInstance().sendMainMessage();

        RequestParams params = new RequestParams();
        // Asks for page 1 with size 100 of the given category id.
        params.put("id", cid);
        params.put("page", String.valueOf(1));
        params.put("size", String.valueOf(100));
        params.put("equipment", "1");


        HttpUtil.post("http://www.livesports.example/app/index/loadmoreV3", params, new JsonHttpResponseHandler() {

            @Override
            public void onSuccess(int statusCode, JSONObject response) {
                LiveApp.getInstance().sendRefreshMessage();
                if (statusCode == 200) {
                    try {
                        String status = response.getString("status");
                        if ("200".equals(status)) {
                            Gson gson = new Gson();
                            CommonBean<Categroybean> comBean = gson.fromJson(response.toString(), new TypeToken<CommonBean<Categroybean>>() {
                            }.getType());
                            Categroybean categroybean = comBean.getData();
                            // A null Categroybean is treated the same as an empty room list.
                            List<LiveInfo> roomlist = categroybean == null ? null : categroybean.getData();

                            // Only a non-empty list opens the room list; otherwise the
                            // category_empty toast is shown, as it is for status "100".
                            if (roomlist != null && roomlist.size() > 0) {
                                showCategoryRooms(roomlist);
                            } else {
                                Toast.makeText(getActivity(),
                                        R.string.category_empty, Toast.LENGTH_SHORT).show();
                            }

                        } else if ("100".equals(status)) {
                            Toast.makeText(getActivity(),
                                    R.string.category_empty, Toast.LENGTH_SHORT).show();
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }

            }

            @Override
            public void onFailure(Throwable e, String errorResponse) {
                LiveApp.getInstance().sendRefreshMessage();

                // Every failure shows request_data_fail, while a success with an HTTP code other
                // than 200 shows nothing.
                Toast.makeText(getActivity(),
                        R.string.request_data_fail, Toast.LENGTH_SHORT).show();
            }
        });
    }
}
