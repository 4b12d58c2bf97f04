/*
 * Turns each product line picture into a row of the shared picture layout. The delegate adapter
 * asks for the row's view type, inflates the layout for that type and then binds the picture URL
 * into the image view.
 */
package com.r747223875.nfu.adapter.delegate;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;

import com.r747223875.nfu.R;
import com.r747223875.nfu.adapter.base.RecyclerDelegate;
import com.r747223875.nfu.adapter.base.RecyclerDelegateAdapter;
import com.r747223875.nfu.compat.ResCompat;
import com.r747223875.nfu.model.ProductDetailModel;

/**
 * A picture of the line, in a horizontal list.
 */
public class ProductLinesImageDelegate implements RecyclerDelegate<ProductDetailModel.PicDataModel> {
    @Override
    public int onDelegateViewType(RecyclerDelegateAdapter<ProductDetailModel.PicDataModel> adapter, int position) {
        // Every position reports type 0, so all picture rows share one view pool and any recycled
        // row fits any entry.
        return 0;
    }

    @Override
    public View onDelegateCreateView(LayoutInflater inflater, RecyclerView parent, RecyclerDelegateAdapter<ProductDetailModel.PicDataModel> adapter, int viewType) {
        // attachToRoot is false because RecyclerView adds the row to the parent itself; passing
        // true would make inflate return the parent instead of the row.
        return inflater.inflate(R.layout.adapter_picture_item_layout, parent, false);
    }

    @Override
    public void onDelegateViewCreate(RecyclerDelegateAdapter<ProductDetailModel.PicDataModel> adapter, RecyclerDelegateAdapter.DelegateViewHolder<ProductDetailModel.PicDataModel> holder, int position, ProductDetailModel.PicDataModel data) {
        // The URL comes from getPic, and the rounding is the radius dimension read as whole
        // pixels.
        holder.getLayoutController().with(R.id.picImageView).setRoundedImageUrl(data.getPic(), ResCompat.getDimensionPixelOffset(R.dimen.radius));
    }
}
