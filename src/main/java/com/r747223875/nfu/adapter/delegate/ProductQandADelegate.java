/*
 * Shows each question of a product's Q&A list as a plain text row with one layout and one view
 * type. Binding fills the title, the view count and the date from the ProductDetailQAndAModel.
 */
package com.r747223875.nfu.adapter.delegate;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;

import com.r747223875.nfu.R;
import com.r747223875.nfu.adapter.base.RecyclerDelegate;
import com.r747223875.nfu.adapter.base.RecyclerDelegateAdapter;
import com.r747223875.nfu.model.ProductDetailQAndAModel;

/**
 * A question about the product: title, views and date.
 */
public class ProductQandADelegate implements RecyclerDelegate<ProductDetailQAndAModel> {
    @Override
    public int onDelegateViewType(RecyclerDelegateAdapter<ProductDetailQAndAModel> adapter, int position) {
        // One layout serves every question, so every position reports type 0.
        return 0;
    }

    @Override
    public View onDelegateCreateView(LayoutInflater inflater, RecyclerView parent, RecyclerDelegateAdapter<ProductDetailQAndAModel> adapter, int viewType) {
        // The row is left unattached, because RecyclerView attaches rows when it lays them out.
        return inflater.inflate(R.layout.adapter_product_qanda_layout, parent, false);
    }

    @Override
    public void onDelegateViewCreate(RecyclerDelegateAdapter<ProductDetailQAndAModel> adapter, RecyclerDelegateAdapter.DelegateViewHolder<ProductDetailQAndAModel> holder, int position, ProductDetailQAndAModel data) {
        // Each with call picks a view by id and the following setText writes to it. The date shown
        // is getAddTime1. No answer is bound here, unlike the search result question row.
        holder.getLayoutController()
                .with(R.id.qandaTitleTextView).setText(data.getTitle())
                .with(R.id.qandaViewCountTextView).setText(data.getViews())
                .with(R.id.qandaDateTextView).setText(data.getAddTime1());
    }
}
