/*
 * Discover tab screen that pairs a ViewPager of five child fragments with a scrolling tab
 * indicator and keeps the two in step. onTargetViewCreate sets the header bar, fills the pager
 * adapter with titled pages and attaches it to the pager. It also wires an IndicatorAdapter that
 * draws one tab per page. Tapping a tab moves the pager. Page selection, scroll state and scroll
 * offsets are forwarded back to the indicator, and onTransition fades each tab's text between two
 * color resources as it is selected.
 */
package com.r747223875.nfu.ui.fragment;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.r747223875.nfu.R;
import com.r747223875.nfu.adapter.base.FragmentPagerDelegateAdapter;
import com.r747223875.nfu.compat.ResCompat;
import com.r747223875.nfu.ui.base.LRFragment;
import com.r747223875.nfu.ui.fragment.discover.DiscoverKnowFragment;
import com.r747223875.nfu.ui.fragment.discover.DiscoverMoodFragment;
import com.r747223875.nfu.ui.fragment.discover.DiscoverNewFragment;
import com.r747223875.nfu.ui.fragment.discover.DiscoverStoryFragment;
import com.r747223875.nfu.ui.fragment.discover.DiscoverVideoFragment;
import com.r747223875.nfu.ui.widget.Indicator;
import com.r747223875.nfu.ui.widget.IndicatorColorGradient;
import com.r747223875.nfu.ui.widget.IndicatorDrawableBar;
import com.r747223875.nfu.ui.widget.ScrollIndicatorView;

/**
 * 发现
 */

public class DiscoverFragment extends LRFragment implements Indicator.OnTransitionListener
        , Indicator.OnItemSelectedListener, ViewPager.OnPageChangeListener {
    /**
     * Shared page source: both the pager and IndicatorAdapter take their count and titles from it,
     * so tab order equals the order pages are added.
     */
    private FragmentPagerDelegateAdapter mAdapter;

    @Override
    protected int onTargetLayoutId() {
        return R.layout.fragment_main_discover;
    }

    @Override
    protected void onTargetViewCreate(@Nullable Bundle savedInstanceState) {
        getNavigationBarController().setStateBar(false).setNavigationBarShadowLine(true).setNavigationBar(R.layout.layout_discover_header_view);
        // Uses the child fragment manager, so the page fragments are owned by this fragment and
        // not by the hosting activity.
        mAdapter = FragmentPagerDelegateAdapter.create(getChildFragmentManager());
        // The add order fixes page and tab positions 0 to 4. Position 0 is the first page, and it
        // is the only tab that IndicatorAdapter marks with the tag view.
        mAdapter.getAdapterController()
                .addDataSource(FragmentPagerDelegateAdapter.Pager.create("最新动态", DiscoverNewFragment.class))
                .addDataSource(FragmentPagerDelegateAdapter.Pager.create("视频", DiscoverVideoFragment.class))
                .addDataSource(FragmentPagerDelegateAdapter.Pager.create("知道", DiscoverKnowFragment.class))
                .addDataSource(FragmentPagerDelegateAdapter.Pager.create("心情", DiscoverMoodFragment.class))
                .addDataSource(FragmentPagerDelegateAdapter.Pager.create("故事", DiscoverStoryFragment.class));

        // Registers this fragment as the page listener, so swipes reach onPageSelected and
        // onPageScrolled, which drive the indicator.
        getLayoutController().with(R.id.viewPager)
                .setAdapter(mAdapter)
                .addOnPageChangeListener(this);

        // The indicator takes its tabs from IndicatorAdapter, which reads mAdapter, so the pages
        // must already be added by this point.
        ScrollIndicatorView mScrollIndicatorView = (ScrollIndicatorView) getLayoutController().with(R.id.scrollIndicatorView).overView().view();
        //设置适配器
        mScrollIndicatorView.setAdapter(new IndicatorAdapter());
        //初始化指示器
        mScrollIndicatorView.setScrollBar(new IndicatorDrawableBar(getContext(), R.drawable.shape_ellipse_backgroup_indicator));
        // This fragment receives transition progress for the color fade and tab taps for moving
        // the pager.
        mScrollIndicatorView.setOnTransitionListener(this);
        mScrollIndicatorView.setOnItemSelectListener(this);

        //默认选择第0项
        mScrollIndicatorView.setCurrentItem(0, true);
    }

    /**
     * Nothing is loaded here, and the method returns false whatever sync is.
     */
    @Override
    public boolean onAsyncDataLoading(boolean sync) {
        return false;
    }

    /**
     * A tab tap moves the pager to the same position, which relies on tab and page indexes
     * matching one to one.
     */
    @Override
    public void onItemSelected(View selectItemView, int position, int prePosition) {
        getLayoutController().with(R.id.viewPager).setCurrentItem(position);
    }

    /**
     * Keeps the indicator in step when the user swipes; the true argument asks for an animated
     * move.
     */
    @Override
    public void onPageSelected(int position) {
        ((Indicator) getLayoutController().findViewById(R.id.scrollIndicatorView)).setCurrentItem(position, true);
    }

    /**
     * Passing on the raw scroll state and offsets lets the indicator move its bar during a partial
     * swipe, not only after the page settles.
     */
    @Override
    public void onPageScrollStateChanged(int state) {
        ((Indicator) getLayoutController().findViewById(R.id.scrollIndicatorView)).onPageScrollStateChanged(state);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        ((Indicator) getLayoutController().findViewById(R.id.scrollIndicatorView)).onPageScrolled(position, positionOffset, positionOffsetPixels);
    }

    /**
     * Built lazily on the first transition callback and reused after that.
     */
    private IndicatorColorGradient mColorGradient;

    @Override
    public void onTransition(View select, int position, float percent) {
        // The gradient spans 100 steps between the two color resources.
        if (mColorGradient == null)
            mColorGradient = new IndicatorColorGradient(ResCompat.getColor(R.color._AEB1BF), ResCompat.getColor(R.color._000000), 100);

        TextView mTextView = (TextView) select.findViewById(R.id.text);
        // percent is scaled to a step index. For example, percent 0.35 gives step 35 of 100.
        mTextView.setTextColor(mColorGradient.getColor((int) (100 * percent)));
    }

    private class IndicatorAdapter extends Indicator.IndicatorAdapter {
        @Override
        public int getCount() {
            // Tab count follows the page count, so adding a page also adds a tab.
            return mAdapter.getCount();
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Reuses a view handed back by the indicator and inflates a new one only when none is
            // given.
            if (convertView == null) {
                convertView = getLayoutController().getLayoutInflater().inflate(R.layout.layout_discover_header_item_view, parent, false);
            }

            // The else branch matters because a reused view may still show the tag. INVISIBLE
            // keeps the tag's space, so all tabs lay out the same.
            if (position == 0) {
                convertView.findViewById(R.id.tag).setVisibility(View.VISIBLE);
            } else {
                convertView.findViewById(R.id.tag).setVisibility(View.INVISIBLE);
            }
            TextView mTextView = (TextView) convertView.findViewById(R.id.text);
            mTextView.setText(mAdapter.getPageTitle(position));
            return convertView;
        }
    }

    /**
     * Only defers to the superclass; no extra state is saved here.
     */
    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    /**
     * Only the superclass restores state; nothing extra is read back here.
     */
    @Override
    public void onViewStateRestored(@Nullable Bundle savedInstanceState) {
        super.onViewStateRestored(savedInstanceState);
    }
}
