// Stand-in for the support library's fragment transaction "ab": wraps the framework
// FragmentTransaction; every step returns this for chaining.
package android.support.v4.b;

import android.app.FragmentTransaction;

public class ab {
    private final FragmentTransaction transaction;

    public ab(FragmentTransaction transaction) {
        this.transaction = transaction;
    }

    public ab a(int containerId, o fragment, String tag) {
        transaction.add(containerId, fragment, tag);
        return this;
    }

    public ab a(int containerId, o fragment) {
        transaction.add(containerId, fragment);
        return this;
    }

    public ab b(int containerId, o fragment, String tag) {
        transaction.replace(containerId, fragment, tag);
        return this;
    }

    /** Adds to the back stack. */
    public ab a(String name) {
        transaction.addToBackStack(name);
        return this;
    }

    public ab b(o fragment) {
        transaction.hide(fragment);
        return this;
    }

    public ab c(o fragment) {
        transaction.show(fragment);
        return this;
    }

    public ab e(o fragment) {
        transaction.attach(fragment);
        return this;
    }

    public int i() {
        return transaction.commit();
    }

    public int j() {
        return transaction.commitAllowingStateLoss();
    }
}
