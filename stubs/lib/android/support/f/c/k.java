// Stand-in for the support library's list view "k": a ViewGroup that makes one item view per
// adapter entry when it measures itself and places them in a grid of "spans" lines (a horizontal
// grid fills column by column), each item spaced by the item decorations' offsets.
package android.support.f.c;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

public class k extends ViewGroup {
    private a<?> adapter;
    private d layout;
    private final List<g> decorations = new ArrayList<>();
    private final List<x> holders = new ArrayList<>();
    private final u state = new u();
    private boolean dirty;
    private int builtHeight = -1;

    public k(Context context) {
        super(context);
    }

    public k(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public k(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setAdapter(a<?> adapter) {
        this.adapter = adapter;
        adapter.list = this;
        builtHeight = -1;
        dataChanged();
    }

    public void setLayoutManager(d layout) {
        this.layout = layout;
        requestLayout();
    }

    /** Adds an item decoration. */
    public void a(g decoration) {
        decorations.add(decoration);
        dataChanged();
    }

    void dataChanged() {
        dirty = true;
        requestLayout();
    }

    /**
     * Brings the children in line with the adapter: existing item views are bound again in place
     * (so focus stays put), missing ones made, surplus ones removed. Items are sized from this
     * view's measured height, so all are made anew when it changes.
     */
    private void build() {
        dirty = false;
        if (builtHeight != getMeasuredHeight()) {
            builtHeight = getMeasuredHeight();
            holders.clear();
            removeAllViewsInLayout();
        }
        int count = adapter == null ? 0 : adapter.c();
        if (holders.size() > count) {
            removeViewsInLayout(count, holders.size() - count);
            holders.subList(count, holders.size()).clear();
        }
        for (int i = 0; i < count; i++) {
            if (i == holders.size()) {
                x holder = adapter.create(this);
                ViewGroup.LayoutParams p = holder.g.getLayoutParams();
                addViewInLayout(holder.g, -1, p instanceof j ? p
                        : p == null ? generateDefaultLayoutParams() : generateLayoutParams(p), true);
                holders.add(holder);
            }
            x holder = holders.get(i);
            adapter.bind(holder, i);
            Rect decor = ((j) holder.g.getLayoutParams()).decor;
            decor.setEmpty();
            for (g decoration : decorations) {
                Rect r = new Rect();
                decoration.a(r, holder.g, this, state);
                decor.left += r.left;
                decor.top += r.top;
                decor.right += r.right;
                decor.bottom += r.bottom;
            }
        }
    }

    @Override
    protected void onMeasure(int widthSpec, int heightSpec) {
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthSpec),
                getDefaultSize(getSuggestedMinimumHeight(), heightSpec));
        if (dirty || builtHeight != getMeasuredHeight()) {
            build();
        }
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            Rect decor = ((j) child.getLayoutParams()).decor;
            measureChildWithMargins(child, widthSpec, decor.left + decor.right,
                    heightSpec, decor.top + decor.bottom);
        }
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        int spans = layout == null ? 1 : layout.spans;
        boolean horizontal = layout == null || layout.orientation == 0;
        int n = getChildCount();
        // Cell sizes: along the lines (the scrolling direction) and across them (the spans).
        int[] along = new int[(n + spans - 1) / spans + 1];
        int[] across = new int[spans + 1];
        for (int i = 0; i < n; i++) {
            View child = getChildAt(i);
            j lp = (j) child.getLayoutParams();
            int w = child.getMeasuredWidth() + lp.leftMargin + lp.rightMargin + lp.decor.left + lp.decor.right;
            int h = child.getMeasuredHeight() + lp.topMargin + lp.bottomMargin + lp.decor.top + lp.decor.bottom;
            along[i / spans + 1] = Math.max(along[i / spans + 1], horizontal ? w : h);
            across[i % spans + 1] = Math.max(across[i % spans + 1], horizontal ? h : w);
        }
        for (int i = 1; i < along.length; i++) {
            along[i] += along[i - 1];
        }
        for (int i = 1; i < across.length; i++) {
            across[i] += across[i - 1];
        }
        for (int i = 0; i < n; i++) {
            View child = getChildAt(i);
            j lp = (j) child.getLayoutParams();
            int x = getPaddingLeft() + (horizontal ? along[i / spans] : across[i % spans])
                    + lp.leftMargin + lp.decor.left;
            int y = getPaddingTop() + (horizontal ? across[i % spans] : along[i / spans])
                    + lp.topMargin + lp.decor.top;
            child.layout(x, y, x + child.getMeasuredWidth(), y + child.getMeasuredHeight());
        }
    }

    @Override
    protected boolean checkLayoutParams(ViewGroup.LayoutParams p) {
        return p instanceof j;
    }

    @Override
    protected j generateDefaultLayoutParams() {
        return new j(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    @Override
    public j generateLayoutParams(AttributeSet attrs) {
        return new j(getContext(), attrs);
    }

    @Override
    protected j generateLayoutParams(ViewGroup.LayoutParams p) {
        return new j(p);
    }

    /** Adapter: a(parent, type) makes a holder, a(holder, position) binds it, c() counts. */
    public abstract static class a<VH extends x> {
        k list;

        public abstract VH a(ViewGroup parent, int viewType);

        public abstract void a(VH holder, int position);

        public abstract int c();

        /** Data changed: the list makes and binds its items again. */
        public final void g() {
            if (list != null) {
                list.dataChanged();
            }
        }

        x create(k parent) {
            return a(parent, 0);
        }

        @SuppressWarnings("unchecked")
        void bind(x holder, int position) {
            a((VH) holder, position);
        }
    }

    /** Item holder; g is the item view. */
    public static class x {
        public final View g;

        public x(View itemView) {
            this.g = itemView;
        }
    }

    /** Layout params of an item. */
    public static class j extends ViewGroup.MarginLayoutParams {
        final Rect decor = new Rect();

        public j(Context context, AttributeSet attrs) {
            super(context, attrs);
        }

        public j(int width, int height) {
            super(width, height);
        }

        public j(ViewGroup.LayoutParams source) {
            super(source);
        }
    }

    /** Item decoration: a(outRect, view, parent, state) gives the item's offsets. */
    public static class g {
        public void a(Rect outRect, View view, k parent, u state) {
        }
    }

    /** List state handed to decorations. */
    public static class u {
    }
}
