/*
 * Declares the chainable API a list screen uses to configure its pull-to-refresh RecyclerView and
 * feed it pages of items. Data moves in two steps: the controller asks OnAsyncDataSourceListener
 * for a page number and limit, and the caller later hands that page back through
 * addDataSourceList, which also ends the loading state. Most setters only configure views. The
 * adapter-bound calls (item clicks, scrolling headers and footers, data access) need
 * setRecyclerDelegate to have created the adapter, as ListObjectImpl shows.
 */
package com.r747223875.nfu.ui.bar;

import android.support.annotation.ColorInt;
import android.support.annotation.DrawableRes;
import android.support.annotation.LayoutRes;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.simple.lib.widget.adapter.DataSourceController;
import com.simple.lib.widget.adapter.RecyclerAdapter;
import com.simple.lib.widget.impl.RefreshLoadViewImpl;

import java.util.Collection;
import java.util.List;

/**
 * Controls the pull-to-refresh list of a CZListFragment/CZDialogListFragment screen, whose items
 * are of type T. Pages are asked of the OnAsyncDataSourceListener by page (from 1) and limit.
 * Methods returning the controller can be chained.
 */
public interface ListObjectController<T> {

    /**
     * The only source of pages. With none set, every refresh or load-more request counts as not
     * taken and nothing loads.
     */
    ListObjectController<T> setOnAsyncDataSourceListener(OnAsyncDataSourceListener listener);

    /**
     * In ListObjectImpl this creates the list's adapter from the delegate. Until it is called, the
     * data methods and the scrolling header and footer calls have no adapter to act on.
     */
    ListObjectController<T> setRecyclerDelegate(RecyclerAdapter.Delegate<T> delegate);

    /**
     * Can be set before or after the delegate; ListObjectImpl keeps it and applies it once the
     * adapter exists.
     */
    ListObjectController<T> setRecyclerItemClickListener(RecyclerAdapter.OnItemClickListener<T> listener);

    /**
     * Pull down to load page 1 again.
     */
    ListObjectController<T> setRecyclerRefresh(boolean enabled);

    /**
     * Loading of the next pages (on by default): by pulling up at the end, or by scrolling to the
     * end with auto load-more.
     */
    ListObjectController<T> setRecyclerLoadMore(boolean enabled);

    /**
     * The next page loads when the list is scrolled to its end, instead of by pulling up.
     */
    ListObjectController<T> setRecyclerAutoLoadMore(boolean enabled);

    /**
     * Inflated at once and handed to the adapter, either now or when the delegate is set.
     */
    ListObjectController<T> setRecyclerLoadView(@LayoutRes int layoutId);

    ListObjectController<T> setRecyclerEmptyView(@LayoutRes int layoutId);

    ListObjectController<T> setRecyclerLayoutManager(RecyclerView.LayoutManager layoutManager);

    ListObjectController<T> setRecyclerItemAnimator(RecyclerView.ItemAnimator itemAnimator);

    /**
     * In ListObjectImpl the padding goes on the inner list with clipping to padding turned off, so
     * items scroll through the padded area.
     */
    ListObjectController<T> setRecyclerPadding(int left, int top, int right, int bottom);

    ListObjectController<T> setRecyclerViewBackgroupColor(@ColorInt int color);

    ListObjectController<T> setRecyclerViewBackgroupResource(@DrawableRes int resId);

    ListObjectController<T> setRefreshViewBackgroupColor(@ColorInt int color);

    ListObjectController<T> setRefreshViewBackgroupResource(@DrawableRes int resId);

    ListObjectController<T> setRefreshViewDamp(boolean damp);

    ListObjectController<T> setRefreshHeaderLoadView(RefreshLoadViewImpl loadView);

    ListObjectController<T> addRecyclerItemDecoration(RecyclerView.ItemDecoration decoration);

    ListObjectController<T> addRecyclerOnScrollListener(RecyclerView.OnScrollListener listener);

    /**
     * A header that scrolls with the items. A ViewStub is inflated in place.
     */
    ListObjectController<T> addRecyclerHeaderView(@LayoutRes int layoutId);

    ListObjectController<T> addRecyclerHeaderView(View view);

    /**
     * @param fixed true pins the header above the list instead of scrolling it with the items
     */
    ListObjectController<T> addRecyclerHeaderView(@LayoutRes int layoutId, boolean fixed);

    ListObjectController<T> addRecyclerHeaderView(View view, boolean fixed);

    ListObjectController<T> addRecyclerFooterView(@LayoutRes int layoutId);

    ListObjectController<T> addRecyclerFooterView(View view);

    /**
     * @param fixed true pins the footer under the list instead of scrolling it with the items
     */
    ListObjectController<T> addRecyclerFooterView(@LayoutRes int layoutId, boolean fixed);

    ListObjectController<T> addRecyclerFooterView(View view, boolean fixed);

    /**
     * A page of data; page 1 replaces the list. Null (a failed load) adds nothing.
     */
    ListObjectController<T> addDataSourceList(Collection<T> dataSourceList);

    /**
     * @param clear true replaces the list
     */
    ListObjectController<T> addDataSourceList(Collection<T> dataSourceList, boolean clear);

    ListObjectController<T> removeDataSource(T dataSource);

    /**
     * Reads from the adapter's data controller, so setRecyclerDelegate must be called first.
     */
    T findDataSourceByPosition(int position);

    List<T> getDataSourceList();

    /**
     * Null until setRecyclerDelegate has been called.
     */
    DataSourceController<T> getDataSourceController();

    /**
     * Loads page 1 again.
     */
    ListObjectController<T> refresh();

    ListObjectController<T> smoothScrollToPosition(int position);

    /**
     * Implemented by the screen. It is called with page 1 on a refresh and with the next page
     * number on a load-more.
     */
    interface OnAsyncDataSourceListener {
        /**
         * Asks for a page. Returns true when the data will be handed over later through
         * addDataSourceList, false when nothing is loaded.
         */
        boolean onAsyncDataSourceLoad(int page, int limit);
    }
}
