/*
 * Holder for the competition page: it inflates a layout with child_container and puts a
 * CompetitionListFragment there under the tag "comlist" with no back stack entry, so category room
 * lists can later be stacked over it with addFragment.
 */
package cn.alriria.livetv.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import cn.alriria.livetv.R;

/**
 * 赛事页容器Fragment，包含赛事分类列表和分类房间列表
 */
public class CompetitionContainerFragment extends BaseFragment {


    @Override
    public View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.createContentView(inflater, container, savedInstanceState);
        View view = inflater.inflate(R.layout.fm_container,container,false);
        CompetitionListFragment competitionFragment = new CompetitionListFragment();
        // The commit runs after this method returns, once the inflated view holding
        // child_container is attached; since BaseFragment caches the view, this happens once per
        // instance.
        replaceFragment(R.id.child_container,competitionFragment,"comlist");
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

}
