/*
 * Shows a fixed local list of six ProductModel rows without any network request, all in the
 * footprint left layout with refresh turned off. pid and limit are not used.
 */
package com.r747223875.nfu.ui.fragment.home;

import android.os.Bundle;
import android.support.annotation.LayoutRes;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;

import com.r747223875.nfu.R;
import com.r747223875.nfu.adapter.base.RecyclerDelegateAdapter;
import com.r747223875.nfu.model.ProductModel;
import com.r747223875.nfu.ui.base.LRListFragment;

public class ProductDetailContentFragment extends LRListFragment<ProductModel> {

    @Override
    public void onTargetViewCreate(@Nullable Bundle savedInstanceState) {
        super.onTargetViewCreate(savedInstanceState);
        getNavigationBarController().cancel();
        getListFragmentController()
                .setRefresh(false);
    }

    @Override
    public int onDelegateViewType(RecyclerDelegateAdapter<ProductModel> adapter, int position) {
        // Every position returns the same layout, so all rows share one view type and one holder
        // pool.
        return R.layout.adapter_detail_footprint_left_layout;
    }

    @Override
    public View onDelegateCreateView(LayoutInflater inflater, RecyclerView parent, RecyclerDelegateAdapter<ProductModel> adapter, @LayoutRes int viewType) {
        return inflater.inflate(viewType, parent, false);
    }

    @Override
    public void onDelegateViewCreate(RecyclerDelegateAdapter<ProductModel> adapter, RecyclerDelegateAdapter.DelegateViewHolder<ProductModel> holder, int position, ProductModel data) {

    }

    @Override
    public void onTargetListDataSourceLoader(int pid, int limit) {
        // The six items are built from the constructor values 0, 1, 1, 1, 2, 3. They are added
        // with the flag false, which other loaders here pass only for pages after the first.
        getListFragmentController().addDataSource(new ProductModel(0), false)
                .addDataSource(new ProductModel(1), false)
                .addDataSource(new ProductModel(1), false)
                .addDataSource(new ProductModel(1), false)
                .addDataSource(new ProductModel(2), false)
                .addDataSource(new ProductModel(3), false);
    }
}
