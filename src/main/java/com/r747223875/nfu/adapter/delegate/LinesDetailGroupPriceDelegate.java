/*
 * Binds one schedule day of a line into the shared group-price row, the same layout
 * ProductGroupPriceDelegate uses for products. The adapter inflates the row once per recycled
 * view, and this delegate fills its three texts at every bind.
 */
package com.r747223875.nfu.adapter.delegate;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;

import com.r747223875.nfu.R;
import com.r747223875.nfu.adapter.base.RecyclerDelegate;
import com.r747223875.nfu.adapter.base.RecyclerDelegateAdapter;
import com.r747223875.nfu.compat.ResCompat;
import com.r747223875.nfu.model.LinesDetailModel;

/**
 * A departure day of the line: date, weekday and adult price, in a horizontal list.
 */
public class LinesDetailGroupPriceDelegate implements RecyclerDelegate<LinesDetailModel.ScheduleDataModel> {
    @Override
    public int onDelegateViewType(RecyclerDelegateAdapter<LinesDetailModel.ScheduleDataModel> adapter, int position) {
        // A single view type, so every day reuses the same row layout.
        return 0;
    }

    @Override
    public View onDelegateCreateView(LayoutInflater inflater, RecyclerView parent, RecyclerDelegateAdapter<LinesDetailModel.ScheduleDataModel> adapter, int viewType) {
        return inflater.inflate(R.layout.adapter_group_price_layout, parent, false);
    }

    @Override
    public void onDelegateViewCreate(RecyclerDelegateAdapter<LinesDetailModel.ScheduleDataModel> adapter, RecyclerDelegateAdapter.DelegateViewHolder<LinesDetailModel.ScheduleDataModel> holder, int position, LinesDetailModel.ScheduleDataModel data) {
        // The price goes through the money_symbol_number format, so the currency mark comes from
        // resources and not from the data; all three texts are set on every bind so a recycled row
        // never shows the previous day.
        holder.getLayoutController()
                .with(R.id.dateTextView).setText(data.getMday())
                .with(R.id.weekTextView).setText(data.getWeek())
                .with(R.id.priceTextView).setText(ResCompat.getString(R.string.money_symbol_number, data.getAdultprice()));
    }
}
