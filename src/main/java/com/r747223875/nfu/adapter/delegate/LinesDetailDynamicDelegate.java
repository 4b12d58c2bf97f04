/*
 * Binds one carousel entry of a line's details into a row for a RecyclerDelegateAdapter. The
 * adapter asks for the view type, inflates one view per recycled holder, then binds each position.
 * All entries share one view type. The selected look comes from the adapter controller's single
 * selection and is recomputed at every bind.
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
 * A video or picture of the line above its player: the cover, a play mark on videos (type other
 * than 1), and the selected frame on the one playing.
 */
public class LinesDetailDynamicDelegate implements RecyclerDelegate<LinesDetailModel.CarouselDataModel> {
    @Override
    public int onDelegateViewType(RecyclerDelegateAdapter<LinesDetailModel.CarouselDataModel> adapter, int position) {
        // One view type for every entry, so any recycled view fits any position.
        return 0;
    }

    @Override
    public View onDelegateCreateView(LayoutInflater inflater, RecyclerView parent, RecyclerDelegateAdapter<LinesDetailModel.CarouselDataModel> adapter, int viewType) {
        return inflater.inflate(R.layout.adapter_lines_detail_dynamic_layout, parent, false);
    }

    @Override
    public void onDelegateViewCreate(RecyclerDelegateAdapter<LinesDetailModel.CarouselDataModel> adapter, RecyclerDelegateAdapter.DelegateViewHolder<LinesDetailModel.CarouselDataModel> holder, int position, LinesDetailModel.CarouselDataModel data) {
        // Read from the adapter's single selection at each bind, so a recycled view never keeps an
        // old frame; the adapter has to rebind both positions after the selection moves.
        holder.itemView.setSelected(adapter.getAdapterController().hasSingleSelectedByPosition(position));
        // Type 1 hides the play mark; any other type, for example 2, shows it.
        holder.getLayoutController()
                .with(R.id.picImageView).setRoundedImageUrl(data.getCover(), ResCompat.getDimensionPixelOffset(R.dimen.radius))
                .with(R.id.playImageView).setVisibility(1 == data.getType() ? View.GONE : View.VISIBLE);
    }
}
