/*
 * Declares operations for a list screen built on a PullToRefreshRecyclerView whose
 * RecyclerDelegateAdapter holds items of type D. It covers paging values pid and limit, item
 * insertion by position or in bulk with an optional hasDataChanged flag, header, footer and empty
 * views, refresh and load-more switches, scroll and item listeners, decorations and animators.
 * Setters return the same ListFragmentController<D> type, so calls can be chained on one instance.
 * The nested Call interface is a separate callback that receives a pid and limit pair.
 */
package com.r747223875.nfu.ui.bar;

import android.animation.Animator;
import android.support.annotation.ColorInt;
import android.support.annotation.DrawableRes;
import android.support.annotation.LayoutRes;
import android.support.v7.util.DiffUtil;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.r747223875.nfu.adapter.base.AdapterController;
import com.r747223875.nfu.adapter.base.RecyclerDelegate;
import com.r747223875.nfu.adapter.base.RecyclerDelegateAdapter;

import java.util.Collection;

import org.brinerex.lib.PullToRefreshRecyclerView;
import org.brinerex.lib.listener.OnRefreshScrollChangeListener;

public interface ListFragmentController<D> {
    PullToRefreshRecyclerView getRefreshView();

    RecyclerView getRecyclerView();

    int getPid();

    ListFragmentController<D> setPid(int pid);

    int getLimit();

    ListFragmentController<D> setLimit(int limit);

    boolean onTargetDataSourceLoader(boolean isLoadMore);

    <M extends RecyclerView.LayoutManager> M getLayoutManager();

    /**
     * Returns the controller so it can be chained, while the getter above lets the caller choose
     * the layout manager subtype through an unchecked generic type parameter.
     */
    ListFragmentController<D> setLayoutManager(RecyclerView.LayoutManager layoutManager);

    RecyclerDelegateAdapter<D> getAdapter();

    D findDataSourceByPosition(int dataSourcePosition);

    ListFragmentController<D> addDataSource(D dataSource);

    /**
     * The overloads without a position or without the hasDataChanged flag leave both choices to
     * the implementation.
     */
    ListFragmentController<D> addDataSource(D dataSource, boolean hasDataChanged);

    ListFragmentController<D> addDataSource(int dataSourcePosition, D dataSource, boolean hasDataChanged);

    ListFragmentController<D> addDataSourceList(Collection<D> dataSourceList);

    ListFragmentController<D> addDataSourceList(Collection<D> dataSourceList, boolean hasDataChanged);

    ListFragmentController<D> addDataSourceList(int dataSourcePosition, Collection<D> dataSourceList, boolean hasDataChanged);

    ListFragmentController<D> resetDataSource();

    ListFragmentController<D> addHeaderView(View view);

    ListFragmentController<D> addHeaderView(View view, boolean hasDataChanged);

    ListFragmentController<D> addFooterView(View view);

    ListFragmentController<D> addFooterView(View view, boolean hasDataChanged);

    ListFragmentController<D> addOnScrollListener(RecyclerView.OnScrollListener onScrollListener);

    ListFragmentController<D> removeOnScrollListener(RecyclerView.OnScrollListener onScrollListener);

    ListFragmentController<D> setLoadMore(boolean enabled);

    ListFragmentController<D> setAutoLoadMore(boolean autoLoadMore);

    ListFragmentController<D> setSingleLoadMore(boolean singleLoadMore);

    /**
     * Takes any number of Animator instances, including none.
     */
    ListFragmentController<D> setAdapterAnimator(Animator... animators);

    ListFragmentController<D> setRecyclerViewBackgroupColor(@ColorInt int color);

    ListFragmentController<D> addItemDecoration(RecyclerView.ItemDecoration decor);

    ListFragmentController<D> removeItemDecoration(RecyclerView.ItemDecoration decor);

    ListFragmentController<D> setOnScrollChangeListener(OnRefreshScrollChangeListener onRefreshScrollChangeListener);

    ListFragmentController<D> setRefresh(boolean enabled);

    ListFragmentController<D> setRefreshViewBackgroupColor(@ColorInt int color);

    ListFragmentController<D> setDiffCallback(DiffUtil.Callback diffCallback);

    ListFragmentController<D> setItemAnimator(RecyclerView.ItemAnimator itemAnimator);

    ListFragmentController<D> setOnItemClickListener(RecyclerDelegateAdapter.OnItemClickListener onItemClickListener);

    ListFragmentController<D> setOnItemLongClickListener(RecyclerDelegateAdapter.OnItemLongClickListener onItemLongClickListener);

    ListFragmentController<D> setOnItemTouchListener(RecyclerDelegateAdapter.OnItemTouchListener<D> onItemTouchListener);

    ListFragmentController<D> setEmptyView(@LayoutRes int layoutRes);

    ListFragmentController<D> setEmptyView(View emptyView);

    ListFragmentController<D> setEmptyViewText(CharSequence text);

    ListFragmentController<D> setEmptyViewIconRes(@DrawableRes int drawableRes);

    ListFragmentController<D> overView();

    ListFragmentController<D> overViewBottomScroll();

    ListFragmentController<D> recycle();

    AdapterController<D> getAdapterController();

    ListFragmentController<D> setAdapterDelegate(RecyclerDelegate<D> adapterDelegate);

    /**
     * Its single method takes the same two int values, by name and type, that getPid/setPid and
     * getLimit/setLimit expose.
     */
    interface Call {
        void onTargetListDataSourceLoader(int pid, int limit);
    }
}
