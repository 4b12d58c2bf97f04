/*
 * Binds each TripHomeModel.NewDarensModel into a small master item. All items share one layout and
 * view type, and binding sets a rounded photo and the nickname.
 */
package com.r747223875.nfu.adapter.delegate;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;

import com.r747223875.nfu.R;
import com.r747223875.nfu.adapter.base.RecyclerDelegate;
import com.r747223875.nfu.adapter.base.RecyclerDelegateAdapter;
import com.r747223875.nfu.compat.AppCompat;
import com.r747223875.nfu.model.TripHomeModel;

/**
 * A new master of this month: round picture and name, in a horizontal list.
 */
public class TripNewMasterDelegate implements RecyclerDelegate<TripHomeModel.NewDarensModel> {
    @Override
    public int onDelegateViewType(RecyclerDelegateAdapter<TripHomeModel.NewDarensModel> adapter, int position) {
        // Every new master uses the same layout, so type 0 is returned for every position.
        return 0;
    }

    @Override
    public View onDelegateCreateView(LayoutInflater inflater, RecyclerView parent, RecyclerDelegateAdapter<TripHomeModel.NewDarensModel> adapter, int viewType) {
        // The item is left unattached for RecyclerView to place.
        return inflater.inflate(R.layout.adapter_trip_new_master_layout, parent, false);
    }

    @Override
    public void onDelegateViewCreate(RecyclerDelegateAdapter<TripHomeModel.NewDarensModel> adapter, RecyclerDelegateAdapter.DelegateViewHolder<TripHomeModel.NewDarensModel> holder, int position, TripHomeModel.NewDarensModel data) {
        // The rounding is 30 passed through AppCompat.dip2px instead of a dimension resource, so
        // changing the radius dimension doesn't affect it.
        holder.getLayoutController()
                .with(R.id.picImageView).setRoundedImageUrl(data.getPhoto(), AppCompat.dip2px(30))
                .with(R.id.nameTextView).setText(data.getNickname());
    }
}
