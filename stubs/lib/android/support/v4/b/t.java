// Stand-in for the support library's fragment manager "t": wraps the framework FragmentManager.
package android.support.v4.b;

import android.app.FragmentManager;

public class t {
    private final FragmentManager manager;

    public t(FragmentManager manager) {
        this.manager = manager;
    }

    /** Begins a transaction. */
    public ab a() {
        return new ab(manager.beginTransaction());
    }

    /** The fragment added under this tag, or null. */
    public o a(String tag) {
        return (o) manager.findFragmentByTag(tag);
    }

    /** Back-stack entry count. */
    public int f() {
        return manager.getBackStackEntryCount();
    }

    /** Pops the back stack. */
    public void d() {
        manager.popBackStack();
    }
}
