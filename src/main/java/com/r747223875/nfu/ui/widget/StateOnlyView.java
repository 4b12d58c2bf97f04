/*
 * A RelativeLayout that shows either a content view or a loading or error view, with an optional
 * navigation bar above them. The content view and a lazily created ViewAnimator that holds the
 * loading and error views are both laid out below the navigation bar's root container. start shows
 * the loading view (or the content when loading animation is off) and runs the Call through an Rx
 * chain. If the Call returns false, the ok state is requested with a 700 ms delay; if it returns
 * true, the caller must request a state itself. State requests go to StateOnlyHelper, and this
 * view, registered as its listener, switches views in onStateChange. When hasAnimLoading is false,
 * the helper is bypassed and content is shown directly.
 */
package com.r747223875.nfu.ui.widget;

import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.support.annotation.IdRes;
import android.support.annotation.LayoutRes;
import android.support.annotation.NonNull;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.RelativeLayout;
import android.widget.ViewAnimator;

import com.r747223875.nfu.R;
import com.r747223875.nfu.compat.LogCompat;
import com.r747223875.nfu.compat.RxCompat;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.ObservableTransformer;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;

public class StateOnlyView extends RelativeLayout implements
        StateOnlyHelper.OnStateChangeListener {
    private View mNavigationBarView;
    private View mContentView;
    private View mLoadingView;
    private View mErrorView;

    private StateOnlyHelper mStateOnlyHelper;
    private Call mCall;

    /**
     * Set only by start; lets setAnimLoading tell whether states are already being shown.
     */
    private boolean hasCreated = false;
    /**
     * True while the content view is shown (set in showOnlyContentView, cleared in
     * hideOnlyContentView); its value when a load begins is passed to the Call.
     */
    private boolean hasDataLoaded = false;
    /**
     * When false, every state request shows the content, and no fade animations run.
     */
    private boolean hasAnimLoading = true;

    public interface Call {
        /**
         * 注意：该方法不在主线程被调用
         *
         * @param hasDataLoaded
         * @return: 当此回调完毕，标识已调用其他加载方法，若需调用可返回false，否则返回true
         */
        boolean onAsyncDataLoading(boolean hasDataLoaded);
    }


    public StateOnlyView(Context context) {
        this(context, null);
    }

    public StateOnlyView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public StateOnlyView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initTargetView(context, attrs);
    }

    private void initTargetView(Context context, AttributeSet attrs) {
        // Registering itself is what makes state changes requested through the helper come back to
        // onStateChange.
        mStateOnlyHelper = StateOnlyHelper.create();
        mStateOnlyHelper.registOnStateChangeListener(this);
    }

    @Override
    public void onStateChange(StateOnlyHelper manager, StateOnlyHelper.State state) {
        // Loading and error share the ViewAnimator container; ok shows the content and hides that
        // container.
        switch (state) {
            case ok:
                showOnlyContentView();
                break;
            case loading:
                showOnlyOtherView(mLoadingView);
                break;
            case error:
                showOnlyOtherView(mErrorView);
                break;
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // The helper is created once in the constructor and never replaced, so this releases the
        // only instance the view has.
        getStateOnlyHelper().release();
    }

    @NonNull
    public LayoutInflater getLayoutInflater() {
        return LayoutInflater.from(getContext());
    }

    @SuppressWarnings("unchecked")
    public final <T extends View> T obtainViewById(@IdRes int id) {
        // Searches the attached tree first, then each stored view, so views not yet added to the
        // layout (content, loading, error) can still be looked up.
        View mView = findViewById(id);
        if (mView == null && mNavigationBarView != null) {
            mView = mNavigationBarView.findViewById(id);
        }
        if (mView == null && mContentView != null) {
            mView = mContentView.findViewById(id);
        }
        if (mView == null && mLoadingView != null) {
            mView = mLoadingView.findViewById(id);
        }
        if (mView == null && mErrorView != null) {
            mView = mErrorView.findViewById(id);
        }
        // The cast is unchecked, so a wrong T only fails with ClassCastException where the caller
        // assigns the result.
        return (T) mView;
    }

    public final StateOnlyView start(Call call) {
        this.mCall = call;
        hasCreated = true;
        // Reset so the Call sees false for a fresh load even if content was showing.
        hasDataLoaded = false;
        if (hasAnimLoading) {
            // Shown directly rather than through the helper, so the loading view appears without
            // any delay.
            showOnlyOtherView(mLoadingView);
        } else {
            showOnlyContentView();
        }
        onlyAsyncDateLoader();
        return this;
    }

    public final void onlyAsyncDateLoader() {
        // Captures hasDataLoaded at this moment; later changes do not affect this run.
        Observable.just(hasDataLoaded)
                .compose(new ObservableTransformer<Boolean, Boolean>() {
                    @Override
                    public ObservableSource<Boolean> apply(Observable<Boolean> upstream) {
                        return upstream.map(new Function<Boolean, Boolean>() {
                            @Override
                            public Boolean apply(Boolean hasDataLoaded) {
                                // Locks on the view so two loads, for example from start and
                                // resetOnlyState, never run the Call at the same time.
                                synchronized (StateOnlyView.this) {
                                    try {
                                        if (mCall != null) {
                                            return mCall.onAsyncDataLoading(hasDataLoaded);
                                        }
                                    } catch (Exception e) {
                                        LogCompat.e("<<<onlyAsyncDateLoader>>>" + e.getMessage());
                                    }
                                    // A null Call or an exception both end here, so the content is
                                    // still shown after the 700 ms delay.
                                    return false;
                                }
                            }
                        });
                    }
                })
                .compose(RxCompat.<Boolean>rxSchedulerHelper())
                .subscribe(new Consumer<Boolean>() {
                    @Override
                    public void accept(Boolean hasTackedLoader) throws Exception {
                        // True means the Call has taken over; false, for example when no Call is
                        // set, requests ok after 700 ms.
                        if (!hasTackedLoader) {
                            showOnlyState(StateOnlyHelper.State.ok, 700);
                        }
                    }
                });

    }

    public final void checkNetworkConnectedState() {
    }

    public final void fullScreenOnlyContentView() {
        if (mContentView != null) {
            // removeRule exists only from API 17.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                ((LayoutParams) mContentView.getLayoutParams()).removeRule(BELOW);
            } else {
                // Fresh params carry no BELOW rule, so the content covers the bar; setContentView
                // adds the rule back, so call this after it.
                mContentView.setLayoutParams(new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            }
        }
    }

    public final View getContentView() {
        // Falls back to this layout when no content view has been set.
        return mContentView != null ? mContentView : this;
    }

    public final StateOnlyView setAnimLoading(boolean hasAnimLoading) {
        this.hasAnimLoading = hasAnimLoading;
        // Turning animation off after start shows the content at once and releases the helper.
        if (hasCreated && !hasAnimLoading) {
            showOnlyContentView();
            getStateOnlyHelper().release();
        }
        return this;
    }

    public final StateOnlyView setNavigationBarView(@LayoutRes int layoutId) {
        // A layout id of 0 is ignored.
        if (layoutId > 0) {
            ViewGroup mViewGroup = obtainViewById(R.id.stateOnlyNavigationBarRootView);
            if (mViewGroup == null) {
                mViewGroup = new RelativeLayout(getContext());
                mViewGroup.setId(R.id.stateOnlyNavigationBarRootView);
                mViewGroup.setBackgroundColor(Color.TRANSPARENT);
                removeInParentView(mViewGroup);
                addView(mViewGroup, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            }
            // Inflated against the container only to get matching LayoutParams; the View overload
            // attaches it.
            setNavigationBarView(getLayoutInflater().inflate(layoutId, mViewGroup, false));
        }
        return this;
    }

    public final StateOnlyView setNavigationBarView(View view) {
        // Null, or the bar already in use, leaves everything unchanged.
        if (view != null && this.mNavigationBarView != view) {
            ViewGroup mViewGroup = obtainViewById(R.id.stateOnlyNavigationBarRootView);
            if (mViewGroup == null) {
                mViewGroup = new RelativeLayout(getContext());
                mViewGroup.setId(R.id.stateOnlyNavigationBarRootView);
                mViewGroup.setBackgroundColor(Color.TRANSPARENT);
                mViewGroup.setLayoutParams(new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                removeInParentView(mViewGroup);
                addView(mViewGroup);
            }
            // A view that already has a parent is not attached, and mNavigationBarView keeps its
            // old value.
            if (view.getParent() == null) {
                // Clears the container, so a new bar replaces the previous one.
                mViewGroup.removeAllViews();
                mViewGroup.addView(view);
                this.mNavigationBarView = view;
                this.mNavigationBarView.setVisibility(View.VISIBLE);
            }
        }
        return this;
    }

    public final StateOnlyView setContentView(@LayoutRes int layoutId) {
        // Inflated against this layout for RelativeLayout params, which setContentView then
        // replaces.
        return setContentView(getLayoutInflater().inflate(layoutId, this, false));
    }

    public final StateOnlyView setContentView(View mContentView) {
        // Detaches both the new and the old view; the new one is only added to the layout the
        // first time showOnlyContentView runs.
        removeInParentView(mContentView);
        removeInParentView(this.mContentView);
        this.mContentView = mContentView;
        LayoutParams mParams = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        mParams.addRule(RelativeLayout.BELOW, R.id.stateOnlyNavigationBarRootView);
        this.mContentView.setLayoutParams(mParams);
        return this;
    }

    public final StateOnlyView setLoadingView(@LayoutRes int layoutId) {
        // Using the container as the inflate root gives ViewAnimator-compatible params;
        // obtainOtherView also creates the container if needed and hides it.
        return setLoadingView(getLayoutInflater().inflate(layoutId, obtainOtherView(), false));
    }

    public final StateOnlyView setLoadingView(View mLoadingView) {
        // The view stays detached until showOnlyOtherView first displays it.
        removeInParentView(mLoadingView);
        removeInParentView(this.mLoadingView);
        this.mLoadingView = mLoadingView;
        return this;
    }

    public final StateOnlyView setErrorView(@LayoutRes int layoutId) {
        return setErrorView(getLayoutInflater().inflate(layoutId, obtainOtherView(), false));
    }

    public final StateOnlyView setErrorView(View mErrorView) {
        removeInParentView(mErrorView);
        removeInParentView(this.mErrorView);
        this.mErrorView = mErrorView;
        return this;
    }

    public final StateOnlyView resetOnlyState() {
        // Acts only from the error state; in any other state this does nothing.
        if (StateOnlyHelper.State.error == getStateOnlyHelper().getCurrentState()) {
            showOnlyStateLoading();
            onlyAsyncDateLoader();
        }
        return this;
    }

    public final StateOnlyView showOnlyStateOk() {
        return showOnlyState(StateOnlyHelper.State.ok);
    }

    public final StateOnlyView showOnlyStateFail() {
        return showOnlyState(StateOnlyHelper.State.error);
    }

    public final StateOnlyView showOnlyStateLoading() {
        return showOnlyState(StateOnlyHelper.State.loading);
    }

    public final StateOnlyView registOnStateChangeListener(StateOnlyHelper.OnStateChangeListener listener) {
        getStateOnlyHelper().registOnStateChangeListener(listener);
        return this;
    }

    public final StateOnlyView unregistOnStateChangeListener(StateOnlyHelper.OnStateChangeListener listener) {
        getStateOnlyHelper().unregistOnStateChangeListener(listener);
        return this;
    }

    private StateOnlyView showOnlyState(StateOnlyHelper.State currentState) {
        return showOnlyState(currentState, 0);
    }

    private StateOnlyView showOnlyState(StateOnlyHelper.State currentState, long delayMillis) {
        // With animation off, every state, even error or loading, shows the content.
        if (hasAnimLoading) {
            getStateOnlyHelper().showOnlyState(currentState, delayMillis);
        } else {
            showOnlyContentView();
        }
        return this;
    }

    private void showOnlyContentView() {
        if (this.mContentView != null) {
            boolean mFirstVisibility = false;
            // Added at index 0 so siblings added later, such as the state container, draw above
            // it; a just-added view counts as not visible so it fades in.
            if (this.mContentView.getParent() == null) {
                addView(this.mContentView, 0);
                mFirstVisibility = false;
            } else {
                mFirstVisibility = (this.mContentView.getVisibility() == View.VISIBLE
                        ? true : false);
            }
            hasDataLoaded = true;
            this.mContentView.clearAnimation();
            // Fades in only when animation is on and the content was not already visible.
            if (hasAnimLoading && !mFirstVisibility) {
                Animation mAnimation = AnimationUtils.loadAnimation(getContext(), R.anim.anim_alpha_action_v);
                mAnimation.setAnimationListener(new Animation.AnimationListener() {
                    @Override
                    public void onAnimationStart(Animation animation) {
                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {
                        mContentView.setVisibility(View.VISIBLE);
                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {
                    }
                });
                this.mContentView.setVisibility(View.VISIBLE);
                this.mContentView.startAnimation(mAnimation);
            } else {
                this.mContentView.setVisibility(View.VISIBLE);
            }
            // The state container is hidden after the content is shown.
            hideOnlyOtherView();
        }
    }

    private void showOnlyOtherView(View mView) {
        if (mView != null) {
            // The cast holds because obtainOtherView creates the container as a ViewAnimator.
            ViewAnimator mViewGroup = (ViewAnimator) obtainOtherView();
            // The setters detach loading and error views, so a parent here means the view is
            // already in the container; each is added once.
            if (mView.getParent() == null) {
                mViewGroup.addView(mView);
            }
            mViewGroup.setDisplayedChild(mViewGroup.indexOfChild(mView));
            // Needed because obtainOtherView has just set the container to GONE.
            mViewGroup.setVisibility(VISIBLE);
            hideOnlyContentView();
        }
    }

    private void hideOnlyContentView() {
        // A content view that was never attached is left alone, and hasDataLoaded keeps its value.
        if (this.mContentView != null && this.mContentView.getParent() != null) {
            hasDataLoaded = false;
            this.mContentView.clearAnimation();
            this.mContentView.setVisibility(View.GONE);
        }
    }

    private void hideOnlyOtherView() {
        ViewGroup mViewGroup = obtainOtherView();
        mViewGroup.clearAnimation();
        mViewGroup.setVisibility(GONE);
        if (hasAnimLoading) {
            // The fade-out runs only when animation is on.
            mViewGroup.startAnimation(AnimationUtils.loadAnimation(getContext(), R.anim.anim_alpha_action_inv));
        }
    }

    private ViewGroup obtainOtherView() {
        // Looked up through obtainViewById, so an existing container is reused and only the first
        // call creates one.
        ViewGroup mViewGroup = obtainViewById(R.id.stateOnlyOtherRootView);
        if (mViewGroup == null) {
            LayoutParams mParams = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            mParams.addRule(RelativeLayout.BELOW, R.id.stateOnlyNavigationBarRootView);
            mViewGroup = new ViewAnimator(getContext());
            mViewGroup.setId(R.id.stateOnlyOtherRootView);
            mViewGroup.setBackgroundColor(Color.TRANSPARENT);
            mViewGroup.setLayoutParams(mParams);
            removeInParentView(mViewGroup);
            // Appended after the existing children, so it draws above the content at index 0.
            addView(mViewGroup);
        }
        // Every call hides the container; callers that want it shown must set VISIBLE afterwards,
        // as showOnlyOtherView does.
        mViewGroup.setVisibility(View.GONE);
        return mViewGroup;
    }

    private void removeInParentView(View mViewGroup) {
        // Null and unparented views are ignored, so setters can pass fresh views and fields that
        // are still null.
        if (mViewGroup != null && mViewGroup.getParent() != null) {
            ((ViewGroup) mViewGroup.getParent()).removeView(mViewGroup);
        }
    }

    private StateOnlyHelper getStateOnlyHelper() {
        return mStateOnlyHelper;
    }

}
