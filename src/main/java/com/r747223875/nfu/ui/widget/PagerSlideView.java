/*
 * Stacks its children as full-height pages and moves between them by scrolling itself.
 * onInterceptTouchEvent takes a vertical drag from the children only when the current page can't
 * scroll further that way and a neighbouring page exists. onTouchEvent then follows the finger,
 * and on release turns the page or falls back, while the Scroller animates the rest through
 * computeScroll. mCurrentPage is the page the view settles on, and layout snaps to it when the
 * size changes.
 */
package com.r747223875.nfu.ui.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.Scroller;

/**
 * Pages stacked vertically, each as tall as this view: pulling up at the end of a page slides to
 * the next one, pulling down at the top of a page slides back to the one before.
 */
public class PagerSlideView extends ViewGroup {
    private final Scroller mScroller;
    /**
     * Distance in pixels a finger must travel before a move counts as a drag.
     */
    private final int mTouchSlop;
    private int mCurrentPage = 0;
    private float mDownY;
    private float mLastY;
    private boolean isDragging = false;

    public PagerSlideView(Context context) {
        this(context, null);
    }

    public PagerSlideView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PagerSlideView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mScroller = new Scroller(context);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    /**
     * Top padding of the last page, e.g. to keep its content below a navigation bar.
     */
    public void setLastPaddingTop(int paddingTop) {
        if (getChildCount() > 0) {
            View mLastPage = getChildAt(getChildCount() - 1);
            mLastPage.setPadding(mLastPage.getPaddingLeft(), paddingTop, mLastPage.getPaddingRight(), mLastPage.getPaddingBottom());
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);
        // Takes the spec sizes as given, whatever their mode, and forces every page to exactly
        // that size.
        setMeasuredDimension(width, height);
        for (int index = 0; index < getChildCount(); index++) {
            getChildAt(index).measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int height = b - t;
        for (int index = 0; index < getChildCount(); index++) {
            // Page i spans from i * height to (i + 1) * height; with height 1000, for example, the
            // second page sits from 1000 to 2000.
            getChildAt(index).layout(0, index * height, r - l, (index + 1) * height);
        }
        // When the size changed and no drag or animation runs, jumps to the current page so it
        // stays aligned at the new height.
        if (changed && !isDragging && mScroller.isFinished()) {
            scrollTo(0, mCurrentPage * height);
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // The drag test below measures total travel from this point.
                mDownY = mLastY = ev.getY();
                isDragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                float dy = ev.getY() - mDownY;
                // dy is positive for a finger moving down. Returning true hands the rest of the
                // gesture to onTouchEvent, and the reset mLastY stops the slop distance from
                // jumping the page.
                if (Math.abs(dy) > mTouchSlop && canSlide(dy)) {
                    isDragging = true;
                    mLastY = ev.getY();
                    return true;
                }
                break;
        }
        return false;
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // Reached when no child took the down event; returning true keeps the gesture
                // coming here.
                mDownY = mLastY = ev.getY();
                return true;
            case MotionEvent.ACTION_MOVE:
                // The same drag test as interception, for gestures that reach this view directly.
                if (!isDragging && Math.abs(ev.getY() - mDownY) > mTouchSlop && canSlide(ev.getY() - mDownY)) {
                    isDragging = true;
                    mLastY = ev.getY();
                }
                if (isDragging) {
                    // A finger moving up gives a positive dy, which scrolls further down the
                    // stack; the int cast drops fractions of a pixel.
                    int dy = (int) (mLastY - ev.getY());
                    mLastY = ev.getY();
                    int maxY = (getChildCount() - 1) * getHeight();
                    // Clamped between the first page's top and the last page's top.
                    scrollTo(0, Math.max(0, Math.min(getScrollY() + dy, maxY)));
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (isDragging) {
                    isDragging = false;
                    // A pull past a fifth of the height turns the page; a shorter one goes back.
                    int offset = getScrollY() - mCurrentPage * getHeight();
                    // With height 1000 the threshold is 200, so an offset of 250 turns to the next
                    // page while one of -150 falls back.
                    if (offset > getHeight() / 5 && mCurrentPage < getChildCount() - 1) {
                        mCurrentPage++;
                    } else if (offset < -getHeight() / 5 && mCurrentPage > 0) {
                        mCurrentPage--;
                    }
                    // Animates the remaining distance whether or not the page changed.
                    smoothScrollToPage(mCurrentPage);
                }
                return true;
        }
        return super.onTouchEvent(ev);
    }

    /**
     * Up (dy < 0) needs a next page and the current one at its end; down needs a page before and
     * the current one at its top.
     */
    private boolean canSlide(float dy) {
        // null when there are no pages.
        View mPage = getChildAt(mCurrentPage);
        if (mPage == null) {
            return false;
        }
        if (dy < 0) {
            return mCurrentPage < getChildCount() - 1 && !canScrollVertically(mPage, 1);
        }
        return mCurrentPage > 0 && !canScrollVertically(mPage, -1);
    }

    /**
     * Checks the view and, recursively, every descendant, so a scrollable list nested in a page
     * blocks the slide while it can still scroll. Views that are not VISIBLE, and their children,
     * never count.
     */
    private static boolean canScrollVertically(View view, int direction) {
        if (view.getVisibility() != VISIBLE) {
            return false;
        }
        if (view.canScrollVertically(direction)) {
            return true;
        }
        if (view instanceof ViewGroup) {
            ViewGroup mGroup = (ViewGroup) view;
            for (int index = 0; index < mGroup.getChildCount(); index++) {
                if (canScrollVertically(mGroup.getChildAt(index), direction)) {
                    return true;
                }
            }
        }
        return false;
    }

    private void smoothScrollToPage(int page) {
        int dy = page * getHeight() - getScrollY();
        // Starts a 300 ms animation from the current scroll to the page's top; computeScroll
        // applies each step.
        mScroller.startScroll(0, getScrollY(), 0, dy, 300);
        postInvalidateOnAnimation();
    }

    @Override
    public void computeScroll() {
        // Each frame moves to the Scroller's next position and asks for another frame until the
        // animation ends.
        if (mScroller.computeScrollOffset()) {
            scrollTo(mScroller.getCurrX(), mScroller.getCurrY());
            postInvalidateOnAnimation();
        }
    }
}
