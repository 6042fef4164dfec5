package cn.alriria.livetv.view;

import android.content.Context;
import android.graphics.Rect;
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
     * On an item's focus change: scrolls so that the focused item is in view.
     */
    public void onItemFocusChanged(View item, boolean hasFocus) {
        if (!hasFocus) {
            return;
        }
        Rect rect = new Rect();
        item.getDrawingRect(rect);
        offsetDescendantRectToMyCoords(item, rect);
        if (rect.right > getWidth()) {
            scrollBy(rect.right - getWidth(), 0);
        } else if (rect.left < 0) {
            scrollBy(rect.left, 0);
        }
    }

    /**
     * Whether focus may land on the items rather than on the list itself.
     */
    public void setItemsFocusable(boolean itemsFocusable) {
        setDescendantFocusability(itemsFocusable ? FOCUS_AFTER_DESCENDANTS : FOCUS_BLOCK_DESCENDANTS);
    }
}
