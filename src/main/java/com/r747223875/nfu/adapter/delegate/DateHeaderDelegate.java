package com.r747223875.nfu.adapter.delegate;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;

import com.r747223875.nfu.R;
import com.r747223875.nfu.adapter.base.RecyclerDelegate;
import com.r747223875.nfu.adapter.base.RecyclerDelegateAdapter;
import com.r747223875.nfu.compat.ResCompat;
import com.r747223875.nfu.model.ProductDetailGroupPriceModel;

/**
 * Binds a horizontal row of group price headers: selection state, suit name, and margins that give
 * the first and last items different outer spacing.
 */
public class DateHeaderDelegate implements RecyclerDelegate<ProductDetailGroupPriceModel> {
    @Override
    public int onDelegateViewType(RecyclerDelegateAdapter<ProductDetailGroupPriceModel> adapter, int position) {
        return 0;
    }

    @Override
    public View onDelegateCreateView(LayoutInflater inflater, RecyclerView parent, RecyclerDelegateAdapter<ProductDetailGroupPriceModel> adapter, int viewType) {
        return inflater.inflate(R.layout.adapter_date_header_item_layout, parent, false);
    }

    @Override
    public void onDelegateViewCreate(RecyclerDelegateAdapter<ProductDetailGroupPriceModel> adapter, RecyclerDelegateAdapter.DelegateViewHolder<ProductDetailGroupPriceModel> holder, int position, ProductDetailGroupPriceModel data) {
        // Passes the adapter's single-selection state to the item view, so selected-state
        // drawables and colors can follow it.
        holder.itemView.setSelected(adapter.getAdapterController().hasSingleSelectedByPosition(position));
        holder.getLayoutController().with(R.id.nameTextView).setText(data.getSuitName());
        // All four margins are set on every bind because recycled views keep old margins. Top and
        // bottom are always dimen13DP. With 3 items, position 0 gets 13DP left and 25DDP right,
        // position 1 gets 25DDP on both sides, and position 2 gets 25DDP left and 13DP right. A
        // single item takes the first branch.
        RecyclerView.LayoutParams mParams = (RecyclerView.LayoutParams) holder.itemView.getLayoutParams();
        mParams.topMargin = ResCompat.getDimensionPixelOffset(R.dimen.dimen13DP);
        mParams.bottomMargin = ResCompat.getDimensionPixelOffset(R.dimen.dimen13DP);
        if (position == 0) {
            mParams.leftMargin = ResCompat.getDimensionPixelOffset(R.dimen.dimen13DP);
            mParams.rightMargin = ResCompat.getDimensionPixelOffset(R.dimen.dimen25DDP);
        } else if (position < adapter.getRealItemCount() - 1) {
            mParams.leftMargin = ResCompat.getDimensionPixelOffset(R.dimen.dimen25DDP);
            mParams.rightMargin = ResCompat.getDimensionPixelOffset(R.dimen.dimen25DDP);
        } else {
            mParams.leftMargin = ResCompat.getDimensionPixelOffset(R.dimen.dimen25DDP);
            mParams.rightMargin = ResCompat.getDimensionPixelOffset(R.dimen.dimen13DP);
        }
    }
}
