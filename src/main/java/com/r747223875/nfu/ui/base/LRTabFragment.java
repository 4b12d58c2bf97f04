/*
 * Fragment that shows pages in a ViewPager with a TabLayout, both taken from the fragment_tab
 * layout. Pages are added through newPager into a FragmentPagerDelegateAdapter created on first
 * use with the child fragment manager. onTargetViewCreate attaches the adapter and binds the tabs
 * to the pager.
 */
package com.r747223875.nfu.ui.base;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.r747223875.nfu.R;
import com.r747223875.nfu.adapter.base.FragmentPagerDelegateAdapter;

public class LRTabFragment extends LRFragment {

    private FragmentPagerDelegateAdapter mAdapter;

    @NonNull
    @Override
    public int onTargetLayoutId() {
        return R.layout.fragment_tab;
    }

    @Override
    public void onTargetViewCreate(@Nullable Bundle savedInstanceState) {
        getViewPager().setAdapter(getAdapter());

        TabLayout mTabLayout = getTabLayout();
        // Clears existing tabs before setupWithViewPager, so the tabs are rebuilt from the pager's
        // adapter.
        mTabLayout.removeAllTabs();
        mTabLayout.setupWithViewPager(getViewPager());
    }

    @Override
    public boolean onAsyncDataLoading(boolean isAppendDataSource) {
        // Returns false: the tab container itself loads no data.
        return false;
    }

    @NonNull
    public final TabLayout getTabLayout() {
        return (TabLayout) getLayoutController().with(R.id.tabLayout).view();
    }

    @NonNull
    public final ViewPager getViewPager() {
        return (ViewPager) getLayoutController().with(R.id.viewPager).view();
    }

    @NonNull
    public final FragmentPagerDelegateAdapter getAdapter() {
        if (null == mAdapter) {
            // The child fragment manager ties the page fragments to this fragment's lifecycle.
            mAdapter = FragmentPagerDelegateAdapter.create(getChildFragmentManager());
        }
        return mAdapter;
    }

    @NonNull
    public final LRTabFragment newPager(FragmentPagerDelegateAdapter.Pager pager) {
        // Adds the page to the adapter's data source and returns this so that calls can be
        // chained.
        getAdapter().getAdapterController().addDataSource(pager);

        return this;
    }

    public final void setTabLayoutEnabled(boolean isEnabled) {
        // Only the tabBottomLine view is shown or hidden; the TabLayout itself keeps its
        // visibility.
        getLayoutController().with(R.id.tabBottomLine).setVisibility(isEnabled ? View.VISIBLE : View.GONE);
        getLayoutController().with(R.id.tabBottomLine).setVisibility(isEnabled ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        getTabLayout().removeAllTabs();

    }

}
