/*
 * Pull-to-refresh container: a LinearLayout that stacks a header loading area, a subclass-supplied
 * target view and a footer loading area along its orientation, and uses negative padding to push
 * both loading areas outside the visible box. dispatchTouchEvent decides whether an extra child
 * that scrolls horizontally keeps the gesture, and onInterceptTouchEvent decides whether a drag
 * toward the start or end begins. onTouchEvent then turns drag distance into a damped scroll
 * offset through pullTouchEvent. Offsets pass through scroll(), which clamps them, shows the
 * matching loading view and reports them, while mCurState moves between NONE, PULL, OVER,
 * REFRESHING and REFRESHING_PULL, mostly through setState. Entering REFRESHING scrolls the loading
 * view into sight and then calls the refresh listener; callRefreshComplete blocks touches until an
 * animated scroll back to offset 0 finishes.
 */
package com.simple.lib;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Rect;
import android.support.v4.view.ViewCompat;
import android.util.AttributeSet;
import android.util.Log;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.Interpolator;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.simple.lib.widget.DefaultFooterLoadView;
import com.simple.lib.widget.DefaultHeaderLoadView;

/**
 * 刷新组件基类
 *
 */
public abstract class RefreshViewImpl<Target extends View> extends LinearLayout implements RefreshView<Target> {

    //摩擦力
    static final float FRICTION_RATIO = 0.22f;

    /**
     * Configured refresh sides; NONE disables refreshing, and every change rebuilds the loading
     * areas through resetMode.
     */
    private RefreshView.Mode mMode = RefreshView.Mode.NONE;
    /**
     * Side of the current gesture: ALL is narrowed to ONLY_REFRESH_START or ONLY_REFRESH_END once
     * the drag direction is known, and the result is passed to the refresh listener.
     */
    private RefreshView.Mode mCurMode = RefreshView.Mode.NONE;
    /**
     * Pull/refresh state read by the touch handlers; child-scroll detection in dispatchTouchEvent
     * only runs while this is NONE.
     */
    private RefreshView.State mCurState = RefreshView.State.NONE;
    /**
     * Created once, on first access, by the subclass factory.
     */
    private Target mTargetView; //刷新内容
    /**
     * The header root is a RelativeLayout that wraps the header load view, and it is attached as
     * child 0 only while the start side is enabled.
     */
    private RefreshLoadViewImpl mHeaderLoadView; //头部加载控件
    private RelativeLayout mHeaderLoadRootView;

    /**
     * Footer counterpart of the header pair, attached as the last child only while the end side is
     * enabled.
     */
    private RefreshLoadViewImpl mFooterLoadView; //尾部加载
    private RelativeLayout mFooterLoadRootView;

    /**
     * Animation in progress; smoothScrollTo stops it before starting another one.
     */
    private SmoothScrollRunnable mSmoothScrollRunnable;
    /**
     * Created lazily by the first animation and shared by all later ones.
     */
    private Interpolator mInterpolator;

    private RefreshView.OnRefreshListener<Target> mRefreshListener;
    private RefreshView.OnRefreshScrollListener<Target> mRefreshScrollListener;
    private RefreshView.OnRefreshStateChangeListener<Target> mRefreshStateChangeListener;

    /**
     * Set once a gesture counts as a pull; every later non-down event is then intercepted and fed
     * to pullTouchEvent.
     */
    private boolean isBeingDragged = false;
    /**
     * When true, drags still move the content with mode NONE, which gives an elastic bounce back
     * to 0 without any refresh.
     */
    private boolean isRefreshViewDamp = true;
    /**
     * Set by callRefreshComplete; while set, both touch handlers consume every event, and it is
     * cleared when an animated scroll to 0 ends.
     */
    private boolean isRefreshPullLock = false;

    /**
     * Minimum movement, in pixels, before a move is treated as a drag in either direction.
     */
    private int mTouchSlop;

    /**
     * The pull offset is initial minus last along the orientation axis, so finger travel toward
     * the end gives a negative offset that reveals the header.
     */
    private float mInitialMotionY, mInitialMotionX;
    private float mLastMotionY, mLastMotionX;
    /**
     * Finger position at the down event; child-scroll checks measure moves from here and never
     * update it on move.
     */
    private float mLastDispatchX, mLastDispatchY;

    /**
     * True while a horizontally scrollable extra child owns the gesture, which makes
     * onInterceptTouchEvent step aside.
     */
    private boolean isDispatchScrollTouch = false;

    public RefreshViewImpl(Context context) {
        this(context, null);
    }

    public RefreshViewImpl(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Every constructor ends here, so the loading areas and the target exist before any XML
     * children are added.
     */
    public RefreshViewImpl(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        initRefresh(context, attrs);
    }

    /**
     * Order matters: the target is added first so the loading roots can later be placed around it.
     * The load views are set before resetMode because resetMode puts them into their roots.
     * setOrientation comes last so that the roots and the target get their layout params.
     */
    private void initRefresh(Context context, AttributeSet attrs) {
        ViewConfiguration mViewConfiguration = ViewConfiguration.get(context);
        mTouchSlop = mViewConfiguration.getScaledTouchSlop();

        // This runs inside the constructor, so the subclass's onCreateTargetView is called before
        // the subclass's own field initialisers have run.
        addView(getRefreshViewWrapper());

        //添加头部、尾部加载控件
        setHeaderLoadView(new DefaultHeaderLoadView(context));
        setFooterLoadView(new DefaultFooterLoadView(context));

        // With the default mode NONE this creates both roots but attaches neither one.
        resetMode();

        setGravity(Gravity.CENTER);
        setOrientation(VERTICAL);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        printLog(" onFinishInflate Child Count " + getChildCount());
    }

    /**
     * ViewGroup routes this two-argument call into the three-argument addView below, so while the
     * header root is attached the view lands at index 1, just after that root.
     */
    @Override
    public void addHeaderView(View header) {
        super.addView(header, 0);
        header.setVisibility(VISIBLE);
    }

    /**
     * Routed through the addView override with index -1, so the view goes just before the footer
     * root when that root is attached.
     */
    @Override
    public void addFooterView(View footer) {
        super.addView(footer);
        footer.setVisibility(VISIBLE);
    }

    /**
     * Keeps the loading roots at both ends. For example, with [headerRoot, target, footerRoot], an
     * appended child goes to index 2, giving [headerRoot, target, child, footerRoot]. Appended
     * children, such as those inflated from XML, arrive here with index -1.
     */
    @Override
    public void addView(View child, int index, ViewGroup.LayoutParams params) {
        if (index == -1) {
            if (mFooterLoadRootView != null && this == mFooterLoadRootView.getParent()) {
                super.addView(child, getChildCount() - 1, params);
                return;
            }
        } else if (index == 0) {
            if (mHeaderLoadRootView != null && this == mHeaderLoadRootView.getParent()) {
                super.addView(child, index + 1, params);
                return;
            }
        }
        super.addView(child, index, params);
    }

    /**
     * Rebuilds the layout params for the new axis. The target gets size 0 with weight 1 so it
     * fills whatever the roots leave, and onSizeChanged later sets its exact size. Each load view
     * is aligned to the edge of its root that touches the content, so it appears right next to the
     * content as a pull reveals it.
     */
    @Override
    public void setOrientation(int orientation) {
        super.setOrientation(orientation);

        LayoutParams mRootParams, mTargetParams;
        RelativeLayout.LayoutParams mHeaderParams, mFooterParams;

        switch (orientation) {
            case HORIZONTAL: {
                mRootParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
                mHeaderParams = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
                mHeaderParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);

                mFooterParams = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
                mFooterParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);

                mTargetParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
                mTargetParams.width = 0;
                mTargetParams.weight = 1.0f;
            }
            break;

            case VERTICAL:
            default: {
                mRootParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
                mHeaderParams = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
                mHeaderParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);

                mFooterParams = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
                mFooterParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);

                mTargetParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
                mTargetParams.height = 0;
                mTargetParams.weight = 1.0f;
            }
            break;
        }

        // The roots come from resetMode; these checks skip them if it has not run yet.
        if (mHeaderLoadRootView != null) {
            mHeaderLoadRootView.setLayoutParams(mRootParams);

            if (mHeaderLoadView != null) {
                mHeaderLoadView.setLayoutParams(mHeaderParams);
            }
        }

        if (mFooterLoadRootView != null) {
            mFooterLoadRootView.setLayoutParams(mRootParams);

            if (mFooterLoadView != null) {
                mFooterLoadView.setLayoutParams(mFooterParams);
            }
        }

        getRefreshViewWrapper().setLayoutParams(mTargetParams);
    }

    /**
     * Called with the new size. It resizes the hidden loading roots and padding, then stretches
     * the target to the full length of the axis.
     */
    @Override
    protected final void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);

        refreshLoadingViewsSize();

        refreshRefreshableViewSize(w, h);

        // The sizes above change during a layout pass, so the follow-up layout request is posted
        // to run after this pass ends.
        post(new Runnable() {

            @Override
            public void run() {
                requestLayout();
            }
        });
    }

    /**
     * Lets a horizontally scrollable extra child (not the target or a loading root) keep a
     * sideways drag by turning off this view's interception, while a drag along the pull axis
     * leaves interception available.
     */
    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean dispatchTouchEvent(final MotionEvent event) {
        final int action = event.getAction() & MotionEvent.ACTION_MASK;

        // The gesture ends, so the child-scroll flag is cleared before the event is passed on as
        // usual.
        if (action == MotionEvent.ACTION_CANCEL || action == MotionEvent.ACTION_UP) {
            isDispatchScrollTouch = false;

            requestDisallowInterceptTouchEvent(true);

            return super.dispatchTouchEvent(event);
        }

        // Applies only while the finger is over such a child and no pull or refresh is under way.
        if (inDispatchScrollRange(event) && mCurState == RefreshView.State.NONE) {

            printLog("isD " + isDispatchScrollTouch);

            switch (action) {
                // Records where the gesture starts; all later move checks measure from this point.
                case MotionEvent.ACTION_DOWN:
                    mLastDispatchX = event.getX();
                    mLastDispatchY = event.getY();

                    break;

                case MotionEvent.ACTION_MOVE: {
                    float mDispatchX = event.getX();
                    float mDispatchY = event.getY();

                    float diff, oppositeDiff;

                    // The primary difference here runs across the pull axis, which is X in
                    // vertical orientation, because that is the direction the child scrolls.
                    switch (getOrientation()) {
                        case HORIZONTAL:
                            diff = mDispatchY - mLastDispatchY;
                            oppositeDiff = mDispatchX - mLastDispatchX;
                            break;

                        case VERTICAL:
                        default:
                            diff = mDispatchX - mLastDispatchX;
                            oppositeDiff = mDispatchY - mLastDispatchY;
                            break;
                    }

                    // Example: in vertical orientation with a slop of 24, a move of 40 px in X and
                    // 10 px in Y counts as a child scroll. A move along the pull axis past the slop
                    // lets this view intercept it for the pull; a smaller move waits.
                    if (Math.abs(diff) > mTouchSlop && Math.abs(diff) > Math.abs(oppositeDiff)) {
                        // The child owns the gesture; disallowing interception keeps
                        // onInterceptTouchEvent from being called for the rest of it.
                        isDispatchScrollTouch = true;
                        requestDisallowInterceptTouchEvent(true);
                    } else {
                        // Interception is allowed again only after the finger has moved past the
                        // slop along the pull axis.
                        isDispatchScrollTouch = false;
                        requestDisallowInterceptTouchEvent(Math.abs(oppositeDiff) <= mTouchSlop);
                    }
                }
                break;

                default:
                    break;
            }
        } else if (isDispatchScrollTouch) {
            isDispatchScrollTouch = false;
            requestDisallowInterceptTouchEvent(true);
        }

        return super.dispatchTouchEvent(event);
    }

    /**
     * @param event 滚动布局 防止滚动冲突问题
     * @return
     */
    @Override
    public boolean onInterceptTouchEvent(final MotionEvent event) {
        // Decides whether a pull starts. It returns true at once while locked, during a refresh,
        // or after a drag was detected earlier. Otherwise it records coordinates on down and looks
        // for a dominant move past the slop on move.
        printLog("onInterceptTouchEvent " + isDispatchScrollTouch);

        // Zeroed coordinates make sure no stale start point leaks into a later pull.
        if (isDispatchScrollTouch) {
            mLastMotionX = mInitialMotionX = mLastMotionY = mInitialMotionY = 0;

            return super.onInterceptTouchEvent(event);
        }

        // With no damping and no refresh mode, touches are handled as in a plain LinearLayout.
        if (!isRefreshViewDamp && !isRefreshEnabled()) {
            return super.onInterceptTouchEvent(event);
        }

        // Swallows the gesture while the completion scroll-back is running.
        if (isRefreshPullLock) {
            return true;
        }

        // During a refresh, any touch is taken at once while a side can pull, so the user can drag
        // the loading view that is held in view.
        if (isRefreshing() && isReadyForPull()) {
            mLastMotionY = mInitialMotionY = event.getY();
            mLastMotionX = mInitialMotionX = event.getX();
            isBeingDragged = true;

            return true;
        }

        final int action = event.getAction() & MotionEvent.ACTION_MASK;

        // A finished gesture clears the drag so the next down starts fresh.
        if (action == MotionEvent.ACTION_CANCEL || action == MotionEvent.ACTION_UP) {
            isBeingDragged = false;

            return false;
        }

        // This is where interception happens: the event after the one that set isBeingDragged is
        // stolen from the children.
        if (action != MotionEvent.ACTION_DOWN && isBeingDragged) {
            return true;
        }

        switch (action) {
            case MotionEvent.ACTION_DOWN:
                if (isReadyForPull()) {
                    mLastMotionY = mInitialMotionY = event.getY();
                    mLastMotionX = mInitialMotionX = event.getX();

                    // The drag starts right at down when both directions are allowed, or when the
                    // finger is outside the target and the loading roots; otherwise a move must
                    // decide.
                    if (isFullReadyForPull() || inNotScrollViewRange(event)) {
                        isBeingDragged = true;

                        // ALL is kept until pullTouchEvent sees which way the finger goes.
                        if (mMode == RefreshView.Mode.ALL) {
                            mCurMode = RefreshView.Mode.ALL;
                        }
                    } else {
                        isBeingDragged = false;
                    }
                }
                break;
            case MotionEvent.ACTION_MOVE:
                if (isReadyForPull()) {
                    final float y = event.getY();
                    final float x = event.getX();
                    float diff, oppositeDiff, absDiff;

                    switch (getOrientation()) {
                        case HORIZONTAL:
                            diff = x - mLastMotionX;
                            oppositeDiff = y - mLastMotionY;
                            break;

                        case VERTICAL:
                        default:
                            diff = y - mLastMotionY;
                            oppositeDiff = x - mLastMotionX;
                            break;
                    }
                    absDiff = Math.abs(diff);

                    // Example, vertical with a slop of 24: a move of 30 down and 5 sideways passes
                    // both checks, and with canTop true it starts a start-side drag. A move of 30
                    // up needs canBottom instead.
                    if (absDiff > mTouchSlop && absDiff > Math.abs(oppositeDiff)) {
                        if (diff >= 1f && canTop()) {
                            mLastMotionY = y;
                            mLastMotionX = x;
                            isBeingDragged = true;

                            if (mMode == RefreshView.Mode.ALL) {
                                mCurMode = RefreshView.Mode.ONLY_REFRESH_START;
                            }
                        } else if (diff <= -1f && canBottom()) {
                            mLastMotionY = y;
                            mLastMotionX = x;
                            isBeingDragged = true;

                            if (mMode == RefreshView.Mode.ALL) {
                                mCurMode = RefreshView.Mode.ONLY_REFRESH_END;
                            }
                        }
                    }
                }
                break;
        }

        // ViewGroup's default returns false for ordinary finger touches, so the event that first
        // sets isBeingDragged still reaches the children.
        return super.onInterceptTouchEvent(event) && isBeingDragged;
    }

    @Override
    public boolean onTouchEvent(final MotionEvent event) {
        // Consumes events while dragging. On release it picks the next state from how far the pull
        // went.
        printLog("onTouchEvent " + isDispatchScrollTouch + " > " + isBeingDragged);

        if (!isRefreshViewDamp && !isRefreshEnabled()) {
            return super.onTouchEvent(event);
        }

        if (isRefreshPullLock) {
            return true;
        }

        final int action = event.getAction() & MotionEvent.ACTION_MASK;

        // Down events that start at a screen edge are not handled as pulls.
        if (action == MotionEvent.ACTION_DOWN && event.getEdgeFlags() != 0) {
            return super.onTouchEvent(event);
        }

        switch (action) {
            case MotionEvent.ACTION_MOVE: {
                // Each move updates the last position, and pullTouchEvent measures the offset from
                // the initial position.
                if (isBeingDragged) {
                    mLastMotionY = event.getY();
                    mLastMotionX = event.getX();
                    pullTouchEvent(event);
                    return true;
                }
            }
            break;

            case MotionEvent.ACTION_DOWN: {
                // Returning true on down makes this view receive the rest of the gesture when no
                // child consumed it.
                if (isReadyForPull()) {
                    mLastMotionY = mInitialMotionY = event.getY();
                    mLastMotionX = mInitialMotionX = event.getX();
                    return true;
                }
            }
            break;

            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP: {
                // On release, OVER starts a refresh with an animated scroll. A drag during a
                // refresh settles back to the held loading-view position. Anything else scrolls
                // back to 0.
                if (isBeingDragged) {
                    isBeingDragged = false;

                    if (mCurState == RefreshView.State.OVER) {
                        setState(RefreshView.State.REFRESHING, true);

                        return true;
                    } else if (isRefreshing()) {
                        markRefreshing();

                        return true;
                    } else {
                        setState(RefreshView.State.NONE);

                        return true;
                    }
                }
            }
            break;
        }


        return super.onTouchEvent(event);
    }

    /**
     * 刷新功能是否启动
     *
     * @return
     */
    @Override
    public final boolean isRefreshEnabled() {
        return mMode != RefreshView.Mode.NONE;
    }

    /**
     * 是否正在刷新
     *
     * @return
     */
    @Override
    public final boolean isRefreshing() {
        // REFRESHING_PULL, a refresh dragged further out, still counts as refreshing.
        return mCurState == RefreshView.State.REFRESHING || mCurState == RefreshView.State.REFRESHING_PULL;
    }

    /**
     * 刷新完成
     */
    @Override
    public final void callRefreshComplete() {
        // Only acts during a refresh. It locks touches and scrolls straight back to 0, and the
        // lock is released when that animation ends.
        if (isRefreshing()) {
            isRefreshPullLock = true;

            setState(RefreshView.State.NONE);
        }
    }

    /**
     * 刷新完成
     */
    @Override
    public final void callRefreshCompleteDelayed() {
        // Delayed variant: it tells the load views onNone(true), settles at the held position,
        // then waits 500 ms before scrolling back to 0.
        if (isRefreshing()) {
            isRefreshPullLock = true;

            setState(RefreshView.State.NONE, true);
        }
    }

    /**
     * 是否启动阻尼
     *
     * @param enable
     */
    @Override
    public final void setRefreshViewDamp(boolean enable) {
        this.isRefreshViewDamp = enable;
    }

    /**
     * 设置立即刷新
     *
     * @param smoothScroll
     */
    @Override
    public final void setAutoRefreshing(boolean smoothScroll) {
        // The side that scrolls open comes from mCurMode; after resetMode with ALL this is the
        // start side.
        if (!isRefreshing()) {
            setState(RefreshView.State.REFRESHING, smoothScroll);
        }
    }

    @Override
    public final void setMode(final RefreshView.Mode mode) {
        // resetMode only runs on a real change, so setting the same mode again leaves the roots as
        // they are.
        if (mode != this.mMode) {
            this.mMode = mode;

            resetMode();
        }
    }

    @Override
    public RefreshView.Mode getMode() {
        return mMode;
    }

    @Override
    public <LoadView extends RefreshLoadViewImpl> void setHeaderLoadView(LoadView loadView) {
        // The view must be non-null. It is put into the header root only when resetMode next runs,
        // for example through setMode with a different mode.
        mHeaderLoadView = loadView;
        mHeaderLoadView.setVisibility(INVISIBLE);
    }

    @Override
    public <LoadView extends RefreshLoadViewImpl> void setFooterLoadView(LoadView loadView) {
        // Like the header setter: the view must be non-null and is attached on the next resetMode.
        mFooterLoadView = loadView;
        mFooterLoadView.setVisibility(INVISIBLE);
    }

    @Override
    public void setOnRefreshScrollListener(RefreshView.OnRefreshScrollListener<Target> listener) {
        this.mRefreshScrollListener = listener;
    }

    @Override
    public void setOnRefreshStateChangeListener(RefreshView.OnRefreshStateChangeListener<Target> listener) {
        this.mRefreshStateChangeListener = listener;
    }

    @Override
    public void setOnRefreshListener(RefreshView.OnRefreshListener<Target> listener) {
        this.mRefreshListener = listener;
    }

    /**
     * Builds the target lazily through the subclass and throws if the subclass returns null, so
     * callers always get a non-null view.
     */
    public final Target getRefreshViewWrapper() {
        if (mTargetView == null) {
            mTargetView = onCreateTargetView(getContext(), this);
        }

        if (mTargetView == null) {
            throw new RuntimeException("not create target view");
        }

        return mTargetView;
    }

    /**
     * Turns the finger distance from the gesture start into a scroll offset, shows progress on the
     * visible load view, and moves between NONE, PULL and OVER, or between REFRESHING and
     * REFRESHING_PULL.
     */
    private void pullTouchEvent(final MotionEvent event) {
        float initialMotionValue, lastMotionValue, scaleOfLayout;

        switch (getOrientation()) {
            case HORIZONTAL:
                initialMotionValue = mInitialMotionX;
                lastMotionValue = mLastMotionX;
                break;

            case VERTICAL:
            default:
                initialMotionValue = mInitialMotionY;
                lastMotionValue = mLastMotionY;
                break;
        }

        // For example, vertical with a start at 100 and a last position of 300 gives -200: the
        // finger moved down, so the header side is pulled.
        scaleOfLayout = initialMotionValue - lastMotionValue;

        int newScrollValue = 0;
        int itemDimension = 0;

        // Each mode clamps the offset to one sign depending on which direction is allowed. Only
        // the side that can refresh gets a load-view size for the threshold; the other side just
        // moves with itemDimension left at 0.
        switch (mCurMode) {
            case ONLY_REFRESH_START:
                if (scaleOfLayout >= 0 && canBottom()) {
                    newScrollValue = Math.round(Math.max(scaleOfLayout, 0));
                } else if (canTop()) {
                    newScrollValue = Math.round(Math.min(scaleOfLayout, 0));
                    itemDimension = mHeaderLoadView.getViewSize(getOrientation());
                }
                break;

            case ONLY_REFRESH_END:
                if (scaleOfLayout >= 0 && canBottom()) {
                    newScrollValue = Math.round(Math.max(scaleOfLayout, 0));
                    itemDimension = mFooterLoadView.getViewSize(getOrientation());
                } else if (canTop()) {
                    newScrollValue = Math.round(Math.min(scaleOfLayout, 0));
                }
                break;

            // With ALL the first direction seen fixes mCurMode, which later moves and the refresh
            // listener then use.
            case ALL:
                if (scaleOfLayout >= 0 && canBottom()) {
                    newScrollValue = Math.round(Math.max(scaleOfLayout, 0));
                    itemDimension = mFooterLoadView.getViewSize(getOrientation());

                    mCurMode = RefreshView.Mode.ONLY_REFRESH_END;
                } else if (canTop()) {
                    newScrollValue = Math.round(Math.min(scaleOfLayout, 0));
                    itemDimension = mHeaderLoadView.getViewSize(getOrientation());

                    mCurMode = RefreshView.Mode.ONLY_REFRESH_START;
                }
                break;

            // Mode NONE with damping enabled: the content moves, but no threshold applies and no
            // load view is shown.
            default:
                if (scaleOfLayout >= 0 && canBottom()) {
                    newScrollValue = Math.round(Math.max(scaleOfLayout, 0));
                } else if (canTop()) {
                    newScrollValue = Math.round(Math.min(scaleOfLayout, 0));
                }
                break;
        }

        // 摩擦力
        newScrollValue = (int) (newScrollValue * FRICTION_RATIO);

        // 如果在刷新
        if (isRefreshing()) {
            // Friction has already scaled the drag, so 100 px becomes 22. During a refresh the
            // offset starts from the held load view: with a 150 px header, a 100 px pull gives -22
            // - 150 = -172. Drags toward the other side are ignored.
            if (mCurMode == RefreshView.Mode.ONLY_REFRESH_START && scaleOfLayout < 0 && canTop()) {
                newScrollValue += -itemDimension;
            } else if (mCurMode == RefreshView.Mode.ONLY_REFRESH_END && scaleOfLayout >= 0 && canBottom()) {
                newScrollValue += itemDimension;
            } else {
                return;
            }
        }

        // 滚动
        scroll(newScrollValue);

        // Below this point, newScrollValue is the unclamped value; scroll() clamps only its own
        // copy.
        if (newScrollValue != 0 && !isRefreshing()) {
            // Pull progress relative to the load view size. For example, -75 with a 150 px header
            // gives 0.5, and anything past 1.0 means the threshold was crossed.
            float scale = Math.abs(newScrollValue) / (float) Math.max(itemDimension, 1);

            switch (mCurMode) {
                case ONLY_REFRESH_START:
                    mHeaderLoadView.onPull(scale);
                    break;

                case ONLY_REFRESH_END:
                    mFooterLoadView.onPull(scale);
                    break;

                default:
                    printLog("Scale " + scale + " State " + mCurState + " newScrollValue " + newScrollValue);
                    break;
            }

            // With a 150 px header: |offset| 100 gives PULL, 160 gives OVER, and dragging back to
            // 140 returns to PULL, because OVER is not PULL and 150 >= 140.
            if (mCurState != RefreshView.State.PULL && itemDimension >= Math.abs(newScrollValue)) {
                // 拉动
                setState(RefreshView.State.PULL);
            } else if (mCurState == RefreshView.State.PULL && itemDimension < Math.abs(newScrollValue)) {
                // 拉到超过界限
                if (mCurMode == RefreshView.Mode.ONLY_REFRESH_END && newScrollValue >= 0) {
                    // 底部
                    setState(RefreshView.State.OVER);
                } else if (mCurMode == RefreshView.Mode.ONLY_REFRESH_START && newScrollValue < 0) {
                    // 顶部
                    setState(RefreshView.State.OVER);
                }
            }
        } else {
            // A refresh becomes REFRESHING_PULL once the offset passes twice the load view size.
            // For example, -320 with a 150 px header gives 320 - 150 = 170 > 150.
            if (mCurState == RefreshView.State.REFRESHING && itemDimension < Math.abs(newScrollValue) - itemDimension) {
                setState(RefreshView.State.REFRESHING_PULL);
            } else if (mCurState == RefreshView.State.REFRESHING_PULL && itemDimension >= Math.abs(newScrollValue) - itemDimension) {
                // Assigned directly, so no state-change callback fires when it drops back to
                // REFRESHING.
                mCurState = RefreshView.State.REFRESHING;
            }
        }
    }

    /**
     * The optional first flag means animated for REFRESHING and delayed for NONE. Every call ends
     * by notifying the state listener.
     */
    private void setState(RefreshView.State state, boolean... params) {
        mCurState = state;

        switch (state) {
            // Reached for NONE: it clears the drag and starts the scroll back.
            default:
                refreshNone(params);
                break;

            case REFRESHING:
                refreshing(params);
                break;
            // These states are only recorded; the offset itself is driven by pullTouchEvent.
            case OVER:
                break;
            case REFRESHING_PULL:
                break;
            case PULL:
                break;
        }

        callRefreshStateChangeListener(mCurState);
    }

    /**
     * Detaches both roots and attaches back only the ones the mode enables. The header root goes
     * to index 0 and the footer root is appended, which the addView override places at the end
     * because the footer root is detached at that point.
     */
    private void resetMode() {
        if (mHeaderLoadRootView == null) {
            mHeaderLoadRootView = new RelativeLayout(getContext());
        }

        // Removing first keeps a root from being added twice when the mode changes.
        if (this == mHeaderLoadRootView.getParent()) {
            removeView(mHeaderLoadRootView);
        }

        if (isRefreshStartEnabled()) {
            // This clears any earlier load view so the root only ever holds the current one.
            mHeaderLoadRootView.removeAllViews();
            mHeaderLoadRootView.addView(mHeaderLoadView);
            addView(mHeaderLoadRootView, 0);
        }

        if (mFooterLoadRootView == null) {
            mFooterLoadRootView = new RelativeLayout(getContext());
        }
        if (this == mFooterLoadRootView.getParent()) {
            removeView(mFooterLoadRootView);
        }
        if (isRefreshEndEnabled()) {
            mFooterLoadRootView.removeAllViews();
            mFooterLoadRootView.addView(mFooterLoadView);
            addView(mFooterLoadRootView);
        }

        refreshLoadingViewsSize();

        // A gesture with ALL starts on the start side until a drag chooses otherwise.
        mCurMode = mMode != RefreshView.Mode.ALL ? mMode : RefreshView.Mode.ONLY_REFRESH_START;
    }

    /**
     * Stops any drag and tells both load views the refresh is over. It then scrolls back either at
     * once or after settling at the held position and waiting 500 ms.
     */
    private void refreshNone(boolean... params) {
        isBeingDragged = false;

        mHeaderLoadView.onNone(params.length > 0 && params[0]);
        mFooterLoadView.onNone(params.length > 0 && params[0]);

        // The 500 ms wait starts only after the settle scroll finishes, through its listener.
        if (params.length > 0 && params[0]) {
            // 延时回弹
            markRefreshing(new OnSmoothScrollListener() {

                @Override
                public void onSmoothScrollFinished() {
                    smoothScrollTo(0, 500);
                }
            });
        } else {
            // 直接回弹
            smoothScrollTo(0);
        }
    }

    /**
     * Makes each enabled root 1.2 times the maximum pull and pulls the padding in by the same
     * amount, so the root sits just outside the visible box. For example, a height of 1000 gives a
     * max of 500, a root of 600 and a top padding of -600. While the size is 0, everything is 0.
     */
    private void refreshLoadingViewsSize() {
        final int maximumPullScroll = (int) (getMaximumPullScroll() * 1.2f);
        int pLeft = getPaddingLeft();
        int pTop = getPaddingTop();
        int pRight = getPaddingRight();
        int pBottom = getPaddingBottom();

        switch (getOrientation()) {
            case HORIZONTAL:
                if (isRefreshStartEnabled()) {
                    mHeaderLoadRootView.getLayoutParams().width = maximumPullScroll;
                    mHeaderLoadRootView.requestLayout();
                    pLeft = -maximumPullScroll;
                } else {
                    pLeft = 0;
                }

                if (isRefreshEndEnabled()) {
                    mFooterLoadRootView.getLayoutParams().width = maximumPullScroll;
                    mFooterLoadRootView.requestLayout();
                    pRight = -maximumPullScroll;
                } else {
                    pRight = 0;
                }
                break;

            case VERTICAL:
                if (isRefreshStartEnabled()) {
                    mHeaderLoadRootView.getLayoutParams().height = maximumPullScroll;
                    mHeaderLoadRootView.requestLayout();
                    pTop = -maximumPullScroll;
                } else {
                    pTop = 0;
                }

                if (isRefreshEndEnabled()) {
                    mFooterLoadRootView.getLayoutParams().height = maximumPullScroll;
                    mFooterLoadRootView.requestLayout();
                    pBottom = -maximumPullScroll;
                } else {
                    pBottom = 0;
                }
                break;
        }

        // Only the sides along the axis are changed; the other two keep their current padding.
        setPadding(pLeft, pTop, pRight, pBottom);
    }

    /**
     * Gives the target the full length of this view along the axis. Together with the negative
     * padding, this makes the target fill the visible area.
     */
    private void refreshRefreshableViewSize(int width, int height) {
        LayoutParams mParams = (LinearLayout.LayoutParams) getRefreshViewWrapper().getLayoutParams();

        switch (getOrientation()) {
            case HORIZONTAL:
                if (mParams.width != width) {
                    mParams.width = width;

                    getRefreshViewWrapper().requestLayout();
                }
                break;

            case VERTICAL:
                if (mParams.height != height) {
                    mParams.height = height;

                    getRefreshViewWrapper().requestLayout();
                }
                break;
        }
    }

    /**
     * top or bottom
     *
     * @return
     */
    private boolean isReadyForPull() {
        return canTop() || canBottom();
    }

    /**
     * top and bottom
     *
     * @return
     */
    private boolean isFullReadyForPull() {
        return canTop() && canBottom();
    }

    private boolean isRefreshStartEnabled() {
        return mMode == RefreshView.Mode.ALL || mMode == RefreshView.Mode.ONLY_REFRESH_START;
    }

    private boolean isRefreshEndEnabled() {
        return mMode == RefreshView.Mode.ALL || mMode == RefreshView.Mode.ONLY_REFRESH_END;
    }

    /**
     * Both load views show the refreshing state. When animated, the refresh listener only runs
     * after the scroll reaches the held position; otherwise it runs at once and the offset is left
     * where it is.
     */
    private void refreshing(boolean... params) {
        mHeaderLoadView.onRefreshing();
        mFooterLoadView.onRefreshing();

        // 是否平滑滚动
        if (params.length > 0 && params[0]) {
            OnSmoothScrollListener mSmoothScrollListener = new OnSmoothScrollListener() {

                @Override
                public void onSmoothScrollFinished() {
                    callRefreshListener();
                }
            };
            // 平滑滚动
            switch (mCurMode) {
                case ONLY_REFRESH_START:
                    smoothScrollTo(-mHeaderLoadView.getViewSize(getOrientation()), mSmoothScrollListener);
                    break;

                case ONLY_REFRESH_END:
                    smoothScrollTo(mFooterLoadView.getViewSize(getOrientation()), mSmoothScrollListener);
                    break;

                // The offset target is 0 while the side is still undecided.
                case ALL:
                default:
                    smoothScrollTo(0, mSmoothScrollListener);
                    break;
            }
        } else {
            // 立即刷新
            callRefreshListener();
        }
    }

    /**
     * Settles at the held position: minus the header size for the start side, plus the footer size
     * for the end side, 0 otherwise. The optional listener runs when it gets there.
     */
    private void markRefreshing(OnSmoothScrollListener...listener) {
        switch (mCurMode) {
            case ONLY_REFRESH_START:
                smoothScrollTo(-mHeaderLoadView.getViewSize(getOrientation()), listener.length > 0 ? listener[0] : null);
                break;

            case ONLY_REFRESH_END:
                smoothScrollTo(mFooterLoadView.getViewSize(getOrientation()), listener.length > 0 ? listener[0] : null);
                break;

            case ALL:
            default:
                smoothScrollTo(0, listener.length > 0 ? listener[0] : null);
                break;
        }
    }

    private void callRefreshScrollListener(int x, int y) {
        if (mRefreshScrollListener != null) {
            mRefreshScrollListener.onRefreshScroll(this, x, y);
        }
    }

    private void callRefreshStateChangeListener(RefreshView.State state) {
        if (mRefreshStateChangeListener != null) {
            mRefreshStateChangeListener.onRefreshStateChange(this, state);
        }
    }

    /**
     * The current side is passed along so the listener can tell a start-side refresh from an
     * end-side one.
     */
    private void callRefreshListener() {
        if (mRefreshListener != null) {
            mRefreshListener.onRefresh(this, mCurMode);
        }
    }

    /**
     * Clamps to half the view's size along the axis. For example, a height of 800 turns -520 into
     * -400. It then scrolls and reports the clamped value.
     */
    private void scroll(int newScrollValue) {
        int maximum = getMaximumPullScroll();

        newScrollValue = Math.min(maximum, Math.max(-maximum, newScrollValue));

        // Both load views are hidden first, so at most one is visible after this, and none at
        // offset 0.
        mHeaderLoadView.setVisibility(INVISIBLE);
        mFooterLoadView.setVisibility(INVISIBLE);

        if (mCurMode == RefreshView.Mode.ONLY_REFRESH_START && newScrollValue < 0) {// 顶部
            mHeaderLoadView.setVisibility(VISIBLE);
        } else if (mCurMode == RefreshView.Mode.ONLY_REFRESH_END && newScrollValue > 0) {// 底部
            mFooterLoadView.setVisibility(VISIBLE);
        }

        // The offset goes to scrollY in vertical orientation and scrollX in horizontal, with 0 on
        // the other axis.
        switch (getOrientation()) {
            case HORIZONTAL:
                scrollTo(newScrollValue, 0);
                callRefreshScrollListener(newScrollValue, 0);
                break;

            case VERTICAL:
            default:
                scrollTo(0, newScrollValue);
                callRefreshScrollListener(0, newScrollValue);
                break;
        }
    }

    /**
     * Half the size along the axis; integer division comes before the rounding, so 801 gives 400.
     */
    private int getMaximumPullScroll() {
        int maximumPullScroll = 0;

        switch (getOrientation()) {
            case HORIZONTAL:
                maximumPullScroll = Math.round(getWidth() / 2);
                break;

            case VERTICAL:
            default:
                maximumPullScroll = Math.round(getHeight() / 2);
                break;
        }

        return maximumPullScroll;
    }

    /**
     * True when the touch misses the target and both loading roots, for example on an extra child
     * or in the padding.
     */
    private boolean inNotScrollViewRange(MotionEvent event) {
        return !(inRangeOfView(getRefreshViewWrapper(), event))
                && !(inRangeOfView(mHeaderLoadRootView, event))
                && !(inRangeOfView(mFooterLoadRootView, event));
    }

    /**
     * 是否可以滚动
     *
     * @param event
     * @return
     */
    private boolean inDispatchScrollRange(MotionEvent event) {
        // Returns false for touches on the target or a loading root. Otherwise it takes the first
        // extra child under the finger, in child order, and reports whether that child can scroll
        // horizontally.
        if ((inRangeOfView(getRefreshViewWrapper(), event))
                || (inRangeOfView(mHeaderLoadRootView, event))
                || (inRangeOfView(mFooterLoadRootView, event))) {
            return false;
        }

        View mTempDispatchChildView = null;

        for (int i = 0, count = getChildCount(); i < count; i++) {
            final View childView = getChildAt(i);

            if (childView != getRefreshViewWrapper() && childView != mHeaderLoadRootView && childView != mFooterLoadRootView) {
                if (inRangeOfView(childView, event)) {
                    mTempDispatchChildView = childView;

                    break;
                }
            }
        }

        // With no extra child under the finger the result is false.
        if (mTempDispatchChildView != null) {
            return canChildScrollHorizontally(mTempDispatchChildView);
        }

        return false;
    }

    /**
     * 是否 viewGroup child 是否可以滚动
     *
     * @param mChild
     * @return
     */
    private boolean canChildScrollHorizontally(View mChild) {
        // Only ViewGroups count, so a plain view returns false. A group that can scroll left or
        // right returns true; otherwise its children are searched depth-first until one of them
        // can.
        boolean mCanChildScrollHorizontally = false;

        if (mChild != null) {
            if (ViewGroup.class.isInstance(mChild)) {
                if (!mChild.canScrollHorizontally(-1) && !mChild.canScrollHorizontally(1)) {
                    ViewGroup mTempChild = (ViewGroup) mChild;

                    for (int i = 0; i < mTempChild.getChildCount(); i++) {
                        mCanChildScrollHorizontally = canChildScrollHorizontally(mTempChild
                                .getChildAt(i));

                        if (mCanChildScrollHorizontally) {
                            break;
                        }
                    }
                } else {
                    mCanChildScrollHorizontally = true;
                }
            }
        }

        return mCanChildScrollHorizontally;
    }

    /**
     * 点击区域是否在 child 范围内
     *
     * @param view
     * @param event
     * @return
     */
    private boolean inRangeOfView(View view, MotionEvent event) {
        // A null view never matches. Otherwise the child's hit rectangle in this view's
        // coordinates is compared with the event position, inclusive on all four edges.
        if (view == null) {
            return false;
        }

        final Rect mRect = new Rect();

        view.getHitRect(mRect);

        if (event.getX() <= mRect.right && event.getX() >= mRect.left && event.getY() <= mRect.bottom && event.getY() >= mRect.top) {
            return true;
        }

        return false;
    }

    /**
     * Smooth Scroll to position.
     *
     * @param scrollValue - Position to scroll to
     */
    protected final void smoothScrollTo(int scrollValue) {
        smoothScrollTo(scrollValue, 0, null);
    }

    /**
     * Smooth Scroll to position.
     *
     * @param scrollValue - Position to scroll to
     * @param listener    - Listener for scroll
     */
    protected final void smoothScrollTo(int scrollValue, OnSmoothScrollListener listener) {
        smoothScrollTo(scrollValue, 0, listener);
    }

    /**
     * Smooth Scroll to position.
     *
     * @param scrollValue - Position to scroll to
     * @param delayMillis - Time to wait before scrolling in ms
     */
    protected final void smoothScrollTo(int scrollValue, long delayMillis) {
        smoothScrollTo(scrollValue, delayMillis, null);
    }

    /**
     * Smooth Scroll to position.
     *
     * @param scrollValue - Position to scroll to
     * @param delayMillis - Time to wait before scrolling in ms
     * @param listener    - Listener for scroll
     */
    protected final void smoothScrollTo(int scrollValue, long delayMillis, OnSmoothScrollListener listener) {
        // Stops any running animation, reads the current offset along the axis, and animates from
        // there to the target. When the offset already equals the target, no animation starts and
        // the listener runs at once on the caller's thread.
        if (null != mSmoothScrollRunnable) {
            mSmoothScrollRunnable.stop();
        }

        int oldScrollValue = 0;

        switch (getOrientation()) {
            case HORIZONTAL:
                oldScrollValue = getScrollX();
                break;

            case VERTICAL:
            default:
                oldScrollValue = getScrollY();
                break;
        }

        // A positive delay queues the animation with postDelayed; otherwise it starts on the next
        // message.
        if (oldScrollValue != scrollValue) {
            if (null == mInterpolator) {
                mInterpolator = new DecelerateInterpolator();
            }

            mSmoothScrollRunnable = new SmoothScrollRunnable(oldScrollValue, scrollValue, listener);

            if (delayMillis > 0) {
                postDelayed(mSmoothScrollRunnable, delayMillis);
            } else {
                post(mSmoothScrollRunnable);
            }
        } else {
            if (listener != null) {
                listener.onSmoothScrollFinished();
            }
        }
    }

    /**
     * Can Top Scroll Mode
     *
     * @return
     */
    protected abstract boolean canTop();

    /**
     * Can Bottom Scroll Mode
     *
     * @return
     */
    protected abstract boolean canBottom();

    /**
     * Supplies the refreshable content and is called once, lazily, during construction; returning
     * null makes getRefreshViewWrapper throw.
     */
    protected abstract Target onCreateTargetView(Context context, ViewGroup root);

    /**
     * Logs under the tag "Refresh" at error level, and the touch handlers call it on every event
     * they see.
     */
    private void printLog(String txt) {
        Log.e("Refresh", txt);
    }

    /**
     * Callback for the end of a smooth scroll, or for one that was not needed because the offset
     * was already at the target.
     */
    private interface OnSmoothScrollListener {

        /**
         * Called when the smooth scroll has finished
         */
        void onSmoothScrollFinished();
    }

    /**
     * Animates the offset frame by frame with the shared interpolator over a fixed duration;
     * despite the Y names, it drives whichever axis scroll() uses.
     */
    private class SmoothScrollRunnable implements Runnable {

        private final int mScrollToY;
        private final int mScrollFromY;
        private OnSmoothScrollListener mSmoothScrollListener;

        /**
         * mCurrentY starts at -1 and mStartTime at -1, which marks that the first frame has not
         * run yet.
         */
        private boolean mRunning = true;
        private int mCurrentY = -1;
        private long mStartTime = -1;
        /**
         * Length of each animation in milliseconds; no method here changes it.
         */
        private long mDuration = 250L;

        SmoothScrollRunnable(int fromY, int toY, OnSmoothScrollListener listener) {
            mScrollToY = toY;
            mScrollFromY = fromY;
            mSmoothScrollListener = listener;
        }

        @Override
        public void run() {
            /**
             * Only set mStartTime if this is the first time we're starting,
             * else actually calculate the Y delta
             */
            if (mStartTime == -1) {
                // The first frame only records the start time, and movement begins on the next
                // frame.
                mStartTime = System.currentTimeMillis();
            } else {
                /**
                 * We do do all calculations in long to reduce software float
                 * calculations. We use 1000 as it gives us good accuracy and
                 * small rounding errors
                 */
                long normalizedTime = (1000 * (System.currentTimeMillis() - mStartTime)) / mDuration;
                // Progress in thousandths, clamped to 0..1000. Example going from -150 to 0: at
                // 125 ms that is 500, the default decelerate curve gives 0.75, delta =
                // round(-112.5) = -112, and the offset becomes -150 + 112 = -38.
                normalizedTime = Math.max(Math.min(normalizedTime, 1000), 0);

                final int deltaY = Math.round((mScrollFromY - mScrollToY) * mInterpolator.getInterpolation(normalizedTime / 1000f));

                mCurrentY = mScrollFromY - deltaY;

                scroll(mCurrentY);
            }

            // If we're not at the target Y, keep going...
            if (mRunning && mScrollToY != mCurrentY) {
                // Schedules the next frame on the animation timing of this view.
                ViewCompat.postOnAnimation(RefreshViewImpl.this, this);
            } else {
                mRunning = false;

                if (null != mSmoothScrollListener) {
                    mSmoothScrollListener.onSmoothScrollFinished();
                }

                // Only a finished scroll to 0 releases the touch lock set by callRefreshComplete.
                if (isRefreshPullLock && mScrollToY == 0) {
                    isRefreshPullLock = false;
                }
            }
        }

        /**
         * Stops further frames; a stopped runnable never calls its listener.
         */
        void stop() {
            mRunning = false;
            RefreshViewImpl.this.removeCallbacks(this);
        }
    }
}
