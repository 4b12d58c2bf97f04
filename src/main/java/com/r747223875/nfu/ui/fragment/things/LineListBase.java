/*
 * Base for every line list here. It binds all rows to one shared layout and sets each row's
 * vertical margins from its position. The first row gets 20 on top, the last row gets 20 at the
 * bottom, and the rows between get 10 on each side. Adjacent rows therefore sit 20 apart, and the
 * list edges are also 20. Subclasses fill the row first and then call this method, as @CallSuper
 * requires.
 */
package com.r747223875.nfu.ui.fragment.things;

import android.support.annotation.CallSuper;
import android.support.v7.widget.RecyclerView;

import com.r747223875.nfu.R;
import com.r747223875.nfu.compat.ResCompat;
import com.r747223875.nfu.ui.base.CZListFragment;
import com.simple.lib.ViewController;
import com.simple.lib.widget.adapter.RecyclerAdapter;

import java.util.List;

/**
 * 线路列表基类，设置条目间距
 */
public abstract class LineListBase<Model> extends CZListFragment<Model> {
    @Override
    public int onBindItemViewType(RecyclerAdapter<Model> recyclerAdapter, int position) {
        return R.layout.adapter_line_layout;
    }

    @CallSuper
    @Override
    public void onBindItemViewHolder(RecyclerAdapter.ViewHolder<Model> holder, ViewController controller, int position, List<Object> payloads) {
        RecyclerView.LayoutParams mParams = ((RecyclerView.LayoutParams) holder.itemView.getLayoutParams());
        // This first assignment is overwritten in every branch below.
        mParams.bottomMargin = ResCompat.getDimensionPixelOffset(R.dimen.dimen20PX);
        // The first row is checked before the last row. A list with one item therefore gets top 20
        // and bottom 10.
        if (0 == position) {
            mParams.topMargin = ResCompat.getDimensionPixelOffset(R.dimen.dimen20PX);
            mParams.bottomMargin = ResCompat.getDimensionPixelOffset(R.dimen.dimen10PX);
        } else if (position >= (holder.getDataSourceController().size() - 1)){
            mParams.topMargin = ResCompat.getDimensionPixelOffset(R.dimen.dimen10PX);
            mParams.bottomMargin = ResCompat.getDimensionPixelOffset(R.dimen.dimen20PX);
        } else {
            mParams.topMargin = ResCompat.getDimensionPixelOffset(R.dimen.dimen10PX);
            mParams.bottomMargin = ResCompat.getDimensionPixelOffset(R.dimen.dimen10PX);
        }
    }
}
