/*
 * Shows the 我的关注 screen: four tabbed pages (线路, 问答, 达人, 管家) in a ViewPager, with a scrolling
 * indicator strip above them. The pager and indicator are built only when the parent view's state
 * changes to ok. The two are kept in step both ways: a selected tab moves the pager, while pager
 * selection and scroll events are passed on to the indicator. Tab text colour is blended during a
 * transition through a gradient that is created lazily.
 */
package com.r747223875.nfu.ui.fragment.agent;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.r747223875.nfu.R;
import com.r747223875.nfu.adapter.base.FragmentPagerDelegateAdapter;
import com.r747223875.nfu.compat.ResCompat;
import com.r747223875.nfu.ui.base.LRFragment;
import com.r747223875.nfu.ui.widget.Indicator;
import com.r747223875.nfu.ui.widget.IndicatorColorGradient;
import com.r747223875.nfu.ui.widget.IndicatorDrawableBar;
import com.r747223875.nfu.ui.widget.ScrollIndicatorView;
import com.r747223875.nfu.ui.widget.StateOnlyHelper;

public class UserFollowFragment extends LRFragment implements Indicator.OnTransitionListener, Indicator.OnItemSelectedListener, ViewPager.OnPageChangeListener {

    @Override
    protected int onTargetLayoutId() {
        return R.layout.fragment_user_follow;
    }

    /**
     * Created on the first onTransition call and reused after that. It holds 100 colour steps
     * between the grey unselected colour and black.
     */
    private IndicatorColorGradient mColorGradient;

    @Override
    protected void onTargetViewCreate(@Nullable Bundle savedInstanceState) {
        getNavigationBarController()
                .setNavigationBarTitle("我的关注")
                .setNavigationBarShadowLine(false);

        // The setup runs each time the state becomes ok. Each run creates a new
        // FragmentPagerDelegateAdapter on the child fragment manager and attaches it to the pager.
        getParentView().registOnStateChangeListener(new StateOnlyHelper.OnStateChangeListener() {
            @Override
            public void onStateChange(StateOnlyHelper manager, StateOnlyHelper.State state) {
                if (StateOnlyHelper.State.ok == state) {
                    FragmentPagerDelegateAdapter mAdapter = FragmentPagerDelegateAdapter.create(getChildFragmentManager());
                    mAdapter.getAdapterController()
                            .addDataSource(FragmentPagerDelegateAdapter.Pager.create("线路", FollowLinesFragment.class))
                            .addDataSource(FragmentPagerDelegateAdapter.Pager.create("问答", FollowQAndAFragment.class))
                            .addDataSource(FragmentPagerDelegateAdapter.Pager.create("达人", FollowMasterFragment.class))
                            .addDataSource(FragmentPagerDelegateAdapter.Pager.create("管家", FollowButlerFragment.class));
                    getLayoutController()
                            .with(R.id.viewPager)
                            .setAdapter(mAdapter)
                            .addOnPageChangeListener(UserFollowFragment.this)
                            .overView();

                    ScrollIndicatorView mScrollIndicatorView = (ScrollIndicatorView) getLayoutController()
                            .with(R.id.scrollIndicatorView)
                            .overView()
                            .view();
                    // The tab strip takes its count and titles from the same pager adapter, so
                    // tabs and pages always line up one to one.
                    mScrollIndicatorView.setAdapter(new IndicatorAdapter(mAdapter));
                    mScrollIndicatorView.setScrollBar(new IndicatorDrawableBar(
                                    getContext(),
                            R.drawable.shape_ellipse_backgroup_indicator));
                    mScrollIndicatorView.setOnTransitionListener(UserFollowFragment.this);
                    mScrollIndicatorView.setOnItemSelectListener(UserFollowFragment.this);
                    // Selects the first tab with animation so the indicator bar starts on the
                    // first page.
                    mScrollIndicatorView.setCurrentItem(0, true);
                }
            }
        });
    }

    @Override
    public boolean onAsyncDataLoading(boolean refresh) {
        // Returns false and loads nothing here; each child page fragment handles its own content.
        return false;
    }

    @Override
    public void onItemSelected(View selectItemView, int position, int prePosition) {
        // A tab tap drives the pager. The pager then calls onPageSelected, which sets the
        // indicator to the position it already has.
        getLayoutController().with(R.id.viewPager).setCurrentItem(position);
    }

    @Override
    public void onPageSelected(int position) {
        ((Indicator) getLayoutController().findViewById(R.id.scrollIndicatorView)).setCurrentItem(position, true);
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        ((Indicator) getLayoutController().findViewById(R.id.scrollIndicatorView)).onPageScrollStateChanged(state);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        ((Indicator) getLayoutController().findViewById(R.id.scrollIndicatorView)).onPageScrolled(position, positionOffset, positionOffsetPixels);
    }

    @Override
    public void onTransition(View view, int position, float selectPercent) {
        if (null == mColorGradient) {
            mColorGradient = new IndicatorColorGradient(ResCompat.getColor(R.color._AEB1BF), ResCompat.getColor(R.color._000000), 100);
        }
        TextView mTextView = (TextView) view.findViewById(R.id.text);
        // selectPercent runs from 0 to 1 and is scaled to a step from 0 to 100. For example, 0.5
        // gives step 50, a colour halfway between grey and black, while 1 gives full black for the
        // selected tab.
        mTextView.setTextColor(mColorGradient.getColor((int) (100 * selectPercent)));
    }

    /**
     * Adapts the pager adapter to the indicator's adapter type. It reads the count and titles
     * straight from the pager adapter, so it keeps no copy of its own.
     */
    private class IndicatorAdapter extends Indicator.IndicatorAdapter {
        private FragmentPagerDelegateAdapter mAdapter;

        IndicatorAdapter(FragmentPagerDelegateAdapter adapter) {
            mAdapter = adapter;
        }

        @Override
        public int getCount() {
            return mAdapter.getCount();
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // A recycled tab view is reused. A new one is inflated only when none is given, and
            // either way the title is set again for the new position.
            if (null == convertView) {
                convertView = getLayoutController().getLayoutInflater().inflate(R.layout.layout_header_menu_view, parent, false);
            }
            TextView mTextView = (TextView) convertView.findViewById(R.id.text);
            mTextView.setText(mAdapter.getPageTitle(position));
            return convertView;
        }
    }
}
