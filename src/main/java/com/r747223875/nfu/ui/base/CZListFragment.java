/*
 * Base for list screens that hand the whole view and recycler setup to a list controller, which is
 * also returned as the fragment's navigation controller. The controller is created on first access
 * from mObjectNavigationView, with this fragment as its async data source listener.
 * onBindTargetViewCreate then makes it the recycler delegate and item click listener, and turns on
 * refresh, auto load more, background colors and the default loading and empty layouts. Subclasses
 * pick item layouts through the view type and load data by overriding onDataSourceLoad, and an OK
 * activity result refreshes the list.
 */
package com.r747223875.nfu.ui.base;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.CallSuper;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.r747223875.nfu.R;
import com.r747223875.nfu.ui.bar.ListObjectController;
import com.r747223875.nfu.ui.bar.ListObjectImpl;
import com.simple.lib.NavigationController;
import com.simple.lib.widget.adapter.RecyclerAdapter;

import java.util.Map;

public abstract class CZListFragment<T> extends CZFragment implements RecyclerAdapter.Delegate<T>,
        ListObjectController.OnAsyncDataSourceListener, RecyclerAdapter.OnItemClickListener<T> {

    private ListObjectController<T> mListObjectController;

    @Override
    protected final int onBindTargetLayoutId() {
        // No layout id is given here; the view is produced by the list controller in
        // onBindTargetCreateView.
        return 0;
    }

    @Override
    protected final View onBindTargetCreateView(LayoutInflater inflater, ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Going through getListObjectController creates the controller if needed, so this works
        // even when it is the first call to reach it.
        return ((ListObjectImpl<T>)getListObjectController()).onBindTargetCreateView(inflater,container,savedInstanceState);
    }

    @CallSuper
    @Override
    protected void onBindTargetViewCreate(@Nullable Bundle savedInstanceState) {
        getListObjectController()
                .setRecyclerDelegate(this)
                .setRecyclerRefresh(true)
                .setRecyclerAutoLoadMore(true)
                .setRecyclerItemClickListener(this)
                .setRecyclerViewBackgroupResource(R.color.appBackgroupColor)
                .setRefreshViewBackgroupResource(R.color.appBackgroupColor)
                .setRecyclerLoadView(R.layout.layout_state_loading_default)
                .setRecyclerEmptyView(R.layout.layout_state_empty_default);
    }

    @Override
    public int onBindItemViewType(RecyclerAdapter<T> adapter, int position) {
        // Every item gets view type 0 by default; since onBindItemView inflates the view type as a
        // layout, subclasses override this to return a layout resource such as R.layout.xxx.
        return 0;
    }

    /**
     * The view type is used directly as the layout resource to inflate.
     */
    @Override
    public View onBindItemView(LayoutInflater from, ViewGroup parent, int viewType) {
        return from.inflate(viewType,parent,false);
    }

    @Override
    public void onItemClick(View itemView, RecyclerAdapter.ViewHolder<T> holder, int position) {

    }

    @Override
    public boolean onDataSourceLoad() {
        // The default starts nothing and returns false; subclasses override it to fetch their
        // data.
        return false;
    }

    @NonNull
    protected Map<String,Object> requestParames(Map<String,Object> parames){
        // Hook that returns the request parameters unchanged; subclasses can add or alter entries.
        return parames;
    }

    @SuppressWarnings("unchecked")
    @NonNull
    public ListObjectController<T> getListObjectController() {
        // The unchecked cast holds because the object stored in mListObjectController is the same
        // one returned as the navigation controller.
        return (ListObjectController<T>) getNavigationController();
    }

    @NonNull
    @Override
    public NavigationController getNavigationController() {
        // Created only once, so later calls return the same instance and the setup in
        // onBindTargetViewCreate applies to the controller that supplied the view.
        if(null == mListObjectController)
            mListObjectController = ListObjectImpl.<T>newInstance(mObjectNavigationView).setOnAsyncDataSourceListener(this);
            return (NavigationController) mListObjectController;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Any RESULT_OK refreshes the list whatever the request code, before the superclass sees
        // the result.
        if(Activity.RESULT_OK == resultCode){
            getListObjectController().refresh();
        }
        super.onActivityResult(requestCode, resultCode, data);
    }
}
