/*
 * Binds video cover images into banner views, using one view type for every item.
 */
package com.r747223875.nfu.adapter.delegate;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;

import com.r747223875.nfu.R;
import com.r747223875.nfu.adapter.base.RecyclerDelegate;
import com.r747223875.nfu.adapter.base.RecyclerDelegateAdapter;
import com.r747223875.nfu.model.MasterDetailModel;

public class GalleryDelegate implements RecyclerDelegate<MasterDetailModel.VideoModel> {
    @Override
    public int onDelegateViewType(RecyclerDelegateAdapter<MasterDetailModel.VideoModel> adapter, int position) {
        return 0;
    }

    @Override
    public View onDelegateCreateView(LayoutInflater inflater, RecyclerView parent, RecyclerDelegateAdapter<MasterDetailModel.VideoModel> adapter, int viewType) {
        return inflater.inflate(R.layout.layout_banner_view, parent, false);
    }

    @Override
    public void onDelegateViewCreate(RecyclerDelegateAdapter<MasterDetailModel.VideoModel> adapter, RecyclerDelegateAdapter.DelegateViewHolder<MasterDetailModel.VideoModel> holder, int position, MasterDetailModel.VideoModel data) {
        // The cover value from the video model is loaded into the banner image; no other field of
        // the model is shown.
        holder.getLayoutController().with(R.id.item_iv).setImageUrl(data.getCover());
    }
}
