/*
 * Turns the dialog into a list dialog whose content comes from a ListObjectController, built
 * lazily around the base class's ObjectNavigationView. The base onCreateView fetches the
 * controller, which creates it and sets this fragment as its async data source listener. It gets
 * its view from the controller instead of a layout id. onBindTargetViewCreate sets this fragment
 * as the recycler delegate and item click listener and turns on refresh and auto load more.
 * Subclasses supply item types and data.
 */
package com.r747223875.nfu.ui.base;

import android.os.Bundle;
import android.support.annotation.CallSuper;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.r747223875.nfu.ui.bar.ListObjectController;
import com.r747223875.nfu.ui.bar.ListObjectImpl;
import com.simple.lib.NavigationController;
import com.simple.lib.widget.adapter.RecyclerAdapter;

/**
 * <p>
 * 列表对话框碎片，继承自CZDialogFragment，提供列表功能的碎片。
 *
 * @param <DataSource> 列表项的数据类型。
 * @see CZDialogFragment
 * @see ListObjectController
 * @see RecyclerAdapter.Delegate
 * @see ListObjectController.OnAsyncDataSourceListener
 */

public abstract class CZDialogListFragment<DataSource> extends CZDialogFragment
        implements RecyclerAdapter.Delegate<DataSource>,
        ListObjectController.OnAsyncDataSourceListener,
        RecyclerAdapter.OnItemClickListener<DataSource> {
    /**
     * Created on the first getNavigationController call, once mObjectNavigationView exists.
     */
    private ListObjectController<DataSource> mListObjectController;

    /**
     * final方法，请不要复写。
     *
     * @return id
     */
    @Override
    protected final int onBindTargetLayoutId() {
        // No layout id; the content view comes from onBindTargetCreateView.
        return 0;
    }

    /**
     * final方法，请不要复写。
     *
     * @param inflater           LayoutInflater
     * @param parent             ViewGroup
     * @param savedInstanceState Bundle
     * @return View
     */
    @Override
    protected final View onBindTargetCreateView(LayoutInflater inflater, ViewGroup parent, @Nullable Bundle savedInstanceState) {
        // The list controller builds the recycler content view itself.
        return ((ListObjectImpl<DataSource>) getListObjectController()).onBindTargetCreateView(inflater, parent, savedInstanceState);
    }

    @CallSuper
    @Override
    protected void onBindTargetViewCreate(@Nullable Bundle savedInstanceState) {
        getListObjectController()
                .setRecyclerDelegate(this)
                .setRecyclerRefresh(true)
                .setRecyclerAutoLoadMore(true)
                .setRecyclerItemClickListener(this)
                .setRecyclerViewBackgroupResource(com.r747223875.nfu.R.color.appBackgroupColor)
                .setRefreshViewBackgroupResource(com.r747223875.nfu.R.color.appBackgroupColor)
                .setRecyclerLoadView(com.r747223875.nfu.R.layout.layout_state_loading_default)
                .setRecyclerEmptyView(com.r747223875.nfu.R.layout.layout_state_empty_default);
    }

    @Override
    public int onBindItemViewType(RecyclerAdapter<DataSource> adapter, int position) {
        // The default type is 0, which onBindItemView would pass to inflate as a layout id, so
        // subclasses need to return a real layout resource here.
        return 0;
    }

    @Override
    public View onBindItemView(LayoutInflater inflater, ViewGroup parent, int viewType) {
        // The view type is used directly as the layout resource to inflate.
        return inflater.inflate(viewType, parent, false);
    }

    @Override
    public void onItemClick(View childView, RecyclerAdapter.ViewHolder<DataSource> holder, int position) {

    }

    @Override
    public boolean onDataSourceLoad() {
        return false;
    }

    @NonNull
    public ListObjectController<DataSource> getListObjectController() {
        return (ListObjectController<DataSource>) getNavigationController();
    }

    @Override
    @NonNull
    public NavigationController getNavigationController() {
        if (mListObjectController == null) {
            // The list controller also serves as the navigation and layout controller for the base
            // class, so every base getter returns this one object.
            mListObjectController = ListObjectImpl.<DataSource>newInstance(mObjectNavigationView).setOnAsyncDataSourceListener(this);
        }
        return (NavigationController) mListObjectController;
    }

}
