package cn.alriria.livetv.view;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;

/**
 * The horizontal room and category grid of the home tabs.
 */
public class HomeRecyclerView extends RecyclerView {

    public HomeRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * On an item's focus change. RecyclerView itself scrolls a newly focused item into view, so
     * nothing is left to do here.
     */
    public void onItemFocusChanged(View item, boolean hasFocus) {
    }

    /**
     * Whether focus may land on the items rather than on the list itself.
     */
    public void setItemsFocusable(boolean itemsFocusable) {
        setDescendantFocusability(itemsFocusable ? FOCUS_AFTER_DESCENDANTS : FOCUS_BLOCK_DESCENDANTS);
    }
}
