/*
 * Hosts three statistics screens as swipeable pages under a tab bar. initData builds the fragment
 * list in the same order as tabNames and gives it to a FragmentPagerAdapter. onCreate then binds
 * the tab bar to the pager and labels each tab by index. onCreateActionBar sets the title and
 * hides the option button.
 */
package com.selnetix.zdxm.ui.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.view.View;

import com.selnetix.zdxm.R;
import com.selnetix.zdxm.ui.fragment.GongQiTongJiFragment;
import com.selnetix.zdxm.ui.fragment.RenWuZhuangTaiFragment;
import com.selnetix.zdxm.ui.fragment.WenTiTongJiFragment;
import com.selnetix.zdxm.widget.HackyViewPager;

import java.util.ArrayList;
import java.util.List;

/**
 * 统计分析
 */
public class TongJiFenXiActivity extends BaseActivity {
    private TabLayout tab_layout;
    private HackyViewPager view_pager;
    /**
     * Labels are matched by position: index i names fragments.get(i), so this array and the
     * fragment list must keep the same length and order.
     */
    private String[] tabNames=new String[]{"任务状态","问题统计","工期统计"};
    private RenWuZhuangTaiFragment renWuZhuangTaiFragment;
    private WenTiTongJiFragment wenTiTongJiFragment;
    private GongQiTongJiFragment gongQiTongJiFragment;
    private GongQiTongJiFragment hianDuTongJiFragment;
    private List<Fragment> fragments;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tong_ji_fen_xi);
        initView();
        initData();
        // Binding the tab bar to the pager rebuilds its tabs from the adapter, one per fragment,
        // so the labels must be set after this call.
        tab_layout.setupWithViewPager(view_pager);
        // The adapter supplies no page titles, so each tab gets its text here from tabNames.
        for (int i=0;i<tab_layout.getTabCount();i++){
            tab_layout.getTabAt(i).setText(tabNames[i]);
        }
    }

    private void initView() {
        tab_layout= findViewById(R.id.tab_layout);
        view_pager= findViewById(R.id.view_pager);
    }

    private void initData() {
        // The null and contains checks keep each fragment in the list only once, even if initData
        // runs again.
        if(fragments==null){
            fragments=new ArrayList<>();
        }
        for (String s:tabNames){
            tab_layout.addTab(tab_layout.newTab().setText(s));
        }
        if(renWuZhuangTaiFragment==null){
            renWuZhuangTaiFragment=new RenWuZhuangTaiFragment();
        }
        if(wenTiTongJiFragment==null){
            wenTiTongJiFragment=new WenTiTongJiFragment();
        }
        if(gongQiTongJiFragment==null){
            gongQiTongJiFragment=new GongQiTongJiFragment();
        }
        if(!fragments.contains(renWuZhuangTaiFragment)){
            fragments.add(renWuZhuangTaiFragment);
        }
        if(!fragments.contains(wenTiTongJiFragment)){
            fragments.add(wenTiTongJiFragment);
        }
        if(!fragments.contains(gongQiTongJiFragment)){
            fragments.add(gongQiTongJiFragment);
        }
        // FragmentPagerAdapter calls getItem only for pages the fragment manager does not already
        // hold, so the same instances are reused.
        view_pager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                return fragments.get(position);
            }

            @Override
            public int getCount() {
                return fragments.size();
            }
        });
    }
    @Override
    public void onCreateActionBar(ActionBar actionBar) {
        super.onCreateActionBar(actionBar);
        actionBar.setTitle("统计分析");
        actionBar.setOptionVisible(View.INVISIBLE);
    }
}
