/*
 * Drives a paged, pull-to-refresh RecyclerView for an LRListFragment: it turns pulls and scrolling
 * near the end into page requests, and the page data the fragment hands back into list changes.
 * State is shared between the request side and the data side. onTargetDataSourceLoader sets the
 * page number and the loading flag and posts the request, and addDataSourceList clears or appends,
 * counts the page and ends loading. mPid always names the next page to ask for. The refresh and
 * load-more flags decide which pull directions the refresh view allows. Item views can also get
 * entry animators the first time each position appears.
 */
package com.r747223875.nfu.ui.bar;

import android.animation.Animator;
import android.support.annotation.ColorInt;
import android.support.annotation.DrawableRes;
import android.support.annotation.LayoutRes;
import android.support.v7.util.DiffUtil;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.r747223875.nfu.R;
import com.r747223875.nfu.adapter.base.AdapterController;
import com.r747223875.nfu.adapter.base.RecyclerDelegate;
import com.r747223875.nfu.adapter.base.RecyclerDelegateAdapter;
import com.r747223875.nfu.compat.AppCompat;
import com.r747223875.nfu.compat.OverCompat;
import com.r747223875.nfu.ui.base.LRListFragment;

import net.qiujuer.genius.kit.handler.Run;
import net.qiujuer.genius.kit.handler.runable.Action;

import org.brinerex.lib.PullToRefreshBase;
import org.brinerex.lib.PullToRefreshRecyclerView;
import org.brinerex.lib.listener.OnRefreshScrollChangeListener;

import java.util.Collection;
import java.util.Collections;

/**
 * ListFragmentController over the pull-to-refresh list of fragment_list. Pages are asked of the
 * fragment (ListFragmentController.Call) by page number (pid, from 1) and page size (limit): a
 * refresh (pull, resetDataSource, first load) asks for page 1 and its first data replaces the old
 * list; a load-more (pull from the end, or scrolling near the end with auto load-more) asks for the
 * next page. A page shorter than the limit is the last one.
 */
public class ListFragmentView<D> implements ListFragmentController<D> {

    /**
     * Supplies the pages, through onTargetListDataSourceLoader, and the parent view whose state is
     * set to OK when data arrives.
     */
    private final LRListFragment<D> mFragment;
    private final PullToRefreshRecyclerView mRefreshView;
    /**
     * Built around DelegateProxy, so it can exist before setAdapterDelegate is called.
     */
    private final RecyclerDelegateAdapter<D> mAdapter;
    /**
     * Null until setAdapterDelegate; DelegateProxy answers view type 0 while it is null.
     */
    private RecyclerDelegate<D> mAdapterDelegate;
    /**
     * Kept so setEmptyViewText and setEmptyViewIconRes can search inside it.
     */
    private View mEmptyView;

    /**
     * Next page to request. A refresh resets it to 1 and each non-empty page adds 1, so after
     * pages 1 and 2 it is 3.
     */
    private int mPid = 1;
    /**
     * Page size sent with each request; a page with fewer items than this ends paging.
     */
    private int mLimit = 20;
    /**
     * These two flags and mAutoLoadMore are combined by updateMode into the refresh view's pull
     * mode.
     */
    private boolean mRefresh = false;
    private boolean mLoadMore = false;
    private boolean mAutoLoadMore = false;
    /**
     * With this on, auto load-more stops after one load-more until the next refresh, as
     * mLoadedMore records.
     */
    private boolean mSingleLoadMore = false;
    /**
     * Set by any load-more request and cleared by a refresh.
     */
    private boolean mLoadedMore = false;
    /**
     * False after a short page and reset to true by a refresh; auto load-more is skipped while it
     * is false.
     */
    private boolean mHasMore = true;
    /**
     * True from a request until its data, or a null, comes back; it keeps scroll events from
     * asking for the same page twice.
     */
    private boolean mLoading = false;
    /**
     * Set by a refresh so the next data replaces the list even when the caller passes no clear
     * flag, for example a single addDataSource after a pull.
     */
    private boolean mClearOnNextData = false;

    private Animator[] mAdapterAnimators;
    /**
     * Highest adapter position animated so far; clearing the list resets it to -1 so the new items
     * animate again.
     */
    private int mLastAnimatedPosition = -1;

    public static <D> ListFragmentController<D> create(LRListFragment<D> fragment) {
        return new ListFragmentView<>(fragment);
    }

    private ListFragmentView(LRListFragment<D> fragment) {
        mFragment = fragment;
        // The list is looked up in the fragment's parent view, so that view must already hold the
        // pull-to-refresh list when this is built.
        mRefreshView = fragment.getParentView().obtainViewById(R.id.pullToRefreshRecyclerView);
        mAdapter = RecyclerDelegateAdapter.create(new DelegateProxy());
        // A vertical linear layout by default; setLayoutManager can replace it.
        mRefreshView.setLayoutManager(new LinearLayoutManager(fragment.getContext()));
        mRefreshView.setAdapter(mAdapter);
        mRefreshView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<RecyclerView>() {
            @Override
            public void onRefresh(PullToRefreshBase<RecyclerView> refreshView) {
                // The pull's direction picks the request: from the end loads more, from the start
                // refreshes.
                onTargetDataSourceLoader(PullToRefreshBase.Mode.PULL_FROM_END == refreshView.getCurrentMode());
            }
        });
        // Both listeners are removed again in recycle.
        getRecyclerView().addOnScrollListener(mLoadMoreScrollListener);
        getRecyclerView().addOnChildAttachStateChangeListener(mAnimatorAttachListener);
        // All flags start false, so pulling is disabled until setRefresh or setLoadMore turns it
        // on.
        updateMode();
    }

    @Override
    public PullToRefreshRecyclerView getRefreshView() {
        return mRefreshView;
    }

    @Override
    public RecyclerView getRecyclerView() {
        return mRefreshView.getRefreshableView();
    }

    @Override
    public int getPid() {
        return mPid;
    }

    @Override
    public ListFragmentController<D> setPid(int pid) {
        mPid = pid;
        return this;
    }

    @Override
    public int getLimit() {
        return mLimit;
    }

    @Override
    public ListFragmentController<D> setLimit(int limit) {
        mLimit = limit;
        return this;
    }

    /**
     * May be called off the main thread (StateOnlyView's loader); the fragment is asked on the main
     * thread. Returns true: the list shows its state when the page arrives.
     */
    @Override
    public boolean onTargetDataSourceLoader(boolean isLoadMore) {
        // A load-more keeps mPid, which already names the next page. With pages 1 and 2 loaded it
        // asks for (3, 20), while a refresh asks for (1, 20).
        if (isLoadMore) {
            mLoadedMore = true;
        } else {
            mPid = 1;
            mHasMore = true;
            mLoadedMore = false;
            mClearOnNextData = true;
        }
        // Set before the request is posted, so scroll events that come in the meantime do not
        // start another one.
        mLoading = true;
        // Page and limit are copied now, so the posted action sends the values of this call even
        // if they change before it runs.
        final int fPid = mPid;
        final int fLimit = mLimit;
        Run.onUiAsync(new Action() {
            @Override
            public void call() {
                // No request is made for a finishing fragment; in that case mLoading stays true
                // until data arrives.
                if (!mFragment.isFinishing()) {
                    mFragment.onTargetListDataSourceLoader(fPid, fLimit);
                }
            }
        });
        return true;
    }

    @SuppressWarnings("unchecked")
    @Override
    public <M extends RecyclerView.LayoutManager> M getLayoutManager() {
        // Unchecked cast: it throws ClassCastException at the caller if M does not match the
        // installed layout manager.
        return (M) getRecyclerView().getLayoutManager();
    }

    @Override
    public ListFragmentController<D> setLayoutManager(RecyclerView.LayoutManager layoutManager) {
        mRefreshView.setLayoutManager(layoutManager);
        return this;
    }

    @Override
    public RecyclerDelegateAdapter<D> getAdapter() {
        return mAdapter;
    }

    @Override
    public D findDataSourceByPosition(int dataSourcePosition) {
        return mAdapter.findModelByPosition(dataSourcePosition);
    }

    @Override
    public ListFragmentController<D> addDataSource(D dataSource) {
        return addDataSource(dataSource, false);
    }

    @Override
    public ListFragmentController<D> addDataSource(D dataSource, boolean hasDataChanged) {
        // Appends after the items the adapter controller already holds.
        return addDataSource(getAdapterController().size(), dataSource, hasDataChanged);
    }

    /**
     * hasDataChanged true clears the list first.
     */
    @Override
    public ListFragmentController<D> addDataSource(int dataSourcePosition, D dataSource, boolean hasDataChanged) {
        // Not treated as a page, so a single item changes neither mHasMore nor mPid.
        return addDataSourceList(dataSourcePosition, Collections.singletonList(dataSource), hasDataChanged, false);
    }

    /**
     * A page of data: on page 1 it replaces the list. Null (a failed load) only ends the loading.
     */
    @Override
    public ListFragmentController<D> addDataSourceList(Collection<D> dataSourceList) {
        // On page 1 the data replaces the list; after that it appends. After a refresh mPid is 1
        // and the page replaces the list, then mPid becomes 2 and the next page appends.
        return addDataSourceList(dataSourceList, mPid == 1);
    }

    @Override
    public ListFragmentController<D> addDataSourceList(Collection<D> dataSourceList, boolean hasDataChanged) {
        return addDataSourceList(getAdapterController().size(), dataSourceList, hasDataChanged);
    }

    @Override
    public ListFragmentController<D> addDataSourceList(int dataSourcePosition, Collection<D> dataSourceList, boolean hasDataChanged) {
        return addDataSourceList(dataSourcePosition, dataSourceList, hasDataChanged, true);
    }

    private ListFragmentController<D> addDataSourceList(int position, Collection<D> dataSourceList, boolean clear, boolean isPage) {
        if (dataSourceList != null) {
            AdapterController<D> mController = getAdapterController();
            // Either an explicit clear or a pending refresh empties the list. The position is
            // reset to 0 because the old position referred to the cleared list.
            if (clear || mClearOnNextData) {
                mClearOnNextData = false;
                mController.clear();
                mLastAnimatedPosition = -1;
                position = 0;
            }
            mController.addDataSourceList(position, dataSourceList, false);
            if (isPage) {
                // With a limit of 20, a page of 20 keeps paging open, while a page of 7 marks it
                // as the last one and auto load-more stops.
                mHasMore = dataSourceList.size() >= mLimit;
                // An empty page leaves mPid as it is, so a later load-more asks for the same page
                // again.
                if (!dataSourceList.isEmpty()) {
                    mPid++;
                }
            }
            // Only real data switches the parent view to its OK state; a null keeps whatever state
            // it shows.
            mFragment.getParentView().showOnlyStateOk();
        }
        // Loading always ends and the pull indicator is always dismissed, even for null, so a
        // failed page does not block later loads.
        mLoading = false;
        mRefreshView.onRefreshComplete();
        return this;
    }

    /**
     * Loads page 1 again; its data replaces the list.
     */
    @Override
    public ListFragmentController<D> resetDataSource() {
        // The old items stay on screen until page 1 arrives and mClearOnNextData replaces them.
        onTargetDataSourceLoader(false);
        return this;
    }

    @Override
    public ListFragmentController<D> addHeaderView(View view) {
        return addHeaderView(view, false);
    }

    /**
     * true pins the view above the list, in the screen's layout (the list screens' search, sort
     * and tab bars), where the screen finds it at once; false scrolls it with the items.
     */
    @Override
    public ListFragmentController<D> addHeaderView(View view, boolean hasDataChanged) {
        // A view can have only one parent, so it is detached from any earlier one first.
        AppCompat.removeInParentView(view);
        if (hasDataChanged) {
            ViewGroup mParent = (ViewGroup) mRefreshView.getParent();
            // Inserting at the refresh view's own index places the view directly above the list.
            mParent.addView(view, mParent.indexOfChild(mRefreshView));
            view.setVisibility(View.VISIBLE);
        } else {
            mAdapter.addHeaderView(view);
        }
        return this;
    }

    @Override
    public ListFragmentController<D> addFooterView(View view) {
        return addFooterView(view, false);
    }

    /**
     * true pins the view under the list (the screens' bottom bars); false scrolls it with the items.
     */
    @Override
    public ListFragmentController<D> addFooterView(View view, boolean hasDataChanged) {
        AppCompat.removeInParentView(view);
        if (hasDataChanged) {
            ViewGroup mParent = (ViewGroup) mRefreshView.getParent();
            // One past the refresh view's index places the view directly below the list.
            mParent.addView(view, mParent.indexOfChild(mRefreshView) + 1);
            view.setVisibility(View.VISIBLE);
        } else {
            mAdapter.addFooterView(view);
        }
        return this;
    }

    @Override
    public ListFragmentController<D> addOnScrollListener(RecyclerView.OnScrollListener onScrollListener) {
        getRecyclerView().addOnScrollListener(onScrollListener);
        return this;
    }

    @Override
    public ListFragmentController<D> removeOnScrollListener(RecyclerView.OnScrollListener onScrollListener) {
        getRecyclerView().removeOnScrollListener(onScrollListener);
        return this;
    }

    @Override
    public ListFragmentController<D> setLoadMore(boolean enabled) {
        mLoadMore = enabled;
        updateMode();
        return this;
    }

    @Override
    public ListFragmentController<D> setAutoLoadMore(boolean autoLoadMore) {
        mAutoLoadMore = autoLoadMore;
        updateMode();
        return this;
    }

    /**
     * Only one page more is loaded after each refresh.
     */
    @Override
    public ListFragmentController<D> setSingleLoadMore(boolean singleLoadMore) {
        // Read only by the automatic load on scroll; pulling from the end is not limited by it.
        mSingleLoadMore = singleLoadMore;
        return this;
    }

    /**
     * The animators play on each item view the first time its position shows.
     */
    @Override
    public ListFragmentController<D> setAdapterAnimator(Animator... animators) {
        // The animators are never started themselves; each attached view gets its own clones.
        mAdapterAnimators = animators;
        return this;
    }

    @Override
    public ListFragmentController<D> setRecyclerViewBackgroupColor(@ColorInt int color) {
        getRecyclerView().setBackgroundColor(color);
        return this;
    }

    @Override
    public ListFragmentController<D> addItemDecoration(RecyclerView.ItemDecoration decor) {
        getRecyclerView().addItemDecoration(decor);
        return this;
    }

    @Override
    public ListFragmentController<D> removeItemDecoration(RecyclerView.ItemDecoration decor) {
        getRecyclerView().removeItemDecoration(decor);
        return this;
    }

    @Override
    public ListFragmentController<D> setOnScrollChangeListener(OnRefreshScrollChangeListener onRefreshScrollChangeListener) {
        mRefreshView.setOnRefreshScrollChangeListener(onRefreshScrollChangeListener);
        return this;
    }

    @Override
    public ListFragmentController<D> setRefresh(boolean enabled) {
        mRefresh = enabled;
        updateMode();
        return this;
    }

    @Override
    public ListFragmentController<D> setRefreshViewBackgroupColor(@ColorInt int color) {
        mRefreshView.setBackgroundColor(color);
        return this;
    }

    /**
     * The list's change, as the callback computes it between the old and new data, is passed on
     * to the adapter.
     */
    @Override
    public ListFragmentController<D> setDiffCallback(DiffUtil.Callback diffCallback) {
        // The diff is computed on the calling thread, and the adapter only receives the insert,
        // remove, move and change notifications; the data is not swapped here.
        DiffUtil.calculateDiff(diffCallback).dispatchUpdatesTo(mAdapter);
        return this;
    }

    @Override
    public ListFragmentController<D> setItemAnimator(RecyclerView.ItemAnimator itemAnimator) {
        getRecyclerView().setItemAnimator(itemAnimator);
        return this;
    }

    @Override
    public ListFragmentController<D> setOnItemClickListener(RecyclerDelegateAdapter.OnItemClickListener onItemClickListener) {
        mAdapter.setOnItemClickListener(onItemClickListener);
        return this;
    }

    @Override
    public ListFragmentController<D> setOnItemLongClickListener(RecyclerDelegateAdapter.OnItemLongClickListener onItemLongClickListener) {
        mAdapter.setOnItemLongClickListener(onItemLongClickListener);
        return this;
    }

    @Override
    public ListFragmentController<D> setOnItemTouchListener(RecyclerDelegateAdapter.OnItemTouchListener<D> onItemTouchListener) {
        mAdapter.setOnItemTouchListener(onItemTouchListener);
        return this;
    }

    @Override
    public ListFragmentController<D> setEmptyView(@LayoutRes int layoutRes) {
        // Inflated with the RecyclerView as parent for its layout params, but not attached to it.
        return setEmptyView(LayoutInflater.from(mFragment.getContext()).inflate(layoutRes, getRecyclerView(), false));
    }

    @Override
    public ListFragmentController<D> setEmptyView(View emptyView) {
        AppCompat.removeInParentView(emptyView);
        mEmptyView = emptyView;
        mAdapter.setEmptyView(emptyView);
        return this;
    }

    /**
     * Sets the first text of the empty view.
     */
    @Override
    public ListFragmentController<D> setEmptyViewText(CharSequence text) {
        // A null empty view, or one without a TextView, leaves this call without effect.
        TextView mTextView = findFirst(mEmptyView, TextView.class);
        if (mTextView != null) {
            mTextView.setText(text);
        }
        return this;
    }

    /**
     * Sets the first picture of the empty view.
     */
    @Override
    public ListFragmentController<D> setEmptyViewIconRes(@DrawableRes int drawableRes) {
        ImageView mImageView = findFirst(mEmptyView, ImageView.class);
        if (mImageView != null) {
            mImageView.setImageResource(drawableRes);
        }
        return this;
    }

    @SuppressWarnings("unchecked")
    private static <V extends View> V findFirst(View view, Class<V> type) {
        if (view == null) {
            return null;
        }
        if (type.isInstance(view)) {
            return (V) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                V mView = findFirst(((ViewGroup) view).getChildAt(i), type);
                if (mView != null) {
                    return mView;
                }
            }
        }
        return null;
    }

    @Override
    public ListFragmentController<D> overView() {
        OverCompat.overView(getRecyclerView());
        return this;
    }

    @Override
    public ListFragmentController<D> overViewBottomScroll() {
        OverCompat.overViewBottomScroll(getRecyclerView());
        return this;
    }

    @Override
    public ListFragmentController<D> recycle() {
        // Without these listeners, scrolling, pulls and newly attached items start no more loads
        // or animations; the adapter and its data stay as they are.
        getRecyclerView().removeOnScrollListener(mLoadMoreScrollListener);
        getRecyclerView().removeOnChildAttachStateChangeListener(mAnimatorAttachListener);
        mRefreshView.setOnRefreshListener(null);
        return this;
    }

    @Override
    public AdapterController<D> getAdapterController() {
        return mAdapter.getAdapterController();
    }

    @Override
    public ListFragmentController<D> setAdapterDelegate(RecyclerDelegate<D> adapterDelegate) {
        mAdapterDelegate = adapterDelegate;
        // Existing rows are rebuilt so they are drawn by the new delegate.
        mAdapter.notifyDataSetChanged();
        return this;
    }

    /**
     * Pull from the start refreshes; pull from the end loads more when load-more is on without the
     * automatic loading on scroll.
     */
    private void updateMode() {
        // With auto load-more on, scrolling does the paging, so pulling from the end stays off.
        // Refresh plus manual load-more gives BOTH, and refresh alone gives PULL_FROM_START.
        boolean mPullEnd = mLoadMore && !mAutoLoadMore;
        if (mRefresh && mPullEnd) {
            mRefreshView.setMode(PullToRefreshBase.Mode.BOTH);
        } else if (mRefresh) {
            mRefreshView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        } else if (mPullEnd) {
            mRefreshView.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
        } else {
            mRefreshView.setMode(PullToRefreshBase.Mode.DISABLED);
        }
    }

    private void autoLoadMore(RecyclerView recyclerView) {
        // No load happens when auto loading is off, paging has ended, a request is running, the
        // single extra page has already been loaded, or getRealItemCount is zero. The last case
        // means an empty list never starts load-more on its own.
        if (!mAutoLoadMore || !mHasMore || mLoading || (mSingleLoadMore && mLoadedMore)
                || mAdapter.getRealItemCount() <= 0) {
            return;
        }
        int mLastPosition = findLastVisiblePosition(recyclerView.getLayoutManager());
        // A load starts when the last visible position is within the last two adapter positions,
        // or when the list can no longer scroll down. With 22 items and position 20 visible, 20 >=
        // 20 triggers it. The scroll check also covers layout managers for which the lookup gives
        // -1.
        if (mLastPosition >= mAdapter.getItemCount() - 2 || !recyclerView.canScrollVertically(1)) {
            onTargetDataSourceLoader(true);
        }
    }

    /** The last visible adapter position of a linear, grid or staggered layout, or -1. */
    static int findLastVisiblePosition(RecyclerView.LayoutManager layoutManager) {
        // GridLayoutManager is a LinearLayoutManager subclass, so grids take this branch.
        if (layoutManager instanceof LinearLayoutManager) {
            return ((LinearLayoutManager) layoutManager).findLastVisibleItemPosition();
        } else if (layoutManager instanceof StaggeredGridLayoutManager) {
            int mLast = -1;
            // Passing null makes the manager allocate the array. Each span reports its own last
            // item, so the largest wins: spans at 14 and 15 give 15.
            for (int mPosition : ((StaggeredGridLayoutManager) layoutManager).findLastVisibleItemPositions(null)) {
                mLast = Math.max(mLast, mPosition);
            }
            return mLast;
        }
        return -1;
    }

    private final RecyclerView.OnScrollListener mLoadMoreScrollListener = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            // Only forward scrolling, down or right, can trigger loading.
            if (dy > 0 || dx > 0) {
                autoLoadMore(recyclerView);
            }
        }

        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            // The check runs again when scrolling stops, so reaching the end by a fling is also
            // caught.
            if (RecyclerView.SCROLL_STATE_IDLE == newState) {
                autoLoadMore(recyclerView);
            }
        }
    };

    private final RecyclerView.OnChildAttachStateChangeListener mAnimatorAttachListener = new RecyclerView.OnChildAttachStateChangeListener() {
        @Override
        public void onChildViewAttachedToWindow(View view) {
            if (mAdapterAnimators == null) {
                return;
            }
            // A view without an adapter position gives -1, which never exceeds
            // mLastAnimatedPosition, so it is not animated.
            int mPosition = getRecyclerView().getChildAdapterPosition(view);
            // Only positions beyond the highest one already animated play, so scrolling back never
            // replays them. With 0 to 5 done, a reattached 3 is skipped and 6 animates.
            if (mPosition > mLastAnimatedPosition) {
                mLastAnimatedPosition = mPosition;
                for (Animator mAnimator : mAdapterAnimators) {
                    // Each view gets a clone, because one Animator can drive only one target at a
                    // time.
                    Animator mClone = mAnimator.clone();
                    mClone.setTarget(view);
                    mClone.start();
                }
            }
        }

        @Override
        public void onChildViewDetachedFromWindow(View view) {
        }
    };

    /**
     * The adapter is made before the fragment hands over its delegate, so it asks through here.
     */
    private class DelegateProxy implements RecyclerDelegate<D> {
        @Override
        public View onDelegateCreateView(LayoutInflater inflater, RecyclerView parent, RecyclerDelegateAdapter<D> adapter, int i) {
            // Creating and binding views call the delegate directly, so they need
            // setAdapterDelegate to have been called first.
            return mAdapterDelegate.onDelegateCreateView(inflater, parent, adapter, i);
        }

        @Override
        public void onDelegateViewCreate(RecyclerDelegateAdapter<D> adapter, RecyclerDelegateAdapter.DelegateViewHolder<D> viewHolder, int pos, D data) {
            mAdapterDelegate.onDelegateViewCreate(adapter, viewHolder, pos, data);
        }

        @Override
        public int onDelegateViewType(RecyclerDelegateAdapter<D> adapter, int pos) {
            return mAdapterDelegate == null ? 0 : mAdapterDelegate.onDelegateViewType(adapter, pos);
        }
    }
}
