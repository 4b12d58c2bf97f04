/*
 * Binds a recent city as a grid cell for a ListDelegateAdapter, which has no view-type step: it
 * inflates per position and then binds the city name.
 */
package com.r747223875.nfu.adapter.delegate;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.r747223875.nfu.R;
import com.r747223875.nfu.adapter.base.ListDelegate;
import com.r747223875.nfu.adapter.base.ListDelegateAdapter;
import com.r747223875.nfu.model.LocationModel;

/**
 * A recently chosen city in the location page's grid: its name.
 */
public class LocationCityDelegate implements ListDelegate<LocationModel> {
    @Override
    public View onDelegateCreateView(LayoutInflater inflater, ViewGroup parent, ListDelegateAdapter<LocationModel> adapter, int position) {
        return inflater.inflate(R.layout.adapter_location_city_layout, parent, false);
    }

    @Override
    public void onDelegateViewCreate(ListDelegateAdapter<LocationModel> adapter, ListDelegateAdapter.DelegateViewHolder<LocationModel> holder, int position, LocationModel data) {
        // The layout must hold a view with the platform id text1, which receives the city name on
        // each bind.
        holder.getLayoutController().with(android.R.id.text1).setText(data.getCityName());
    }
}
