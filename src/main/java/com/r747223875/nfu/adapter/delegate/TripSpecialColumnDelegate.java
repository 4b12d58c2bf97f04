/*
 * Renders one AnchorDiariesModel as a list row. The three RecyclerDelegate callbacks give a single
 * view type, inflate the row layout, and fill its picture and two texts from the model.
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
 * A master's column diary: cover, title and the master's name, in a horizontal list.
 */
public class TripSpecialColumnDelegate implements RecyclerDelegate<TripHomeModel.AnchorDiariesModel> {
    @Override
    public int onDelegateViewType(RecyclerDelegateAdapter<TripHomeModel.AnchorDiariesModel> adapter, int position) {
        // Always 0, because every item here shares one layout, so the viewType later handed to
        // onDelegateCreateView never needs to be checked.
        return 0;
    }

    @Override
    public View onDelegateCreateView(LayoutInflater inflater, RecyclerView parent, RecyclerDelegateAdapter<TripHomeModel.AnchorDiariesModel> adapter, int viewType) {
        // attachToRoot is false so that the RecyclerView adds the row itself; passing the parent
        // still lets the XML layout params apply.
        return inflater.inflate(R.layout.adapter_trip_special_column_layout, parent, false);
    }

    @Override
    public void onDelegateViewCreate(RecyclerDelegateAdapter<TripHomeModel.AnchorDiariesModel> adapter, RecyclerDelegateAdapter.DelegateViewHolder<TripHomeModel.AnchorDiariesModel> holder, int position, TripHomeModel.AnchorDiariesModel data) {
        // Each with(id) selects a view and its setter returns the controller, so the calls chain.
        // The cover's corner radius is R.dimen.radius converted to pixels.
        holder.getLayoutController()
                .with(R.id.picImageView).setRoundedImageUrl(data.getPic(), ResCompat.getDimensionPixelOffset(R.dimen.radius))
                .with(R.id.titleTextView).setText(data.getTitle())
                .with(R.id.nameTextView).setText(data.getNickname());
    }
}
