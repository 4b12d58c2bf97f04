/*
 * Drives a RefreshRecyclerView as the content of a navigation screen. Pull gestures, scrolling to
 * the end, refresh() and the screen's first load all become page requests to
 * OnAsyncDataSourceListener. The paging state (mPage, mHasMore, mLoading, mPendingRefreshes)
 * changes in only two places: in startLoad when a request goes out, and in addDataSourceList when
 * its data comes back, so each request the listener takes should be answered by one
 * addDataSourceList call. updateMode maps the refresh and load-more flags to the view's pull mode
 * whenever a flag changes. Configuration calls either act on the view at once or are stored and
 * applied when setRecyclerDelegate creates the adapter.
 */
package com.r747223875.nfu.ui.bar;

import android.os.Bundle;
import android.support.annotation.ColorInt;
import android.support.annotation.DrawableRes;
import android.support.annotation.LayoutRes;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.simple.lib.NavigationImpl;
import com.simple.lib.ViewController;
import com.simple.lib.widget.RefreshRecyclerView;
import com.simple.lib.widget.adapter.DataSourceController;
import com.simple.lib.widget.adapter.RecyclerAdapter;
import com.simple.lib.widget.impl.RefreshLoadViewImpl;
import com.simple.lib.widget.impl.RefreshView;

import java.util.Collection;
import java.util.List;

/**
 * ListObjectController on the navigation layout of com.simple.lib: the content is a
 * RefreshRecyclerView. A refresh (first load, pull down, refresh()) asks for page 1, whose data
 * replaces the list; a load-more (pull up, or scrolling to the end with auto load-more) asks for
 * the next page. A page shorter than the limit is the last.
 */
public class ListObjectImpl<T> extends NavigationImpl implements ListObjectController<T> {

    private final RefreshRecyclerView mRefreshView;
    private RecyclerAdapter<T> mAdapter;
    private RecyclerAdapter.OnItemClickListener<T> mItemClickListener;
    private OnAsyncDataSourceListener mAsyncDataSourceListener;

    private View mLoadView;
    private View mEmptyView;

    /**
     * Next page to ask for. A refresh resets it to 1, and it advances by one for each non-empty
     * page received.
     */
    private int mPage = 1;
    /**
     * Page size sent to the listener; a page with fewer items than this marks the end of the data.
     */
    private int mLimit = 20;
    private boolean mRefresh = false;
    private boolean mLoadMore = true;
    private boolean mAutoLoadMore = false;
    /**
     * False once a page came back shorter than mLimit. Only auto load-more checks it; pulling up
     * still sends a request.
     */
    private boolean mHasMore = true;
    /**
     * True while a request the listener took is outstanding; it stops auto load-more from asking
     * for the same page twice while the user scrolls.
     */
    private boolean mLoading = false;
    /** Page-1 loads whose data has not come yet; each one's data replaces the list. */
    private int mPendingRefreshes = 0;

    public static <T> ListObjectImpl<T> newInstance(RelativeLayout view) {
        return new ListObjectImpl<>(view);
    }

    /**
     * The list view is built here, so setters can be called before the screen's view exists. The
     * closing updateMode applies the default flags (refresh off, load-more on, auto off), which
     * gives REFRESH_END, pull-up only.
     */
    protected ListObjectImpl(RelativeLayout view) {
        super(view);
        mRefreshView = new RefreshRecyclerView(view.getContext());
        mRefreshView.setOnRefreshListener(new RefreshView.OnRefreshListener<com.simple.lib.widget.NestedRecyclerViewStub>() {
            @Override
            public void onRefresh(RefreshView<com.simple.lib.widget.NestedRecyclerViewStub> refreshView, RefreshView.Mode mode) {
                // A pull at the end (REFRESH_END) is a load-more; any other mode reloads page 1.
                loadPage(RefreshView.Mode.REFRESH_END == mode);
            }
        });
        mRefreshView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // Only scrolling forward can reach the end, so backward scrolls are ignored.
                if (dy > 0 || dx > 0) {
                    autoLoadMore(recyclerView);
                }
            }

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                // Checking again when scrolling stops catches the case where the last scroll step
                // left the end in view.
                if (RecyclerView.SCROLL_STATE_IDLE == newState) {
                    autoLoadMore(recyclerView);
                }
            }
        });
        updateMode();
    }

    /**
     * The screen's content: the list.
     */
    public View onBindTargetCreateView(LayoutInflater inflater, ViewGroup parent, @Nullable Bundle savedInstanceState) {
        return mRefreshView;
    }

    /**
     * Also finds views of the list's own header and footer rows.
     */
    @Override
    public <V extends View> V findViewById(int id) {
        // The screen's own views are searched first. Only if none matches are the adapter's header
        // rows searched, then its footer rows, and a hit is stored in cacheViews().
        V mView = super.findViewById(id);
        if (mView == null && mAdapter != null) {
            ViewController mController = mAdapter.getHeaderViewController();
            if (mController != null) mView = mController.findViewById(id);
            mController = mAdapter.getFooterViewController();
            if (mView == null && mController != null) mView = mController.findViewById(id);
            if (mView != null) cacheViews().put(id, mView);
        }
        return mView;
    }

    /**
     * The first load: page 1, asked of the listener on the loading thread.
     */
    @Override
    protected synchronized boolean onDataSourceLoad() {
        // The base class's load runs first, so both it and the list get the first-load call; the
        // result is true if either of them took it.
        boolean mTaken = super.onDataSourceLoad();
        return startLoad(false) || mTaken;
    }

    /**
     * Sends one page request and returns whether the listener took it. A refresh first resets
     * mPage to 1, sets mHasMore and counts a pending refresh, so the next non-null page to arrive
     * replaces the list. A load-more asks for the current mPage. When the listener declines,
     * mLoading is cleared at once because no addDataSourceList will follow.
     */
    private boolean startLoad(boolean isLoadMore) {
        if (mAsyncDataSourceListener == null) {
            return false;
        }
        if (!isLoadMore) {
            mPage = 1;
            mHasMore = true;
            mPendingRefreshes++;
        }
        mLoading = true;
        boolean mTaken = mAsyncDataSourceListener.onAsyncDataSourceLoad(mPage, mLimit);
        if (!mTaken) {
            mLoading = false;
        }
        return mTaken;
    }

    private void loadPage(boolean isLoadMore) {
        // A declined request gets no addDataSourceList call, so the refresh view is told the load
        // is complete here instead.
        if (!startLoad(isLoadMore)) {
            mRefreshView.callRefreshComplete();
        }
    }

    private void autoLoadMore(RecyclerView recyclerView) {
        // Starts a load-more only when every flag allows it and the adapter already holds data; an
        // empty list is left to a refresh.
        if (!mLoadMore || !mAutoLoadMore || !mHasMore || mLoading
                || mAdapter == null || mAdapter.getRealItemCount() <= 0) {
            return;
        }
        int mLast = ListFragmentView.findLastVisiblePosition(recyclerView.getLayoutManager());
        // The test uses getItemCount, the adapter's full row count. With 22 rows, the next page is
        // asked for once position 20 or 21 is the last visible one. A list that cannot scroll down
        // any further also triggers it, such as a short page that fits on the screen.
        if (mLast >= mAdapter.getItemCount() - 2 || !recyclerView.canScrollVertically(1)) {
            startLoad(true);
        }
    }

    /**
     * Pull down refreshes; pull up loads more when load-more is on without auto load-more.
     */
    private void updateMode() {
        // Pull-up is offered only for manual load-more; with auto load-more on, the end is reached
        // by scrolling instead. For example, refresh on, load-more on and auto on gives
        // REFRESH_START.
        boolean mPullEnd = mLoadMore && !mAutoLoadMore;
        if (mRefresh && mPullEnd) {
            mRefreshView.setMode(RefreshView.Mode.REFRESH_ALL);
        } else if (mRefresh) {
            mRefreshView.setMode(RefreshView.Mode.REFRESH_START);
        } else if (mPullEnd) {
            mRefreshView.setMode(RefreshView.Mode.REFRESH_END);
        } else {
            mRefreshView.setMode(RefreshView.Mode.REFRESH_NONE);
        }
    }

    @Override
    public ListObjectController<T> setOnAsyncDataSourceListener(OnAsyncDataSourceListener listener) {
        mAsyncDataSourceListener = listener;
        return this;
    }

    @Override
    public ListObjectController<T> setRecyclerDelegate(RecyclerAdapter.Delegate<T> delegate) {
        // The adapter comes from the view, and what was set before it existed (click listener,
        // load view, empty view) is applied now. Scrolling headers and footers are not stored, so
        // add them after this call.
        mAdapter = mRefreshView.setDelegate(delegate);
        if (mItemClickListener != null) mAdapter.setOnItemClickListener(mItemClickListener);
        if (mLoadView != null) mAdapter.setLoadView(mLoadView);
        if (mEmptyView != null) mAdapter.setEmptyView(mEmptyView);
        return this;
    }

    @Override
    public ListObjectController<T> setRecyclerItemClickListener(RecyclerAdapter.OnItemClickListener<T> listener) {
        mItemClickListener = listener;
        if (mAdapter != null) mAdapter.setOnItemClickListener(listener);
        return this;
    }

    @Override
    public ListObjectController<T> setRecyclerRefresh(boolean enabled) {
        mRefresh = enabled;
        updateMode();
        return this;
    }

    @Override
    public ListObjectController<T> setRecyclerLoadMore(boolean enabled) {
        mLoadMore = enabled;
        updateMode();
        return this;
    }

    @Override
    public ListObjectController<T> setRecyclerAutoLoadMore(boolean enabled) {
        mAutoLoadMore = enabled;
        updateMode();
        return this;
    }

    @Override
    public ListObjectController<T> setRecyclerLoadView(@LayoutRes int layoutId) {
        // Inflated against the list wrapper for its layout params but not attached; the adapter
        // decides where it shows.
        mLoadView = LayoutInflater.from(getContext()).inflate(layoutId, mRefreshView.getTargetViewWrapper(), false);
        if (mAdapter != null) mAdapter.setLoadView(mLoadView);
        return this;
    }

    @Override
    public ListObjectController<T> setRecyclerEmptyView(@LayoutRes int layoutId) {
        mEmptyView = LayoutInflater.from(getContext()).inflate(layoutId, mRefreshView.getTargetViewWrapper(), false);
        if (mAdapter != null) mAdapter.setEmptyView(mEmptyView);
        return this;
    }

    @Override
    public ListObjectController<T> setRecyclerLayoutManager(RecyclerView.LayoutManager layoutManager) {
        mRefreshView.setLayoutManager(layoutManager);
        return this;
    }

    @Override
    public ListObjectController<T> setRecyclerItemAnimator(RecyclerView.ItemAnimator itemAnimator) {
        mRefreshView.setItemAnimator(itemAnimator);
        return this;
    }

    @Override
    public ListObjectController<T> setRecyclerPadding(int left, int top, int right, int bottom) {
        mRefreshView.getTargetViewWrapper().setPadding(left, top, right, bottom);
        // Without this, the padding area would clip items instead of letting them scroll into it.
        mRefreshView.getTargetViewWrapper().setClipToPadding(false);
        return this;
    }

    @Override
    public ListObjectController<T> setRecyclerViewBackgroupColor(@ColorInt int color) {
        mRefreshView.setRefreshViewWrapperBackgroupColor(color);
        return this;
    }

    @Override
    public ListObjectController<T> setRecyclerViewBackgroupResource(@DrawableRes int resId) {
        mRefreshView.setRefreshViewWrapperBackgroupResource(resId);
        return this;
    }

    @Override
    public ListObjectController<T> setRefreshViewBackgroupColor(@ColorInt int color) {
        mRefreshView.setBackgroundColor(color);
        return this;
    }

    @Override
    public ListObjectController<T> setRefreshViewBackgroupResource(@DrawableRes int resId) {
        mRefreshView.setBackgroundResource(resId);
        return this;
    }

    @Override
    public ListObjectController<T> setRefreshViewDamp(boolean damp) {
        mRefreshView.setDamp(damp);
        return this;
    }

    @Override
    public ListObjectController<T> setRefreshHeaderLoadView(RefreshLoadViewImpl loadView) {
        mRefreshView.setHeaderLoadView(loadView);
        return this;
    }

    @Override
    public ListObjectController<T> addRecyclerItemDecoration(RecyclerView.ItemDecoration decoration) {
        mRefreshView.addItemDecoration(decoration);
        return this;
    }

    @Override
    public ListObjectController<T> addRecyclerOnScrollListener(RecyclerView.OnScrollListener listener) {
        mRefreshView.addOnScrollListener(listener);
        return this;
    }

    @Override
    public ListObjectController<T> addRecyclerHeaderView(@LayoutRes int layoutId) {
        return addRecyclerHeaderView(layoutId, false);
    }

    @Override
    public ListObjectController<T> addRecyclerHeaderView(View view) {
        return addRecyclerHeaderView(view, false);
    }

    @Override
    public ListObjectController<T> addRecyclerHeaderView(@LayoutRes int layoutId, boolean fixed) {
        return addRecyclerHeaderView(LayoutInflater.from(getContext()).inflate(layoutId, mRefreshView.getTargetViewWrapper(), false), fixed);
    }

    /**
     * A ViewStub inflates itself once it is in its container and shown.
     */
    @Override
    public ListObjectController<T> addRecyclerHeaderView(View view, boolean fixed) {
        // Fixed views go to the screen around the list and need no adapter. Scrolling ones become
        // adapter rows and are not added if no delegate has been set yet.
        if (fixed) {
            addHeaderView(view);
        } else if (mAdapter != null) {
            mAdapter.addHeaderView(view);
        }
        return this;
    }

    @Override
    public ListObjectController<T> addRecyclerFooterView(@LayoutRes int layoutId) {
        return addRecyclerFooterView(layoutId, false);
    }

    @Override
    public ListObjectController<T> addRecyclerFooterView(View view) {
        return addRecyclerFooterView(view, false);
    }

    @Override
    public ListObjectController<T> addRecyclerFooterView(@LayoutRes int layoutId, boolean fixed) {
        return addRecyclerFooterView(LayoutInflater.from(getContext()).inflate(layoutId, mRefreshView.getTargetViewWrapper(), false), fixed);
    }

    @Override
    public ListObjectController<T> addRecyclerFooterView(View view, boolean fixed) {
        if (fixed) {
            addFooterView(view);
        } else if (mAdapter != null) {
            mAdapter.addFooterView(view);
        }
        return this;
    }

    @Override
    public ListObjectController<T> addDataSourceList(Collection<T> dataSourceList) {
        // Clears while mPage is still 1, which lasts until a non-empty page arrives; after that,
        // pages are appended.
        return addDataSourceList(dataSourceList, mPage == 1);
    }

    @Override
    public ListObjectController<T> addDataSourceList(Collection<T> dataSourceList, boolean clear) {
        if (mAdapter != null) {
            // A pending refresh forces a clear for non-null data, so page-1 results replace the
            // list even when the caller passed clear=false.
            mAdapter.getDataSourceController().addDataSourceList(dataSourceList, clear || (mPendingRefreshes > 0 && dataSourceList != null));
        }
        // Null leaves the paging state alone: no pending refresh is consumed, and mPage and
        // mHasMore keep their values.
        if (dataSourceList != null) {
            if (mPendingRefreshes > 0) {
                mPendingRefreshes--;
                mPage = 1;
            }
            // With mLimit 20: 20 items keep mHasMore true and move mPage from 1 to 2; 7 items set
            // it false and move mPage to 3; an empty page sets it false and leaves mPage as it is.
            mHasMore = dataSourceList.size() >= mLimit;
            if (!dataSourceList.isEmpty()) {
                mPage++;
            }
        }
        // Runs for null too, so a failed load still clears mLoading and completes both the refresh
        // view and the screen's loading state.
        mLoading = false;
        mRefreshView.callRefreshComplete();
        callLoadComplete();
        return this;
    }

    @Override
    public ListObjectController<T> removeDataSource(T dataSource) {
        // Needs setRecyclerDelegate first, because getDataSourceController returns null before it.
        getDataSourceController().removeDataSource(dataSource);
        return this;
    }

    @Override
    public T findDataSourceByPosition(int position) {
        return getDataSourceController().findDataSourceByPosition(position);
    }

    @Override
    public List<T> getDataSourceList() {
        return getDataSourceController().getDataSourceList();
    }

    @Override
    public DataSourceController<T> getDataSourceController() {
        return mAdapter == null ? null : mAdapter.getDataSourceController();
    }

    @Override
    public ListObjectController<T> refresh() {
        // Takes the same path as pull-down: page 1 is requested, and if the request is declined
        // the refresh view is completed at once.
        loadPage(false);
        return this;
    }

    @Override
    public ListObjectController<T> smoothScrollToPosition(int position) {
        // Scrolls the inner list, not the refresh container around it.
        mRefreshView.getTargetViewWrapper().smoothScrollToPosition(position);
        return this;
    }
}
