/*
 * Lets the user drag this layout's content along one axis chosen by Mode, with friction, through
 * scrollTo. Touch down records the start point, and each move scrolls by the damped distance from
 * it. Release animates either back to the origin or out to the full width or height with
 * SmoothScrollRunnable. If that ends away from the origin, OnSmootSlideListener is told after a 10
 * ms delay. A LayoutController is created lazily on request.
 */
package com.simple.lib.widget;

import android.content.Context;
import android.support.v4.view.ViewCompat;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.animation.DecelerateInterpolator;
import android.widget.RelativeLayout;

import com.simple.lib.LayoutController;
import com.simple.lib.NavigationImpl;
import com.simple.lib.ViewController;

/**
 * 对象导航View
 *
 */
public class ObjectNavigationView extends RelativeLayout {

    /**
     * Fraction of finger travel applied as scroll: a 100-pixel drag moves the content 44 pixels.
     */
    static final float FRICTION_RATIO = 0.44f;

    private interface OnSmoothScrollListener {
        void onSmoothScrollFinished();
    }

    public interface OnSmootSlideListener {
        void onSmootSlideClose();
    }

    private LayoutController mLayoutController;

    public enum Mode {
        NONE(0), LEFT(1), RIGHT(2), TOP(3), BOTTOM(4);
        int value = 0;

        Mode(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }
    }

    private Mode mMode = Mode.NONE;

    private float mLastMotionX;
    private float mLastMotionY;

    private DecelerateInterpolator mDecelerateInterpolator;
    private SmoothScrollRunnable mSmoothScrollRunnable;
    private OnSmootSlideListener mSmootSlideListener;

    public ObjectNavigationView(Context context) {
        this(context, null);
    }

    public ObjectNavigationView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ObjectNavigationView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @SuppressWarnings("unchecked")
    public <Controller extends ViewController> Controller getLayoutController() {
        if (mLayoutController == null) {
            mLayoutController = NavigationImpl.create(this);
        }
        return (Controller) mLayoutController;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        boolean intercept = true;
        switch (event.getAction() & MotionEvent.ACTION_MASK) {
            // Returning true for a down event keeps the rest of the gesture coming to this view;
            // touches flagged at a screen edge go to RelativeLayout instead.
            case MotionEvent.ACTION_DOWN:
                if (event.getEdgeFlags() != 0) {
                    intercept = super.onTouchEvent(event);
                    break;
                }
                // Kept for the whole gesture; each move measures distance from here, not from the
                // previous move.
                mLastMotionY = event.getY();
                mLastMotionX = event.getX();
                break;
            case MotionEvent.ACTION_MOVE:
                if (pullTouchEvent(event)) {
                    intercept = true;
                    break;
                }
                intercept = super.onTouchEvent(event);
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                upTouchEvent(event);
                break;
            default:
                intercept = super.onTouchEvent(event);
                break;
        }
        return intercept;
    }

    public void setMode(Mode mMode) {
        this.mMode = mMode;
    }

    public void setOnSmootSlideListener(OnSmootSlideListener listener) {
        mSmootSlideListener = listener;
    }

    /**
     * Signed drag distance on the mode's axis, rounded and damped. LEFT and TOP follow only
     * positive drags, and RIGHT and BOTTOM only negative ones; a drag the other way is consumed
     * without following. E.g. RIGHT with diff -100.4 rounds to -100, damps to -44 and scrolls to
     * 44, shifting content left. In NONE mode diff stays 0 and nothing moves.
     */
    private boolean pullTouchEvent(MotionEvent event) {
        float x = event.getX();
        float y = event.getY();
        float diff = 0f;

        switch (mMode) {
            case LEFT:
            case RIGHT:
                diff = x - mLastMotionX;
                break;
            case TOP:
            case BOTTOM:
                diff = y - mLastMotionY;
                break;
        }
        float initialMotionValue;
        float lastMotionValue;
        if (diff < 0) {
            initialMotionValue = 0;
            lastMotionValue = Math.min(diff, initialMotionValue);
        } else {
            initialMotionValue = 0;
            lastMotionValue = Math.max(diff, initialMotionValue);
        }
        int newScrollValue = Math.round(lastMotionValue);
        newScrollValue = (int) (newScrollValue * FRICTION_RATIO);
        switch (mMode) {
            case LEFT:
            case TOP:
                if (diff < 0) {
                    if (getScrollY() != 0) scroll(0);
                    return true;
                }
                break;
            case RIGHT:
            case BOTTOM:
                if (diff >= 0) {
                    if (getScrollY() != 0) scroll(0);
                    return true;
                }
                break;
        }
        scroll(-newScrollValue);
        return true;
    }

    /**
     * Snaps on release: horizontal modes need 22% of the width, vertical ones 33% of the height.
     * E.g. with width 1000, scrollX -250 passes 220, so the content slides out to -1000; scrollX
     * -150 animates back to 0. With duration 0 the animation is posted at once.
     */
    private void upTouchEvent(MotionEvent event) {
        int duration = 0;
        float threshold = 0;
        int currentScrollValue = 0;
        int targetSize = 0;

        switch (mMode) {
            case LEFT:
            case RIGHT:
                targetSize = getWidth();
                threshold = targetSize * 0.22f;
                currentScrollValue = getScrollX();
                break;
            case TOP:
            case BOTTOM:
                targetSize = getHeight();
                threshold = targetSize * 0.33f;
                currentScrollValue = getScrollY();
                break;
        }

        if (Math.abs(currentScrollValue) >= threshold) {
            if (currentScrollValue >= 0) {
                targetSize = targetSize;
            } else {
                targetSize = -targetSize;
            }
        } else {
            targetSize = 0;
        }

        smoothScrollTo(targetSize, duration, new OnSmoothScrollListener() {
            @Override
            public void onSmoothScrollFinished() {
                // Checked 10 ms after the animation ends; a snap back to the origin does not
                // notify the listener.
                postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if ((getScrollY() != 0 || getScrollX() != 0) && mMode != Mode.NONE) {
                            if (mSmootSlideListener != null) {
                                mSmootSlideListener.onSmootSlideClose();
                            }
                        }
                    }
                }, 10L);
            }
        });
    }

    private void print(String log) {
        Log.e("AAAA", log);
    }

    /**
     * Clamps to plus or minus the view's height on either axis; e.g. height 800 and value 1000
     * scroll to 800. In NONE mode nothing scrolls.
     */
    private void scroll(int value) {
        int maximumPullScroll = getHeight();
        int newVal = Math.min(maximumPullScroll, Math.max(-maximumPullScroll, value));

        switch (mMode) {
            case LEFT:
            case RIGHT:
                scrollTo(newVal, 0);
                break;
            case TOP:
            case BOTTOM:
                scrollTo(0, newVal);
                break;
        }
    }

    /**
     * Cancels any running animation, then starts one from the current scroll on the mode's axis;
     * when already at the target the listener fires at once. A positive duration only delays the
     * start; the motion itself takes the runnable's 250 ms.
     */
    private void smoothScrollTo(int newScrollValue, long duration, OnSmoothScrollListener listener) {
        if (null != mSmoothScrollRunnable) mSmoothScrollRunnable.stop();
        int oldScrollValue = 0;
        switch (mMode) {
            case LEFT:
            case RIGHT:
                oldScrollValue = getScrollX();
                break;
            case TOP:
            case BOTTOM:
                oldScrollValue = getScrollY();
                break;
        }
        if (oldScrollValue != newScrollValue) {
            if (null == mDecelerateInterpolator) mDecelerateInterpolator = new DecelerateInterpolator();
            mSmoothScrollRunnable = new SmoothScrollRunnable(oldScrollValue, newScrollValue, listener);
            if (duration > 0) {
                postDelayed(mSmoothScrollRunnable, duration);
            } else {
                post(mSmoothScrollRunnable);
            }
        } else if (null != listener) listener.onSmoothScrollFinished();
    }

    /**
     * Animates the mode's axis from mScrollFromY to mScrollToY over 250 ms. It reposts itself on
     * each animation frame until it lands on the target or stop is called, and notifies its
     * listener when it lands.
     */
    private class SmoothScrollRunnable implements Runnable {

        private boolean mRunning = true;
        private int mCurrentY = -1;
        private long mStartTime = -1;
        private long mDuration = 250L;
        private final int mScrollToY;
        private final int mScrollFromY;
        private OnSmoothScrollListener mSmoothScrollListener;

        SmoothScrollRunnable(int fromY, int toY, OnSmoothScrollListener listener) {
            mScrollToY = toY;
            mScrollFromY = fromY;
            mSmoothScrollListener = listener;
        }

        @SuppressWarnings("ConstantConditions")
        @Override
        public void run() {
            // The first frame only records the start time, so movement begins on the next frame.
            if (mStartTime == -1) {
                mStartTime = System.currentTimeMillis();
            } else {
                // Progress in thousandths, clamped to 0..1000 and eased by DecelerateInterpolator
                // as 1 - (1 - t)^2. E.g. from -250 to -1000 at 125 ms: t = 0.5, eased 0.75, delta
                // = round(750 * 0.75) = 563, so the scroll goes to -813.
                long normalizedDuration = (System.currentTimeMillis() - mStartTime) * 1000 / mDuration;
                normalizedDuration = Math.max(Math.min(normalizedDuration, 1000), 0);
                int deltaY = Math.round((mScrollFromY - mScrollToY) * mDecelerateInterpolator.getInterpolation(normalizedDuration / 1000f));
                mCurrentY = mScrollFromY - deltaY;
                scroll(mCurrentY);
            }

            // The computed value equals the target once progress reaches 1000, which ends the
            // loop.
            if (mRunning && mScrollToY != mCurrentY) {
                ViewCompat.postOnAnimation(ObjectNavigationView.this, this);
            } else {
                mRunning = false;
                if (null != mSmoothScrollListener) mSmoothScrollListener.onSmoothScrollFinished();
            }
        }

        /**
         * Removing pending frames means a replaced animation neither scrolls nor notifies again.
         */
        void stop() {
            mRunning = false;
            ObjectNavigationView.this.removeCallbacks(this);
        }
    }
}
