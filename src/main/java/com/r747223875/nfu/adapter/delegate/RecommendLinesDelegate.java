/*
 * Binds a recommended line under a topic or post into the recommended lines layout. Every line
 * uses one view type, and binding sets the rounded picture, the name, the start city and a
 * formatted price.
 */
package com.r747223875.nfu.adapter.delegate;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;

import com.r747223875.nfu.R;
import com.r747223875.nfu.adapter.base.RecyclerDelegate;
import com.r747223875.nfu.adapter.base.RecyclerDelegateAdapter;
import com.r747223875.nfu.compat.ResCompat;
import com.r747223875.nfu.model.DynamicKnowDetailResult;

/**
 * A recommended line under a topic or post: picture, name, start city and price, in a horizontal
 * list. It binds any RecLinesModel, model.RecLinesModel included.
 */
public class RecommendLinesDelegate implements RecyclerDelegate<DynamicKnowDetailResult.RecLinesModel> {
    @Override
    public int onDelegateViewType(RecyclerDelegateAdapter<DynamicKnowDetailResult.RecLinesModel> adapter, int position) {
        // One layout covers every recommended line, so type 0 is returned for every position.
        return 0;
    }

    @Override
    public View onDelegateCreateView(LayoutInflater inflater, RecyclerView parent, RecyclerDelegateAdapter<DynamicKnowDetailResult.RecLinesModel> adapter, int viewType) {
        // The row is not attached here; RecyclerView attaches it.
        return inflater.inflate(R.layout.adapter_recommend_lines_layout, parent, false);
    }

    @Override
    public void onDelegateViewCreate(RecyclerDelegateAdapter<DynamicKnowDetailResult.RecLinesModel> adapter, RecyclerDelegateAdapter.DelegateViewHolder<DynamicKnowDetailResult.RecLinesModel> holder, int position, DynamicKnowDetailResult.RecLinesModel data) {
        // The picture URL comes from getImages and is rounded by the radius dimension in pixels.
        // The price is the argument of the money_symbol_number string resource, so that resource
        // controls how it reads. The model is typed as DynamicKnowDetailResult.RecLinesModel, so
        // subclasses bind through these same getters.
        holder.getLayoutController()
                .with(R.id.linesPicImageView).setRoundedImageUrl(data.getImages(), ResCompat.getDimensionPixelOffset(R.dimen.radius))
                .with(R.id.linesNameTextView).setText(data.getName())
                .with(R.id.linesCityTextView).setText(data.getCityName())
                .with(R.id.linesPriceTextView).setText(ResCompat.getString(R.string.money_symbol_number, data.getPrice()));
    }
}
