/*
 * Fills a RecyclerView with one competition_list_item row per PEClassityBean, showing its name and
 * a Picasso-loaded icon. The caller passes one click listener and one focus listener, which every
 * row shares. Each row carries its bean as its tag, so the shared click listener can tell which
 * category was chosen. setData replaces the whole list and refreshes every row.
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
import cn.alriria.livetv.bean.play.PEClassityBean;

import com.squareup.picasso.Picasso;

import java.util.List;

public class CompetitionAdapter extends RecyclerView.Adapter<CompetitionAdapter.CompetitionViewHolder> {

    private Context context;
    private LayoutInflater inflater;
    private List<PEClassityBean> categories;
    private View.OnClickListener clickListener;
    private View.OnFocusChangeListener focusListener;

    public CompetitionAdapter(Context context, View.OnClickListener onClickListener,
                              View.OnFocusChangeListener focusListener) {
        this.context = context;
        this.clickListener = onClickListener;
        this.focusListener = focusListener;
        inflater = (LayoutInflater) context.getSystemService(
                Context.LAYOUT_INFLATER_SERVICE);
    }

    /**
     * The list is kept by reference and a full refresh is requested; a null list shows zero rows.
     */
    public void setData(List<PEClassityBean> data) {
        this.categories =data;
        notifyDataSetChanged();
    }

    @Override
    public CompetitionAdapter.CompetitionViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return inflateViewHolder(parent, viewType);
    }

    /**
     * Listeners are attached once per created holder rather than on every bind, since the same two
     * listeners serve all rows.
     */
    public CompetitionViewHolder inflateViewHolder(ViewGroup parent, int type) {
        View category = inflater.inflate(R.layout.competition_list_item, parent, false);
        CompetitionViewHolder viewHolder = new CompetitionViewHolder(category);
        viewHolder.name = category.findViewById(R.id.name);
        viewHolder.icon = category.findViewById(R.id.icon);
        viewHolder.itemView.setOnClickListener(clickListener);
        category.setOnFocusChangeListener(focusListener);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(CompetitionAdapter.CompetitionViewHolder holder, int position) {
        bindItem(holder, position);
    }

    public void bindItem(CompetitionViewHolder holder, int position) {
        PEClassityBean category = categories.get(position);
        holder.name.setText(category.getpName());
        // The tag is reset on every bind because holders are recycled for other positions.
        holder.itemView.setTag(category);
        // The image name is appended directly to the web host, so it must be a path relative to
        // that host.
        Picasso.with(context).load(BuildConfig.WWW_HOST + category.getImgName()).into(holder.icon);
    }

    @Override
    public int getItemCount() {
        return categories == null ? 0 : categories.size();
    }

    public static class CompetitionViewHolder extends RecyclerView.ViewHolder {

        public TextView name;
        public ImageView icon;

        public CompetitionViewHolder(View itemView) {
            super(itemView);
        }
    }
}
