/*
 * Renders one YouLikedTripsModel as a grid cell. A fixed view type leads to one inflated layout,
 * which onDelegateViewCreate fills with the line's picture, name and formatted price.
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
 * A line the user may like, in the two-column grid: picture, name and price.
 */
public class TripStyleLoveDelegate implements RecyclerDelegate<TripHomeModel.YouLikedTripsModel> {
    @Override
    public int onDelegateViewType(RecyclerDelegateAdapter<TripHomeModel.YouLikedTripsModel> adapter, int position) {
        // A constant type is enough because the list holds only this one kind of cell.
        return 0;
    }

    @Override
    public View onDelegateCreateView(LayoutInflater inflater, RecyclerView parent, RecyclerDelegateAdapter<TripHomeModel.YouLikedTripsModel> adapter, int viewType) {
        // Inflated without attaching, with the parent supplied for layout params; the RecyclerView
        // attaches the view when it lays the row out.
        return inflater.inflate(R.layout.adapter_trip_style_love_layout, parent, false);
    }

    @Override
    public void onDelegateViewCreate(RecyclerDelegateAdapter<TripHomeModel.YouLikedTripsModel> adapter, RecyclerDelegateAdapter.DelegateViewHolder<TripHomeModel.YouLikedTripsModel> holder, int position, TripHomeModel.YouLikedTripsModel data) {
        // The price is not set raw. getLinePrice is passed as the argument of the
        // R.string.money_symbol_number format, so the currency sign and its position come from
        // that resource.
        holder.getLayoutController()
                .with(R.id.linesPicImageView).setRoundedImageUrl(data.getMainPic(), ResCompat.getDimensionPixelOffset(R.dimen.radius))
                .with(R.id.linesNameTextView).setText(data.getLineName())
                .with(R.id.linesPriceTextView).setText(ResCompat.getString(R.string.money_symbol_number, data.getLinePrice()));
    }
}
