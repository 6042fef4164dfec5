package cn.alriria.livetv.view;

import android.content.Context;
import android.graphics.Rect;
import android.support.f.c.k;
import android.util.AttributeSet;
import android.view.View;

/**
 * The horizontal room and category grid of the home tabs.
 */
public class HomeRecyclerView extends k {

    public HomeRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * On an item's focus change: scrolls so that the focused item is in view.
     */
    public void a(View item, boolean hasFocus) {
        if (!hasFocus) {
            return;
        }
        Rect rect = new Rect();
        item.getDrawingRect(rect);
        offsetDescendantRectToMyCoords(item, rect);
        if (rect.right > getScrollX() + getWidth()) {
            scrollTo(rect.right - getWidth(), 0);
        } else if (rect.left < getScrollX()) {
            scrollTo(rect.left, 0);
        }
    }

    /**
     * Whether focus may land on the items rather than on the list itself.
     */
    public void b(boolean itemsFocusable) {
        setDescendantFocusability(itemsFocusable ? FOCUS_AFTER_DESCENDANTS : FOCUS_BLOCK_DESCENDANTS);
    }
}
