/*
 * Binds one destination of a group into a row whose count text depends on the kind given at
 * construction. One delegate class serves both kinds, and the kind string is also placed into the
 * count text.
 */
package com.r747223875.nfu.adapter.delegate;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;

import com.r747223875.nfu.R;
import com.r747223875.nfu.adapter.base.RecyclerDelegate;
import com.r747223875.nfu.adapter.base.RecyclerDelegateAdapter;
import com.r747223875.nfu.compat.ResCompat;
import com.r747223875.nfu.model.DestinatSecondaryModel;

/**
 * A destination of a group: picture, name and its count of lines or trips, as the kind given names
 * it.
 */
public class MoreDestinatListDelegate implements RecyclerDelegate<DestinatSecondaryModel> {
    /**
     * "线路" or "旅拍": which count shows, and its word.
     */
    private final String mKind;

    /**
     * The kind is stored as given; any value other than the trip kind shows the line count, with
     * that value as its word.
     */
    public MoreDestinatListDelegate(String kind) {
        mKind = kind;
    }

    @Override
    public int onDelegateViewType(RecyclerDelegateAdapter<DestinatSecondaryModel> adapter, int position) {
        return 0;
    }

    @Override
    public View onDelegateCreateView(LayoutInflater inflater, RecyclerView parent, RecyclerDelegateAdapter<DestinatSecondaryModel> adapter, int viewType) {
        return inflater.inflate(R.layout.adapter_more_destinat_list_layout, parent, false);
    }

    @Override
    public void onDelegateViewCreate(RecyclerDelegateAdapter<DestinatSecondaryModel> adapter, RecyclerDelegateAdapter.DelegateViewHolder<DestinatSecondaryModel> holder, int position, DestinatSecondaryModel data) {
        // Only the trip kind reads the trip count; every other kind falls back to the line count.
        String mCount = "旅拍".equals(mKind) ? data.getTripCount() : data.getLineNum();
        // The count text comes from the more_destinat_count format, with the count first and the
        // kind word second.
        holder.getLayoutController()
                .with(R.id.picImageView).setRoundedImageUrl(data.getPic(), ResCompat.getDimensionPixelOffset(R.dimen.radius))
                .with(R.id.nameTextView).setText(data.getName())
                .with(R.id.countTextView).setText(ResCompat.getString(R.string.more_destinat_count, mCount, mKind));
    }
}
