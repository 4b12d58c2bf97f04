/*
 * Binds each hot subject of the search page into a picture-and-name item. All subjects share one
 * layout and view type.
 */
package com.r747223875.nfu.adapter.delegate;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;

import com.r747223875.nfu.R;
import com.r747223875.nfu.adapter.base.RecyclerDelegate;
import com.r747223875.nfu.adapter.base.RecyclerDelegateAdapter;
import com.r747223875.nfu.compat.ResCompat;
import com.r747223875.nfu.model.SearchInfoModel;

/**
 * A hot subject of the search page: its picture and name, in a horizontal strip.
 */
public class SearchHotStyleDelegate implements RecyclerDelegate<SearchInfoModel.SubjectDataModel> {
    @Override
    public int onDelegateViewType(RecyclerDelegateAdapter<SearchInfoModel.SubjectDataModel> adapter, int position) {
        // Every subject uses the same layout, so every position reports type 0.
        return 0;
    }

    @Override
    public View onDelegateCreateView(LayoutInflater inflater, RecyclerView parent, RecyclerDelegateAdapter<SearchInfoModel.SubjectDataModel> adapter, int viewType) {
        // The item is not attached here; RecyclerView attaches it.
        return inflater.inflate(R.layout.adapter_search_hot_style_layout, parent, false);
    }

    @Override
    public void onDelegateViewCreate(RecyclerDelegateAdapter<SearchInfoModel.SubjectDataModel> adapter, RecyclerDelegateAdapter.DelegateViewHolder<SearchInfoModel.SubjectDataModel> holder, int position, SearchInfoModel.SubjectDataModel data) {
        // The name text comes from getTypeName. The picture is rounded by the radius dimension in
        // pixels, as in the product picture rows.
        holder.getLayoutController()
                .with(R.id.picImageView).setRoundedImageUrl(data.getPic(), ResCompat.getDimensionPixelOffset(R.dimen.radius))
                .with(R.id.nameTextView).setText(data.getTypeName());
    }
}
