/*
 * Scales ViewPager children while the pager scrolls. The page being left shrinks from 1 +
 * mScaleRatio toward 1, and the incoming page grows toward 1 + mScaleRatio. Only onPageScrolled
 * acts, using mLastOffset to tell the scroll direction.
 */
package com.r747223875.nfu.service;

import android.support.v4.view.ViewPager;
import android.view.View;

public class Page3DManager implements ViewPager.OnPageChangeListener {
    private ViewPager mViewPager;
    private float mScaleRatio = 0.1f;
    // 记录上一次偏移的值
    private float mLastOffset;

    public static Page3DManager create(ViewPager viewPager) {
        return new Page3DManager(viewPager);
    }

    Page3DManager(ViewPager viewPager) {
        this.mViewPager = viewPager;
        this.mViewPager.addOnPageChangeListener(this);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        // 当前的position 的回调 可能是点击事件   position:0 1.0 - 0f
        // 回调有误差，需要自己判断左划还是右划 position 与 positionoffset变了，需要找另一个对象
        boolean mIsLeftScrolled = mLastOffset > positionOffset; // true left false right;

        // 计算出实际的当前item position 0 - 1
        // 计算出实际的下一个item  1 - 0
        int mRealCurrentItemPos;
        int mRealNextItemPos;
        float mRealPositionOffset;
        // A smaller offset than last time means a left scroll, so the current and next pages are
        // swapped and the offset is inverted. For example, position 2 with offset 0.3 after 0.5
        // gives current 3, next 2 and progress 0.7.
        if (mIsLeftScrolled) {
            mRealCurrentItemPos = position + 1;
            mRealNextItemPos = position;
            mRealPositionOffset = 1.0f - positionOffset;
        } else {
            mRealCurrentItemPos = position;
            mRealNextItemPos = position + 1;
            mRealPositionOffset = positionOffset;
        }
        int mCount = mViewPager.getChildCount();
        // An index past the last child returns early, and mLastOffset is then left unchanged.
        if (mRealNextItemPos > mCount - 1 || mRealCurrentItemPos > mCount - 1) {// 越界
            return;
        }

        // 当前 和 下一个进行操作
        View mCurrentView = mViewPager.getChildAt(mRealCurrentItemPos);
        if (mCurrentView != null) {
            // At progress 0.7 with a ratio of 0.1, the current page is scaled to 1.03 and the next
            // page to 1.07.
            mCurrentView.setScaleX(1 + mScaleRatio * (1 - mRealPositionOffset));
            mCurrentView.setScaleY(1 + mScaleRatio * (1 - mRealPositionOffset));
        }
        View mNextView = mViewPager.getChildAt(mRealNextItemPos);
        if (null != mNextView) {
            mNextView.setScaleX(1 + mScaleRatio * mRealPositionOffset);
            mNextView.setScaleY(1 + mScaleRatio * mRealPositionOffset);
        }

        // 收尾处理
        if (mRealPositionOffset == 1.0f) {
            View tempView = null;
            if (mIsLeftScrolled && (mRealNextItemPos + 2) < mCount) {
                tempView = mViewPager.getChildAt(mRealNextItemPos + 2);
            } else if (mIsLeftScrolled && (mRealNextItemPos - 2) > 0) {
                tempView = mViewPager.getChildAt(mRealNextItemPos - 2);
            }
            if (tempView != null) {
                tempView.setScaleX(1.0f);
                tempView.setScaleY(1.0f);
            }
        }
        mLastOffset = positionOffset;
    }

    @Override
    public void onPageSelected(int position) {

    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }
}
