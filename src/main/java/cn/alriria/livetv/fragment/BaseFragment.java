package cn.alriria.livetv.fragment;

import android.app.Activity;
import android.content.res.Configuration;
import android.os.Bundle;
import android.support.annotation.ae;
import android.support.v4.b.o;
import android.support.v4.b.t;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import cn.alriria.livetv.activity.LiveApp;

/**
 * Base fragment that builds its content view once and keeps it when the view is recreated.
 * hostActivity is set in a(Activity) and cleared in e_(), so subclasses check it for null before
 * use.
 */
public class BaseFragment extends o{
    private static final boolean ENABLE_DEBUG = false;
    private View rootView;
    protected Activity hostActivity;

    protected Activity getHostActivity(){
        return hostActivity;
    }

    protected View getRootView(){
        return rootView;
    }

    /**
     * Final so that subclasses build their view in createContentView. Later calls return the
     * cached view without inflating again.
     */
    @ae
    @Override
    public final View a(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        if (rootView == null) {
            rootView = createContentView(inflater, container,
                    savedInstanceState);
        }
        return rootView;
    }

    /**
     * Subclasses override this; the base returns null, which leaves the fragment with no view.
     */
    protected View createContentView(LayoutInflater inflater,
                                     ViewGroup container, Bundle savedInstanceState) {
        return null;
    }

    @Override
    public void f() {
        // The cached view is returned again next time, and a view can have only one parent, so it
        // is detached from its old container here.
        super.f();
        ViewGroup p = rootView == null ? null : (ViewGroup) rootView
                .getParent();
        if (p != null) {
            p.removeView(rootView);
        }
    }

    /**
     * Both methods do nothing once M().isFinishing(). addFragment also calls a(null) on the
     * transaction; replaceFragment does not.
     */
    public void addFragment(int resourceId, o fragment, String tag) {
        if (M().isFinishing()) {
            return;
        }
        t fm = Q();
        fm.a().b(resourceId, fragment, tag).a((String) null).j();
    }
    public void replaceFragment(int resourceId, o fragment, String tag) {
        if (M().isFinishing()) {
            return;
        }
        t fm = Q();
        fm.a().b(resourceId, fragment, tag).j();
    }

    /**
     * Returns true only when fm.f() is above zero and fm.d() was called.
     */
    public boolean popBackStackIfPossible(){
        t fm = Q();
        if (fm.f() > 0) {
            fm.d();
            return true;
        }
        return false;
    }

    @Override
    public void a(Activity activity) {
        super.a(activity);
        this.hostActivity = activity;
    }

    @Override
    public void b(Bundle outState) {
        super.b(outState);
    }

    @Override
    public void a(View view, Bundle savedInstanceState) {
        super.a(view, savedInstanceState);
    }

    @Override
    public void e(Bundle outState) {
        super.e(outState);
    }

    @Override
    public void k(Bundle outState) {
        super.k(outState);
    }

    @Override
    public void f(boolean isVisibleToUser) {
        super.f(isVisibleToUser);
    }

    @Override
    public void a(Activity activity, AttributeSet attrs, Bundle savedInstanceState) {
        super.a(activity, attrs, savedInstanceState);
    }

    @Override
    public void c() {
        super.c();
    }

    @Override
    public void d() {
        super.d();
    }

    @Override
    public void a(Bundle savedInstanceState) {
        super.a(savedInstanceState);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    @Override
    public void s() {
        super.s();
    }

    @Override
    public void d_() {
        super.d_();
    }

    @Override
    public void e() {
        super.e();
    }

    @Override
    public void e_() {
        super.e_();
        hostActivity = null;
    }

    public boolean isLoggedIn() {
        return LiveApp.getInstance().getToken2() != null;
    }
}
