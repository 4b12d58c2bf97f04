/*
 * Renders one TripRecommendModel as a row holding a rounded cover and a name. The delegate has one
 * view type, one inflated layout and one bind step.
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
 * A recommended trip: cover and name, in a horizontal list.
 */
public class TripVideoDelegate implements RecyclerDelegate<TripHomeModel.TripRecommendModel> {
    @Override
    public int onDelegateViewType(RecyclerDelegateAdapter<TripHomeModel.TripRecommendModel> adapter, int position) {
        // A single type, since every recommended trip uses the same layout.
        return 0;
    }

    @Override
    public View onDelegateCreateView(LayoutInflater inflater, RecyclerView parent, RecyclerDelegateAdapter<TripHomeModel.TripRecommendModel> adapter, int viewType) {
        // Not attached here; the RecyclerView adds the row after the view holder wraps it.
        return inflater.inflate(R.layout.adapter_trip_video_layout, parent, false);
    }

    @Override
    public void onDelegateViewCreate(RecyclerDelegateAdapter<TripHomeModel.TripRecommendModel> adapter, RecyclerDelegateAdapter.DelegateViewHolder<TripHomeModel.TripRecommendModel> holder, int position, TripHomeModel.TripRecommendModel data) {
        // The cover goes to picImageView with the shared corner radius, and getName goes to
        // titleTextView.
        holder.getLayoutController()
                .with(R.id.picImageView).setRoundedImageUrl(data.getPic(), ResCompat.getDimensionPixelOffset(R.dimen.radius))
                .with(R.id.titleTextView).setText(data.getName());
    }
}
