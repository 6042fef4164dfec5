/*
 * Fills a RecyclerView with live-room cards sized so that two rows fill the parent's height, each
 * card in a 16:9 shape. Holders are created with shared click and focus listeners. bindItem fills
 * in the nickname, formatted viewer count, title, VIP badge and cover. It also stores the LiveInfo
 * as the view tag, so the click listener knows which room was picked. setData swaps the list and
 * redraws every card.
 */
package cn.alriria.livetv.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import cn.alriria.livetv.BuildConfig;
import cn.alriria.livetv.R;
import cn.alriria.livetv.bean.LiveInfo;
import cn.alriria.livetv.fragment.HomeFragment;
import cn.alriria.livetv.util.NumberUtils;

import com.squareup.picasso.Picasso;

import java.util.List;

public class LiveAdapter extends RecyclerView.Adapter<LiveAdapter.LiveViewHolder> {

    private Context context;
    private LayoutInflater inflater;
    private List<LiveInfo> liveInfos;
    private View.OnClickListener clickListener;
    private View.OnFocusChangeListener focusListener;

    public LiveAdapter(Context context, View.OnClickListener onClickListener,
                       View.OnFocusChangeListener focusListener) {
        this.context = context;
        this.clickListener = onClickListener;
        this.focusListener = focusListener;
        inflater = (LayoutInflater) context.getSystemService(
                Context.LAYOUT_INFLATER_SERVICE);
    }

    public void setData(List<LiveInfo> data) {
        this.liveInfos = data;
        notifyDataSetChanged();
    }

    @Override
    public LiveAdapter.LiveViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return inflateViewHolder(parent, viewType);
    }

    /**
     * Card size depends on the parent's measured height, so the parent must already be measured
     * when holders are created.
     */
    public LiveViewHolder inflateViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.hf_gv_item, parent, false);
        //adapter 里面设置为16:9
        RecyclerView.LayoutParams layoutParams = (RecyclerView.LayoutParams) view.getLayoutParams();
        // Two rows share the padded height minus two vertical gaps. Example: a parent 1000 px tall
        // with 20 px top and bottom padding and a spacing of 10 gives (1000 - 40 - 20) / 2 = 470
        // px.
        int height = (int) ((parent.getMeasuredHeight() - parent.getPaddingTop() - parent.getPaddingBottom() -
                HomeFragment.ITEM_SPACING_VERTICAL * 2) / 2.0F);
        // Width is 16/9 of that height plus one horizontal gap, e.g. 470 * 16 / 9 = 835 px before
        // the gap; the gap is added to height too, giving 480 px.
        layoutParams.width = (int) (height * (16F / 9)) + HomeFragment.ITEM_SPACING_HORIZONTAL;
        layoutParams.height = height + HomeFragment.ITEM_SPACING_VERTICAL;
        view.setOnFocusChangeListener(focusListener);

        LiveViewHolder holder = new LiveViewHolder(view);
        holder.nickname = view.findViewById(R.id.name);
        holder.memberCount = view.findViewById(R.id.member);
        holder.title = view.findViewById(R.id.title);
        holder.cover = view.findViewById(R.id.ivcover);
        holder.vipBadge = view.findViewById(R.id.vip_img);
        holder.itemView.setOnClickListener(clickListener);
        return holder;
    }

    @Override
    public void onBindViewHolder(LiveAdapter.LiveViewHolder holder, int position) {
        bindItem(holder, position);
    }

    public void bindItem(LiveViewHolder holder, int position) {
        LiveInfo liveInfo = liveInfos.get(position);
        holder.nickname.setText(liveInfo.getNickname());
        // A missing viewer count is passed as an empty string rather than null before formatting.
        holder.memberCount.setText(NumberUtils.formatCountOneDecimal(
                liveInfo.getRoomViewerNum() == null ? "" : liveInfo.getRoomViewerNum()));
        holder.title.setText(liveInfo.getTitle());
        holder.itemView.setTag(liveInfo);
        // Only the value 1 shows the badge; visibility is set both ways because a recycled holder
        // keeps the previous room's state.
        if (liveInfo.getIsVip() == 1) {
            holder.vipBadge.setVisibility(View.VISIBLE);
        } else {
            holder.vipBadge.setVisibility(View.GONE);
        }
        // The same default drawable shows while the cover loads and if loading fails; the URL is
        // the web host plus the room's relative image path.
        Picasso.with(context)
                .load(BuildConfig.WWW_HOST + liveInfo.getImgUrl())
                .placeholder(R.drawable.lp_home_imageloader_defult)
                .error(R.drawable.lp_home_imageloader_defult).into(holder.cover);
    }

    @Override
    public int getItemCount() {
        return liveInfos == null ? 0 : liveInfos.size();
    }

    public static class LiveViewHolder extends RecyclerView.ViewHolder {

        public TextView nickname;
        public TextView memberCount;
        public TextView title;
        public ImageView cover;
        public ImageView vipBadge;

        public LiveViewHolder(View itemView) {
            super(itemView);
        }
    }
}
