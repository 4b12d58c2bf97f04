/*
 * Shows a horizontal row of ImageView dots, one per page, with one dot using the selected
 * drawable. The count comes either from setIndicatorCount or from an attached ViewPager's adapter,
 * whose changes rebuild the dots through a DataSetObserver. Page selections from the pager call
 * setCurrentItem, which swaps the drawable on the previously selected dot and on the new one.
 */
package com.r747223875.nfu.ui.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.database.DataSetObserver;
import android.support.annotation.DrawableRes;
import android.support.annotation.Nullable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.r747223875.nfu.R;

import java.util.ArrayList;
import java.util.List;

public class IndicatorView extends LinearLayout implements ViewPager.OnPageChangeListener {
    private int mCount = 0;
    private int mLastPosition = -1;
    /**
     * Gap in pixels placed after each dot except the last; 6 unless the indicatorSpacing attribute
     * is set.
     */
    private int mIndicatorSpacing = 6;

    private PagerAdapter mAdapter;

    private List<ImageView> mCacheViews = new ArrayList<>();

    @DrawableRes
    private int mIndicatorSelectedResId;
    @DrawableRes
    private int mIndicatorUnSelectedResId;

    private IndicatorDataSetObserver mDataSetObserver = new IndicatorDataSetObserver();

    public IndicatorView(Context context) {
        this(context, null);
    }

    public IndicatorView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public IndicatorView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs){
        setOrientation(LinearLayout.HORIZONTAL);
        TypedArray mTypedArray = context.obtainStyledAttributes(attrs, R.styleable.IndicatorView);
        // getDimension returns pixels, truncated here to an int. The drawable ids stay 0 when
        // their attributes are absent.
        mIndicatorSpacing = (int) mTypedArray.getDimension(R.styleable.IndicatorView_indicatorSpacing, mIndicatorSpacing);
        mIndicatorSelectedResId = mTypedArray.getResourceId(R.styleable.IndicatorView_indicatorSelected, mIndicatorSelectedResId);
        mIndicatorUnSelectedResId = mTypedArray.getResourceId(R.styleable.IndicatorView_indicatorUnSelected, mIndicatorUnSelectedResId);
        mTypedArray.recycle();
    }

    public void setIndicatorCount(int count){
        mCount = count;
        createIndicator(mCount);
    }

    /**
     * The old adapter's observer is removed first, so changes in that adapter no longer rebuild
     * the dots. A null pager or one without an adapter leaves the view unattached.
     */
    public void setViewPager(ViewPager viewPager) {

        if (mAdapter != null) {
            mAdapter.unregisterDataSetObserver(mDataSetObserver);
            mAdapter = null;
        }

        if (viewPager == null || viewPager.getAdapter() == null)
            return;

        mAdapter = viewPager.getAdapter();
        mAdapter.registerDataSetObserver(mDataSetObserver);
        viewPager.addOnPageChangeListener(this);
        // Makes the observer run right away, so the dots are built for the current page count
        // before the first page is selected.
        mAdapter.notifyDataSetChanged();
        viewPager.setCurrentItem(0);
    }

    private class IndicatorDataSetObserver extends DataSetObserver {
        @Override
        public void onChanged() {
            // A count of 0 hides the view. createIndicator then returns early, so the previous
            // dots stay in place while the view is hidden.
            int count = mAdapter.getCount();
            if (count > 0) {
                setVisibility(View.VISIBLE);
            } else {
                setVisibility(View.GONE);
            }
            createIndicator(count);
        }
    }

    public void setCurrentItem(int position) {
        // Positions outside the current dots are ignored.
        if (position < 0 || position >= mCacheViews.size())
            return;

        // The range check protects against a stale index; createIndicator also resets it to -1
        // when it rebuilds the dots.
        if ( mLastPosition >= 0 && mLastPosition < mCacheViews.size()) {
            mCacheViews.get(mLastPosition).setImageResource(mIndicatorUnSelectedResId);
        }

        mCacheViews.get(position).setImageResource(mIndicatorSelectedResId);
        mLastPosition = position;
        requestLayout();
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {}

    @Override
    public void onPageSelected(int position) {
        setCurrentItem(position);
    }

    @Override
    public void onPageScrollStateChanged(int state) {}

    private void createIndicator(int count){

        // Counts <= 0 leave the existing dots untouched.
        if (count <= 0)
            return;

        mLastPosition = -1;
        removeAllViews();
        mCacheViews.clear();

        for (int position = 0; position < count; position++) {
            LinearLayout.LayoutParams mParams = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.WRAP_CONTENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT);
            // For 3 dots with spacing 6, the right margins are 6, 6 and 0, so no gap is left after
            // the row.
            mParams.rightMargin = (position == count -1) ? 0 : mIndicatorSpacing;
            mParams.gravity = Gravity.CENTER;

            ImageView mImageView = new ImageView(getContext());
            mImageView.setImageResource(mIndicatorUnSelectedResId);
            mImageView.setLayoutParams(mParams);
            addView(mImageView);
            mCacheViews.add(position,mImageView);
        }

        // A rebuilt row always starts with the first dot selected.
        setCurrentItem(0);
    }

}
