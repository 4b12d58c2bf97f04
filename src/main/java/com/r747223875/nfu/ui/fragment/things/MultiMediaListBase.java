/*
 * Shows multimedia items as a two-column vertical staggered grid, with the navigation view hidden
 * and pull-to-refresh turned off. Every row uses the same item layout. Subclasses extend the
 * view-creation step and fill rows in their own item binding, calling this class's versions first.
 */
package com.r747223875.nfu.ui.fragment.things;

import android.os.Bundle;
import android.support.annotation.CallSuper;
import android.support.annotation.Nullable;
import android.support.v7.widget.StaggeredGridLayoutManager;

import com.r747223875.nfu.R;
import com.r747223875.nfu.compat.ResCompat;
import com.r747223875.nfu.ui.base.CZListFragment;
import com.simple.lib.ViewController;
import com.simple.lib.widget.adapter.RecyclerAdapter;
import com.simple.lib.widget.adapter.StaggeredItemDecoration;

import java.util.List;

public abstract class MultiMediaListBase<Model> extends CZListFragment<Model> {

    @Override
    protected void onBindTargetViewCreate(@Nullable Bundle savedInstanceState) {
        super.onBindTargetViewCreate(savedInstanceState);

        getNavigationController().hideNavigationView();

        // Two spans in a vertical grid; GAP_HANDLING_NONE stops the layout manager from moving
        // items between columns to close gaps, so an item stays in the column it was first placed
        // in.
        StaggeredGridLayoutManager mLayoutManager = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
        mLayoutManager.setGapStrategy(StaggeredGridLayoutManager.GAP_HANDLING_NONE);
        mLayoutManager.setAutoMeasureEnabled(false);

        // The same horizontal padding goes on both sides of the list; the staggered decoration
        // adds spacing between items plus a separate, larger top space.
        int mPaddingSize = ResCompat.getDimensionPixelOffset(R.dimen.dimen10PX);
        getListObjectController()
                .setRecyclerRefresh(false)
                .setRefreshViewDamp(false)
                .setRecyclerLayoutManager(mLayoutManager)
                .setRecyclerPadding(mPaddingSize, 0, mPaddingSize, 0)
                .addRecyclerItemDecoration(new StaggeredItemDecoration(ResCompat.getDimensionPixelOffset(R.dimen.dimen20PX))
                        .setTopSpace(ResCompat.getDimensionPixelOffset(R.dimen.dimen30PX)));

    }

    @Override
    public int onBindItemViewType(RecyclerAdapter<Model> adapter, int position) {
        // Each position returns the same layout, so the adapter only ever has one view type.
        return R.layout.adapter_multi_media_layout;
    }

    @CallSuper
    @Override
    public void onBindItemViewHolder(RecyclerAdapter.ViewHolder<Model> holder, ViewController controller, int position, List<Object> payloads) {

    }

}
