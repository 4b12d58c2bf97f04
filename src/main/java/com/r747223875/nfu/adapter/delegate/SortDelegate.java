/*
 * Binds each SortModel into a row of the sort list. Every choice uses one layout and view type,
 * and binding sets an icon and a title.
 */
package com.r747223875.nfu.adapter.delegate;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;

import com.r747223875.nfu.R;
import com.r747223875.nfu.adapter.base.RecyclerDelegate;
import com.r747223875.nfu.adapter.base.RecyclerDelegateAdapter;
import com.r747223875.nfu.model.SortModel;

/**
 * A sort choice of the sort pop-up: its icon and title.
 */
public class SortDelegate implements RecyclerDelegate<SortModel> {
    @Override
    public int onDelegateViewType(RecyclerDelegateAdapter<SortModel> adapter, int position) {
        // Every sort choice shares one layout, so type 0 is returned for every position.
        return 0;
    }

    @Override
    public View onDelegateCreateView(LayoutInflater inflater, RecyclerView parent, RecyclerDelegateAdapter<SortModel> adapter, int viewType) {
        return inflater.inflate(R.layout.adapter_sort_layout, parent, false);
    }

    @Override
    public void onDelegateViewCreate(RecyclerDelegateAdapter<SortModel> adapter, RecyclerDelegateAdapter.DelegateViewHolder<SortModel> holder, int position, SortModel data) {
        // The icon is passed to setImageRes as the value getIcon returns, not as a URL as in the
        // other picture rows.
        holder.getLayoutController()
                .with(R.id.imageView).setImageRes(data.getIcon())
                .with(R.id.textView).setText(data.getTitle());
    }
}
