/*
 * Extends ScrollView so that a downward drag at the top raises the height in the zoom view's
 * layout params instead of scrolling, and an animation shrinks it back on release. The drag is
 * measured from the first move at the top, and half the finger travel is added, capped at half the
 * zoom view's height. The zoom view's measured height and its layout-params height are saved when
 * a stretch starts: the animation returns to the first, then the second is put back.
 * onScrollChanged passes every scroll position on to the OnScrollListener.
 */
package com.r747223875.nfu.ui.widget;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;

/**
 * A scroll view whose zoom view (a header at its top) grows taller when the page is pulled down at
 * the top, and springs back on release. Scrolling is reported to the scroll listener.
 */
public class StretchScrollView extends ScrollView {
    /**
     * The share of the zoom view's starting height that a stretch may add.
     */
    private static final float MAX_STRETCH = 0.5f;

    private View mZoomView;
    private OnScrollListener mOnScrollListener;
    /**
     * The Y where the current drag began at the top; -1 means no drag has started.
     */
    private float mDownY = -1;
    private boolean isStretching = false;
    private ValueAnimator mRestoreAnimator;
    private int mZoomViewHeight;
    private int mZoomParamsHeight;

    public interface OnScrollListener {
        void onScroll(int scrollX, int scrollY, int oldScrollX, int oldScrollY);
    }

    public StretchScrollView(Context context) {
        super(context);
    }

    public StretchScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public StretchScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setZoomView(View zoomView) {
        mZoomView = zoomView;
    }

    public void setOnScrollListener(OnScrollListener listener) {
        mOnScrollListener = listener;
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        if (mOnScrollListener != null) {
            mOnScrollListener.onScroll(l, t, oldl, oldt);
        }
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // Without a zoom view, or before it has been laid out, touches go straight to ScrollView.
        if (mZoomView == null || mZoomView.getHeight() <= 0) {
            return super.onTouchEvent(ev);
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownY = -1;
                break;
            case MotionEvent.ACTION_MOVE:
                // Once the page is scrolled away from the top, no stretch starts. The anchor is
                // dropped, so a return to the top starts a fresh drag.
                if (getScrollY() > 0) {
                    mDownY = -1;
                    break;
                }
                if (mDownY < 0) {
                    // Taken from the first move at the top, so the distance counts from where the
                    // page reached the top, not from the press.
                    mDownY = ev.getY();
                }
                // Half the finger travel: a 300 px drag adds 150 px. With a 400 px zoom view the
                // cap is 200 px, so a 500 px drag still adds only 200.
                float distance = (ev.getY() - mDownY) * 0.5f;
                if (distance > 0) {
                    if (!isStretching) {
                        isStretching = true;
                        if (mRestoreAnimator != null) {
                            // Cancelling a shrink still running also runs its end listener, so the
                            // params height is put back before the new heights are saved.
                            mRestoreAnimator.cancel();
                        }
                        mZoomViewHeight = mZoomView.getHeight();
                        mZoomParamsHeight = mZoomView.getLayoutParams().height;
                    }
                    setZoomHeight((int) (mZoomViewHeight + Math.min(mZoomViewHeight * MAX_STRETCH, distance)));
                    // The move is consumed here, so ScrollView does not scroll while the view
                    // stretches.
                    return true;
                } else if (isStretching) {
                    // Dragging back above the anchor ends the stretch at once, putting back the
                    // saved params height with no animation.
                    isStretching = false;
                    setZoomHeight(mZoomParamsHeight);
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                mDownY = -1;
                if (isStretching) {
                    isStretching = false;
                    // The release is consumed, so ScrollView does not act on a lift that ended a
                    // stretch.
                    restoreZoomView();
                    return true;
                }
                break;
        }
        return super.onTouchEvent(ev);
    }

    private void setZoomHeight(int height) {
        ViewGroup.LayoutParams mParams = mZoomView.getLayoutParams();
        mParams.height = height;
        // Setting the params again requests a layout, so the new height shows on the next pass.
        mZoomView.setLayoutParams(mParams);
    }

    /**
     * Shrinks the zoom view back to its height before the pull, then gives it back its own
     * layout height.
     */
    private void restoreZoomView() {
        // Runs from the current height to the measured height saved when the stretch began, over
        // 200 ms.
        mRestoreAnimator = ValueAnimator.ofInt(mZoomView.getHeight(), mZoomViewHeight);
        mRestoreAnimator.setDuration(200);
        mRestoreAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                setZoomHeight((int) animation.getAnimatedValue());
            }
        });
        mRestoreAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // ValueAnimator calls onAnimationEnd after a cancel as well, so the params height
                // is put back however the shrink ends.
                setZoomHeight(mZoomParamsHeight);
            }
        });
        mRestoreAnimator.start();
    }
}
