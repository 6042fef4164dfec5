// Stand-in for the support library's activity base "p": a framework Activity whose j() wraps its
// fragment manager.
package android.support.v4.b;

import android.app.Activity;

public class p extends Activity {

    public t j() {
        return new t(getFragmentManager());
    }
}
