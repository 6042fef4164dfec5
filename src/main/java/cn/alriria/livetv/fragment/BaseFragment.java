/*
 * Base for the app's fragments: the content view is made once by createContentView and handed out
 * again on every later onCreateView, and it is detached from its old parent when the view is
 * destroyed so it can be attached again. Child fragments are swapped through the child fragment
 * manager, either with a back stack entry that popBackStackIfPossible can undo or without one.
 */
package cn.alriria.livetv.fragment;

import android.app.Activity;
import android.content.res.Configuration;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import cn.alriria.livetv.activity.LiveApp;

/**
 * Base fragment that builds its content view once and keeps it when the view is recreated.
 * hostActivity is set in onAttach(Activity) and cleared in onDetach(), so subclasses check it for
 * null before use.
 */
public class BaseFragment extends Fragment{
    private static final boolean ENABLE_DEBUG = false;
    private View rootView;
    protected Activity hostActivity;

    protected Activity getHostActivity(){
        return hostActivity;
    }

    protected View getRootView(){
        return rootView;
    }

    @Nullable
    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Built only once per instance: after onDestroyView a new onCreateView returns the same
        // view with its state, and createContentView is not called again.
        if (rootView == null) {
            rootView = createContentView(inflater, container,
                    savedInstanceState);
        }
        return rootView;
    }

    /**
     * Subclasses override this; the default null leaves the fragment without a view.
     */
    protected View createContentView(LayoutInflater inflater,
                                     ViewGroup container, Bundle savedInstanceState) {
        return null;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The cached view still has the old container as parent; removing it now avoids the
        // IllegalStateException Android throws when a view that already has a parent is added
        // again.
        ViewGroup p = rootView == null ? null : (ViewGroup) rootView
                .getParent();
        if (p != null) {
            p.removeView(rootView);
        }
    }

    /**
     * Both methods do nothing once getActivity().isFinishing(). addFragment also calls
     * addToBackStack(null) on the transaction; replaceFragment does not.
     */
    public void addFragment(int resourceId, Fragment fragment, String tag) {
        if (getActivity().isFinishing()) {
            return;
        }
        // The child manager is used, so resourceId must name a container inside this fragment's
        // own view.
        FragmentManager fm = getChildFragmentManager();
        // commitAllowingStateLoss lets the commit go through even after the host saved its state,
        // at the cost that the change may be lost on restore; the transaction runs later, not
        // during this call.
        fm.beginTransaction().replace(resourceId, fragment, tag).addToBackStack(null).commitAllowingStateLoss();
    }
    public void replaceFragment(int resourceId, Fragment fragment, String tag) {
        if (getActivity().isFinishing()) {
            return;
        }
        FragmentManager fm = getChildFragmentManager();
        fm.beginTransaction().replace(resourceId, fragment, tag).commitAllowingStateLoss();
    }

    /**
     * Returns true only when the back stack held an entry and it was popped.
     */
    public boolean popBackStackIfPossible(){
        FragmentManager fm = getChildFragmentManager();
        if (fm.getBackStackEntryCount() > 0) {
            fm.popBackStack();
            return true;
        }
        return false;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        this.hostActivity = activity;
    }

    /**
     * These lifecycle overrides, through onDestroy, only call super and add no behavior.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onViewStateRestored(Bundle savedInstanceState) {
        super.onViewStateRestored(savedInstanceState);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
    }

    @Override
    public void onInflate(Activity activity, AttributeSet attrs, Bundle savedInstanceState) {
        super.onInflate(activity, attrs, savedInstanceState);
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onDetach() {
        super.onDetach();
        hostActivity = null;
    }

    /**
     * Same test as BaseActivity.isLoggedIn: LiveApp holds a non-null token.
     */
    public boolean isLoggedIn() {
        return LiveApp.getInstance().getToken() != null;
    }
}
