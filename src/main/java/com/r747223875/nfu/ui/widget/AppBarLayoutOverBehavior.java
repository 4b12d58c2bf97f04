/*
 * Applies the same pull-to-stretch effect to an AppBarLayout as a CoordinatorLayout behavior,
 * needing a 1500 px pull for full scale, falling back to a view id when no tagged target exists
 * and checking the middle layout for null. onLayoutChild captures the bar height, the target
 * height and the middle layout's position at the first layout where the target exists.
 * onNestedPreScroll converts drag steps into scale and offsets, and onStopNestedScroll calls
 * recovery to animate or snap back. The progress listener also learns whether each update comes
 * from dragging (false) or from the spring-back (true).
 */
package com.r747223875.nfu.ui.widget;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CoordinatorLayout;
import android.support.v4.view.ViewCompat;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import com.r747223875.nfu.R;
import com.r747223875.nfu.compat.ResCompat;

public class AppBarLayoutOverBehavior extends AppBarLayout.Behavior {
    /**
     * A 1500 px pull gives the maximum scale of 2, and a 750 px pull gives 1.5.
     */
    private static final float TARGET_HEIGHT = 1500F;
    /**
     * mTotalDy is the accumulated pull, clamped to 0..TARGET_HEIGHT while dragging; mLastScale is
     * 1 + mTotalDy / TARGET_HEIGHT and is where the recovery animation starts.
     */
    private float mTotalDy, mLastScale;
    /**
     * Blocks a second recovery until the running animation ends.
     */
    private boolean isRecovering = false;
    private View mTargetView;
    /**
     * mParentHeight is the bar height from the first layout with a target, used as the resting
     * bottom that the stretch offset is added to; mMiddleTop is the middle layout's resting top.
     */
    private int mParentHeight, mTargetViewHeight, mMiddleTop, mLastBottom, mMiddleHeight;
    private ViewGroup middleLayout; // 中间布局
    /**
     * Progress reaches 1 at scale 1.3, which here takes a 450 px pull.
     */
    private final float MAX_REFRESH_LIMIT = 0.3f;// 进度达到1时对应的拉伸比例

    private OnProgressChangeListener mProgressChangeListener;


    /**
     * Set true at the start of each nested scroll and cleared by a fast fling; chooses between
     * animated and instant recovery.
     */
    private boolean isAnimate;

    public AppBarLayoutOverBehavior() {
    }

    public AppBarLayoutOverBehavior(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onLayoutChild(CoordinatorLayout parent, AppBarLayout abl, int layoutDirection) {
        boolean handled = super.onLayoutChild(parent, abl, layoutDirection);
        // The middle layout is looked up by tag on each layout until found, and its position is
        // only recorded inside the target block below.
        if (middleLayout == null)
            middleLayout = (ViewGroup) parent.findViewWithTag(ResCompat.getString(R.string.appbar_middle_tag));
        // The target and all stored sizes are captured at the first layout where a target exists;
        // after that this block is skipped, so the stored sizes stay as first read.
        if (mTargetView == null) { // 判断是否是第一次初始化
            mTargetView = parent.findViewWithTag(ResCompat.getString(R.string.appbar_overscroll_tag));
            // Without a tagged view, the view with this id serves as the target.
            if (mTargetView == null)
                mTargetView = parent.findViewById(R.id.butlerDetailBackgroupImageView);
            if (mTargetView != null) {
                // Lets the enlarged target draw outside the bar's bounds.
                abl.setClipChildren(false);
                mParentHeight = abl.getHeight();
                mTargetViewHeight = mTargetView.getHeight();
                if (middleLayout != null) {
                    mMiddleHeight = middleLayout.getHeight();
                    mMiddleTop = middleLayout.getTop();
                }

            }
        }
        return handled;
    }

    @Override
    public boolean onStartNestedScroll(CoordinatorLayout parent, AppBarLayout child, View directTargetChild,
                                       View target, int nestedScrollAxes) {
        isAnimate = true;
        // A DisInterceptNestedScrollView target is accepted for any scroll axes; other targets are
        // left to the default decision.
        if (target instanceof DisInterceptNestedScrollView)
            return true;
        return super.onStartNestedScroll(parent, child, directTargetChild, target, nestedScrollAxes);
    }

    @Override
    public void onNestedPreScroll(CoordinatorLayout coordinatorLayout, AppBarLayout child, View target, int dx, int dy, int[] consumed) {
        // Stretch branch: the finger moves down (negative dy) while the bar bottom is at or past
        // mParentHeight, so the drag feeds mTotalDy.
        if (mTargetView != null && dy < 0 && child.getBottom() >= mParentHeight) {
            mTotalDy += -dy; // 记录总共滑过的Y值
            mTotalDy = mTotalDy < 0 ? 0 : (mTotalDy > TARGET_HEIGHT ? TARGET_HEIGHT : mTotalDy);//边界值处理
            mTotalDy = Math.min(mTotalDy, TARGET_HEIGHT);
            // Example: a 450 px pull gives 1 + 450 / 1500 = 1.3.
            mLastScale = Math.max(1, (mTotalDy / TARGET_HEIGHT) + 1);//至少要是1
            ViewCompat.setScaleX(mTargetView, mLastScale);//X方向进行缩放
            ViewCompat.setScaleY(mTargetView, mLastScale);//Y方向进行缩放
            // The offset is half the image's extra height, with integer division by 2; an 800 px
            // image at scale 1.3 moves the bottom 400 * 0.3 = 120 px.
            int mLastBottom = mParentHeight + ((int) (mTargetViewHeight / 2 * (mLastScale - 1)));//限制CoordinatorLayout下滑的距离
            if (mLastBottom < mParentHeight)
                mLastBottom = mParentHeight;
            child.setBottom(mLastBottom);
            if (middleLayout != null)
                middleLayout.setTop(mMiddleTop + ((int) (mTargetViewHeight / 2 * (mLastScale - 1))));
        } else if (mTargetView != null && dy > 0 && child.getBottom() > mParentHeight) {
            // 处理上拉，让整个布局一起上拉，包括我们的图片也会跟着一起下滑恢复至原位

            mTotalDy -= dy;
            // Shrink branch: the finger moves up while the bar is stretched, so dy is subtracted
            // and the scale unwinds toward 1 with the same formula.
            mTotalDy = mTotalDy < 0 ? 0 : (mTotalDy > TARGET_HEIGHT ? TARGET_HEIGHT : mTotalDy);
            mLastScale = Math.max(1, (mTotalDy / TARGET_HEIGHT) + 1);
            ViewCompat.setScaleX(mTargetView, mLastScale);
            ViewCompat.setScaleY(mTargetView, mLastScale);
            int mLastBottom = mParentHeight + ((int) (mTargetViewHeight / 2 * (mLastScale - 1)));
            if (mLastBottom < mParentHeight)
                mLastBottom = mParentHeight;
            child.setBottom(mLastBottom);
            // Pins the scrolling content at its top so the upward drag goes to the stretch.
            target.setScrollY(0);
            if (middleLayout != null)
                middleLayout.setTop(mMiddleTop + ((int) (mTargetViewHeight / 2 * (mLastScale - 1))));
        } else {
            // Any other step drops the stretch state and lets the default behavior move the bar.
            mTotalDy = 0;
            mLastScale = 1;
            super.onNestedPreScroll(coordinatorLayout, child, target, dx, dy, consumed);
        }
        if (mProgressChangeListener != null) {
            // Reports drag progress with recovering false; after the reset branch the progress is
            // 0.
            mProgressChangeListener.onProgressChange(Math.min((mLastScale - 1) / MAX_REFRESH_LIMIT, 1f), false);
        }
    }


    @Override
    public void onStopNestedScroll(CoordinatorLayout coordinatorLayout, AppBarLayout abl, View target) {
        // Recovery starts before the default stop handling runs.
        recovery(abl);
        super.onStopNestedScroll(coordinatorLayout, abl, target);
    }

    private void scale(AppBarLayout abl, View target, int dy) {
        mTotalDy += -dy;
        mTotalDy = Math.min(mTotalDy, TARGET_HEIGHT);
        mLastScale = Math.max(1, (mTotalDy / TARGET_HEIGHT) + 1);
        ViewCompat.setScaleX(mTargetView, mLastScale);
        ViewCompat.setScaleY(mTargetView, mLastScale);
        mLastBottom = mParentHeight + ((int) (mTargetViewHeight / 2 * (mLastScale - 1)));
        abl.setBottom(mLastBottom);
        target.setScrollY(0);
        middleLayout.setTop(mLastBottom - mMiddleHeight);
        middleLayout.setBottom(mLastBottom);
        if (mProgressChangeListener != null) {
            float progress = Math.min((mLastScale - 1) / MAX_REFRESH_LIMIT, 1f);
            mProgressChangeListener.onProgressChange(progress, false);
        }
    }

    public void setOnProgressChangeListener(OnProgressChangeListener onProgressChangeListener) {
        mProgressChangeListener = onProgressChangeListener;
    }


    @Override
    public boolean onNestedPreFling(CoordinatorLayout coordinatorLayout, AppBarLayout child, View target, float velocityX, float velocityY) {
        // A fling with vertical velocity above 100 makes the coming recovery use the instant path.
        if (velocityY > 100)
            isAnimate = false;
        return super.onNestedPreFling(coordinatorLayout, child, target, velocityX, velocityY);
    }

    /**
     * return to former status
     *
     * @param abl abl
     */
    private void recovery(final AppBarLayout abl) {
        // Nothing to restore when a recovery is running or no pull has accumulated.
        if (isRecovering || mTotalDy <= 0) {
            return;
        }
        isRecovering = true;
        mTotalDy = 0;//重置下Y轴滑动的距离变量
        if (isAnimate) {
            // A new animator is built on each recovery; overlapping runs are held off only by
            // isRecovering.
            ValueAnimator anim = ValueAnimator.ofFloat(mLastScale, 1).setDuration(200);
            anim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    float value = (float) animation.getAnimatedValue();
                    ViewCompat.setScaleX(mTargetView, value);
                    ViewCompat.setScaleY(mTargetView, value);
                    // Each frame reapplies the half-extra-height offset for the animated scale,
                    // never below 0.
                    int bottom = ((int) (mTargetViewHeight / 2 * (value - 1)));
                    if (bottom < 0)
                        bottom = 0;
                    if (middleLayout != null)
                        middleLayout.setTop(mMiddleTop + bottom);
                    abl.setBottom(mParentHeight + bottom);//限制CoordinatorLayout下滑的距离
                    if (mProgressChangeListener != null) {
                        float progress = Math.min((value - 1) / MAX_REFRESH_LIMIT, 1f);
                        // Recovery frames report recovering true, so listeners can tell them from
                        // drag updates.
                        mProgressChangeListener.onProgressChange(progress, true);
                    }
                }
            });
            anim.addListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animation) {
                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    // Clearing the flag here lets the next gesture trigger recovery again.
                    isRecovering = false;
                }

                @Override
                public void onAnimationCancel(Animator animation) {
                }

                @Override
                public void onAnimationRepeat(Animator animation) {
                }
            });
            anim.start();
        } else {
            // Instant path after a fast fling: everything returns to rest in one step and progress
            // 0 is reported as a recovery update.
            ViewCompat.setScaleX(mTargetView, 1f);
            ViewCompat.setScaleY(mTargetView, 1f);
            abl.setBottom(mParentHeight);
            if (middleLayout != null)
                middleLayout.setTop(mMiddleTop);
            isRecovering = false;
            if (mProgressChangeListener != null) {
                mProgressChangeListener.onProgressChange(0, true);
            }
        }
    }

    /**
     * Receives progress 0 to 1 and whether it comes from the spring-back rather than the drag.
     */
    public interface OnProgressChangeListener {

        /**
         * @param progress   progress
         * @param recovering recovering
         */
        void onProgressChange(float progress, boolean recovering);

    }


}
