/*
 * Binds recommended adverts in a horizontal row with rounded pictures and margins, so that outer
 * edges get wide spacing and neighbours get narrow spacing.
 */
package com.r747223875.nfu.adapter.delegate;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;

import com.r747223875.nfu.R;
import com.r747223875.nfu.adapter.base.RecyclerDelegate;
import com.r747223875.nfu.adapter.base.RecyclerDelegateAdapter;
import com.r747223875.nfu.compat.ResCompat;
import com.r747223875.nfu.model.AdvertModel;

public class DiscoverRecommendDelegate implements RecyclerDelegate<AdvertModel> {
    @Override
    public int onDelegateViewType(RecyclerDelegateAdapter<AdvertModel> adapter, int position) {
        return 0;
    }

    @Override
    public View onDelegateCreateView(LayoutInflater inflater, RecyclerView parent, RecyclerDelegateAdapter<AdvertModel> adapter, int viewType) {
        return inflater.inflate(R.layout.adapter_discover_recommend_layout, parent, false);
    }

    @Override
    public void onDelegateViewCreate(RecyclerDelegateAdapter<AdvertModel> adapter, RecyclerDelegateAdapter.DelegateViewHolder<AdvertModel> holder, int position, AdvertModel data) {
        holder.getLayoutController().with(R.id.picImageView)
                .setRoundedImageUrl(data.getPic(), ResCompat.getDimensionPixelOffset(R.dimen.radius));
        // Margins are set every time because recycled views keep old ones. Top and bottom are
        // always dimen36PX. The first item gets 26PX left and 5PX right, middle items 5PX on each
        // side, and the last item 5PX left and 26PX right, so adjacent items sit 10PX apart. A
        // single item takes the first branch.
        RecyclerView.LayoutParams mParams = (RecyclerView.LayoutParams) holder.itemView.getLayoutParams();
        mParams.topMargin = ResCompat.getDimensionPixelOffset(R.dimen.dimen36PX);
        mParams.bottomMargin = ResCompat.getDimensionPixelOffset(R.dimen.dimen36PX);
        if (position == 0) {
            mParams.leftMargin = ResCompat.getDimensionPixelOffset(R.dimen.dimen26PX);
            mParams.rightMargin = ResCompat.getDimensionPixelOffset(R.dimen.dimen5PX);
        } else if (position < adapter.getRealItemCount() - 1) {
            mParams.leftMargin = ResCompat.getDimensionPixelOffset(R.dimen.dimen5PX);
            mParams.rightMargin = ResCompat.getDimensionPixelOffset(R.dimen.dimen5PX);
        } else {
            mParams.leftMargin = ResCompat.getDimensionPixelOffset(R.dimen.dimen5PX);
            mParams.rightMargin = ResCompat.getDimensionPixelOffset(R.dimen.dimen26PX);
        }
    }
}
