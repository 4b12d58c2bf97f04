/*
 * Lets a scrollable view be dragged past its edge and spring back. setUp picks the axis and
 * installs one OverTouchListener per view. That listener keeps the drag state from one touch event
 * to the next and moves the whole view by translation while the finger pulls past an edge. On
 * release or cancel it animates the view back to rest. Every event the listener does not consume
 * still goes to the view's own scrolling.
 */
package com.r747223875.nfu.compat;

import android.support.v4.view.ViewPager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.HorizontalScrollView;

/**
 * 越界回弹：拖过滚动视图的边缘时视图随手指（减半）移动，松手后弹回
 */
public class OverCompat {

    /**
     * Bounce at both edges, horizontal for pagers and horizontal lists, vertical otherwise.
     */
    public static void overView(View view) {
        setUp(view, false);
    }

    /**
     * Bounce only when dragged up past the bottom edge.
     */
    public static void overViewBottomScroll(View view) {
        setUp(view, true);
    }

    private static void setUp(View view, boolean bottomOnly) {
        if (view == null) {
            return;
        }
        // The axis is horizontal only for a pager, a horizontal scroll view, or a RecyclerView
        // whose LinearLayoutManager is horizontal; a bottom-only setup always uses the vertical
        // axis.
        boolean mHorizontal = !bottomOnly && (view instanceof ViewPager || view instanceof HorizontalScrollView
                || (view instanceof RecyclerView && ((RecyclerView) view).getLayoutManager() instanceof LinearLayoutManager
                && ((LinearLayoutManager) ((RecyclerView) view).getLayoutManager()).getOrientation() == LinearLayoutManager.HORIZONTAL));
        // The platform edge glow is turned off because the translation now shows the overscroll.
        view.setOverScrollMode(View.OVER_SCROLL_NEVER);
        view.setOnTouchListener(new OverTouchListener(mHorizontal, bottomOnly));
    }

    private static class OverTouchListener implements View.OnTouchListener {
        private static final float DAMP = 0.5f;
        private final boolean mHorizontal;
        private final boolean mBottomOnly;
        private float mLastPosition;
        private float mOffset;
        private boolean mDragging;

        OverTouchListener(boolean horizontal, boolean bottomOnly) {
            mHorizontal = horizontal;
            mBottomOnly = bottomOnly;
        }

        @Override
        public boolean onTouch(View view, MotionEvent event) {
            // Raw screen coordinates are used because coordinates relative to the view would shift
            // as the view itself is translated.
            float mPosition = mHorizontal ? event.getRawX() : event.getRawY();
            switch (event.getActionMasked()) {
                case MotionEvent.ACTION_DOWN:
                    mLastPosition = mPosition;
                    // The down is not consumed, so the view still receives it and can scroll
                    // normally.
                    return false;
                case MotionEvent.ACTION_MOVE:
                    float mDelta = mPosition - mLastPosition;
                    mLastPosition = mPosition;
                    // The edges are checked only when no drag is running, on the first move of
                    // each pull. A drag starts when pulling down (positive delta) at the start or
                    // pulling up at the end; bottom-only mode ignores the start.
                    if (!mDragging) {
                        boolean mAtStart = mHorizontal ? !view.canScrollHorizontally(-1) : !view.canScrollVertically(-1);
                        boolean mAtEnd = mHorizontal ? !view.canScrollHorizontally(1) : !view.canScrollVertically(1);
                        mDragging = (mDelta > 0 && mAtStart && !mBottomOnly) || (mDelta < 0 && mAtEnd);
                        mOffset = 0;
                    }
                    if (mDragging) {
                        // Example: a 40 px finger move adds 20 px of offset, since DAMP is 0.5.
                        float mNewOffset = mOffset + mDelta * DAMP;
                        // dragged back over the rest position: the view scrolls again
                        if (mOffset != 0 && Math.signum(mNewOffset) != Math.signum(mOffset)) {
                            mNewOffset = 0;
                        }
                        mOffset = mNewOffset;
                        translate(view, mOffset);
                        // Back at rest the drag ends, so the next move checks the edges again and
                        // may scroll the content instead.
                        if (mOffset == 0) {
                            mDragging = false;
                        }
                        // Consuming the move keeps the view from also scrolling its content under
                        // the translation.
                        return true;
                    }
                    return false;
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    if (mDragging) {
                        mDragging = false;
                        mOffset = 0;
                        // The view returns to rest over 200 ms; mOffset is already 0, so a new
                        // drag starts from rest.
                        if (mHorizontal) {
                            view.animate().translationX(0).setDuration(200).start();
                        } else {
                            view.animate().translationY(0).setDuration(200).start();
                        }
                        return true;
                    }
                    return false;
                default:
                    return false;
            }
        }

        private void translate(View view, float offset) {
            if (mHorizontal) {
                view.setTranslationX(offset);
            } else {
                view.setTranslationY(offset);
            }
        }
    }
}
