/*
 * Builds a screen inside a RelativeLayout root from a navigation bar, a content view, stacked
 * header and footer views, one extra target view and one view per load state (loading, empty,
 * error). Setters store views and give them layout rules anchored by id; asyncResetLayout, which
 * runs on the main thread, attaches and detaches them to match mCurState. State changes travel as
 * Handler messages whose codes are State values, so requests can be delayed and a newer request
 * for the same state replaces a pending one. Data loading starts from the view-loaded and
 * view-visible events or from resetDataSource: the listener runs on an RxJava io thread, and a
 * false result schedules the SHOW state.
 */
package com.simple.lib;

import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.annotation.CallSuper;
import android.support.annotation.LayoutRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.ObservableTransformer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

/**
 * Subclasses must supply the RelativeLayout root; getRootView() is cast to ViewGroup throughout
 * and every layout rule here assumes RelativeLayout params.
 */
public abstract class LayoutImpl extends ViewImpl implements LayoutController {

    /**
     * Created lazily on the first header or footer add; added views stack vertically inside them.
     */
    protected LinearLayout mHeaderParent;
    protected LinearLayout mFooterParent;

    protected ImageView mHeaderShadowView;
    protected ImageView mFooterShadowView;

    /**
     * When set, asyncResetLayout removes the BELOW rule from the header parent (or the content if
     * there is no header), so it starts at the top of the root and the navigation bar overlaps it.
     */
    protected boolean markContentUnderInNavigation;
    /**
     * When set, content loses its ABOVE-footer rule and extends to the bottom behind the footer.
     */
    protected boolean markFooterUpperInContent;

    /**
     * Changed only by asyncResetState, which runs from the main-looper Handler.
     */
    private State mCurState = State.NONE;
    /**
     * Message codes are State values, so removeMessages(state value) cancels only pending requests
     * for that same state.
     */
    private final Handler mHandler = new Handler(Looper.getMainLooper(), new LayoutCallback());

    protected LayoutImpl(RelativeLayout view) {
        super(view);
    }

    /**********************************************View Load Finished************************************************************/
    private boolean isViewLoadCompleted;
    private boolean isViewVisibled;
    private boolean isDataSourceLoading;
    private Disposable mLoadDisposable;

    @Override
    public <V extends View> V findViewById(int id) {
        // Tries super first; on a miss it searches content, navigation, error, empty, load, header
        // parent, footer parent and target view in that order, so for duplicate ids the earliest
        // container wins.
        View mView = super.findViewById(id);
        if (mView == null) {
            if (getContentView() != null) mView = getContentView().findViewById(id);
            if (mView == null && getNavigationView() != null) mView = getNavigationView().findViewById(id);
            if (mView == null && mErrorView != null) mView = mErrorView.findViewById(id);
            if (mView == null && mEmptyView != null) mView = mEmptyView.findViewById(id);
            if (mView == null && mLoadView != null) mView = mLoadView.findViewById(id);
            if (mView == null && mHeaderParent != null) mView = mHeaderParent.findViewById(id);
            if (mView == null && mFooterParent != null) mView = mFooterParent.findViewById(id);
            if (mView == null && mTargetView != null) mView = mTargetView.findViewById(id);
            // Only found views are stored in cacheViews(); a miss is searched again on every call.
            if (mView != null) cacheViews().put(id, mView);
        }
        // Unchecked cast: a requested type that differs from the real view fails with
        // ClassCastException where the caller assigns the result.
        return (V) mView;
    }

    @Override
    public void recycle() {
        super.recycle();
        // Disposing the pending load stops its result from reaching the subscriber after
        // recycling, so it cannot schedule SHOW.
        if (mLoadDisposable != null) mLoadDisposable.dispose();
    }

    /**********************************************View Load Finished************************************************************/
    @NonNull
    public LayoutController onViewLoadCompleted(@NonNull View view, @Nullable Bundle savedInstanceState) {
        // Whichever of this and onViewVisibled comes first starts the load, and the second one
        // skips it because the first set its flag. For example, visible first gives isViewVisibled
        // true, so this call does not load again.
        isViewLoadCompleted = true;
        if (!isViewVisibled) loadDataSource();
        return this;
    }

    @NonNull
    public LayoutController onViewVisibled(boolean isVisibleToUser) {
        // A false call that arrives before load completion still runs loadDataSource; its gate
        // fails, no listener is called, and content is shown after the delay.
        isViewVisibled = isVisibleToUser;
        if(!isViewLoadCompleted) loadDataSource();
        return this;
    }

    /**********************************************LayoutController***********************************************/
    /*****************************************Navigation***********************************************/
    protected View mNavigationView;

    @Override
    public LayoutController setNavigationView(@LayoutRes int layoutId) {
        // Ids of 0 or less are ignored. Inflating against the root with attachToRoot false
        // produces RelativeLayout params without attaching the view; the setter then replaces
        // those params.
        return layoutId > 0 ? setNavigationView(LayoutInflater.from(getContext()).inflate(layoutId, (ViewGroup) getRootView(), false)) : this;
    }

    @Override
    public LayoutController setNavigationView(View view) {
        if (view != null) {
            // The navigation bar always takes the full width and its content height, and is given
            // navigationId, overwriting any id it had, because other views anchor BELOW that id.
            RelativeLayout.LayoutParams mParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            view.setLayoutParams(mParams);
            view.setVisibility(View.VISIBLE);
            view.setId(R.id.navigationId);
            mNavigationView = view;
            // Attaching happens in asyncResetLayout: inline on the main thread, otherwise posted.
            resetLayout();
        }
        return this;
    }

    /*****************************************Content***********************************************/
    protected View mContentView;

    @Override
    public LayoutController setContentView(@LayoutRes int layoutId) {
        return layoutId > 0 ? setContentView(LayoutInflater.from(getContext()).inflate(layoutId, (ViewGroup) getRootView(), false)) : this;
    }

    @Override
    public LayoutController setContentView(View view) {
        if (view != null) {
            // An existing id is kept; navigationContentParentId is given only to views without
            // one. Existing params are reused and must be RelativeLayout.LayoutParams, or the cast
            // throws.
            if (view.getId() == View.NO_ID) view.setId(R.id.navigationContentParentId);
            RelativeLayout.LayoutParams mParams = (RelativeLayout.LayoutParams) view.getLayoutParams();
            if (mParams == null)
                mParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            // These rules anchor by id and take effect once the navigation bar or footer parent
            // with that id is a sibling in the root.
            mParams.addRule(RelativeLayout.BELOW, R.id.navigationId);
            mParams.addRule(RelativeLayout.ABOVE, R.id.navigationFooterParentId);
            view.setLayoutParams(mParams);
            view.setVisibility(View.VISIBLE);
            mContentView = view;
            resetLayout();
        }
        return this;
    }

    /*****************************************State Content***********************************************/
    protected View mEmptyView, mLoadView, mErrorView;

    @Override
    public LayoutController setEmptyView(@LayoutRes int layoutId) {
        return layoutId > 0 ? setEmptyView(LayoutInflater.from(getContext()).inflate(layoutId, (ViewGroup) getRootView(), false)) : this;
    }

    @Override
    public LayoutController setEmptyView(View view) {
        if (view != null) {
            // State views fill the space below the navigation bar. They are not attached here and
            // no relayout is requested; asyncResetLayout adds each one only while its state is
            // current.
            RelativeLayout.LayoutParams mParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            mParams.addRule(RelativeLayout.BELOW, R.id.navigationId);
            view.setLayoutParams(mParams);
            view.setVisibility(View.VISIBLE);
            mEmptyView = view;
        }
        return this;
    }

    @Override
    public LayoutController setLoadView(@LayoutRes int layoutId) {
        return layoutId > 0 ? setLoadView(LayoutInflater.from(getContext()).inflate(layoutId, (ViewGroup) getRootView(), false)) : this;
    }

    @Override
    public LayoutController setLoadView(View view) {
        if (view != null) {
            RelativeLayout.LayoutParams mParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            mParams.addRule(RelativeLayout.BELOW, R.id.navigationId);
            view.setLayoutParams(mParams);
            view.setVisibility(View.VISIBLE);
            mLoadView = view;
        }
        return this;
    }

    @Override
    public LayoutController setErrorView(@LayoutRes int layoutId) {
        return layoutId > 0 ? setErrorView(LayoutInflater.from(getContext()).inflate(layoutId, (ViewGroup) getRootView(), false)) : this;
    }

    @Override
    public LayoutController setErrorView(View view) {
        if (view != null) {
            RelativeLayout.LayoutParams mParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            mParams.addRule(RelativeLayout.BELOW, R.id.navigationId);
            view.setLayoutParams(mParams);
            view.setVisibility(View.VISIBLE);
            mErrorView = view;
        }
        return this;
    }

    /*****************************************Content Append***********************************************/
    protected View mTargetView;

    @Override
    public LayoutController addView(@LayoutRes int layoutId, RelativeLayout.LayoutParams params) {
        // Unlike the other inflating setters, the id is passed to inflate without the
        // greater-than-zero check.
        return addView(LayoutInflater.from(getContext()).inflate(layoutId, (ViewGroup) getRootView(), false), params);
    }

    @Override
    public LayoutController addView(View view, RelativeLayout.LayoutParams params) {
        if (view != null) {
            // Adds the BELOW rule to the caller's own params object. Only the latest view is held
            // in mTargetView, and it is attached only in the SHOW state.
            params.addRule(RelativeLayout.BELOW, R.id.navigationId);
            view.setLayoutParams(params);
            view.setVisibility(View.VISIBLE);
            mTargetView = view;
        }
        return this;
    }

    /*****************************************Header***********************************************/
    @Override
    public LayoutController addHeaderView(@LayoutRes int layoutId) {
        return layoutId > 0 ? addHeaderView(LayoutInflater.from(getContext()).inflate(layoutId, (ViewGroup) getRootView(), false)) : this;
    }

    @Override
    public LayoutController addHeaderView(View view) {
        if (view != null) {
            // The header parent is built once below the navigation bar; later calls only append to
            // it.
            if (mHeaderParent == null) {
                RelativeLayout.LayoutParams mParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                mParams.addRule(RelativeLayout.BELOW, R.id.navigationId);
                mHeaderParent = new LinearLayout(getContext());
                mHeaderParent.setOrientation(LinearLayout.VERTICAL);
                mHeaderParent.setId(R.id.navigationHeaderParentId);
                mHeaderParent.setLayoutParams(mParams);
            }
            mHeaderParent.addView(view);
            view.setVisibility(View.VISIBLE);
            resetLayout();
        }
        return this;
    }

    @Override
    public LayoutController headerUpperInContent() {
        return this;
    }

    @Override
    public LayoutController setHeaderShadow(boolean show) {
        return this;
    }

    /*****************************************Footer***********************************************/
    @Override
    public LayoutController addFooterView(@LayoutRes int layoutId) {
        return layoutId > 0 ? addFooterView(LayoutInflater.from(getContext()).inflate(layoutId, (ViewGroup) getRootView(), false)) : this;
    }

    @Override
    public LayoutController addFooterView(View view) {
        if (view != null) {
            if (mFooterParent == null) {
                RelativeLayout.LayoutParams mParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                // The footer parent is pinned to the bottom of the root; content sits ABOVE it
                // through the footer parent id.
                mParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                mFooterParent = new LinearLayout(getContext());
                mFooterParent.setOrientation(LinearLayout.VERTICAL);
                mFooterParent.setId(R.id.navigationFooterParentId);
                mFooterParent.setLayoutParams(mParams);
            }
            mFooterParent.addView(view);
            view.setVisibility(View.VISIBLE);
            resetLayout();
        }
        return this;
    }

    @Override
    public LayoutController footerUpperInContent() {
        // The flag stays set: every later asyncResetLayout clears the content's ABOVE rule again.
        markFooterUpperInContent = true;
        resetLayout();
        return this;
    }

    @Override
    public LayoutController setFooterShadow(boolean show) {
        // The shadow is created once and placed above the footer parent. Hiding detaches it from
        // the root, so the next show adds it again instead of changing its visibility.
        if (show) {
            if (mFooterShadowView == null) {
                RelativeLayout.LayoutParams mParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                mParams.addRule(RelativeLayout.ABOVE, R.id.navigationFooterParentId);
                mFooterShadowView = new ImageView(getContext());
                mFooterShadowView.setScaleType(ImageView.ScaleType.FIT_XY);
                mFooterShadowView.setImageResource(R.mipmap.icon_shadow_top_2);
                mFooterShadowView.setLayoutParams(mParams);
            }
            if (mFooterShadowView.getParent() == null) {
                ViewGroup mParent = (ViewGroup) getRootView();
                mParent.addView(mFooterShadowView);
            } else {
                mFooterShadowView.setVisibility(View.VISIBLE);
            }
        } else {
            removeViewWaitAnim(mFooterShadowView, false);
        }
        return this;
    }


    /*****************************************Public***********************************************/
    @Override
    public View getNavigationView() {
        return mNavigationView;
    }

    @Override
    public View getContentView() {
        return mContentView;
    }

    /*****************************************DataSource***********************************************/
    private LayoutController.OnDataSourceListener mDataSourceListener;
    private LayoutController.OnLayoutStateListener mLayoutStateListener;

    @Override
    public LayoutController setOnDataSourceListener(OnDataSourceListener listener) {
        mDataSourceListener = listener;
        return this;
    }

    @Override
    public LayoutController setOnLayoutStateListener(OnLayoutStateListener listener) {
        mLayoutStateListener = listener;
        return this;
    }

    /**
     * Runs on an io thread while holding this object's lock. It assumes a listener is set, which
     * loadDataSource checks before calling. Overrides must call super, because the listener's
     * result decides whether SHOW is scheduled automatically.
     */
    @CallSuper
    @NonNull
    protected synchronized boolean onDataSourceLoad() {
        return mDataSourceListener.onDataSourceLoad();
    }

    /******************************************Layout Change**************************************************/
    @Override
    public LayoutController resetDataSource() {
        // Forcing both flags true makes the gate pass whatever lifecycle events came before,
        // unless a load is still marked in progress. In that case the old subscription is
        // disposed, the new gate is false, isDataSourceLoading is cleared and SHOW is scheduled
        // instead.
        isViewLoadCompleted = true;
        isViewVisibled = true;
        loadDataSource();
        return this;
    }

    @Override
    public LayoutController callLoadComplete() {
        resetState(State.SHOW);
        return this;
    }

    @Override
    public LayoutController callLoadCompleteDelayed() {
        // SHOW is applied 700 ms later unless another SHOW request replaces it first.
        resetState(State.SHOW, 700);
        return this;
    }

    @Override
    public LayoutController callLoadError() {
        resetState(State.ERROR);
        return this;
    }

    @Override
    public LayoutController callLoadEmpty() {
        resetState(State.EMPTY);
        return this;
    }

    @Override
    public LayoutController callLoadLoading() {
        resetState(State.LOAD);
        return this;
    }

    @Override
    public LayoutController post(Runnable action) {
        // On the main thread the action runs synchronously, so resetLayout called there relays out
        // before returning.
        if (Thread.currentThread() == Looper.getMainLooper().getThread()) {
            action.run();
        } else {
            mHandler.post(action);
        }
        return this;
    }

    @Override
    public LayoutController postDelayed(Runnable action, long delayMillis) {
        mHandler.postDelayed(action, delayMillis);
        return this;
    }

    /******************************************Layout Execute**************************************************/
    protected void resetState(State state) {
        resetState(state, 0);
    }

    protected void resetState(State state, long delayMillis) {
        // Only a pending message for the same state is cancelled. For example,
        // callLoadCompleteDelayed followed by callLoadError applies ERROR at once and SHOW 700 ms
        // later, leaving the screen in SHOW.
        mHandler.removeMessages(state.getValue());
        mHandler.sendEmptyMessageDelayed(state.getValue(), delayMillis);
    }

    protected void resetLayout() {
        post(new Runnable() {
            @Override
            public void run() {
                asyncResetLayout();
            }
        });
    }

    private void asyncResetState(State state) {
        // Any state message ends the loading mark, even a repeat of the current state; relayout
        // and the listener run only on an actual change.
        isDataSourceLoading = false;
        if (mCurState != state) {
            mCurState = state;
            asyncResetLayout();
            if (mLayoutStateListener != null) {
                mLayoutStateListener.onLayoutStateChange(mCurState);
            }
        }
    }

    private void asyncResetLayout() {
        //TODO: 尽量避免删除再添加操作
        ViewGroup mParent = (ViewGroup) getRootView();
        // Navigation is appended, while content goes to index 0 so that it is drawn beneath every
        // other child.
        if (mNavigationView != null && mNavigationView.getParent() == null)
            mParent.addView(mNavigationView);
        if (mContentView != null) {
            if (mContentView.getParent() == null) mParent.addView(mContentView, 0);
            int flag = mContentView.getVisibility();
            // Header, footer and target views are attached only in SHOW; in other states content
            // is made INVISIBLE, so it stays in the hierarchy and keeps its size.
            if (mCurState == State.SHOW) {
                if (flag != View.VISIBLE) mContentView.setVisibility(View.VISIBLE);
                if (mHeaderParent != null) {
                    if (mHeaderParent.getParent() == null) {
                        mParent.addView(mHeaderParent);
                        setHeaderShadow(true);
                    }
                    RelativeLayout.LayoutParams mParams = (RelativeLayout.LayoutParams) mContentView.getLayoutParams();
                    // addRule with the same verb replaces the earlier anchor, so content now
                    // follows the header parent instead of the navigation bar.
                    mParams.addRule(RelativeLayout.BELOW, R.id.navigationHeaderParentId);
                }
                if (mFooterParent != null && mFooterParent.getParent() == null) {
                    mParent.addView(mFooterParent);
                    setFooterShadow(true);
                }
                if (mTargetView != null && mTargetView.getParent() == null) {
                    mParent.addView(mTargetView);
                }
            } else {
                mContentView.setVisibility(View.INVISIBLE);
            }
        }

        View children = null;
        // NONE matches no case, so no state view is chosen and none is removed.
        switch (mCurState) {
            case ERROR:
                if (mErrorView != null) {
                    if (mErrorView.getParent() == null) mParent.addView(mErrorView);
                }
                children = mErrorView;
                break;
            case EMPTY:
                if (mEmptyView != null) {
                    if (mEmptyView.getParent() == null) mParent.addView(mEmptyView);
                }
                children = mEmptyView;
                break;
            case LOAD:
                if (mLoadView != null) {
                    if (mLoadView.getParent() == null) mParent.addView(mLoadView);
                }
                children = mLoadView;
                break;
            case SHOW:
                removeViewWaitAnim(mLoadView, true);
                removeViewWaitAnim(mErrorView, true);
                removeViewWaitAnim(mEmptyView, true);
                // Clearing both flags lets the next loaded or visible event start a new load.
                isViewLoadCompleted = false;
                isViewVisibled = false;
                break;
        }

        if (children != null) {
            // Detaching the other state views keeps at most one state view attached at a time.
            if (mLoadView != children) removeViewWaitAnim(mLoadView, false);
            if (mErrorView != children) removeViewWaitAnim(mErrorView, false);
            if (mEmptyView != children) removeViewWaitAnim(mEmptyView, false);
            int flag = children.getVisibility();
            if (flag != View.VISIBLE) children.setVisibility(View.VISIBLE);
        }

        // bringChildToFront ignores views that are not children, including null. Calling it on
        // navigation last leaves navigation on top, then the footer shadow, then the footer.
        mParent.bringChildToFront(mFooterParent);
        mParent.bringChildToFront(mFooterShadowView);
        mParent.bringChildToFront(mNavigationView);

        if (markContentUnderInNavigation && (mHeaderParent != null || mContentView != null)) {
            children = mHeaderParent == null ? mContentView : mHeaderParent;
            // removeRule exists only from API 17; on older versions addRule with anchor 0 clears
            // the same rule.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                ((RelativeLayout.LayoutParams) children.getLayoutParams()).removeRule(RelativeLayout.BELOW);
            } else {
                ((RelativeLayout.LayoutParams) children.getLayoutParams()).addRule(RelativeLayout.BELOW, 0);
            }
        }

        if (markFooterUpperInContent && mContentView != null) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                ((RelativeLayout.LayoutParams) mContentView.getLayoutParams()).removeRule(RelativeLayout.ABOVE);
            } else {
                ((RelativeLayout.LayoutParams) mContentView.getLayoutParams()).addRule(RelativeLayout.ABOVE, 0);
            }
        }
    }

    /***************************************Function Default**************************************************/
    private void removeViewWaitAnim(View children, boolean animFlag) {
        // Detaches the view from its current parent; a null or detached view is a no-op.
        if (children != null && children.getParent() != null) {
            ((ViewGroup) children.getParent()).removeView(children);
        }
    }

    private void loadDataSource() {
        // Only the newest load's result reaches the subscriber; an earlier one that is still
        // running is dropped.
        if (mLoadDisposable != null) mLoadDisposable.dispose();
        // The gate is evaluated at once on the calling thread: no load in progress, the view
        // loaded or visible, and a listener set. subscribeOn moves both maps to an io thread and
        // observeOn delivers the result on the main thread.
        mLoadDisposable = Observable.just(!isDataSourceLoading
                    && (isViewLoadCompleted || isViewVisibled)
                    && mDataSourceListener != null)
                .compose(new ObservableTransformer<Boolean, Boolean>() {
                    @Override
                    public ObservableSource<Boolean> apply(Observable<Boolean> upstream) {
                        return upstream.map(new Function<Boolean, Boolean>() {
                            @Override
                            public Boolean apply(Boolean aBoolean) throws Exception {
                                // Stores the gate as the loading mark, so a call that passes marks
                                // a load in progress and a call that fails clears the mark.
                                return isDataSourceLoading = aBoolean;
                            }
                        });
                    }
                })
                .compose(new ObservableTransformer<Boolean, Boolean>() {
                    @Override
                    public ObservableSource<Boolean> apply(Observable<Boolean> upstream) {
                        return upstream.map(new Function<Boolean, Boolean>() {
                            @Override
                            public Boolean apply(Boolean isReadyLoad) {
                                synchronized (LayoutImpl.this) {
                                    // Locking on LayoutImpl.this serialises with the synchronized
                                    // onDataSourceLoad; a failed gate skips the listener and
                                    // yields false.
                                    return isReadyLoad ? onDataSourceLoad() : false;
                                }
                            }
                        });
                    }
                }).compose(new ObservableTransformer<Boolean, Boolean>() {
                    @Override
                    public ObservableSource<Boolean> apply(@io.reactivex.annotations.NonNull Observable<Boolean> upstream) {
                        return upstream.subscribeOn(Schedulers.io())
                                .unsubscribeOn(Schedulers.io())
                                .observeOn(AndroidSchedulers.mainThread());
                    }
                }).subscribe(new Consumer<Boolean>() {
                    @Override
                    public void accept(Boolean isTackedLoaded) throws Exception {
                        // A false result, from a failed gate or a listener that declined, shows
                        // content after 700 ms; a true result leaves the loading mark set until
                        // the listener's code posts a state.
                        if (!isTackedLoaded)
                            callLoadCompleteDelayed();
                    }
                });
    }

    /**
     * Maps each message code back to a State and applies it on the main thread. A NONE message
     * (code 0) is applied but reported as unhandled, which lets the Handler's own handleMessage
     * run as well.
     */
    private class LayoutCallback implements Handler.Callback {
        @Override
        public boolean handleMessage(Message msg) {
            final int WHAT = msg.what;
            asyncResetState(State.value(WHAT));
            return WHAT > 0;
        }
    }
}
