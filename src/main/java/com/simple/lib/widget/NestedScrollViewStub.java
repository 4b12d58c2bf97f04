/*
 * A NestedScrollView that can stretch a chosen header view when pulled down at the top, and
 * animate it back on release. The intercept pass only records the press position, and onTouchEvent
 * measures each move against it. At the top, a downward pull widens the zoom view and raises its
 * height in proportion, consuming the move. Pulling up at the bottom, or pulling at either limit
 * with no zoom view, lets the parent intercept instead. On release or cancel, an animator shrinks
 * the view back through onAnimationUpdate.
 */
package com.simple.lib.widget;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.support.annotation.IdRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.widget.NestedScrollView;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

public class NestedScrollViewStub extends NestedScrollView implements ValueAnimator.AnimatorUpdateListener {

    private final String TAG = NestedScrollViewStub.class.getName();

    private float mDownTouchX;
    private float mDownTouchY;

    private int mZoomWidth;
    private int mZoomHeight;

    private View mZoomView = null;

    public NestedScrollViewStub(@NonNull Context context) {
        super(context);
    }

    public NestedScrollViewStub(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);

    }

    public NestedScrollViewStub(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        if (isZoom()) {


        }

    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        // markInterceptTouchEvent always returns false, so the superclass still decides
        // interception; the call only records the press.
        return markInterceptTouchEvent(event) || super.onInterceptTouchEvent(event);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // A true result consumes the move here, so the superclass doesn't scroll for it.
        return markTouchEvent(event) || super.onTouchEvent(event);
    }

    public void setZoomView(@IdRes int id) {
        // findViewById searches this view's own hierarchy; an id that isn't found sets no zoom
        // view, which turns zooming off.
        setZoomView(findViewById(id));
    }

    public void setZoomView(@NonNull View view) {
        mZoomView = view;
    }

    /**
     * 拦截
     */
    private boolean markInterceptTouchEvent(MotionEvent event) {

        final int action = event.getAction() & MotionEvent.ACTION_MASK;

        if(action != MotionEvent.ACTION_DOWN || event.getEdgeFlags() == 0){
            switch (action) {
                case MotionEvent.ACTION_DOWN:
                    mDownTouchY = event.getY();
                    mDownTouchX = event.getX();
                    break;

            }
        }


        return false;
    }

    /**
     * touch事件
     */
    private boolean markTouchEvent(MotionEvent event) {
        boolean result = false;
        final int action = event.getAction() & MotionEvent.ACTION_MASK;


        if(action != MotionEvent.ACTION_DOWN || event.getEdgeFlags() == 0){
            switch (action) {
                case MotionEvent.ACTION_DOWN:
                    mDownTouchY = event.getY();
                    mDownTouchX = event.getX();
                    break;
                case MotionEvent.ACTION_CANCEL:
                case MotionEvent.ACTION_UP:
                    markRestore();
                    break;
                case MotionEvent.ACTION_MOVE:
                    result = pullTouchEvent(event);
                    break;
            }
        }

        return result;

    }

    private boolean pullTouchEvent(MotionEvent event) {

        // The base size is taken from the last measure at the first move that finds it unset;
        // later size changes are not picked up.
        markZoomSize();

        float mPullTouchX = event.getX();
        float mPullTouchY = event.getY();
        float offsets = mPullTouchY - mDownTouchY;


        if (isZoom()) {
            if (canRefreshByStart() && offsets > 1) {
                // The stretch grows by 22% of the pull, so a 100 px pull widens the view by 22 px.
                // Pulls of 1 px or less do nothing here and still return true.
                markZoom(Math.round(Math.max(offsets * 0.22f, 0)));


            } else if (offsets < 0 && canRefreshByEnd()) {
                getParent().requestDisallowInterceptTouchEvent(false);
            } else {
                // Returning false lets super.onTouchEvent scroll the content normally.
                return false;
            }
        } else {
            if ((offsets >= 0 && canRefreshByStart()) || (offsets < 0 && canRefreshByEnd())) {
                getParent().requestDisallowInterceptTouchEvent(false);
            } else {
                return false;
            }
        }

        return true;


    }

    private void markZoom(float offset) {

        if (offset > 0) {

            // Example with a 1080x600 base and offset 22: the width becomes 1102 and the height
            // 600 × 1102 / 1080 ≈ 612. The left margin of -11 spreads the extra width evenly past
            // both sides.
            int scaleWidth = (int) Math.max(mZoomWidth, mZoomWidth + offset);

            int scaleHeight = (int) Math.max(mZoomHeight, mZoomHeight * ((mZoomWidth + offset) / (float) mZoomWidth));

            // The zoom view's layout params must be MarginLayoutParams, or this cast throws.
            ViewGroup.MarginLayoutParams mParams = ((ViewGroup.MarginLayoutParams) mZoomView.getLayoutParams());
            mParams.width = scaleWidth;
            mParams.height = scaleHeight;
            mParams.setMargins(-(mParams.width - mZoomWidth) / 2, 0, 0, 0);
            mZoomView.requestLayout();
        }
    }

    private void markRestore() {
        if (isZoom()) {
            // How far the view is still wider than its base. The animation runs that distance down
            // to 0 at 0.88 ms per pixel, so 22 px takes about 19 ms, and each frame passes through
            // onAnimationUpdate to markZoom.
            float distance = mZoomView.getWidth() - mZoomWidth;
            distance = Math.max(distance, 0);
            ValueAnimator mAnimator = ObjectAnimator.ofFloat(distance, 0).setDuration((long) (distance * 0.88));
            mAnimator.addUpdateListener(this);
            mAnimator.start();
        }
    }

    private void markZoomSize() {
        if (isZoom()) {
            if (mZoomWidth <= 0) {
                mZoomWidth = mZoomView.getMeasuredWidth();
            }
            if (mZoomHeight <= 0) {
                mZoomHeight = mZoomView.getMeasuredHeight();
            }
        }
    }


    /**
     * True when the content is scrolled to its top, the point where a downward pull stretches the
     * zoom view instead of scrolling.
     */
    public boolean canRefreshByStart() {
        return !canScrollVertically(-1);
    }

    public boolean canRefreshByEnd() {
        return !canScrollVertically(1);
    }

    private boolean isReadyForZoom() {
        return isZoom() && canRefreshByStart() && mZoomHeight != 0;
    }

    private boolean isZoom() {
        return mZoomView != null;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {

        markZoom((Float) animation.getAnimatedValue());
    }
}
