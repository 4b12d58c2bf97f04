/*
 * Binds a SearchResultButlerModel into the butler result layout. One chain sets the picture, the
 * texts and the counts and hides both destination tags; after that, up to two destinations are
 * written back and shown. Hiding first means that on a view bound earlier the visible tags match
 * this butler's destinations and nothing is left over.
 */
package com.r747223875.nfu.adapter.delegate;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;

import com.r747223875.nfu.R;
import com.r747223875.nfu.adapter.base.RecyclerDelegate;
import com.r747223875.nfu.adapter.base.RecyclerDelegateAdapter;
import com.r747223875.nfu.compat.ResCompat;
import com.r747223875.nfu.model.SearchResultButlerModel;

/**
 * A butler among all search results, bound as the butlers result list binds it: picture, name,
 * introduction, counts and at most two destinations.
 */
public class RRecommendButlerDelegate implements RecyclerDelegate<SearchResultButlerModel> {
    @Override
    public int onDelegateViewType(RecyclerDelegateAdapter<SearchResultButlerModel> adapter, int position) {
        // Every butler uses the same layout, so view type 0 is returned for every position.
        return 0;
    }

    @Override
    public View onDelegateCreateView(LayoutInflater inflater, RecyclerView parent, RecyclerDelegateAdapter<SearchResultButlerModel> adapter, int viewType) {
        return inflater.inflate(R.layout.adapter_search_result_housekeeper_layout, parent, false);
    }

    @Override
    public void onDelegateViewCreate(RecyclerDelegateAdapter<SearchResultButlerModel> adapter, RecyclerDelegateAdapter.DelegateViewHolder<SearchResultButlerModel> holder, int position, SearchResultButlerModel data) {
        // The picture corners use dimen4DP in pixels rather than the radius dimension. The last
        // two links hide both tags before the destinations are checked.
        holder.getLayoutController()
                .with(R.id.picImageView).setRoundedImageUrl(data.getSmallPhoto(), ResCompat.getDimensionPixelOffset(R.dimen.dimen4DP))
                .with(R.id.nameTextView).setText(data.getNickName())
                .with(R.id.contentTextView).setText(data.getTalk())
                .with(R.id.chatCountTextView).setText(data.getPeopleCount())
                .with(R.id.attentionCountTextView).setText(data.getAttentionCount())
                .with(R.id.linesCountTextView).setText(data.getProxyLines())
                .with(R.id.tagTextView1).setVisibility(View.GONE)
                .with(R.id.tagTextView2).setVisibility(View.GONE);
        // With ["A", "B", "C"], tag 1 shows A, tag 2 shows B and C is dropped. With null or an
        // empty array, both tags stay hidden.
        String[] mTagArr = data.getDestinations();
        if (mTagArr != null && mTagArr.length >= 1) {
            holder.getLayoutController().with(R.id.tagTextView1).setText(mTagArr[0]).setVisibility(View.VISIBLE);
        }
        // This is tested on its own, so a single destination shows tag 1 and leaves tag 2 hidden.
        if (mTagArr != null && mTagArr.length >= 2) {
            holder.getLayoutController().with(R.id.tagTextView2).setText(mTagArr[1]).setVisibility(View.VISIBLE);
        }
    }
}
