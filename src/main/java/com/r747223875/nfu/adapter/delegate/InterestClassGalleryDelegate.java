/*
 * Supplies a single view type to a RecyclerDelegateAdapter. It inflates the gallery row once per
 * holder and binds each StyleCustomModel into it through the holder's LayoutController, which
 * chains calls by view id.
 */
package com.r747223875.nfu.adapter.delegate;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;

import com.r747223875.nfu.R;
import com.r747223875.nfu.adapter.base.RecyclerDelegate;
import com.r747223875.nfu.adapter.base.RecyclerDelegateAdapter;
import com.r747223875.nfu.compat.ResCompat;
import com.r747223875.nfu.model.StyleCustomModel;

/**
 * A theme of the interest gallery: its long picture, name and instruction.
 */
public class InterestClassGalleryDelegate implements RecyclerDelegate<StyleCustomModel> {
    @Override
    public int onDelegateViewType(RecyclerDelegateAdapter<StyleCustomModel> adapter, int position) {
        // Always type 0, so every row shares one layout and holders are recycled among all of
        // them.
        return 0;
    }

    @Override
    public View onDelegateCreateView(LayoutInflater inflater, RecyclerView parent, RecyclerDelegateAdapter<StyleCustomModel> adapter, int viewType) {
        // attachToRoot is false because the RecyclerView attaches the view itself; passing parent
        // still gives it the right layout params.
        return inflater.inflate(R.layout.adapter_interest_class_gallery_layout, parent, false);
    }

    @Override
    public void onDelegateViewCreate(RecyclerDelegateAdapter<StyleCustomModel> adapter, RecyclerDelegateAdapter.DelegateViewHolder<StyleCustomModel> holder, int position, StyleCustomModel data) {
        // This runs on every bind, so each view is set again and nothing from a recycled row is
        // left. The picture's corners are rounded by the dimen10DP radius.
        holder.getLayoutController()
                .with(R.id.imageView).setRoundedImageUrl(data.getPicLong(), ResCompat.getDimensionPixelOffset(R.dimen.dimen10DP))
                .with(R.id.titleTextView).setText(data.getName())
                .with(R.id.contentTextView).setText(data.getInstruction());
    }
}
