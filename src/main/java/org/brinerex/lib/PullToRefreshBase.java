/*
 * LinearLayout, vertical or horizontal, holding the header layout, a FrameLayout wrapper around
 * the refreshable view, and the footer layout. onInterceptTouchEvent starts a drag once the move
 * passes the touch slop toward an edge the subclass reports as reached. onTouchEvent then calls
 * pullEvent, which scrolls this container and moves the state between PULL_TO_REFRESH and
 * RELEASE_TO_REFRESH. On release, setState animates the scroll back to 0 or to the loading
 * layout's content size. Negative padding keeps the loading layouts just outside the visible area
 * until the container scrolls.
 */
package org.brinerex.lib;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import org.brinerex.lib.internal.DefaultLoadingLayout;
import org.brinerex.lib.internal.LoadingLayoutBase;
import org.brinerex.lib.listener.OnRefreshScrollChangeListener;

/**
 * 下拉刷新容器: holds a refreshable view between a header and a footer loading layout. Pulling the
 * view past its start (or end) edge shows the loading layout; released past the layout's content
 * size, the listener is told to refresh until {@link #onRefreshComplete()}.
 * <p>
 * Children given in XML go into the refreshable view.
 */
public abstract class PullToRefreshBase<T extends View> extends LinearLayout {

	/**
	 * The content moves by the pulled distance divided by this.
	 */
	static final float FRICTION = 2.0f;

	/**
	 * Length in milliseconds of each settle animation started by smoothScrollTo.
	 */
	static final int SMOOTH_SCROLL_DURATION_MS = 200;

	/**
	 * A pull goes from RESET to PULL_TO_REFRESH. It moves to RELEASE_TO_REFRESH while past the
	 * content size and back again while under it. Releasing past the size enters REFRESHING, and a
	 * release short of it or onRefreshComplete returns to RESET.
	 */
	public enum State {
		RESET, PULL_TO_REFRESH, RELEASE_TO_REFRESH, REFRESHING
	}

	public enum Mode {
		DISABLED, PULL_FROM_START, PULL_FROM_END, BOTH;

		boolean permitsPullToRefresh() {
			return this != DISABLED;
		}

		boolean showHeaderLoadingLayout() {
			return this == PULL_FROM_START || this == BOTH;
		}

		boolean showFooterLoadingLayout() {
			return this == PULL_FROM_END || this == BOTH;
		}
	}

	public enum Orientation {
		VERTICAL, HORIZONTAL
	}

	public interface OnRefreshListener<V extends View> {

		/**
		 * The pull was released past the loading layout; call {@link #onRefreshComplete()} once the
		 * refresh is done. {@link #getCurrentMode()} tells which end was pulled.
		 */
		void onRefresh(PullToRefreshBase<V> refreshView);
	}

	private final T mRefreshableView;
	private final FrameLayout mRefreshableViewWrapper;
	private LoadingLayoutBase mHeaderLayout;
	private LoadingLayoutBase mFooterLayout;

	private Mode mMode = Mode.PULL_FROM_START;
	private Mode mCurrentMode = Mode.PULL_FROM_START;
	private State mState = State.RESET;

	private OnRefreshListener<T> mOnRefreshListener;
	private OnRefreshScrollChangeListener mOnRefreshScrollChangeListener;

	private final int mTouchSlop;
	/**
	 * Where the gesture began; pullEvent measures the pull from this point.
	 */
	private float mInitialMotionX, mInitialMotionY;
	/**
	 * Until a drag starts these stay at the down point, so the slop test measures from it; once
	 * dragging, they follow the finger.
	 */
	private float mLastMotionX, mLastMotionY;
	private boolean mIsBeingDragged;

	private ValueAnimator mScrollAnimator;

	public PullToRefreshBase(Context context) {
		this(context, null);
	}

	public PullToRefreshBase(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(getPullToRefreshScrollDirection() == Orientation.HORIZONTAL ? HORIZONTAL : VERTICAL);
		setGravity(Gravity.CENTER);
		mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();

		TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.PullToRefresh);
		// The refreshable view is built before the loading layouts and added through
		// super.addView, because this class's addView forwards to the refreshable view.
		mRefreshableView = createRefreshableView(context, attrs);
		mRefreshableViewWrapper = new FrameLayout(context);
		mRefreshableViewWrapper.addView(mRefreshableView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
		super.addView(mRefreshableViewWrapper, -1, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

		mHeaderLayout = createLoadingLayout(context, Mode.PULL_FROM_START, a);
		mFooterLayout = createLoadingLayout(context, Mode.PULL_FROM_END, a);
		a.recycle();

		// Width and height are still 0 here, so the loading layout sizes set now are set again in
		// onSizeChanged.
		updateUIForMode();
	}

	/**
	 * @return the direction the view is pulled in.
	 */
	public abstract Orientation getPullToRefreshScrollDirection();

	/**
	 * Makes the view that is wrapped; attrs are this container's XML attributes.
	 */
	protected abstract T createRefreshableView(Context context, AttributeSet attrs);

	/**
	 * @return true when the refreshable view shows its first content, so a pull from the start begins.
	 */
	protected abstract boolean isReadyForPullStart();

	/**
	 * @return true when the refreshable view shows its last content, so a pull from the end begins.
	 */
	protected abstract boolean isReadyForPullEnd();

	protected LoadingLayoutBase createLoadingLayout(Context context, Mode mode, TypedArray attrs) {
		LoadingLayoutBase layout = new DefaultLoadingLayout(context, mode, getPullToRefreshScrollDirection(), attrs);
		layout.setVisibility(View.INVISIBLE);
		return layout;
	}

	/**
	 * Children added from XML (or later) go into the refreshable view.
	 */
	@Override
	public void addView(View child, int index, ViewGroup.LayoutParams params) {
		if (mRefreshableView instanceof ViewGroup) {
			((ViewGroup) mRefreshableView).addView(child, index, params);
		} else {
			throw new UnsupportedOperationException("Refreshable View is not a ViewGroup so can't addView");
		}
	}

	public final T getRefreshableView() {
		return mRefreshableView;
	}

	protected final FrameLayout getRefreshableViewWrapper() {
		return mRefreshableViewWrapper;
	}

	public final Mode getMode() {
		return mMode;
	}

	/**
	 * The end last pulled; with {@link Mode#BOTH} it tells the listener what to load.
	 */
	public final Mode getCurrentMode() {
		return mCurrentMode;
	}

	public final void setMode(Mode mode) {
		if (mode != mMode) {
			mMode = mode;
			updateUIForMode();
		}
	}

	public final State getState() {
		return mState;
	}

	public final boolean isRefreshing() {
		return mState == State.REFRESHING;
	}

	public final void setOnRefreshListener(OnRefreshListener<T> listener) {
		mOnRefreshListener = listener;
	}

	public final void setOnRefreshScrollChangeListener(OnRefreshScrollChangeListener listener) {
		mOnRefreshScrollChangeListener = listener;
	}

	/**
	 * Subclasses report the refreshable view's scroll here.
	 */
	protected final void dispatchRefreshScrollChange(int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
		if (mOnRefreshScrollChangeListener != null) {
			mOnRefreshScrollChangeListener.onRefreshScrollChange(mRefreshableView, scrollX, scrollY, oldScrollX, oldScrollY);
		}
	}

	/**
	 * Ends a refresh: the loading layout scrolls away and shows its pull text again.
	 */
	public final void onRefreshComplete() {
		if (isRefreshing()) {
			setState(State.RESET);
		}
	}

	@Override
	public final boolean onInterceptTouchEvent(MotionEvent event) {
		// While refreshing, touches go to the children, so the content can still scroll.
		if (!mMode.permitsPullToRefresh() || isRefreshing()) {
			return false;
		}
		final int action = event.getAction() & MotionEvent.ACTION_MASK;
		if (action == MotionEvent.ACTION_CANCEL || action == MotionEvent.ACTION_UP) {
			mIsBeingDragged = false;
			return false;
		}
		// Once dragging, the whole rest of the gesture is taken.
		if (action != MotionEvent.ACTION_DOWN && mIsBeingDragged) {
			return true;
		}
		switch (action) {
			case MotionEvent.ACTION_DOWN:
				mLastMotionX = mInitialMotionX = event.getX();
				mLastMotionY = mInitialMotionY = event.getY();
				mIsBeingDragged = false;
				break;
			case MotionEvent.ACTION_MOVE:
				final float x = event.getX(), y = event.getY();
				final float diff, oppositeDiff;
				if (getPullToRefreshScrollDirection() == Orientation.HORIZONTAL) {
					diff = x - mLastMotionX;
					oppositeDiff = y - mLastMotionY;
				} else {
					diff = y - mLastMotionY;
					oppositeDiff = x - mLastMotionX;
				}
				// Example with a touch slop of 16: a move of 20 down and 5 across passes, while 20
				// down and 30 across does not, since the move must be mostly along the pull
				// direction.
				if (Math.abs(diff) > mTouchSlop && Math.abs(diff) > Math.abs(oppositeDiff)) {
					// Down or right counts as pulling from the start, and up or left from the end.
					// The subclass check keeps a pull from starting while the content can still
					// scroll that way.
					if (mMode.showHeaderLoadingLayout() && diff >= 1f && isReadyForPullStart()) {
						mIsBeingDragged = true;
						mCurrentMode = Mode.PULL_FROM_START;
					} else if (mMode.showFooterLoadingLayout() && diff <= -1f && isReadyForPullEnd()) {
						mIsBeingDragged = true;
						mCurrentMode = Mode.PULL_FROM_END;
					}
					if (mIsBeingDragged) {
						mLastMotionX = x;
						mLastMotionY = y;
					}
				}
				break;
		}
		return mIsBeingDragged;
	}

	@Override
	public final boolean onTouchEvent(MotionEvent event) {
		if (!mMode.permitsPullToRefresh()) {
			return false;
		}
		switch (event.getAction() & MotionEvent.ACTION_MASK) {
			case MotionEvent.ACTION_MOVE:
				if (mIsBeingDragged) {
					mLastMotionX = event.getX();
					mLastMotionY = event.getY();
					pullEvent();
					return true;
				}
				break;
			case MotionEvent.ACTION_DOWN:
				// Returning true at an edge takes the gesture when no child took the down, so its
				// later events come to this view.
				if (!isRefreshing() && (isReadyForPullStart() || isReadyForPullEnd())) {
					mLastMotionX = mInitialMotionX = event.getX();
					mLastMotionY = mInitialMotionY = event.getY();
					return true;
				}
				break;
			case MotionEvent.ACTION_CANCEL:
			case MotionEvent.ACTION_UP:
				if (mIsBeingDragged) {
					mIsBeingDragged = false;
					// A refresh starts only if the release came past the content size and a
					// listener is set; otherwise the content scrolls back.
					if (mState == State.RELEASE_TO_REFRESH && mOnRefreshListener != null) {
						setState(State.REFRESHING);
					} else {
						setState(State.RESET);
					}
					return true;
				}
				break;
		}
		return false;
	}

	/**
	 * Moves the content by the pulled distance over {@link #FRICTION} and updates the loading layout.
	 */
	private void pullEvent() {
		final float initialMotionValue, lastMotionValue;
		if (getPullToRefreshScrollDirection() == Orientation.HORIZONTAL) {
			initialMotionValue = mInitialMotionX;
			lastMotionValue = mLastMotionX;
		} else {
			initialMotionValue = mInitialMotionY;
			lastMotionValue = mLastMotionY;
		}
		final int newScrollValue;
		final LoadingLayoutBase layout;
		if (mCurrentMode == Mode.PULL_FROM_END) {
			// Example, a vertical pull from the start: down at y 100 and now at 300 gives min(100
			// - 300, 0) = -200, and dividing by FRICTION gives a scroll of -100, which shows the
			// header. The min and max keep the scroll on the side being pulled, so a move back
			// past the start gives 0.
			newScrollValue = Math.round(Math.max(initialMotionValue - lastMotionValue, 0) / FRICTION);
			layout = mFooterLayout;
		} else {
			newScrollValue = Math.round(Math.min(initialMotionValue - lastMotionValue, 0) / FRICTION);
			layout = mHeaderLayout;
		}
		setHeaderScroll(newScrollValue);

		final int itemDimension = layout.getContentSize();
		if (newScrollValue != 0 && itemDimension > 0) {
			// With a content size of 80, that scroll of 100 gives onPull(1.25); values above 1
			// mean the pull has gone past the content.
			layout.onPull(Math.abs(newScrollValue) / (float) itemDimension);
			// Dropping back under the content size returns RELEASE_TO_REFRESH to PULL_TO_REFRESH;
			// going past it moves PULL_TO_REFRESH to RELEASE_TO_REFRESH.
			if (mState != State.PULL_TO_REFRESH && itemDimension >= Math.abs(newScrollValue)) {
				setState(State.PULL_TO_REFRESH);
			} else if (mState == State.PULL_TO_REFRESH && itemDimension < Math.abs(newScrollValue)) {
				setState(State.RELEASE_TO_REFRESH);
			}
		}
	}

	private void setState(State state) {
		mState = state;
		// Only the layout at the pulled end gets the state callbacks; RESET resets both once the
		// scroll is back at 0.
		final LoadingLayoutBase layout = mCurrentMode == Mode.PULL_FROM_END ? mFooterLayout : mHeaderLayout;
		switch (state) {
			case RESET:
				mIsBeingDragged = false;
				smoothScrollTo(0, new AnimatorListenerAdapter() {
					@Override
					public void onAnimationEnd(Animator animation) {
						mHeaderLayout.reset();
						mFooterLayout.reset();
					}
				});
				break;
			case PULL_TO_REFRESH:
				layout.pullToRefresh();
				break;
			case RELEASE_TO_REFRESH:
				layout.releaseToRefresh();
				break;
			case REFRESHING:
				layout.refreshing();
				// Stops with the layout's content fully shown: negative for the header above the
				// content, positive for the footer.
				int scrollValue = mCurrentMode == Mode.PULL_FROM_END ? mFooterLayout.getContentSize() : -mHeaderLayout.getContentSize();
				smoothScrollTo(scrollValue, new AnimatorListenerAdapter() {
					@Override
					public void onAnimationEnd(Animator animation) {
						// The listener is told only if the refresh is still running when the
						// scroll ends. A refresh completed during the animation cancels it, and
						// ValueAnimator still calls onAnimationEnd on cancel.
						if (mOnRefreshListener != null && isRefreshing()) {
							mOnRefreshListener.onRefresh(PullToRefreshBase.this);
						}
					}
				});
				break;
		}
	}

	/**
	 * Scrolls this container (not the refreshable view), within the room the loading layouts have.
	 */
	protected final void setHeaderScroll(int value) {
		final int maximumPullScroll = getMaximumPullScroll();
		// Example: a height of 1000 gives a limit of 500, so -700 becomes -500. Negative scrolls
		// show the header, positive ones the footer.
		value = Math.min(maximumPullScroll, Math.max(-maximumPullScroll, value));
		mHeaderLayout.setVisibility(value < 0 ? View.VISIBLE : View.INVISIBLE);
		mFooterLayout.setVisibility(value > 0 ? View.VISIBLE : View.INVISIBLE);
		if (getPullToRefreshScrollDirection() == Orientation.HORIZONTAL) {
			scrollTo(value, 0);
		} else {
			scrollTo(0, value);
		}
	}

	private int getScrollValue() {
		return getPullToRefreshScrollDirection() == Orientation.HORIZONTAL ? getScrollX() : getScrollY();
	}

	private void smoothScrollTo(int scrollValue, AnimatorListenerAdapter listener) {
		if (mScrollAnimator != null) {
			// Cancelling first keeps two animations from fighting over the scroll; the cancelled
			// animation still gets its onAnimationEnd.
			mScrollAnimator.cancel();
		}
		mScrollAnimator = ValueAnimator.ofInt(getScrollValue(), scrollValue);
		mScrollAnimator.setDuration(SMOOTH_SCROLL_DURATION_MS);
		mScrollAnimator.setInterpolator(new DecelerateInterpolator());
		mScrollAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
			@Override
			public void onAnimationUpdate(ValueAnimator animation) {
				setHeaderScroll((Integer) animation.getAnimatedValue());
			}
		});
		mScrollAnimator.addListener(listener);
		mScrollAnimator.start();
	}

	private int getMaximumPullScroll() {
		if (getPullToRefreshScrollDirection() == Orientation.HORIZONTAL) {
			// Half the container's size in the pull direction; for example, 1000 gives 500.
			return Math.round(getWidth() / FRICTION);
		}
		return Math.round(getHeight() / FRICTION);
	}

	/**
	 * Puts the header and footer that the mode shows around the refreshable view.
	 */
	private void updateUIForMode() {
		// Removing before adding keeps a layout from being added twice when setMode runs again.
		// Index 0 puts the header before the wrapper, and -1 puts the footer after it.
		if (this == mHeaderLayout.getParent()) {
			removeViewInLayout(mHeaderLayout);
		}
		if (mMode.showHeaderLoadingLayout()) {
			super.addView(mHeaderLayout, 0, loadingLayoutParams());
		}
		if (this == mFooterLayout.getParent()) {
			removeViewInLayout(mFooterLayout);
		}
		if (mMode.showFooterLoadingLayout()) {
			super.addView(mFooterLayout, -1, loadingLayoutParams());
		}
		refreshLoadingViewsSize();
		// With BOTH, the current end starts as PULL_FROM_START until a pull sets it.
		mCurrentMode = mMode != Mode.BOTH ? mMode : Mode.PULL_FROM_START;
	}

	private LinearLayout.LayoutParams loadingLayoutParams() {
		if (getPullToRefreshScrollDirection() == Orientation.HORIZONTAL) {
			return new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
		}
		return new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		refreshLoadingViewsSize();
		// The wrapper takes this container's whole size, so the loading layouts lie outside it.
		LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) mRefreshableViewWrapper.getLayoutParams();
		if (getPullToRefreshScrollDirection() == Orientation.HORIZONTAL) {
			lp.width = w;
		} else {
			lp.height = h;
		}
		// The new wrapper size takes effect in a layout requested after the current pass has
		// finished.
		post(new Runnable() {
			@Override
			public void run() {
				requestLayout();
			}
		});
	}

	/**
	 * Gives the loading layouts room for the whole pull and hides them behind negative padding.
	 */
	private void refreshLoadingViewsSize() {
		final int maximumPullScroll = getMaximumPullScroll();
		int pLeft = getPaddingLeft(), pTop = getPaddingTop(), pRight = getPaddingRight(), pBottom = getPaddingBottom();
		if (getPullToRefreshScrollDirection() == Orientation.HORIZONTAL) {
			if (mMode.showHeaderLoadingLayout()) {
				mHeaderLayout.setWidth(maximumPullScroll);
				pLeft = -maximumPullScroll;
			} else {
				pLeft = 0;
			}
			if (mMode.showFooterLoadingLayout()) {
				mFooterLayout.setWidth(maximumPullScroll);
				pRight = -maximumPullScroll;
			} else {
				pRight = 0;
			}
		} else {
			if (mMode.showHeaderLoadingLayout()) {
				mHeaderLayout.setHeight(maximumPullScroll);
				// Example: a height of 1000 makes the header 500 tall with a top padding of -500,
				// so it sits just above the visible area and a scroll of -500 shows it whole.
				pTop = -maximumPullScroll;
			} else {
				pTop = 0;
			}
			if (mMode.showFooterLoadingLayout()) {
				mFooterLayout.setHeight(maximumPullScroll);
				pBottom = -maximumPullScroll;
			} else {
				pBottom = 0;
			}
		}
		// Padding across the pull direction is kept as it was; an end whose layout is not shown
		// gets 0.
		setPadding(pLeft, pTop, pRight, pBottom);
	}
}
