/*
 * List fragment base that fixes the layout to fragment_list. When the view is built, it creates a
 * list controller with this fragment as adapter delegate, a default empty view and refresh on.
 * Loads requested through the parent view go to the controller's data loader, and view lookups
 * fall back to the adapter's header and footer. An API error passes null to addDataSourceList
 * after the error state is shown.
 */
package com.r747223875.nfu.ui.base;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;

import com.r747223875.nfu.R;
import com.r747223875.nfu.adapter.base.RecyclerDelegate;
import com.r747223875.nfu.adapter.base.RecyclerDelegateAdapter;
import com.r747223875.nfu.ui.bar.LayoutController;
import com.r747223875.nfu.ui.bar.ListFragmentController;
import com.r747223875.nfu.ui.bar.ListFragmentView;

public abstract class LRListFragment<D> extends LRFragment implements ListFragmentController.Call, RecyclerDelegate<D> {

    private ListFragmentController<D> mListFragmentController;

    @NonNull
    @Override
    public final int onTargetLayoutId() {
        return R.layout.fragment_list;
    }

    @Override
    public void onTargetViewCreate(@Nullable Bundle savedInstanceState) {

        // The controller exists only after LRFragment.onCreateView has called this, so subclasses
        // that override this method must call super or getListFragmentController stays null.
        mListFragmentController = ListFragmentView.create(this);
        mListFragmentController.setEmptyView(R.layout.layout_state_empty_default);
        mListFragmentController.setAdapterDelegate(this);
        mListFragmentController.setRefresh(true);

    }

    @Override
    public int onDelegateViewType(RecyclerDelegateAdapter<D> adapter, int position) {
        return 0;
    }

    @Override
    public final synchronized boolean onAsyncDataLoading(boolean isAppendDataSource) {
        // Every call through the parent view is a reload (start, a new keyword or filter); the
        // next pages come from the list's own scroll and pull.
        return getListFragmentController().onTargetDataSourceLoader(false);
    }

    @NonNull
    public final ListFragmentController<D> getListFragmentController() {
        return mListFragmentController;
    }

    @NonNull
    @Override
    public <V extends View> V findViewById(int resId) {
        // Searches the fragment's own views first, then the adapter header, then the footer, and
        // returns null if none of them has the id.
        V mView = super.findViewById(resId);
        if(null == mView){
            LayoutController mLayoutController = getListFragmentController().getAdapter().getHeaderController();
            if(null != mLayoutController) {
                mView = mLayoutController.findViewById(resId);
            }
        }
        if(null == mView){
            LayoutController mLayoutController = getListFragmentController().getAdapter().getFooterController();
            if(null != mLayoutController) {
                mView = mLayoutController.findViewById(resId);
            }
        }
        return mView;
    }

    @NonNull
    protected final D findDataSourceByPosition(int position) {
        return getListFragmentController().findDataSourceByPosition(position);
    }

    @Override
    public void onApiRequestErrorAccept(@io.reactivex.annotations.NonNull Throwable throwable) {
        super.onApiRequestErrorAccept(throwable);
        // After the superclass shows the error text, null is handed to the controller as the
        // result of the failed load.
        getListFragmentController().addDataSourceList(null);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Runs after LRFragment.onDestroy has released the layout controller and the receiver.
        getListFragmentController().recycle();
    }

}
