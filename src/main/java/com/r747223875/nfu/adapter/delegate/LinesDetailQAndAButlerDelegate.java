/*
 * Binds one butler of a line into a small recycled row. It has a single view type and one
 * inflation per recycled view, and at each bind it refills the picture and the nickname so a
 * reused row never shows the previous butler.
 */
package com.r747223875.nfu.adapter.delegate;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;

import com.r747223875.nfu.R;
import com.r747223875.nfu.adapter.base.RecyclerDelegate;
import com.r747223875.nfu.adapter.base.RecyclerDelegateAdapter;
import com.r747223875.nfu.compat.AppCompat;
import com.r747223875.nfu.model.ProductButlerModel;

/**
 * A butler of the line above its questions: round picture and name, in a horizontal list.
 */
public class LinesDetailQAndAButlerDelegate implements RecyclerDelegate<ProductButlerModel> {
    @Override
    public int onDelegateViewType(RecyclerDelegateAdapter<ProductButlerModel> adapter, int position) {
        return 0;
    }

    @Override
    public View onDelegateCreateView(LayoutInflater inflater, RecyclerView parent, RecyclerDelegateAdapter<ProductButlerModel> adapter, int viewType) {
        return inflater.inflate(R.layout.adapter_lines_detail_qanda_butler_layout, parent, false);
    }

    @Override
    public void onDelegateViewCreate(RecyclerDelegateAdapter<ProductButlerModel> adapter, RecyclerDelegateAdapter.DelegateViewHolder<ProductButlerModel> holder, int position, ProductButlerModel data) {
        // The corner radius is 30dp converted to pixels, so the picture is rounded the same on
        // every screen density; the small photo is the one loaded.
        holder.getLayoutController()
                .with(R.id.picImageView).setRoundedImageUrl(data.getSmallPhoto(), AppCompat.dip2px(30))
                .with(R.id.nameTextView).setText(data.getNickName());
    }
}
