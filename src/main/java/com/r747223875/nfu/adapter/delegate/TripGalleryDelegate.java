/*
 * Binds each RollDataModel of the trips gallery into the gallery item layout. All entries share
 * one view type, and binding loads the picture with rounded corners into item_iv.
 */
package com.r747223875.nfu.adapter.delegate;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;

import com.r747223875.nfu.R;
import com.r747223875.nfu.adapter.base.RecyclerDelegate;
import com.r747223875.nfu.adapter.base.RecyclerDelegateAdapter;
import com.r747223875.nfu.compat.ResCompat;
import com.r747223875.nfu.model.TripHomeModel;

/**
 * An advert of the trips gallery: its picture with rounded corners, in the gallery item layout
 * that GalleryHomeDelegate uses. It binds any RollDataModel, AdvertModel included.
 */
public class TripGalleryDelegate implements RecyclerDelegate<TripHomeModel.RollDataModel> {
    @Override
    public int onDelegateViewType(RecyclerDelegateAdapter<TripHomeModel.RollDataModel> adapter, int position) {
        // Every gallery item uses one layout, so every position reports type 0.
        return 0;
    }

    @Override
    public View onDelegateCreateView(LayoutInflater inflater, RecyclerView parent, RecyclerDelegateAdapter<TripHomeModel.RollDataModel> adapter, int viewType) {
        // The item is inflated unattached, because RecyclerView attaches it itself.
        return inflater.inflate(R.layout.adapter_gallery_item_layout, parent, false);
    }

    @Override
    public void onDelegateViewCreate(RecyclerDelegateAdapter<TripHomeModel.RollDataModel> adapter, RecyclerDelegateAdapter.DelegateViewHolder<TripHomeModel.RollDataModel> holder, int position, TripHomeModel.RollDataModel data) {
        // The rounding size is the radius dimension converted to whole pixels, as in the product
        // picture rows.
        holder.getLayoutController().with(R.id.item_iv).setRoundedImageUrl(data.getPic(), ResCompat.getDimensionPixelOffset(R.dimen.radius));
    }
}
