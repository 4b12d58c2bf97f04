/*
 * Binds a SearchResultTripVideoModel into the relevant trip card. There is one layout and one view
 * type, and a single chain sets the cover, the title, the destination and a composed label.
 */
package com.r747223875.nfu.adapter.delegate;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;

import com.r747223875.nfu.R;
import com.r747223875.nfu.adapter.base.RecyclerDelegate;
import com.r747223875.nfu.adapter.base.RecyclerDelegateAdapter;
import com.r747223875.nfu.model.SearchResultTripVideoModel;

/**
 * A trip video among all search results: cover, title, destination and its category with duration,
 * as a card in a horizontal list.
 */
public class RRelevantTripDelegate implements RecyclerDelegate<SearchResultTripVideoModel> {
    @Override
    public int onDelegateViewType(RecyclerDelegateAdapter<SearchResultTripVideoModel> adapter, int position) {
        // All trip cards share one layout, so every position reports type 0.
        return 0;
    }

    @Override
    public View onDelegateCreateView(LayoutInflater inflater, RecyclerView parent, RecyclerDelegateAdapter<SearchResultTripVideoModel> adapter, int viewType) {
        // Inflated unattached; RecyclerView adds the card to the horizontal list itself.
        return inflater.inflate(R.layout.adapter_search_relevant_trip_layout, parent, false);
    }

    @Override
    public void onDelegateViewCreate(RecyclerDelegateAdapter<SearchResultTripVideoModel> adapter, RecyclerDelegateAdapter.DelegateViewHolder<SearchResultTripVideoModel> holder, int position, SearchResultTripVideoModel data) {
        // The cover is not rounded. The label joins category and duration with String.format:
        // category "Hike" and duration "3:20" give "#Hike/3:20", and a null value prints as the
        // text null.
        holder.getLayoutController()
                .with(R.id.picImageView).setImageUrl(data.getCover())
                .with(R.id.titleTextView).setText(data.getTitle())
                .with(R.id.cityTextView).setText(data.getDestName())
                .with(R.id.labelTextView).setText(String.format("#%s/%s", data.getCateName(), data.getDuration()));
    }
}
