/*
 * Builds a row of tabs from an IndicatorAdapter inside a horizontal scroll view, keeps one of them
 * selected, and draws an IndicatorScrollBar behind or in front of them. Each adapter view is
 * wrapped in a FrameLayout tab inside TabStripView, and the adapter's data observer rebuilds every
 * tab when the data changes. The selection comes from setCurrentItem or a tab click. During a
 * swipe, a ViewPager's onPageScrolled and onPageScrollStateChanged move mBarPosition instead.
 * TabStripView reads mBarPosition both to draw the bar and to keep the row centred on it.
 * Transition listeners get a share from 0 to 1 for each item view, so the views can blend between
 * selected and unselected looks.
 */
package com.r747223875.nfu.ui.widget;

import android.animation.ValueAnimator;
import android.content.Context;
import android.database.DataSetObserver;
import android.graphics.Canvas;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * Tabs in a horizontal row that scrolls when they do not fit. With split auto on, tabs that fit
 * share the width evenly. The scroll bar sits under the selected tab and, fed with a pager's
 * scroll offsets, slides between tabs; the row scrolls to keep it in view.
 */
public class ScrollIndicatorView extends HorizontalScrollView implements Indicator {
    /**
     * The only child of the scroll view; it holds the FrameLayout wrappers, one per tab, in
     * adapter order.
     */
    private final TabStripView mTabStripView;
    /**
     * The adapter's own views, at the same indexes as their wrappers; the next rebuild passes them
     * back to the adapter as convert views.
     */
    private final List<View> mItemViews = new ArrayList<>();

    private IndicatorAdapter mAdapter;
    private IndicatorScrollBar mScrollBar;
    private OnItemSelectedListener mItemSelectedListener;
    private OnTransitionListener mTransitionListener;

    /**
     * -1 while there are no tabs; otherwise kept within 0 to count - 1.
     */
    private int mSelectedItem = -1;
    private boolean mSplitAuto = true;
    /**
     * The last state from onPageScrollStateChanged. While it is not idle, setCurrentItem leaves
     * the bar to the pager's offsets.
     */
    private int mPageScrollState = ViewPager.SCROLL_STATE_IDLE;
    /**
     * Where the bar stands: a tab index plus the fraction of the way to the next tab, -1 for none.
     */
    private float mBarPosition = -1;
    /**
     * Set only during an animated move. Every direct placement cancels it first, so two sources
     * never move the bar at once.
     */
    private ValueAnimator mBarAnimator;

    private final DataSetObserver mDataSetObserver = new DataSetObserver() {
        @Override
        public void onChanged() {
            buildTabs();
        }
    };

    public ScrollIndicatorView(Context context) {
        this(context, null);
    }

    public ScrollIndicatorView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ScrollIndicatorView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setHorizontalScrollBarEnabled(false);
        // Stretches the strip to at least the viewport's width, which the weighted tabs of split
        // auto need to share the spare space.
        setFillViewport(true);
        mTabStripView = new TabStripView(context);
        addView(mTabStripView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    @Override
    public void setAdapter(IndicatorAdapter adapter) {
        if (mAdapter != null) {
            // Unregistering stops changes in the old adapter from rebuilding this row.
            mAdapter.unregisterDataSetObserver(mDataSetObserver);
        }
        mAdapter = adapter;
        if (mAdapter != null) {
            mAdapter.registerDataSetObserver(mDataSetObserver);
        }
        // The rebuild also runs for a null adapter, where it clears every tab.
        buildTabs();
    }

    @Override
    public void setScrollBar(IndicatorScrollBar scrollBar) {
        mScrollBar = scrollBar;
        mTabStripView.invalidate();
    }

    @Override
    public void setOnItemSelectListener(OnItemSelectedListener listener) {
        mItemSelectedListener = listener;
    }

    @Override
    public void setOnTransitionListener(OnTransitionListener listener) {
        mTransitionListener = listener;
        // A new listener is told the current state at once: 1 for the selected view and 0 for the
        // rest.
        dispatchSelectedTransition();
    }

    /**
     * True: tabs that fit share the row's width evenly. False: each tab keeps its own width.
     */
    public void setSplitAuto(boolean splitAuto) {
        mSplitAuto = splitAuto;
        for (int index = 0; index < mTabStripView.getChildCount(); index++) {
            // Existing tabs get fresh params, so the change takes effect without a rebuild.
            mTabStripView.getChildAt(index).setLayoutParams(createTabParams());
        }
        requestLayout();
    }

    @Override
    public void setCurrentItem(int item, boolean anim) {
        int count = mItemViews.size();
        if (count <= 0) {
            return;
        }
        // Out-of-range items are clamped: with 4 tabs, 9 selects 3 and -2 selects 0.
        item = Math.max(0, Math.min(item, count - 1));
        if (item != mSelectedItem) {
            mSelectedItem = item;
            dispatchSelectedState();
        }
        // While a pager scrolls, its offsets move the bar; it is placed here only at rest.
        if (mPageScrollState == ViewPager.SCROLL_STATE_IDLE) {
            moveBarTo(item, anim);
            dispatchSelectedTransition();
        }
        // The row scrolls to the tab even in the middle of a swipe.
        scrollToTab(item, anim);
    }

    @Override
    public int getCurrentItem() {
        return mSelectedItem;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        if (mItemViews.isEmpty()) {
            return;
        }
        // The pager's offset takes over from any bar animation still running.
        cancelBarAnimator();
        // Position 2 with offset 0.25 puts the bar a quarter of the way from tab 2 to tab 3.
        mBarPosition = position + positionOffset;
        mTabStripView.invalidate();
        if (mScrollBar != null) {
            mScrollBar.onPageScrolled(position, positionOffset, positionOffsetPixels);
        }
        if (mTransitionListener != null) {
            // Tab position gets 1 - offset, the next tab gets offset, and all others get 0. With
            // offset 0.25, tab 2 gets 0.75 and tab 3 gets 0.25.
            for (int index = 0; index < mItemViews.size(); index++) {
                float percent = 0;
                if (index == position) {
                    percent = 1 - positionOffset;
                } else if (index == position + 1) {
                    percent = positionOffset;
                }
                mTransitionListener.onTransition(mItemViews.get(index), index, percent);
            }
        }
        if (getWidth() > 0) {
            // Centres the viewport on the bar. HorizontalScrollView clamps the value to its scroll
            // range, so near either end the row stops at its edge.
            scrollTo((int) (mTabStripView.getBarCenter() - getWidth() / 2f), 0);
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        mPageScrollState = state;
        // When the swipe settles, the bar snaps to the selected tab and the listeners get exact 1
        // and 0 values, so the last offset cannot leave things between tabs.
        if (state == ViewPager.SCROLL_STATE_IDLE && mSelectedItem >= 0) {
            moveBarTo(mSelectedItem, false);
            dispatchSelectedTransition();
        }
    }

    private void buildTabs() {
        // A copy, because mItemViews is cleared before the adapter is asked for views.
        List<View> mOldViews = new ArrayList<>(mItemViews);
        mTabStripView.removeAllViews();
        mItemViews.clear();
        int count = mAdapter == null ? 0 : mAdapter.getCount();
        for (int index = 0; index < count; index++) {
            View mConvertView = index < mOldViews.size() ? mOldViews.get(index) : null;
            // A view can have only one parent, so a convert view is detached from its old wrapper
            // before the adapter gets it.
            removeInParentView(mConvertView);
            View mItemView = mAdapter.getView(index, mConvertView, mTabStripView);
            // The adapter may return some other view that still has a parent, so the result is
            // detached as well.
            removeInParentView(mItemView);
            ViewGroup.LayoutParams mItemParams = mItemView.getLayoutParams();
            // The item keeps its own width and height but is centred in its wrapper; without
            // params both default to wrap content.
            FrameLayout.LayoutParams mParams = new FrameLayout.LayoutParams(
                    mItemParams == null ? ViewGroup.LayoutParams.WRAP_CONTENT : mItemParams.width,
                    mItemParams == null ? ViewGroup.LayoutParams.WRAP_CONTENT : mItemParams.height,
                    Gravity.CENTER);
            FrameLayout mTabView = new FrameLayout(getContext());
            mTabView.addView(mItemView, mParams);
            mTabView.setOnClickListener(new OnTabClickListener(index));
            mTabStripView.addView(mTabView, createTabParams());
            mItemViews.add(mItemView);
        }
        // The selection survives a rebuild where it can; new tabs start on the first one.
        if (count <= 0) {
            mSelectedItem = -1;
            mBarPosition = -1;
        } else {
            // Going from 5 tabs to 3 with tab 4 selected leaves tab 2 selected.
            mSelectedItem = Math.max(0, Math.min(mSelectedItem, count - 1));
            mBarPosition = mSelectedItem;
        }
        // The bar was just set directly, so an animation still running would pull it away.
        cancelBarAnimator();
        dispatchSelectedState();
        dispatchSelectedTransition();
        requestLayout();
        mTabStripView.invalidate();
    }

    private LinearLayout.LayoutParams createTabParams() {
        if (mSplitAuto) {
            // A width of 0 with weight 1 shares the row evenly. With a 400 px viewport and 4 tabs,
            // each tab is 100 px.
            return new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1);
        }
        return new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
    }

    private void dispatchSelectedState() {
        for (int index = 0; index < mTabStripView.getChildCount(); index++) {
            // The flag is set on the wrapper. ViewGroup passes setSelected on to its children, so
            // the item view's selector states follow.
            mTabStripView.getChildAt(index).setSelected(index == mSelectedItem);
        }
    }

    private void dispatchSelectedTransition() {
        if (mTransitionListener == null) {
            return;
        }
        for (int index = 0; index < mItemViews.size(); index++) {
            mTransitionListener.onTransition(mItemViews.get(index), index, index == mSelectedItem ? 1 : 0);
        }
    }

    private void moveBarTo(int item, boolean anim) {
        cancelBarAnimator();
        // The bar jumps instead of animating when no animation is asked for, when it has no
        // starting position, or before the strip is laid out and tab positions are unknown.
        if (!anim || mBarPosition < 0 || mTabStripView.getWidth() <= 0) {
            mBarPosition = item;
            mTabStripView.invalidate();
            return;
        }
        // Moves mBarPosition from where it stands to the item over 200 ms, redrawing on every
        // frame.
        mBarAnimator = ValueAnimator.ofFloat(mBarPosition, item);
        mBarAnimator.setDuration(200);
        mBarAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                mBarPosition = (float) animation.getAnimatedValue();
                mTabStripView.invalidate();
            }
        });
        mBarAnimator.start();
    }

    private void cancelBarAnimator() {
        if (mBarAnimator != null) {
            mBarAnimator.cancel();
            mBarAnimator = null;
        }
    }

    /**
     * Brings the tab to the middle of the row, as far as the row can scroll.
     */
    private void scrollToTab(final int item, final boolean anim) {
        // Posted so that tab positions from a pending layout, such as after buildTabs or
        // setSplitAuto, are in place when the scroll is worked out.
        post(new Runnable() {
            @Override
            public void run() {
                View mTabView = mTabStripView.getChildAt(item);
                if (mTabView == null) {
                    return;
                }
                // A tab at left 300 with width 100, in a viewport 400 wide, gives x = 300 + 50 -
                // 200 = 150. Both scroll calls clamp x to the scroll range.
                int x = mTabView.getLeft() + mTabView.getWidth() / 2 - getWidth() / 2;
                if (anim) {
                    smoothScrollTo(x, 0);
                } else {
                    scrollTo(x, 0);
                }
            }
        });
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Stops the animator from going on redrawing after the view leaves the window.
        cancelBarAnimator();
    }

    private static void removeInParentView(View view) {
        if (view != null && view.getParent() != null) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
    }

    private class OnTabClickListener implements View.OnClickListener {
        private final int position;

        OnTabClickListener(int position) {
            this.position = position;
        }

        @Override
        public void onClick(View view) {
            int mPreSelectedItem = mSelectedItem;
            setCurrentItem(position, true);
            if (mItemSelectedListener != null) {
                // The listener gets the adapter's item view, not its wrapper, along with both
                // indexes.
                mItemSelectedListener.onItemSelected(mItemViews.get(position), position, mPreSelectedItem);
            }
        }
    }

    /**
     * Holds the tabs and draws the scroll bar: behind them for TOP, BOTTOM and
     * CENTENT_BACKGROUND, over them for the floating gravities and CENTENT.
     */
    private class TabStripView extends LinearLayout {

        TabStripView(Context context) {
            super(context);
            setOrientation(HORIZONTAL);
        }

        @Override
        protected void dispatchDraw(Canvas canvas) {
            // With the bar behind, it is drawn before the tabs; with the bar in front, after them.
            boolean mFront = isBarInFront();
            if (!mFront) {
                drawBar(canvas);
            }
            super.dispatchDraw(canvas);
            if (mFront) {
                drawBar(canvas);
            }
        }

        private boolean isBarInFront() {
            if (mScrollBar == null) {
                return false;
            }
            IndicatorScrollBar.Gravity mGravity = mScrollBar.getGravity();
            return mGravity == IndicatorScrollBar.Gravity.TOP_FLOAT
                    || mGravity == IndicatorScrollBar.Gravity.BOTTOM_FLOAT
                    || mGravity == IndicatorScrollBar.Gravity.CENTENT;
        }

        /**
         * The bar's centre, between the centres of the two tabs it stands between.
         */
        float getBarCenter() {
            int count = getChildCount();
            // With no tabs or no bar position the centre is 0.
            if (count <= 0 || mBarPosition < 0) {
                return 0;
            }
            // The index is clamped, so a position past the last tab still uses that tab.
            int index = Math.min((int) mBarPosition, count - 1);
            float offset = mBarPosition - index;
            View mTabView = getChildAt(index);
            float center = mTabView.getLeft() + mTabView.getWidth() / 2f;
            if (offset > 0 && index + 1 < count) {
                View mNextView = getChildAt(index + 1);
                // With tab 0 centred at 50, tab 1 centred at 150 and offset 0.25, the centre is 50
                // + 100 * 0.25 = 75.
                center += (mNextView.getLeft() + mNextView.getWidth() / 2f - center) * offset;
            }
            return center;
        }

        private void drawBar(Canvas canvas) {
            int count = getChildCount();
            if (mScrollBar == null || count <= 0 || mBarPosition < 0) {
                return;
            }
            int index = Math.min((int) mBarPosition, count - 1);
            float offset = mBarPosition - index;
            View mTabView = getChildAt(index);
            // The bar's size comes from the scroll bar for the tab's size, then blends toward the
            // next tab's by the same offset as the centre.
            float width = mScrollBar.getWidth(mTabView.getWidth());
            float height = mScrollBar.getHeight(mTabView.getHeight());
            if (offset > 0 && index + 1 < count) {
                View mNextView = getChildAt(index + 1);
                width += (mScrollBar.getWidth(mNextView.getWidth()) - width) * offset;
                height += (mScrollBar.getHeight(mNextView.getHeight()) - height) * offset;
            }
            // A bar with zero or negative size is not drawn.
            if (width <= 0 || height <= 0) {
                return;
            }
            float top;
            // TOP and TOP_FLOAT put the bar at the top, the two CENTENT gravities in the middle,
            // and every other gravity at the bottom.
            switch (mScrollBar.getGravity()) {
                case TOP:
                case TOP_FLOAT:
                    top = 0;
                    break;
                case CENTENT:
                case CENTENT_BACKGROUND:
                    top = (getHeight() - height) / 2f;
                    break;
                default:
                    top = getHeight() - height;
                    break;
            }
            // The slide view is measured and laid out at the bar's size on every draw, then drawn
            // at the origin of the translated canvas; it is never added to a parent.
            View mSlideView = mScrollBar.getSlideView();
            mSlideView.measure(MeasureSpec.makeMeasureSpec((int) width, MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec((int) height, MeasureSpec.EXACTLY));
            mSlideView.layout(0, 0, (int) width, (int) height);
            // Save and restore keep the translation from shifting anything drawn after the bar.
            canvas.save();
            canvas.translate(getBarCenter() - width / 2f, top);
            mSlideView.draw(canvas);
            canvas.restore();
        }
    }
}
