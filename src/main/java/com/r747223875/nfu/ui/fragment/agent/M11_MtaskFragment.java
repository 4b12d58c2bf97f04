/*
 * Shows two tabs of task lists, each an M11_WindowFragment, in a ViewPager linked to an XTabLayout
 * that takes its tab labels from the adapter's page titles. The adapter writes each page's index
 * into that page's coordinate field, and the page uses it to draw its rows differently.
 */
package com.r747223875.nfu.ui.fragment.agent;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.ViewGroup;

import com.androidkun.xtablayout.XTabLayout;
import com.r747223875.nfu.R;
import com.r747223875.nfu.ui.base.LRFragment;

import java.util.ArrayList;

public class M11_MtaskFragment extends LRFragment {
    private XTabLayout tl;
    private ViewPager vp;
    private ArrayList<M11_WindowFragment> fragments = new ArrayList<>();
    @Override
    protected int onTargetLayoutId() {
        return R.layout.m11_layout;
    }

    @Override
    public void onTargetViewCreate(@Nullable Bundle savedInstanceState) {
        getNavigationBarController().setNavigationBarTitle("我的任务单");
        tl = (XTabLayout) findViewById(R.id.tl);
        vp = (ViewPager) findViewById(R.id.vp);
        fragments.add(new M11_WindowFragment());
        fragments.add(new M11_WindowFragment());
        // The child fragment manager is used because the pages are nested inside this fragment.
        vp.setAdapter(new FragmentAdapter(getChildFragmentManager(), fragments));
        tl.setupWithViewPager(vp);
    }

    @Override
    public boolean onAsyncDataLoading(boolean refresh) {
        return false;
    }
    public class FragmentAdapter extends FragmentPagerAdapter{
        private ArrayList<M11_WindowFragment> fragments;
        public FragmentAdapter(FragmentManager fm,ArrayList<M11_WindowFragment> fragments) {
            super(fm);
            this.fragments = fragments;
        }
        @Override
        public Fragment getItem(int position) {
            // The index is also set here so that a freshly created page knows its tab before it is
            // attached.
            fragments.get(position).coordinate = position;
            return fragments.get(position);
        }
        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // FragmentPagerAdapter can return an existing fragment from the FragmentManager
            // without calling getItem, so the index is assigned again here.
            Object item = super.instantiateItem(container, position);
            ((M11_WindowFragment) item).coordinate = position;
            return item;
        }
        @Override
        public int getCount() {
            // The count is fixed at 2, matching the two fragments added and the two titles
            // returned below.
            return 2;
        }
        @Override
        public CharSequence getPageTitle(int position) {
            return position == 0 ? "待出行" : "已过期";
        }
    }
}
