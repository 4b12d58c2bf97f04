/*
 * Turns a LinearLayout into a pull-to-refresh container. The subclass-built target view sits in a
 * weighted RelativeLayout, with header and footer load-view holders beside it that negative
 * padding pushes off screen, plus optional header and footer containers. Pulling moves the whole
 * layout with scrollTo, so the holders slide into view. markInterceptTouchEvent decides when a
 * drag starts; markTouchEvent and pullTouchEvent map drag distance to a damped scroll and move
 * mCurState through NONE, PULL and OVER. On release setState animates, through
 * SmoothScrollRunnable, to the load view and calls the refresh listener, or back to 0; mCurMode,
 * the motion points and isRefreshPullLock are shared along this path.
 */
package com.simple.lib.widget.impl;

import android.content.Context;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.annotation.CallSuper;
import android.support.annotation.LayoutRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewCompat;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.Interpolator;
import android.webkit.WebView;
import android.widget.GridView;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;

/**
 * 下拉、上拉刷新实现类
 *
 * <pre>
 *  使用方式：
 *   1.定义一个子类继承与RefreshViewImpl
 *   2.使用假设例子：
 *   <com.simple.lib.widget.impl.RefreshViewImpl
 *       android:layout_width="match_parent"
 *       android:layout_height="match_parent">
 *       <ListView
 *           android:id="@+id/listview"
 *           android:layout_width="match_parent"
 *           android:layout_height="match_parent"/>
 *   </com.simple.lib.widget.impl.RefreshViewImpl>
 * </pre>
 *
 * @param <TargetView> 显示的目标View
 */
public abstract class RefreshViewImpl<TargetView extends View> extends LinearLayout implements RefreshView<TargetView> {

    /**
     * 目标View
     */
    private TargetView mTargetView;
    /**
     * 目标View的父布局
     */
    private RelativeLayout mTargetParent;
    /**
     * 下拉加载View
     */
    private RefreshLoadViewImpl mHeaderLoadView;
    /**
     * 下拉加载View的父布局
     */
    private RelativeLayout mHeaderLoadViewParent;
    /**
     * 上拉加载View
     */
    private RefreshLoadViewImpl mFooterLoadView;
    /**
     * 上拉加载View的父布局
     */
    private RelativeLayout mFooterLoadViewParent;
    /**
     * RefreshView布局头
     */
    private LinearLayout mHeaderParent;
    /**
     * RefreshView布局尾
     */
    private LinearLayout mFooterParent;
    /**
     * 滚动时，回调到主线程运行的Runnable
     */
    private SmoothScrollRunnable mSmoothScrollRunnable;
    /**
     * 插入器
     */
    private Interpolator mInterpolator;
    /**
     * 刷新Listener
     */
    private RefreshView.OnRefreshListener<TargetView> mRefreshListener;
    /**
     * 滚动变化Listener
     */
    private RefreshView.OnRefreshScrollChangedListener<TargetView> mRefreshScrollChangedListener;

    /**
     * TouchSlop Touch事件的误差值，小于此值时视为无效移动
     */
    private int mTouchSlop;
    /**
     * 用户定义的刷新模式
     */
    private RefreshView.Mode mMode = RefreshView.Mode.REFRESH_NONE;

    /**
     * 当前刷新模式
     */
    private RefreshView.Mode mCurMode = RefreshView.Mode.REFRESH_NONE;

    /**
     * 当前刷新状态
     */
    private RefreshView.State mCurState = RefreshView.State.NONE;

    /**
     * 正在拖动中
     */
    private boolean isBeingDragged = false;

    /**
     * 锁定刷新逻辑，等待调用结束刷新函数以后才允许刷新逻辑
     */
    private boolean isRefreshPullLock = false;

    /**
     * 刷新阻尼，控制在允许刷新方向上，是否支持无限制下拉
     */
    private boolean isRefreshDamping = true;

    /**
     * 是否正在分发滚动Touch
     */
    private boolean isDispatchScrollTouch = false;

    /**
     * Touch事件触发的XY值
     */
    private float mInitialMotionX, mLastMotionX;
    /**
     * The pull distance along the axis is mInitialMotion minus mLastMotion. Initial is set on
     * ACTION_DOWN, or when a drag is taken over during a refresh, and last is set on each drag
     * move, so a finger moved 100 px down gives -100.
     */
    private float mInitialMotionY, mLastMotionY;
    private float mLastDispatchX, mLastDispatchY;

    /**
     * Runnable回调执行滚动
     */
    private class SmoothScrollRunnable implements Runnable {

        /**
         * 要滚到的位置
         */
        private final int mScrollToY;

        /**
         * 滚动的起始位置
         */
        private final int mScrollFromY;

        /**
         * 滚动监听器
         */
        private OnSmoothScrollListener mSmoothScrollListener;

        /**
         * 滚动进度
         */
        private int mCurrentY = -1;

        /**
         * 滚动开始的时间
         */
        private long mStartTime = -1;

        /**
         * 滚动时间
         */
        private long mDuration = 250;

        /**
         * 是否允许滚动
         */
        private boolean mRunning = true;

        /**
         * 构造一个滚动
         *
         * @param fromY 开始的值
         * @param toY   结束的值
         */
        public SmoothScrollRunnable(int fromY, int toY, OnSmoothScrollListener listener) {
            // fromY is the offset smoothScrollTo read when the animation was created; the listener
            // is kept so run can call it once the target is reached.
            mScrollToY = toY;
            mScrollFromY = fromY;
            mSmoothScrollListener = listener;
        }

        /**
         * Runs once per animation frame. The first call only stamps the start time and scrolls
         * nothing. Later calls turn elapsed time into a fraction in thousandths and scroll to the
         * interpolated offset. Example with mDuration 250, from -200 to 0 and the
         * DecelerateInterpolator: after 125 ms the fraction is 500, getInterpolation(0.5f) is
         * 0.75, deltaY is round(-200 * 0.75) = -150 and the scroll goes to -50.
         */
        @Override
        public void run() {
            if (mStartTime == -1) {
                mStartTime = System.currentTimeMillis();
            } else {
                // Multiplying by 1000 before dividing keeps integer precision; time past mDuration
                // is clamped to 1000, so the last frame lands on mScrollToY.
                long normalizedTime = 1000 * (System.currentTimeMillis() - mStartTime) / mDuration;
                normalizedTime = Math.max(Math.min(normalizedTime, 1000), 0);

                final int deltaY = Math.round((mScrollFromY - mScrollToY) * mInterpolator.getInterpolation(normalizedTime / 1000f));
                mCurrentY = mScrollFromY - deltaY;
                scroll(mCurrentY);
            }

            // Reposts for the next frame while running and short of the target; otherwise the
            // animation ends and the completion listener runs once.
            if (mRunning && mScrollToY != mCurrentY) {
                ViewCompat.postOnAnimation(RefreshViewImpl.this, this);
            } else {
                mRunning = false;
                if (mSmoothScrollListener != null) {
                    mSmoothScrollListener.onSmoothScrollFinished();
                }
                // A scroll that ends at 0 releases the lock set by callRefreshComplete, as does a
                // smoothScrollTo(0) already at 0; until then touches on the content are blocked.
                if (isRefreshPullLock && mScrollToY == 0) {
                    isRefreshPullLock = false;
                }
            }
        }

        /**
         * Stop Run
         */
        void stop() {
            // Clearing mRunning and removing the queued post ends the animation where it is;
            // smoothScrollTo calls this before starting a new one so only the new runnable keeps
            // scrolling.
            mRunning = false;
            removeCallbacks(this);
        }

    }

    /**
     * SmoothScrollListener
     */
    private interface OnSmoothScrollListener {

        /**
         * SmoothScrollFinished
         */
        void onSmoothScrollFinished();

    }

    /**
     * 构造一个 RefreshViewImpl
     */
    public RefreshViewImpl(Context context) {
        this(context, null);
    }

    /**
     * 构造一个 RefreshViewImpl
     */
    public RefreshViewImpl(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * 构造一个 RefreshViewImpl
     */
    public RefreshViewImpl(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // init runs inside the constructor, so a subclass override of init or
        // onCreateTargetViewWrapper executes before the subclass's own field initializers and
        // constructor body.
        init(context, attrs, defStyleAttr);
    }

    /**
     * 初始化布局、目标View及加载View
     */
    @CallSuper
    protected void init(Context context, AttributeSet attrs, int defStyleAttr) {
        // refreshLoadingViewsSize, scroll and the touch code all branch on getOrientation; a later
        // orientation change only reaches the holder sizes at the next resetMode or size change.
        setGravity(Gravity.CENTER);
        setOrientation(LinearLayout.VERTICAL);

        final ViewConfiguration mViewConfiguration = ViewConfiguration.get(context);
        // Moves no longer than this slop along the pull axis never start a drag in
        // markInterceptTouchEvent.
        mTouchSlop = mViewConfiguration.getScaledTouchSlop();

        // Creating the target wrapper here adds mTargetParent to this layout and puts the target
        // inside it, before XML children arrive through addView.
        addViewInternal(getTargetViewWrapper());

        // Both load-view holders must exist before resetMode, which reads their parents and
        // attaches them depending on the mode.
        setHeaderLoadView(new DefaultHeaderLoadView(context));
        setFooterLoadView(new DefaultFooterLoadView(context));

        // Attaches the holders the current mode allows, sizes them, sets the padding and sets
        // mCurMode.
        resetMode();
    }

    /**
     * Hook for subclasses to add their own entries. The final onSaveInstanceState calls it before
     * writing its own keys, so entries under RefreshCurState, RefreshCurMode, RefreshMode or
     * RefreshSuper would be overwritten.
     */
    @CallSuper
    protected void onSaveInstanceState(Bundle savedInstanceState) {
    }

    /**
     * Called last on restore, after mode, state and the LinearLayout state are back, with the
     * Bundle that the save hook filled.
     */
    @CallSuper
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
    }

    /**
     * Supplies the target view, which getTargetViewWrapper caches. It is first called from the
     * constructor via init, so it may use the Context but not subclass fields. Returning a
     * ViewGroup lets XML children be added to it; for any other view, addView throws for them.
     */
    @NonNull
    protected abstract TargetView onCreateTargetViewWrapper();

    /**
     * Everything is wrapped in one Bundle: the subclass entries, the three enum values as ints,
     * and the LinearLayout state under RefreshSuper, which onRestoreInstanceState hands back to
     * super.
     */
    @Override
    @Nullable
    protected final Parcelable onSaveInstanceState() {
        final Bundle mBundle = new Bundle();
        onSaveInstanceState(mBundle);
        mBundle.putInt("RefreshCurState", mCurState.value());
        mBundle.putInt("RefreshCurMode", mCurMode.value());
        mBundle.putInt("RefreshMode", mMode.value());
        mBundle.putParcelable("RefreshSuper", super.onSaveInstanceState());
        return mBundle;
    }

    /**
     * Order matters: setMode may run resetMode, which resets mCurMode, so the saved mCurMode is
     * written after it. Only a refreshing state is restored. setState with REFRESHING re-runs
     * markRefreshing, scrolling to the load view and calling the refresh listener again, while
     * REFRESHING_PULL only records the state. Any exception is printed and swallowed, keeping
     * whatever was restored so far.
     */
    @Override
    protected final void onRestoreInstanceState(Parcelable state) {
        try {
            // A state that is not a Bundle goes straight to LinearLayout.
            if (Bundle.class.isInstance(state)) {
                final Bundle mBundle = (Bundle) state;
                setMode(Mode.mapValue(mBundle.getInt("RefreshMode", Mode.REFRESH_NONE.value())));
                mCurMode = Mode.mapValue(mBundle.getInt("RefreshCurMode", Mode.REFRESH_NONE.value()));
                final State mState = State.mapValue(mBundle.getInt("RefreshCurState", State.NONE.value()));
                if (mState == State.REFRESHING || mState == State.REFRESHING_PULL) {
                    setState(mState, true);
                }
                super.onRestoreInstanceState(mBundle.getParcelable("RefreshSuper"));
                onRestoreInstanceState(mBundle);
            } else {
                super.onRestoreInstanceState(state);
            }
        } catch (Exception exception) {
            exception.printStackTrace();
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        // The holders are resized to 1.2 times half the new size, and the target holder to the
        // full size along the pull axis, so the content fills the view while the holders sit
        // beyond the negative padding. requestLayout is posted, so it runs after the current
        // layout pass.
        super.onSizeChanged(w, h, oldw, oldh);
        refreshLoadingViewsSize();
        refreshRefreshableViewSize(w, h);

        post(new Runnable() {
            @Override
            public void run() {
                requestLayout();
            }
        });
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        // Each scrollTo from scroll, including every animation frame, reaches the scroll-changed
        // listener with this layout's own offsets; t is negative while the header side is shown in
        // vertical mode.
        super.onScrollChanged(l, t, oldl, oldt);
        callRefreshScrollChangedListener(l, t, oldl, oldt);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        // Touches go to children unless markInterceptTouchEvent claims them; after it returns
        // true, the rest of the gesture comes to onTouchEvent.
        return markInterceptTouchEvent(event) || super.onInterceptTouchEvent(event);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // markTouchEvent handles drags; anything it does not consume falls back to LinearLayout.
        return markTouchEvent(event) || super.onTouchEvent(event);
    }

    /**
     * 函数 {@see LinearLayout#addView(View, int, ViewGroup.LayoutParams)}
     */
    @Override
    public void addView(View child, int index, ViewGroup.LayoutParams params) {
        // The internal holders pass straight through. That includes the calls that
        // LinearLayout.addView overloads make back into this method when the class adds its own
        // holders. Every other child, such as one declared in XML, is placed in the target view
        // instead.
        if (unlimitAddChildView(child)) {
            super.addView(child, index, params);
        } else {
            final TargetView mTargetViewWrapper = getTargetViewWrapper();

            // getTargetViewWrapper creates the target on first use, so this is null only if the
            // subclass returns null; the child then goes into mTargetParent itself.
            if (mTargetViewWrapper != null) {
                if (ViewGroup.class.isInstance(mTargetViewWrapper)) {
                    ((ViewGroup) mTargetViewWrapper).addView(child, index, params);
                } else {
                    throw new RuntimeException("Refreshable View is not a ViewGroup so can't addView");
                }
            } else {
                addViewInternal(child);
            }
        }
    }

    /***
     * 函数 {@see RefreshView#setHeaderLoadView(RefreshLoadViewImpl)}
     */
    @Override
    public <LoadView extends RefreshLoadViewImpl> RefreshView<TargetView> setHeaderLoadView(LoadView loadView) {
        // The holder is created once and reused, and removeAllViews leaves exactly one load view
        // in it. The new view gets RelativeLayout params from the holder, which
        // refreshLoadingViewsSize later casts and adjusts; the size is applied only at the next
        // resetMode or size change.
        if (mHeaderLoadViewParent == null) {
            mHeaderLoadViewParent = new RelativeLayout(getContext());
        }
        mHeaderLoadViewParent.removeAllViews();
        mHeaderLoadViewParent.addView(loadView);
        mHeaderLoadViewParent.setVisibility(VISIBLE);
        mHeaderLoadView = loadView;
        return this;
    }

    /***
     * 函数 {@see RefreshView#setFooterLoadView(RefreshLoadViewImpl)}
     */
    @Override
    public <LoadView extends RefreshLoadViewImpl> RefreshView<TargetView> setFooterLoadView(LoadView loadView) {
        // Mirror of setHeaderLoadView for the footer holder.
        if (mFooterLoadViewParent == null) {
            mFooterLoadViewParent = new RelativeLayout(getContext());
        }
        mFooterLoadViewParent.removeAllViews();
        mFooterLoadViewParent.addView(loadView);
        mFooterLoadViewParent.setVisibility(VISIBLE);
        mFooterLoadView = loadView;
        return this;
    }

    /**
     * 函数 {@see RefreshView#addHeaderView(int)}
     */
    @Override
    public RefreshView<TargetView> addHeaderView(@LayoutRes int layoutId) {
        if (mHeaderParent == null) {
            mHeaderParent = new LinearLayout(getContext());
        }
        // Inflating against mHeaderParent without attaching gives the view LinearLayout params
        // from its layout file.
        return addHeaderView(LayoutInflater.from(getContext()).inflate(layoutId, mHeaderParent, false));
    }

    /**
     * 函数 {@see RefreshView#addHeaderView(View)}
     */
    @Override
    public RefreshView<TargetView> addHeaderView(View view) {
        if (mHeaderParent == null) {
            mHeaderParent = new LinearLayout(getContext());
        }

        // The header container is attached once: right after the header load holder when that
        // holder is attached, otherwise at index 0. Either way it comes before the target holder.
        if (this != mHeaderParent.getParent()) {
            int index = 0;

            // mHeaderLoadViewParent is created in init, so this read needs no null check.
            if (this == mHeaderLoadViewParent.getParent()) {
                index = indexOfChild(mHeaderLoadViewParent) + 1;
            }

            super.addView(mHeaderParent, index);
        }

        // A view that already has a parent is skipped silently, so adding it twice has no effect.
        // Each new header goes to index 0, so the latest one appears first.
        if (view.getParent() == null) {
            ViewGroup.LayoutParams mParams = view.getLayoutParams();

            if (mParams == null) {
                mParams = new LinearLayout.LayoutParams(android.view.ViewGroup.LayoutParams.MATCH_PARENT, android.view.ViewGroup.LayoutParams.WRAP_CONTENT);
            }

            // Headers stack along the pull axis, like the views of this layout.
            mHeaderParent.setOrientation(getOrientation());
            mHeaderParent.addView(view, 0, mParams);
            view.setVisibility(VISIBLE);
        }
        return this;
    }

    /**
     * 函数 {@see RefreshView#addFooterView(int)}
     */
    @Override
    public RefreshView<TargetView> addFooterView(@LayoutRes int layoutId) {
        if (mFooterParent == null) {
            mFooterParent = new LinearLayout(getContext());
        }
        return addFooterView(LayoutInflater.from(getContext()).inflate(layoutId, mFooterParent, false));
    }

    /**
     * 函数 {@see RefreshView#addFooterView(View)}
     */
    @Override
    public RefreshView<TargetView> addFooterView(View view) {
        if (mFooterParent == null) {
            mFooterParent = new LinearLayout(getContext());
        }

        // Attached once, at the end or just before the last child when the footer load holder is
        // attached. This relies on that holder being last, where resetMode appends it.
        if (this != mFooterParent.getParent()) {
            int index = getChildCount();

            if (this == mFooterLoadViewParent.getParent()) {
                index = getChildCount() - 1;
            }

            super.addView(mFooterParent, index);
        }

        // Footers are appended, so they appear in the order added; a view that already has a
        // parent is ignored.
        if (view.getParent() == null) {
            ViewGroup.LayoutParams mParams = view.getLayoutParams();

            if (mParams == null) {
                mParams = new LinearLayout.LayoutParams(android.view.ViewGroup.LayoutParams.MATCH_PARENT, android.view.ViewGroup.LayoutParams.WRAP_CONTENT);
            }

            mFooterParent.setOrientation(getOrientation());
            mFooterParent.addView(view, mParams);
            view.setVisibility(VISIBLE);
        }
        return this;
    }

    /**
     * 函数 {@see RefreshView#getMode()}
     */
    @Override
    public Mode getMode() {
        return mMode;
    }

    /**
     * 函数 {@see RefreshView#setMode(Mode)}
     */
    @Override
    public RefreshView<TargetView> setMode(RefreshView.Mode mode) {
        // resetMode runs only on a real change, because it removes and re-adds the holders and
        // resets mCurMode.
        if (mMode != mode) {
            mMode = mode;
            resetMode();
        }
        return this;
    }

    /**
     * 函数 {@see RefreshView#setDamp(boolean)}
     */
    @Override
    public RefreshView<TargetView> setDamp(boolean damp) {
        // With damping off, both touch methods ignore gestures when the mode allows no refresh.
        // pullTouchEvent also stops following a drag toward the side opposite mCurMode.
        isRefreshDamping = damp;
        return this;
    }

    /**
     * 函数 {@see RefreshView#setRefreshing(boolean)}
     */
    @Override
    public RefreshView<TargetView> setRefreshing(boolean refreshing) {
        // When already refreshing, or when the mode allows no refresh, nothing happens. Otherwise
        // the state becomes REFRESHING with animation, so the listener is called after the scroll
        // to the load view of mCurMode ends.
        if (!isRefreshing()) {
            if (mMode.isRefreshEnabled()) {
                setState(State.REFRESHING, true);
            }
        }
        return this;
    }

    /**
     * 函数 {@see RefreshView#callRefreshComplete()}
     */
    @Override
    public RefreshView<TargetView> callRefreshComplete() {
        if (isRefreshing()) {
            // The lock is set before the state change, so touches are held off while
            // markRefreshNone scrolls back to 0. The runnable releases it on arrival, or
            // smoothScrollTo does if the offset is already 0.
            isRefreshPullLock = true;
            setState(State.NONE);
        }
        return this;
    }

    /**
     * 函数 {@see RefreshView#callRefreshCompleteDelayed()}
     */
    @Override
    public RefreshView<TargetView> callRefreshCompleteDelayed() {
        if (isRefreshing()) {
            // Same as callRefreshComplete, but the load views get onRefreshNone(true), and
            // markRefreshNone first settles on the load view position and then scrolls to 0 after
            // a 500 ms delay.
            isRefreshPullLock = true;
            setState(State.NONE, true);
        }
        return this;
    }

    /**
     * 函数 {@see RefreshView#setOnRefreshListener(OnRefreshListener)}
     */
    @Override
    public RefreshView<TargetView> setOnRefreshListener(OnRefreshListener<TargetView> listener) {
        mRefreshListener = listener;
        return this;
    }

    /**
     * 函数 {@see RefreshView#setOnRefreshScrollChangedListener(OnRefreshScrollChangedListener)}
     */
    @Override
    public RefreshView<TargetView> setOnRefreshScrollChangedListener(OnRefreshScrollChangedListener<TargetView> listener) {
        mRefreshScrollChangedListener = listener;
        return this;
    }

    /**
     * 函数 {@see RefreshView#isRefreshing()}
     */
    @Override
    public final boolean isRefreshing() {
        // REFRESHING_PULL counts too: it is a refresh that the user is pulling further.
        return mCurState == State.REFRESHING || mCurState == State.REFRESHING_PULL;
    }

    /**
     * 函数 {@see RefreshView#getTargetViewWrapper()}
     */
    @Override
    public final TargetView getTargetViewWrapper() {
        // Created once; later calls return the cached view, including the calls made during the
        // constructor.
        if (mTargetView == null) {
            mTargetView = onCreateTargetViewWrapper();
        }
        return mTargetView;
    }

    /**
     * 添加子View
     */
    private void addViewInternal(View child) {
        // A null child (a target view that was not created) only creates mTargetParent.
        ViewGroup.LayoutParams mParams = child != null ? child.getLayoutParams() : null;

        // Only RelativeLayout params are accepted, because the child is placed inside the
        // RelativeLayout holder; a child without params fills it.
        if (mParams == null) {
            mParams = new RelativeLayout.LayoutParams(android.view.ViewGroup.LayoutParams.MATCH_PARENT, android.view.ViewGroup.LayoutParams.MATCH_PARENT);
        } else if (!RelativeLayout.LayoutParams.class.isInstance(mParams)) {
            throw new ClassFormatError("无法转换成 RelativeLayout.LayoutParams");
        }

        addViewInternal(child, (RelativeLayout.LayoutParams) mParams);
    }

    /**
     * 添加子View
     */
    private void addViewInternal(View child, RelativeLayout.LayoutParams params) {
        // mTargetParent is assigned before super.addView because that call comes back through the
        // addView override, which lets it through only once it equals mTargetParent. Weight 1
        // gives it the space the holders and containers leave.
        if (mTargetParent == null) {
            final LinearLayout.LayoutParams mParams = new LinearLayout.LayoutParams(android.view.ViewGroup.LayoutParams.MATCH_PARENT, android.view.ViewGroup.LayoutParams.WRAP_CONTENT);
            mParams.weight = 1.0f;
            mTargetParent = new RelativeLayout(getContext());
            mTargetParent.setLayoutParams(mParams);
            super.addView(mTargetParent);
        }

        // A child that already has a parent is not moved.
        if (child != null && child.getParent() == null) {
            mTargetParent.addView(child, params);
        }
    }

    /**
     * 是否为允许直接添加的内部布局
     */
    private boolean unlimitAddChildView(View child) {
        // Identity checks against the five internal holders, which are the only views added
        // directly to this layout.
        return mTargetParent == child || mHeaderLoadViewParent == child || mFooterLoadViewParent == child || mHeaderParent == child || mFooterParent == child;
    }

    /**
     * 重置刷新模式
     */
    private void resetMode() {
        // Holders are removed before the mode decides whether to re-add them, so a mode change
        // does not attach one twice. The header holder goes to index 0 and the footer holder to
        // the end.
        if (this == mHeaderLoadViewParent.getParent()) {
            removeView(mHeaderLoadViewParent);
        }

        if (mMode.isRefreshStartEnabled()) {
            addView(mHeaderLoadViewParent, 0);
        }

        if (this == mFooterLoadViewParent.getParent()) {
            removeView(mFooterLoadViewParent);
        }

        if (mMode.isRefreshEndEnabled()) {
            addView(mFooterLoadViewParent);
        }

        refreshLoadingViewsSize();

        // REFRESH_ALL is not a pull direction, so it starts as REFRESH_START;
        // markInterceptTouchEvent picks the side of each drag later.
        mCurMode = mMode != Mode.REFRESH_ALL ? mMode : Mode.REFRESH_START;
    }

    /**
     * 重置LoadViewSize
     */
    private void refreshLoadingViewsSize() {
        // Each holder spans 1.2 times the maximum pull, and padding of the same size hides it.
        // scroll stops at the maximum, so part of the holder stays off screen. Example: a height
        // of 1000 gives a maximum of 500, holders of 600 and top padding of -600.
        final int maximumPullScroll = (int) (getMaximumPullScroll() * 1.2f);
        int pLeft = getPaddingLeft();
        int pTop = getPaddingTop();
        int pRight = getPaddingRight();
        int pBottom = getPaddingBottom();

        switch (getOrientation()) {
            case HORIZONTAL:
                if (mMode.isRefreshStartEnabled()) {
                    // Each load view hugs the side of its holder next to the content, here and in
                    // the vertical branch, so it is the first part a pull reveals.
                    RelativeLayout.LayoutParams mParams = (RelativeLayout.LayoutParams) mHeaderLoadView.getLayoutParams();
                    mParams.width = android.view.ViewGroup.LayoutParams.WRAP_CONTENT;
                    mParams.height = android.view.ViewGroup.LayoutParams.MATCH_PARENT;
                    mParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                    mHeaderLoadViewParent.getLayoutParams().width = maximumPullScroll;
                    mHeaderLoadViewParent.getLayoutParams().height = android.view.ViewGroup.LayoutParams.MATCH_PARENT;
                    mHeaderLoadViewParent.requestLayout();
                    pLeft = -maximumPullScroll;
                } else {
                    // A side whose holder is not attached has its padding reset to 0. In
                    // horizontal mode left and right are always replaced while top and bottom keep
                    // their values, and the reverse holds in vertical mode.
                    pLeft = 0;
                }

                if (mMode.isRefreshEndEnabled()) {
                    RelativeLayout.LayoutParams mParams = (RelativeLayout.LayoutParams) mFooterLoadView.getLayoutParams();
                    mParams.width = android.view.ViewGroup.LayoutParams.WRAP_CONTENT;
                    mParams.height = android.view.ViewGroup.LayoutParams.MATCH_PARENT;
                    mParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
                    mFooterLoadViewParent.getLayoutParams().width = maximumPullScroll;
                    mFooterLoadViewParent.getLayoutParams().height = android.view.ViewGroup.LayoutParams.MATCH_PARENT;
                    mFooterLoadViewParent.requestLayout();
                    pRight = -maximumPullScroll;
                } else {
                    pRight = 0;
                }
                break;
            case VERTICAL:
                if (mMode.isRefreshStartEnabled()) {
                    RelativeLayout.LayoutParams mParams = (RelativeLayout.LayoutParams) mHeaderLoadView.getLayoutParams();
                    mParams.width = android.view.ViewGroup.LayoutParams.MATCH_PARENT;
                    mParams.height = android.view.ViewGroup.LayoutParams.WRAP_CONTENT;
                    mParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                    mHeaderLoadViewParent.getLayoutParams().width = android.view.ViewGroup.LayoutParams.MATCH_PARENT;
                    mHeaderLoadViewParent.getLayoutParams().height = maximumPullScroll;
                    mHeaderLoadViewParent.requestLayout();
                    pTop = -maximumPullScroll;
                } else {
                    pTop = 0;
                }

                if (mMode.isRefreshEndEnabled()) {
                    RelativeLayout.LayoutParams mParams = (RelativeLayout.LayoutParams) mFooterLoadView.getLayoutParams();
                    mParams.width = android.view.ViewGroup.LayoutParams.MATCH_PARENT;
                    mParams.height = android.view.ViewGroup.LayoutParams.WRAP_CONTENT;
                    mParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
                    mFooterLoadViewParent.getLayoutParams().width = android.view.ViewGroup.LayoutParams.MATCH_PARENT;
                    mFooterLoadViewParent.getLayoutParams().height = maximumPullScroll;
                    mFooterLoadViewParent.requestLayout();
                    pBottom = -maximumPullScroll;
                } else {
                    pBottom = 0;
                }
                break;
        }
        setPadding(pLeft, pTop, pRight, pBottom);
    }

    /**
     * 重置目标View父布局的Size
     */
    private void refreshRefreshableViewSize(int width, int height) {
        // The cast holds because mTargetParent always carries the LinearLayout params set in
        // addViewInternal. Its size along the pull axis is set to this layout's full size, and a
        // new layout is requested only when it changes.
        final LinearLayout.LayoutParams mParams = (LinearLayout.LayoutParams) mTargetParent.getLayoutParams();

        switch (getOrientation()) {
            case VERTICAL:
                if (mParams.height != height) {
                    mParams.height = height;
                    mTargetParent.requestLayout();
                }
                break;
            case HORIZONTAL:
                if (mParams.width != width) {
                    mParams.width = width;
                    mTargetParent.requestLayout();
                }
                break;
        }
    }

    /**
     * 获取正常可以下拉的最大值
     *
     * @return height or width
     */
    private int getMaximumPullScroll() {
        // Half the size along the pull axis in whole pixels, so 1001 gives 500. It is 0 before the
        // first layout, which leaves the holders at 0 until onSizeChanged runs.
        int value;
        switch (getOrientation()) {
            case HORIZONTAL:
                value = Math.round(getWidth() / 2);
                break;
            default:
                value = Math.round(getHeight() / 2);
                break;
        }
        return value;
    }

    /**
     * 根据头尾中可滚动子View的滑动方向，决定是否禁止父布局拦截Touch
     */
    private void markDispatchTouchEvent(MotionEvent event){
        final int actionMasked = event.getAction() & MotionEvent.ACTION_MASK;
        if(actionMasked != MotionEvent.ACTION_CANCEL && actionMasked != MotionEvent.ACTION_UP) {
            if (canScrollHorizontally(event) && mCurState == State.NONE) {
                switch (actionMasked) {
                    case MotionEvent.ACTION_DOWN:
                        mLastDispatchX = event.getX();
                        mLastDispatchY = event.getY();
                        break;
                    case MotionEvent.ACTION_MOVE:
                        final float mDispatchX = event.getX();
                        final float mDispatchY = event.getY();
                        final float mDispatchDiff, mDispatchOppositeDiff;
                        switch (getOrientation()) {
                            case HORIZONTAL:
                                mDispatchDiff = mDispatchY - mLastDispatchY;
                                mDispatchOppositeDiff = mDispatchX - mLastDispatchX;
                                break;
                            default:
                                mDispatchDiff = mDispatchX - mLastDispatchX;
                                mDispatchOppositeDiff = mDispatchY - mLastDispatchY;
                                break;
                        }
                        final float absDiff = Math.abs(mDispatchDiff);
                        if (absDiff > mTouchSlop && absDiff > Math.abs(mDispatchOppositeDiff)) {
                            isDispatchScrollTouch = true;
                        } else {
                            isDispatchScrollTouch = false;
                        }
                        requestDisallowInterceptTouchEvent(!isDispatchScrollTouch);
                        break;
                }
            } else if (isDispatchScrollTouch) {
                isDispatchScrollTouch = false;
                requestDisallowInterceptTouchEvent(true);
            }
        } else {
            isDispatchScrollTouch = false;
            requestDisallowInterceptTouchEvent(true);
        }
    }

    /**
     * 拦截Touch
     */
    protected boolean markInterceptTouchEvent(MotionEvent event) {
        // Touches inside the header or footer container are left to it and end any drag.
        if (inRangeOfView(event, mHeaderParent) || inRangeOfView(event, mFooterParent)) {
            isBeingDragged = false;
            return false;
        }

        // A touch over a scrollable view inside those containers resets the motion points and is
        // left to that view.
        if (canScrollHorizontally(event)) {
            mInitialMotionX = mLastMotionX = 0;
            mInitialMotionY = mLastMotionY = 0;
            return false;
        }

        // Without damping and with no refresh allowed, this layout never takes a gesture.
        if (!isRefreshDamping && !mMode.isRefreshEnabled()) {
            return false;
        }

        // While the lock is held every event is taken, so children get no touches; markTouchEvent
        // declines them too, so nothing is pulled until the lock is released.
        if (isRefreshPullLock) {
            return true;
        }

        // During a refresh every event is taken as soon as a side can pull, using the current
        // point as origin. pullTouchEvent then adds the load view size, so the drag continues from
        // where the load view is held.
        if (isRefreshing() && isReadyForPull()) {
            mInitialMotionX = mLastMotionX = event.getX();
            mInitialMotionY = mLastMotionY = event.getY();
            isBeingDragged = true;
            return true;
        }

        final int actionMasked = event.getAction() & MotionEvent.ACTION_MASK;

        // The end of a gesture clears the drag flag, so the next gesture starts fresh.
        if (actionMasked == MotionEvent.ACTION_CANCEL || actionMasked == MotionEvent.ACTION_UP) {
            isBeingDragged = false;
            return false;
        }

        // Once a drag has begun, later events stay with this layout.
        if (actionMasked != MotionEvent.ACTION_DOWN && isBeingDragged) {
            isBeingDragged = true;
            return true;
        }

        switch (actionMasked) {
            case MotionEvent.ACTION_DOWN:
                // DOWN only records the origin. When both ends can refresh under REFRESH_ALL,
                // mCurMode is set back to REFRESH_ALL so the first move decides the side.
                if (isReadyForPull()) {
                    mInitialMotionX = mLastMotionX = event.getX();
                    mInitialMotionY = mLastMotionY = event.getY();
                    isBeingDragged = false;

                    if (isFullForPull() && mMode == Mode.REFRESH_ALL) {
                        mCurMode = mMode;
                    }
                }
                break;
            case MotionEvent.ACTION_MOVE:
                if (isReadyForPull()) {
                    // Distances are measured from the DOWN point, because mLastMotion is not
                    // updated until a drag starts. The move must pass the slop and beat the cross
                    // axis: with slop 16, dy 20 and dx 5 start a vertical drag, while dy 20 and dx
                    // 25 do not.
                    final float y = event.getY(), dy = y - mLastMotionY;
                    final float x = event.getX(), dx = x - mLastMotionX;
                    final float diff, oppositeDiff;
                    switch (getOrientation()) {
                        case HORIZONTAL:
                            diff = dx;
                            oppositeDiff = dy;
                            break;
                        default:
                            diff = dy;
                            oppositeDiff = dx;
                            break;
                    }
                    final float absDiff = Math.abs(diff);
                    if (absDiff > mTouchSlop && absDiff > Math.abs(oppositeDiff)) {
                        // A positive distance (finger down or right) can start only a start-side
                        // drag and a negative one only an end-side drag, each when its
                        // canRefreshBy check holds; under REFRESH_ALL that side becomes mCurMode.
                        if (diff >= 1f && canRefreshByStart()) {
                            mLastMotionX = x;
                            mLastMotionY = y;
                            isBeingDragged = true;
                            if (mMode == Mode.REFRESH_ALL) {
                                mCurMode = Mode.REFRESH_START;
                            }
                        } else if (diff <= -1f && canRefreshByEnd()) {
                            mLastMotionX = x;
                            mLastMotionY = y;
                            isBeingDragged = true;
                            if (mMode == Mode.REFRESH_ALL) {
                                mCurMode = Mode.REFRESH_END;
                            }
                        }
                    }
                }
                break;
        }
        return isBeingDragged;
    }

    /**
     * 对Touch操作的处理
     */
    private boolean markTouchEvent(MotionEvent event) {
        // Same gate as in markInterceptTouchEvent.
        if (!isRefreshDamping && !mMode.isRefreshEnabled()) {
            return false;
        }

        if (isRefreshPullLock) {
            return false;
        }

        final int actionMasked = event.getAction() & MotionEvent.ACTION_MASK;

        // A DOWN on a screen edge is not handled.
        if (actionMasked == MotionEvent.ACTION_DOWN && event.getEdgeFlags() != 0) {
            return false;
        }

        switch (actionMasked) {
            case MotionEvent.ACTION_MOVE:
                // A gesture no child took does not pass onInterceptTouchEvent again, so its drag
                // starts here.
                if (isBeingDragged || markInterceptTouchEvent(event)) {
                    mLastMotionX = event.getX();
                    mLastMotionY = event.getY();
                    pullTouchEvent(event);
                    return true;
                }
                break;
            case MotionEvent.ACTION_DOWN:
                // Returning true on DOWN is what brings the later events of a gesture that no
                // child takes to this method.
                if (isReadyForPull()) {
                    mLastMotionX = mInitialMotionX = event.getX();
                    mLastMotionY = mInitialMotionY = event.getY();
                    return true;
                }
                break;
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
                // On release, OVER starts a refresh with an animated scroll to the load view. A
                // drag during a refresh returns to the load view position. Any other state, such
                // as PULL, goes to NONE and scrolls to 0.
                if (isBeingDragged) {
                    isBeingDragged = false;

                    if (mCurState == State.OVER) {
                        setState(RefreshView.State.REFRESHING, true);
                        return true;
                    } else if (isRefreshing()) {
                        // A scroll still running to the load view settles there and starts the
                        // refresh; stopping it for a new one would drop that start.
                        if (mSmoothScrollRunnable == null || !mSmoothScrollRunnable.mRunning) {
                            markResetRefreshing();
                        }
                        return true;
                    } else {
                        setState(RefreshView.State.NONE);
                        return true;
                    }
                }
                break;
        }
        return false;
    }

    /**
     * 根据拖动距离执行滚动并更新刷新状态
     */
    private void pullTouchEvent(MotionEvent event) {
        final float initialMotionValue, lastMotionValue;

        switch (getOrientation()) {
            case HORIZONTAL:
                initialMotionValue = mInitialMotionX;
                lastMotionValue = mLastMotionX;
                break;
            default:
                initialMotionValue = mInitialMotionY;
                lastMotionValue = mLastMotionY;
                break;
        }

        // Positive means the finger moved up or left, toward the end side; negative means down or
        // right, toward the start side.
        final float scrollValue = (initialMotionValue - lastMotionValue);

        int newScrollValue = 0, itemDimension = 0;

        // Each branch keeps only the sign of the distance that the mode and the can-refresh checks
        // allow, and sets the threshold to that load view's size. A drag against mCurMode is
        // followed only with damping on and that side refreshable, and with a threshold of 0 it
        // changes no state.
        switch (mCurMode) {
            case REFRESH_START:

                if (scrollValue >= 0 && canRefreshByEnd() && isRefreshDamping) {
                    newScrollValue = Math.round(Math.max(scrollValue, 0));
                } else if (canRefreshByStart()) {
                    newScrollValue = Math.round(Math.min(scrollValue, 0));
                    itemDimension = mHeaderLoadView.getSize();
                } else {
                    // When no side can take this drag the offset stays 0, so the layout scrolls
                    // back to 0 unless refreshing, and ancestors may intercept again.
                    getParent().requestDisallowInterceptTouchEvent(false);
                }
                break;
            case REFRESH_END:

                if (scrollValue >= 0 && canRefreshByEnd()) {
                    newScrollValue = Math.round(Math.max(scrollValue, 0));
                    itemDimension = mFooterLoadView.getSize();
                } else if (canRefreshByStart() && isRefreshDamping) {
                    newScrollValue = Math.round(Math.min(scrollValue, 0));
                } else {
                    getParent().requestDisallowInterceptTouchEvent(false);
                }
                break;
            case REFRESH_ALL:

                if (scrollValue >= 0 && canRefreshByEnd()) {
                    newScrollValue = Math.round(Math.max(scrollValue, 0));
                    itemDimension = mHeaderLoadView.getSize();
                    mCurMode = Mode.REFRESH_END;
                } else if (canRefreshByStart()) {
                    newScrollValue = Math.round(Math.min(scrollValue, 0));
                    itemDimension = mFooterLoadView.getSize();
                    mCurMode = Mode.REFRESH_START;
                }
                break;
            default:
                if (scrollValue >= 0 && canRefreshByEnd()) {
                    newScrollValue = Math.round(Math.max(scrollValue, 0));
                } else if (canRefreshByStart()) {
                    newScrollValue = Math.round(Math.min(scrollValue, 0));
                }
                break;
        }

        // Only 22% of the finger distance is applied, and the int compound assignment truncates
        // toward zero: a 100 px pull down gives -100 and then -22, while a 4 px one gives 0.
        newScrollValue *= 0.22f;

        // During a refresh the offset starts from the held load view position, and only a drag
        // toward the mCurMode side moves it. Example with a header of 150: a 100 px pull down
        // gives -22, so the scroll goes to -172; a drag the other way returns without scrolling.
        if (isRefreshing()) {
            if (mCurMode == Mode.REFRESH_START && scrollValue < 0 && canRefreshByStart()) {
                newScrollValue = -itemDimension + newScrollValue;
            } else if (mCurMode == Mode.REFRESH_END && scrollValue >= 0 && canRefreshByEnd()) {
                newScrollValue = itemDimension + newScrollValue;
            } else {
                return;
            }
        }

        scroll(newScrollValue);

        if (newScrollValue != 0 && !isRefreshing()) {
            // Progress passed to the load view is the offset over its size, with the size floored
            // at 1 to avoid dividing by zero: -75 against 150 gives 0.5.
            final float mScale = (float) Math.abs(newScrollValue) / Math.max(itemDimension, 1);

            switch (mCurMode) {
                case REFRESH_START:
                    mHeaderLoadView.onRefreshPull(mScale);
                    break;
                case REFRESH_END:
                    mFooterLoadView.onRefreshPull(mScale);
                    break;
            }

            // PULL holds while the offset is within the load view size, and OVER follows once it
            // goes past the size in the mode's direction. With a size of 150, a 700 px pull down
            // gives -154 and OVER, so releasing starts a refresh. Moving back within the size
            // returns to PULL.
            if (mCurState != State.PULL && itemDimension >= Math.abs(newScrollValue)) {
                setState(RefreshView.State.PULL);
            } else if (mCurState == State.PULL && itemDimension < Math.abs(newScrollValue)) {
                if (mCurMode == Mode.REFRESH_END && newScrollValue >= 0) {
                    setState(RefreshView.State.OVER);
                } else if (mCurMode == Mode.REFRESH_START && newScrollValue < 0) {
                    setState(RefreshView.State.OVER);
                }
            }
        } else {
            // During a refresh the state becomes REFRESHING_PULL once the offset is more than
            // twice the load view size; with a size of 150, that means past 300.
            if (mCurState == State.REFRESHING && itemDimension < Math.abs(newScrollValue) - itemDimension) {
                setState(RefreshView.State.REFRESHING_PULL);
            } else if (mCurState == State.REFRESHING_PULL && itemDimension >= Math.abs(newScrollValue) - itemDimension) {
                setState(RefreshView.State.REFRESHING_PULL);
            }
        }
    }

    /**
     * 设置刷新状态
     */
    private void setState(State state, boolean... params) {
        // The state is recorded first. OVER, PULL and REFRESHING_PULL only record it, REFRESHING
        // runs markRefreshing, and any state not listed, such as NONE, runs markRefreshNone. The
        // optional flag means animate-then-notify for REFRESHING and the delayed return for
        // markRefreshNone.
        mCurState = state;
        switch (state) {
            case OVER:
            case REFRESHING_PULL:
            case PULL:

                break;
            case REFRESHING:
                markRefreshing(params);

                break;
            default:
                markRefreshNone(params);

                break;
        }
    }

    /**
     * 标记无刷新状态
     */
    private void markRefreshNone(boolean... params) {
        // Ends any drag and tells both load views. With the flag it first returns to the held load
        // view position and, once there, schedules the scroll to 0 after 500 ms; that is a delay
        // before the 250 ms animation, not its length. Without the flag it scrolls to 0 at once.
        isBeingDragged = false;
        mHeaderLoadView.onRefreshNone(params.length > 0 && params[0]);
        mFooterLoadView.onRefreshNone(params.length > 0 && params[0]);

        if (params.length > 0 && params[0]) {
            markResetRefreshing(new OnSmoothScrollListener() {
                @Override
                public void onSmoothScrollFinished() {
                    smoothScrollTo(0, 500);
                }
            });
        } else {
            smoothScrollTo(0);
        }
    }

    /**
     * 标记刷新状态
     */
    private void markRefreshing(boolean... params) {
        // Both load views are told, whichever side is pulling. With the flag the refresh listener
        // runs after the scroll to the load view of mCurMode ends, or at once if it is already
        // there; without the flag it runs now with no scroll.
        mHeaderLoadView.onRefreshing();
        mFooterLoadView.onRefreshing();

        if (params.length > 0 && params[0]) {
            OnSmoothScrollListener mSmoothScrollListener = new OnSmoothScrollListener() {
                @Override
                public void onSmoothScrollFinished() {
                    callRefreshListener();
                }
            };
            switch (mCurMode) {
                case REFRESH_START:
                    smoothScrollTo(-mHeaderLoadView.getSize(), mSmoothScrollListener);
                    break;
                case REFRESH_END:
                    smoothScrollTo(mFooterLoadView.getSize(), mSmoothScrollListener);
                    break;
                default:
                    smoothScrollTo(0, mSmoothScrollListener);
                    break;
            }
        } else {
            callRefreshListener();
        }
    }

    /**
     * 重置刷新状态
     */
    private void markResetRefreshing(OnSmoothScrollListener... listener) {
        // Returns to the offset that fully shows the load view of mCurMode, negative for the
        // header and positive for the footer, and passes the optional listener on.
        switch (mCurMode) {
            case REFRESH_START:
                smoothScrollTo(-mHeaderLoadView.getSize(), listener.length > 0 ? listener[0] : null);
                break;
            case REFRESH_END:
                smoothScrollTo(mFooterLoadView.getSize(), listener.length > 0 ? listener[0] : null);
                break;
            default:
                smoothScrollTo(0, listener.length > 0 ? listener[0] : null);
                break;
        }
    }

    /**
     * 回调刷新Listener
     */
    private void callRefreshListener() {
        if (mRefreshListener != null) {
            // mCurMode tells the listener which side was pulled.
            mRefreshListener.onRefresh(this, mCurMode);
        }
    }

    /**
     * 回调滚动变化Listener
     */
    private void callRefreshScrollChangedListener(int l, int t, int oldl, int oldt) {
        if (mRefreshScrollChangedListener != null) {
            mRefreshScrollChangedListener.onRefreshScrollChanged(this, l, t, oldl, oldt);
        }
    }

    /**
     * @return 如果头或者尾的Refresh可用则返回Ture
     */
    private boolean isReadyForPull() {
        return canRefreshByStart() || canRefreshByEnd();
    }

    /**
     * @return 如果头和尾的Refresh都可用则返回Ture
     */
    private boolean isFullForPull() {
        return canRefreshByStart() && canRefreshByEnd();
    }

    /**
     * @return 如果存在可滚动方向时返回Ture
     */
    private boolean canScrollHorizontally(MotionEvent event) {
        // True when a header or footer container is attached to this layout and the touch lands on
        // a scrollable view inside it. The test does not depend on the direction of the move.
        return (mHeaderParent != null && mHeaderParent.getParent() == this && getChildScrollView(event, mHeaderParent) != null) || (mFooterParent != null && mFooterParent.getParent() == this && getChildScrollView(event, mFooterParent) != null);
    }

    /**
     * @return 获取可能在事件范围类优先滚动的View
     */
    private View getChildScrollView(MotionEvent event, View view) {
        // At each level it walks into the first ViewGroup child under the touch, returning that
        // child as soon as it can scroll horizontally or is one of the listed scrolling types.
        // Only that child's subtree is searched, not its later siblings.
        if (ViewGroup.class.isInstance(view)) {
            final ViewGroup parent = (ViewGroup) view;
            // The children's hit rects are in the parent's coordinates, so a copy of the event is
            // moved into them.
            event = MotionEvent.obtain(event);
            event.offsetLocation(parent.getScrollX() - parent.getLeft(), parent.getScrollY() - parent.getTop());

            for (int index = 0, count = parent.getChildCount(); index < count; index++) {
                View child = parent.getChildAt(index);

                if (ViewGroup.class.isInstance(child) && inRangeOfView(event, child)) {
                    if (child.canScrollHorizontally(-1) || child.canScrollHorizontally(1) || HorizontalScrollView.class.isInstance(child) || ScrollView.class.isInstance(child) || WebView.class.isInstance(child) || ListView.class.isInstance(child) || GridView.class.isInstance(child) || RecyclerView.class.isInstance(child)) {
                        return child;
                    }
                    return getChildScrollView(event, child);
                }
            }
        }
        return null;
    }

    /**
     * @return 是否在View的范围内
     */
    private boolean inRangeOfView(MotionEvent event, View view) {
        // A null container counts as not hit; the rectangle edges count as inside.
        if (view == null) {
            return false;
        }

        final Rect mRect = new Rect();
        view.getHitRect(mRect);

        return !(event.getX() > mRect.right || event.getX() < mRect.left || event.getY() > mRect.bottom || event.getY() < mRect.top);
    }

    /**
     * 执行滚动
     */
    private void scroll(int value) {
        // Clamped to half the size along the pull axis: with a height of 1000, -700 becomes -500.
        final int maximumPullScroll = getMaximumPullScroll();
        final int scrollValue = Math.min(maximumPullScroll, Math.max(-maximumPullScroll, value));

        // Both load views are hidden, and only the one on the revealed side that matches mCurMode
        // is shown again, so at offset 0 neither is visible.
        mHeaderLoadView.setVisibility(INVISIBLE);
        mFooterLoadView.setVisibility(INVISIBLE);

        if (mCurMode == RefreshView.Mode.REFRESH_START && scrollValue < 0) {
            mHeaderLoadView.setVisibility(VISIBLE);
        } else if (mCurMode == RefreshView.Mode.REFRESH_END && scrollValue > 0) {
            mFooterLoadView.setVisibility(VISIBLE);
        }

        // scrollTo moves all children together; a negative offset brings the start-side holder out
        // from behind the negative padding.
        switch (getOrientation()) {
            case HORIZONTAL:
                scrollTo(scrollValue, 0);
                break;
            default:
                scrollTo(0, scrollValue);
                break;
        }
    }

    /**
     * 执行一个滚动
     *
     * @param scrollValue 滚动的距离
     */
    protected final void smoothScrollTo(int scrollValue) {
        smoothScrollTo(scrollValue, 0, null);
    }

    /**
     * 执行一个滚动
     *
     * @param scrollValue   滚动的距离
     * @param listener      完成监听
     */
    protected final void smoothScrollTo(int scrollValue, OnSmoothScrollListener listener) {
        smoothScrollTo(scrollValue, 0, listener);
    }

    /**
     * 执行一个滚动
     *
     * @param scrollValue   滚动的距离
     * @param delayMillis   延迟执行时间
     */
    protected final void smoothScrollTo(int scrollValue, long delayMillis) {
        smoothScrollTo(scrollValue, delayMillis, null);
    }

    /**
     * 执行一个滚动
     *
     * @param newScrollValue   滚动的距离
     * @param delayMillis   延迟执行时间
     * @param listener      完成监听
     */
    protected final void smoothScrollTo(int newScrollValue, long delayMillis, OnSmoothScrollListener listener) {
        // Any running animation is stopped first, so the new one alone drives the offset.
        if (mSmoothScrollRunnable != null) {
            mSmoothScrollRunnable.stop();
        }

        int oldScrollValue = 0;

        switch (getOrientation()) {
            case HORIZONTAL:
                oldScrollValue = getScrollX();
                break;
            default:
                oldScrollValue = getScrollY();
                break;
        }

        // With no movement needed the listener runs synchronously inside the caller; this is how
        // markRefreshing can call the refresh listener before setState returns.
        if (oldScrollValue != newScrollValue) {
            // Created on first use and shared by every later animation.
            if (mInterpolator == null) {
                mInterpolator = new DecelerateInterpolator();
            }

            mSmoothScrollRunnable = new SmoothScrollRunnable(oldScrollValue, newScrollValue, listener);

            // A delay applies only when it is positive.
            if (delayMillis > 0) {
                postDelayed(mSmoothScrollRunnable, delayMillis);
            } else {
                post(mSmoothScrollRunnable);
            }
        } else if (listener != null) {
            listener.onSmoothScrollFinished();
        }

        // Already at 0, no runnable runs to release the lock set by callRefreshComplete.
        if (isRefreshPullLock && oldScrollValue == 0 && newScrollValue == 0) {
            isRefreshPullLock = false;
        }
    }

    /**
     * Works out whether we can refresh the header at the moment.
     *
     * @return true if the Refreshable View is ready to be refreshed,
     */
    protected abstract boolean canRefreshByStart();

    /**
     * Works out whether we can refresh the footer at the moment.
     *
     * @return true if the Refreshable View is ready to be refreshed
     */
    protected abstract boolean canRefreshByEnd();

}
