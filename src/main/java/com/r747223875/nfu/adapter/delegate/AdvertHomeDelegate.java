/*
 * Binds an advert picture with a corner radius and sets horizontal margins so that only the first
 * and last items have outer spacing.
 */
package com.r747223875.nfu.adapter.delegate;

import android.support.v7.widget.RecyclerView;

import com.r747223875.nfu.R;
import com.r747223875.nfu.compat.ResCompat;
import com.r747223875.nfu.model.AdvertModel;
import com.simple.lib.ViewController;
import com.simple.lib.widget.adapter.RecyclerAdapter;

import java.util.List;

public class AdvertHomeDelegate extends AdvertDelegateBase<AdvertModel> {

    @Override
    public void onBindItemViewHolder(RecyclerAdapter.ViewHolder<AdvertModel> holder, ViewController controller, int position, List<Object> payloads) {
        AdvertModel mAdvertModel = holder.getDataSource();
        controller.find(R.id.picImageView).setImageUrl(mAdvertModel.getPic(),
                ResCompat.getDimensionPixelOffset(R.dimen.radius));
        // Every branch sets both side margins because a recycled item view keeps the margins from
        // its previous position. With 5 items, position 0 gets a left margin, positions 1 to 3 get
        // none, and position 4 gets a right margin. With one item, only the left margin is set.
        RecyclerView.LayoutParams mParams = (RecyclerView.LayoutParams) holder.itemView.getLayoutParams();
        if (position == 0) {
            mParams.leftMargin = ResCompat.getDimensionPixelOffset(R.dimen.dimen30PX);
            mParams.rightMargin = 0;
        } else if (position < holder.getAdapterWrapper().getRealItemCount() - 1) {
            mParams.leftMargin = 0;
            mParams.rightMargin = 0;
        } else {
            mParams.leftMargin = 0;
            mParams.rightMargin = ResCompat.getDimensionPixelOffset(R.dimen.dimen30PX);
        }
    }
}
