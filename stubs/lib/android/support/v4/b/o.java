// Stand-in for the support library's fragment base "o": a framework Fragment whose callbacks call
// the shrunk hooks, plus shrunk accessors.
package android.support.v4.b;

import android.app.Activity;
import android.app.Fragment;
import android.content.Intent;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public class o extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return a(inflater, container, savedInstanceState);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        a(view, savedInstanceState);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        a(activity);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        a(savedInstanceState);
    }

    @Override
    public void onInflate(Activity activity, AttributeSet attrs, Bundle savedInstanceState) {
        super.onInflate(activity, attrs, savedInstanceState);
        a(activity, attrs, savedInstanceState);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        f();
    }

    @Override
    public void onDetach() {
        super.onDetach();
        e_();
    }

    /** Makes the view; none by default. */
    public View a(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return null;
    }

    /** View made. */
    public void a(View view, Bundle savedInstanceState) {
    }

    /** Attached to an activity. */
    public void a(Activity activity) {
    }

    /** Created. */
    public void a(Bundle savedInstanceState) {
    }

    /** Inflated from a layout. */
    public void a(Activity activity, AttributeSet attrs, Bundle savedInstanceState) {
    }

    /** View destroyed. */
    public void f() {
    }

    /** Detached. */
    public void e_() {
    }

    // Further hooks that subclasses only pass on; nothing calls them here.
    public void b(Bundle outState) {
    }

    public void e(Bundle outState) {
    }

    public void k(Bundle outState) {
    }

    public void f(boolean isVisibleToUser) {
    }

    public void c() {
    }

    public void d() {
    }

    public void s() {
    }

    public void d_() {
    }

    public void e() {
    }

    /** Host activity. */
    public final Activity M() {
        return getActivity();
    }

    /** Child fragment manager. */
    public final t Q() {
        return new t(getChildFragmentManager());
    }

    /** Parent fragment. */
    public final o S() {
        return (o) getParentFragment();
    }

    public final boolean T() {
        return isAdded();
    }

    public final boolean U() {
        return isDetached();
    }

    public final boolean Y() {
        return isHidden();
    }

    public void a(Intent intent) {
        startActivity(intent);
    }
}
