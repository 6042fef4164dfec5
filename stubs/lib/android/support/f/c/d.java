// Stand-in for the support library's grid layout manager "d": holds the grid's span count and
// orientation (0 horizontal, 1 vertical) for the list view k.
package android.support.f.c;

import android.content.Context;

public class d {
    final int spans;
    final int orientation;
    final boolean reverse;

    public d(Context context, int spans, int orientation, boolean reverse) {
        this.spans = Math.max(1, spans);
        this.orientation = orientation;
        this.reverse = reverse;
    }
}
