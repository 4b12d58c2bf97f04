/*
 * Renders one VideoDataModel from TripThemeModel as a row. The delegate gives one view type,
 * inflates the row, and binds the cover, the title and a label built from two model fields.
 */
package com.r747223875.nfu.adapter.delegate;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;

import com.r747223875.nfu.R;
import com.r747223875.nfu.adapter.base.RecyclerDelegate;
import com.r747223875.nfu.adapter.base.RecyclerDelegateAdapter;
import com.r747223875.nfu.compat.ResCompat;
import com.r747223875.nfu.model.TripThemeModel;

/**
 * A video of a trip theme: cover, title, and its label with duration, in a horizontal list.
 */
public class TripVideoListDelegate implements RecyclerDelegate<TripThemeModel.VideoDataModel> {
    @Override
    public int onDelegateViewType(RecyclerDelegateAdapter<TripThemeModel.VideoDataModel> adapter, int position) {
        // Constant, so every video row comes from the same recycled layout.
        return 0;
    }

    @Override
    public View onDelegateCreateView(LayoutInflater inflater, RecyclerView parent, RecyclerDelegateAdapter<TripThemeModel.VideoDataModel> adapter, int viewType) {
        // attachToRoot is false because the RecyclerView, not the inflater, places the row.
        return inflater.inflate(R.layout.adapter_trip_video_list_layout, parent, false);
    }

    @Override
    public void onDelegateViewCreate(RecyclerDelegateAdapter<TripThemeModel.VideoDataModel> adapter, RecyclerDelegateAdapter.DelegateViewHolder<TripThemeModel.VideoDataModel> holder, int position, TripThemeModel.VideoDataModel data) {
        // The label joins two fields. For example, label "Food" and duration "03:20" format to
        // "#Food/03:20"; a null field prints as the text null.
        holder.getLayoutController()
                .with(R.id.picImageView).setRoundedImageUrl(data.getCover(), ResCompat.getDimensionPixelOffset(R.dimen.radius))
                .with(R.id.titleTextView).setText(data.getTitle())
                .with(R.id.labelTextView).setText(String.format("#%s/%s", data.getLabelName(), data.getDuration()));
    }
}
