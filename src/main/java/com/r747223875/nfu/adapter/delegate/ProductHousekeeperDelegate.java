/*
 * Binds one product butler into the line-detail butler layout, so products and lines share the
 * same card. The adapter inflates once per recycled view, and each bind refills the picture, name,
 * talk and people served.
 */
package com.r747223875.nfu.adapter.delegate;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;

import com.r747223875.nfu.R;
import com.r747223875.nfu.adapter.base.RecyclerDelegate;
import com.r747223875.nfu.adapter.base.RecyclerDelegateAdapter;
import com.r747223875.nfu.compat.ResCompat;
import com.r747223875.nfu.model.ProductDetailModel;

/**
 * A butler of the product: picture, name, introduction and the people served, one page wide in the
 * snapping list.
 */
public class ProductHousekeeperDelegate implements RecyclerDelegate<ProductDetailModel.ExpertDataModel> {
    @Override
    public int onDelegateViewType(RecyclerDelegateAdapter<ProductDetailModel.ExpertDataModel> adapter, int position) {
        return 0;
    }

    @Override
    public View onDelegateCreateView(LayoutInflater inflater, RecyclerView parent, RecyclerDelegateAdapter<ProductDetailModel.ExpertDataModel> adapter, int viewType) {
        // The layout is the line-detail butler card, so every id used below must exist in it.
        return inflater.inflate(R.layout.adapter_lines_detail_butler_layout, parent, false);
    }

    @Override
    public void onDelegateViewCreate(RecyclerDelegateAdapter<ProductDetailModel.ExpertDataModel> adapter, RecyclerDelegateAdapter.DelegateViewHolder<ProductDetailModel.ExpertDataModel> holder, int position, ProductDetailModel.ExpertDataModel data) {
        // The people count is placed into the butler_people_count format; the picture uses the
        // shared radius dimension so its corners match the other cards.
        holder.getLayoutController()
                .with(R.id.picImageView).setRoundedImageUrl(data.getSmallPhoto(), ResCompat.getDimensionPixelOffset(R.dimen.radius))
                .with(R.id.nameTextView).setText(data.getNickName())
                .with(R.id.contentTextView).setText(data.getTalk())
                .with(R.id.peopleCountTextView).setText(ResCompat.getString(R.string.butler_people_count, data.getPeopleCount()));
    }
}
