/*
 * Stretches an overscroll image inside an AppBarLayout when the user keeps pulling down after the
 * bar is fully expanded, then springs it back when the nested scroll ends. onLayoutChild caches
 * the tagged target and middle views and the bar's resting bottom. onNestedPreScroll turns each
 * drag step into a scale between 1 and 2, and pushes the bar bottom and the middle view's top down
 * by half of the image's extra height. onStopNestedScroll calls recovery, which animates or snaps
 * everything back. mTotalY, mLastScale, isAnimate and isRecovering carry state between these
 * calls, and a registered listener receives a 0 to 1 progress on each update.
 */
package com.r747223875.nfu.ui.widget;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CoordinatorLayout;
import android.support.v4.view.NestedScrollingChild;
import android.support.v4.view.ViewCompat;
import android.util.AttributeSet;
import android.view.View;

import com.r747223875.nfu.R;
import com.r747223875.nfu.compat.LogCompat;
import com.r747223875.nfu.compat.ResCompat;

/**
 * 处理AppBarLayout的滑动事件
 */
public class AppBarLayoutBehavior extends AppBarLayout.Behavior {

    /**
     * Accumulated pull distance in pixels, clamped to 0..TARGET_HEIGHT while dragging and set back
     * to 0 as soon as recovery starts.
     */
    private float mTotalY;  // 总共滑过的Y值
    /**
     * Current scale of the target view, kept between 1 and 2 because it is 1 + mTotalY /
     * TARGET_HEIGHT; the recovery animation starts from this value.
     */
    private float mLastScale;   // 记录上一次缩放的大小值
    /**
     * isAnimate is set true when each nested scroll starts and cleared by a fast fling, choosing
     * between animated and instant recovery; isRecovering blocks a second recovery until the
     * animation ends.
     */
    private boolean isRecovering, isAnimate; // 是否正在还原回去
    private View mTargetView, mMiddleView;  // 目标视图，如果不为null，并且已经拉到布局的底部了，我们就执行过度滑动效果
    /**
     * mParentBottom is re-read on every layout pass and is the resting bottom that the stretch
     * offset is added to.
     */
    private int mParentBottom, mTargetViewHeight;   // 目标视图的高度
    private int mMiddleTop;
    /**
     * A 1000 px pull gives the maximum scale of 2, and a 500 px pull gives 1.5.
     */
    private final float TARGET_HEIGHT = 1000;   // 定义一个目标拉伸高度（该值越大，表示越难拉）
    /**
     * Progress is (scale - 1) / 0.3 capped at 1, so scale 1.15 reports 0.5 and any scale from 1.3
     * up reports 1.
     */
    private final float MAX_REFRESH_LIMIT = .3f;  // 进度达到1时对应的拉伸比例
    private OnOffectScrollListener mListener;

    private NestedScrollingChild mChildHelper;

    public AppBarLayoutBehavior() {
        super();
    }

    public AppBarLayoutBehavior(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onLayoutChild(CoordinatorLayout parent, AppBarLayout appBarLayout, int layoutDirection) {
        // The default layout runs first, so the bottom read below is the bar's placed position.
        boolean handled = super.onLayoutChild(parent, appBarLayout, layoutDirection);
        appBarLayout.setClipChildren(false); // 允许拉伸后的子视图超出边界绘制
        mParentBottom = appBarLayout.getBottom();
        // Each view is looked up by tag only until it is found, so its top or height is captured
        // once, at the first layout where it exists.
        if (mMiddleView == null) {  // 查找中间布局
            mMiddleView = parent.findViewWithTag(ResCompat.getString(R.string.appbar_middle_tag));
            if (mMiddleView != null)
                mMiddleTop = mMiddleView.getTop();
        }
        if (mTargetView == null) {  // 查找目标布局
            mTargetView = parent.findViewWithTag(ResCompat.getString(R.string.appbar_overscroll_tag));
            if (mTargetView != null) {
                mTargetViewHeight = mTargetView.getHeight();
            }
        }
        return handled;
    }

    @Override
    public boolean onStartNestedScroll(CoordinatorLayout parent, AppBarLayout child, View directTargetChild,
                                       View target, int nestedScrollAxes) {
        // Each new gesture re-enables animated recovery until a fast fling clears it again.
        isAnimate = true;
        // A DisInterceptNestedScrollView target is accepted for any scroll axes; other targets are
        // left to the default decision.
        if (DisInterceptNestedScrollView.class.isInstance(target))
            return true;
        return super.onStartNestedScroll(parent, child, directTargetChild, target, nestedScrollAxes);
    }


    @Override
    public void onNestedPreScroll(CoordinatorLayout coordinatorLayout, AppBarLayout child, View target, int dx, int dy, int[] consumed) {
        LogCompat.e(mTotalY + " DY " + dy + " = " + getTopAndBottomOffset());

        // Stretch branch: the finger moves down (negative dy) while the bar is at or past its
        // resting bottom, so the drag feeds mTotalY instead of moving the bar normally.
        if (mTargetView != null && dy < 0 && child.getBottom() >= mParentBottom) { // 主要判断是否已经下拉到顶部
            mTotalY += -dy; // 记录总共滑过的Y值
            mTotalY = mTotalY < 0 ? 0 : (mTotalY > TARGET_HEIGHT ? TARGET_HEIGHT : mTotalY);//边界值处理
            mTotalY = Math.min(mTotalY, TARGET_HEIGHT);
            // Example: mTotalY of 300 gives a scale of 1 + 300 / 1000 = 1.3.
            mLastScale = Math.max(1, (mTotalY / TARGET_HEIGHT) + 1);//至少要是1
            ViewCompat.setScaleX(mTargetView, mLastScale);//X方向进行缩放
            ViewCompat.setScaleY(mTargetView, mLastScale);//Y方向进行缩放
            // The offset is half the image's extra height, with mTargetViewHeight / 2 as integer
            // division; a 600 px image at scale 1.3 gives 300 * 0.3 = 90 px below the resting
            // bottom.
            int mLastBottom = mParentBottom + ((int) (mTargetViewHeight / 2 * (mLastScale - 1)));//限制CoordinatorLayout下滑的距离
            if (mLastBottom < mParentBottom)
                mLastBottom = mParentBottom;
            child.setBottom(mLastBottom);
            mMiddleView.setTop(mMiddleTop + ((int) (mTargetViewHeight / 2 * (mLastScale - 1))));
        } else if (mTargetView != null && dy > 0 && child.getBottom() > mParentBottom) {
            // 处理上拉，让整个布局一起上拉，包括我们的图片也会跟着一起下滑恢复至原位

            mTotalY -= dy;
            // Shrink branch: the finger moves up while the bar is still stretched, so dy is
            // subtracted and the same formula unwinds the scale, reaching 1 when mTotalY hits 0.
            mTotalY = mTotalY < 0 ? 0 : (mTotalY > TARGET_HEIGHT ? TARGET_HEIGHT : mTotalY);
            mLastScale = Math.max(1, (mTotalY / TARGET_HEIGHT) + 1);
            ViewCompat.setScaleX(mTargetView, mLastScale);
            ViewCompat.setScaleY(mTargetView, mLastScale);
            int mLastBottom = mParentBottom + ((int) (mTargetViewHeight / 2 * (mLastScale - 1)));
            if (mLastBottom < mParentBottom)
                mLastBottom = mParentBottom;
            child.setBottom(mLastBottom);
            // Pins the scrolling content at its top while the bar shrinks, so the upward drag is
            // spent on the stretch rather than on the list.
            target.setScrollY(0);
            mMiddleView.setTop(mMiddleTop + ((int) (mTargetViewHeight / 2 * (mLastScale - 1))));
        } else {
            // Any other step, such as ordinary scrolling or a pull before the bar reaches its
            // resting bottom, drops the stretch state and lets the default behavior handle it.
            mTotalY = 0;
            mLastScale = 1;
            super.onNestedPreScroll(coordinatorLayout, child, target, dx, dy, consumed);
        }
        // After the reset branch mLastScale is 1, so the listener receives progress 0.
        if (mListener != null) {
            mListener.onOffectScroll(child, Math.min((mLastScale - 1) / MAX_REFRESH_LIMIT, 1f));
        }
    }


    @Override
    public boolean onNestedPreFling(CoordinatorLayout coordinatorLayout, AppBarLayout child, View target, float velocityX, float velocityY) {
        // A fling with vertical velocity above 100 makes the coming recovery use the instant path
        // instead of the animation.
        if (velocityY > 100)
            isAnimate = false;
        return super.onNestedPreFling(coordinatorLayout, child, target, velocityX, velocityY);
    }

    @Override
    public void onStopNestedScroll(CoordinatorLayout coordinatorLayout, AppBarLayout appBarLayout, View target) {
        // Recovery starts before the default stop handling runs.
        recovery(appBarLayout);
        super.onStopNestedScroll(coordinatorLayout, appBarLayout, target);
    }

    /**
     * 恢复AppBarLayout最原始的状态
     *
     * @param appBarLayout
     */
    private void recovery(final AppBarLayout appBarLayout) {
        // Nothing happens without a target, during a running recovery, or when nothing is
        // stretched; mTotalY is zeroed at once, so afterwards only the flag marks the spring-back.
        if (mTargetView != null && !isRecovering) {
            if (mTotalY > 0) {
                mTotalY = 0;
                isRecovering = true;
                if (isAnimate) {
                    // Only one animator is kept; a still-running one is cancelled before the new
                    // one replaces it.
                    if (mAnimator != null && mAnimator.isRunning()) {
                        mAnimator.cancel();
                    }
                    // Animates from the current scale back to 1 over 200 ms, and every frame
                    // reapplies the same half-extra-height offset to the bar bottom and the middle
                    // view's top.
                    mAnimator = ValueAnimator.ofFloat(mLastScale, 1).setDuration(200);
                    mAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                        @Override
                        public void onAnimationUpdate(ValueAnimator animation) {
                            float value = (float) animation.getAnimatedValue();
                            ViewCompat.setScaleX(mTargetView, value);
                            ViewCompat.setScaleY(mTargetView, value);
                            int bottom = (int) ((mTargetViewHeight / 2 * (value - 1)));
                            if (bottom < 0)
                                bottom = 0;
                            appBarLayout.setBottom(mParentBottom + bottom);
                            mMiddleView.setTop(mMiddleTop + bottom);
                            if (mListener != null)
                                mListener.onOffectScroll(appBarLayout, Math.min((value - 1) / MAX_REFRESH_LIMIT, 1f));
                        }
                    });
                    mAnimator.addListener(new Animator.AnimatorListener() {
                        @Override
                        public void onAnimationStart(Animator animation) {

                        }

                        @Override
                        public void onAnimationEnd(Animator animation) {
                            // The guard is cleared only when the animation finishes, allowing the
                            // next recovery.
                            isRecovering = false;
                        }

                        @Override
                        public void onAnimationCancel(Animator animation) {

                        }

                        @Override
                        public void onAnimationRepeat(Animator animation) {

                        }
                    });
                    mAnimator.start();
                } else {
                    // Instant path after a fast fling: scale, bar bottom and middle top return to
                    // rest in one step and progress 0 is reported.
                    ViewCompat.setScaleX(mTargetView, 1f);
                    ViewCompat.setScaleY(mTargetView, 1f);
                    appBarLayout.setBottom(mParentBottom);
                    mMiddleView.setTop(mMiddleTop);
                    isRecovering = false;
                    if (mListener != null)
                        mListener.onOffectScroll(appBarLayout, 0);
                }
            }
        }
    }

    private ValueAnimator mAnimator;

    /**
     * True while the spring-back runs or while any pull distance remains.
     */
    public boolean isRecovering() {
        return isRecovering || mTotalY > 0;
    }

    public void setOnOffectScrollListener(OnOffectScrollListener listener) {
        this.mListener = listener;
    }

    /**
     * Called with the stretch progress from 0 to 1 on every drag step and every recovery frame.
     */
    public interface OnOffectScrollListener {
        void onOffectScroll(AppBarLayout appBarLayout, float progress);
    }
}
