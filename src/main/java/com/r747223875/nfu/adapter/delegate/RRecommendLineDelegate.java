/*
 * Binds a SearchResultLinesModel into the recommended line card. Every line shares one layout and
 * view type, and a single chain sets the picture and five text fields from the model.
 */
package com.r747223875.nfu.adapter.delegate;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;

import com.r747223875.nfu.R;
import com.r747223875.nfu.adapter.base.RecyclerDelegate;
import com.r747223875.nfu.adapter.base.RecyclerDelegateAdapter;
import com.r747223875.nfu.compat.ResCompat;
import com.r747223875.nfu.model.SearchResultLinesModel;

/**
 * A recommended line among all search results: picture, start city, name, popularity, satisfaction
 * and price, as the lines result list shows them, as a card in a horizontal list.
 */
public class RRecommendLineDelegate implements RecyclerDelegate<SearchResultLinesModel> {
    @Override
    public int onDelegateViewType(RecyclerDelegateAdapter<SearchResultLinesModel> adapter, int position) {
        // All line cards look the same, so type 0 is returned for every position.
        return 0;
    }

    @Override
    public View onDelegateCreateView(LayoutInflater inflater, RecyclerView parent, RecyclerDelegateAdapter<SearchResultLinesModel> adapter, int viewType) {
        // The card is inflated without attaching, so that RecyclerView can place it in the
        // horizontal list itself.
        return inflater.inflate(R.layout.adapter_search_recommend_line_layout, parent, false);
    }

    @Override
    public void onDelegateViewCreate(RecyclerDelegateAdapter<SearchResultLinesModel> adapter, RecyclerDelegateAdapter.DelegateViewHolder<SearchResultLinesModel> holder, int position, SearchResultLinesModel data) {
        // The picture goes through setImageUrl with no radius, unlike the rounded pictures of the
        // other search rows. The satisfaction score is written into the view named for interaction
        // count. The price is not shown raw: getLineprice is passed as the argument of the
        // money_symbol_number string resource, whose format decides how the price reads.
        holder.getLayoutController()
                .with(R.id.linesPicImageView).setImageUrl(data.getMainpic())
                .with(R.id.linesCityTextView).setText(data.getSetOutCity())
                .with(R.id.linesNameTextView).setText(data.getLinename())
                .with(R.id.linesViewCountTextView).setText(data.getPeoplecount())
                .with(R.id.linesInteractionCountTextView).setText(data.getSatisfyscore())
                .with(R.id.linesPriceTextView).setText(ResCompat.getString(R.string.money_symbol_number, data.getLineprice()));
    }
}
