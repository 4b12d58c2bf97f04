/*
 * Builds a five-tab screen in which a ViewPager of child fragments and a ScrollIndicatorView tab
 * strip are kept in step with each other. When the layout reaches the SHOW state, the pager
 * adapter is filled with five titled pages, and then the indicator is given an adapter, a scroll
 * bar and listeners. Pager callbacks are forwarded to the indicator, and a tapped indicator item
 * moves the pager, so either side can drive the selection. The indicator adapter reads its count
 * and titles from mFragmentPagerAdapter, so that field must be set before the indicator gets its
 * adapter.
 */
package com.r747223875.nfu.ui.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.r747223875.nfu.R;
import com.r747223875.nfu.compat.ResCompat;
import com.r747223875.nfu.ui.base.CZFragment;
import com.r747223875.nfu.ui.fragment.discover.DiscoverKnowFragment;
import com.r747223875.nfu.ui.fragment.discover.DiscoverMoodFragment;
import com.r747223875.nfu.ui.fragment.discover.DiscoverStoryFragment;
import com.r747223875.nfu.ui.fragment.things.ThingsListDynamicFragment;
import com.r747223875.nfu.ui.fragment.things.ThingsListVideoFragment;
import com.r747223875.nfu.ui.widget.Indicator;
import com.r747223875.nfu.ui.widget.IndicatorColorGradient;
import com.r747223875.nfu.ui.widget.IndicatorDrawableBar;
import com.r747223875.nfu.ui.widget.ScrollIndicatorView;
import com.simple.lib.LayoutController;
import com.simple.lib.widget.adapter.FragmentPager;
import com.simple.lib.widget.adapter.FragmentPagerAdapter;

public class ThingsFragment extends CZFragment {//发现

    /**
     * Kept as one final instance so that onDestroy removes exactly the same listener object that
     * was added to the pager.
     */
    private final OnPageChangeListener mPageChangeListener = new OnPageChangeListener();
    private FragmentPagerAdapter mFragmentPagerAdapter;

    @Override
    protected int onBindTargetLayoutId() {
        return R.layout.fragment_main_things;
    }

    @Override
    protected void onBindTargetViewCreate(@Nullable Bundle savedInstanceState) {
        getNavigationController().hideNavigationView();
    }

    @Override
    public void onLayoutStateChange(LayoutController.State state) {
        super.onLayoutStateChange(state);
        //当前布局状态
        if (LayoutController.State.SHOW == state) {
            // A new adapter is built, and the five pages are added, each time the layout state
            // becomes SHOW. The order of the addDataSource calls fixes the tab order, so index 0
            // is the latest-news page.
            mFragmentPagerAdapter = new FragmentPagerAdapter(this);
            mFragmentPagerAdapter.getDataSourceController()
                    .addDataSource(new FragmentPager.Builder(ThingsListDynamicFragment.class).setTitle("最新动态").build())
                    .addDataSource(new FragmentPager.Builder(ThingsListVideoFragment.class).setTitle("视频").build())
                    .addDataSource(new FragmentPager.Builder(DiscoverKnowFragment.class).setTitle("知道").build())
                    .addDataSource(new FragmentPager.Builder(DiscoverMoodFragment.class).setTitle("心情").build())
                    .addDataSource(new FragmentPager.Builder(DiscoverStoryFragment.class).setTitle("故事").build());
            //设置适配器
            getLayoutController().find(R.id.viewPager).setAdapter(mFragmentPagerAdapter)
                    .addOnPageChangeListener(mPageChangeListener);

            // The indicator is set up only after mFragmentPagerAdapter has been assigned above,
            // because IndicatorAdapter reads its count and titles from that field.
            ScrollIndicatorView mScrollIndicatorView = (ScrollIndicatorView) findViewById(R.id.scrollIndicatorView);
            mScrollIndicatorView.setAdapter(new IndicatorAdapter());
            // The drawable bar is the moving highlight drawn under the selected indicator item.
            mScrollIndicatorView.setScrollBar(new IndicatorDrawableBar(getContext(), R.drawable.shape_ellipse_backgroup_indicator));
            mScrollIndicatorView.setOnTransitionListener(new OnTransitionListener());
            mScrollIndicatorView.setOnItemSelectListener(new OnItemSelectedListener());
            //默认定位第一个
            getLayoutController().find(R.id.viewPager).setCurrentItem(0);
        }
    }

    @Override
    public boolean onDataSourceLoad() {
        return false;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Detaches the pager listener so that later pager callbacks do not reach the indicator
        // through this fragment.
        getLayoutController().find(R.id.viewPager).removeOnPageChangeListener(mPageChangeListener);
    }

    private class IndicatorAdapter extends Indicator.IndicatorAdapter {

        @Override
        public int getCount() {
            // Mirrors the pager page count, so there are five indicator items, one for each page
            // added in onLayoutStateChange.
            return mFragmentPagerAdapter.getCount();
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Inflates a new item view only when there is no view to reuse. A reused view still
            // gets its tag visibility and text reset below.
            if (convertView == null) {
                convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_discover_header_item_view, parent, false);
            }
            // The tag view is shown only on the first item. Every other position sets it INVISIBLE
            // rather than GONE, so the item keeps its layout space.
            if (position == 0) {
                convertView.findViewById(R.id.tag).setVisibility(View.VISIBLE);
            } else {
                convertView.findViewById(R.id.tag).setVisibility(View.INVISIBLE);
            }
            TextView mTextView = (TextView) convertView.findViewById(R.id.text);
            // The titles come from the pager adapter, so each tab shows the title given to the
            // page at the same index.
            mTextView.setText(mFragmentPagerAdapter.getPageTitle(position));
            return convertView;
        }
    }

    private class OnItemSelectedListener implements Indicator.OnItemSelectedListener {

        @Override
        public void onItemSelected(View selectItemView, int position, int prePosition) {
            // Tapping an indicator item moves the pager to that page, which in turn sends
            // onPageSelected back to the indicator.
            getLayoutController().find(R.id.viewPager).setCurrentItem(position);
        }
    }

    private class OnTransitionListener implements Indicator.OnTransitionListener {
        /**
         * Created on the first transition and then reused for every later call.
         */
        private IndicatorColorGradient mColorGradient;

        @Override
        public void onTransition(View view, int position, float selectPercent) {
            //初始化颜色选择器
            if (mColorGradient == null) {
                // The gradient runs from the first color resource to the second in 100 steps,
                // matching the 0 to 100 scale used below.
                mColorGradient = new IndicatorColorGradient(ResCompat.getColor(R.color._AEB1BF), ResCompat.getColor(R.color._000000), 100);
            }
            //渐变颜色
            TextView mTextView = (TextView) view.findViewById(R.id.text);
            // selectPercent is scaled to an int step. For example, 0.5 gives step 50, a color
            // halfway between the two, and 1.0 gives step 100, the fully selected color.
            mTextView.setTextColor(mColorGradient.getColor((int) (100 * selectPercent)));
        }
    }

    /**
     * Each pager callback looks up the indicator by id and forwards the same arguments, so drags
     * move the indicator's bar along with the page and a settled page becomes the selected item.
     */
    private class OnPageChangeListener implements ViewPager.OnPageChangeListener {

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            ((Indicator) getLayoutController().findViewById(R.id.scrollIndicatorView)).onPageScrolled(position, positionOffset, positionOffsetPixels);
        }

        @Override
        public void onPageSelected(int position) {
            ((Indicator) getLayoutController().findViewById(R.id.scrollIndicatorView)).setCurrentItem(position, true);
        }

        @Override
        public void onPageScrollStateChanged(int state) {
            ((Indicator) getLayoutController().findViewById(R.id.scrollIndicatorView)).onPageScrollStateChanged(state);
        }
    }
}
