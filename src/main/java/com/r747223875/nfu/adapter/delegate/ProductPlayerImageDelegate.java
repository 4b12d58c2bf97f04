/*
 * Shows each picture that players shared in the same picture layout the product line pictures use.
 * The adapter gets the view type first, then the inflated row, and then the model whose cover URL
 * is bound into the image view.
 */
package com.r747223875.nfu.adapter.delegate;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;

import com.r747223875.nfu.R;
import com.r747223875.nfu.adapter.base.RecyclerDelegate;
import com.r747223875.nfu.adapter.base.RecyclerDelegateAdapter;
import com.r747223875.nfu.compat.ResCompat;
import com.r747223875.nfu.model.ProductDetailMoreModel;

/**
 * A picture players shared, in a horizontal list.
 */
public class ProductPlayerImageDelegate implements RecyclerDelegate<ProductDetailMoreModel.PicDataModel> {
    @Override
    public int onDelegateViewType(RecyclerDelegateAdapter<ProductDetailMoreModel.PicDataModel> adapter, int position) {
        // All shared pictures use one layout, so a single type 0 is enough for every position.
        return 0;
    }

    @Override
    public View onDelegateCreateView(LayoutInflater inflater, RecyclerView parent, RecyclerDelegateAdapter<ProductDetailMoreModel.PicDataModel> adapter, int viewType) {
        // The parent supplies layout params, but the row is not attached here; RecyclerView
        // attaches it.
        return inflater.inflate(R.layout.adapter_picture_item_layout, parent, false);
    }

    @Override
    public void onDelegateViewCreate(RecyclerDelegateAdapter<ProductDetailMoreModel.PicDataModel> adapter, RecyclerDelegateAdapter.DelegateViewHolder<ProductDetailMoreModel.PicDataModel> holder, int position, ProductDetailMoreModel.PicDataModel data) {
        // Unlike the line pictures, this reads getCover rather than getPic. The rounding size is
        // the radius dimension in pixels.
        holder.getLayoutController().with(R.id.picImageView).setRoundedImageUrl(data.getCover(), ResCompat.getDimensionPixelOffset(R.dimen.radius));
    }
}
