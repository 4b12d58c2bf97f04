/*
 * Binds a SearchResultMasterModel into the master result layout. One chain sets the picture, the
 * name, the introduction and three counts and hides both tags; then up to two user tags are
 * written back and made visible. Resetting first keeps a view bound earlier from showing a tag
 * this master doesn't have.
 */
package com.r747223875.nfu.adapter.delegate;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;

import com.r747223875.nfu.R;
import com.r747223875.nfu.adapter.base.RecyclerDelegate;
import com.r747223875.nfu.adapter.base.RecyclerDelegateAdapter;
import com.r747223875.nfu.compat.ResCompat;
import com.r747223875.nfu.model.SearchResultMasterModel;

/**
 * A master among all search results, bound as the masters result list binds it: picture, name,
 * introduction, counts and at most two tags.
 */
public class RRecommendMasterDelegate implements RecyclerDelegate<SearchResultMasterModel> {
    @Override
    public int onDelegateViewType(RecyclerDelegateAdapter<SearchResultMasterModel> adapter, int position) {
        // Masters share one layout, so every position reports view type 0.
        return 0;
    }

    @Override
    public View onDelegateCreateView(LayoutInflater inflater, RecyclerView parent, RecyclerDelegateAdapter<SearchResultMasterModel> adapter, int viewType) {
        return inflater.inflate(R.layout.adapter_search_result_master_layout, parent, false);
    }

    @Override
    public void onDelegateViewCreate(RecyclerDelegateAdapter<SearchResultMasterModel> adapter, RecyclerDelegateAdapter.DelegateViewHolder<SearchResultMasterModel> holder, int position, SearchResultMasterModel data) {
        // Corners use dimen4DP, as in the butler row. The fans, video and dynamics counts come
        // from getAttention, getVideoCount and getDynamicsCount, and the chain ends with both tag
        // views hidden.
        holder.getLayoutController()
                .with(R.id.picImageView).setRoundedImageUrl(data.getUserPhoto(), ResCompat.getDimensionPixelOffset(R.dimen.dimen4DP))
                .with(R.id.nameTextView).setText(data.getUserName())
                .with(R.id.contentTextView).setText(data.getTalk())
                .with(R.id.fensCountTextView).setText(data.getAttention())
                .with(R.id.videoCountTextView).setText(data.getVideoCount())
                .with(R.id.dynamicCountTextView).setText(data.getDynamicsCount())
                .with(R.id.tagTextView1).setVisibility(View.GONE)
                .with(R.id.tagTextView2).setVisibility(View.GONE);
        // With ["x", "y", "z"], tag 1 shows x, tag 2 shows y and z is dropped. With null or an
        // empty array, both tags stay gone.
        String[] mTagArr = data.getUserTags();
        if (mTagArr != null && mTagArr.length >= 1) {
            holder.getLayoutController().with(R.id.tagTextView1).setText(mTagArr[0]).setVisibility(View.VISIBLE);
        }
        // This is checked apart from the first test, so a one-tag master shows tag 1 only.
        if (mTagArr != null && mTagArr.length >= 2) {
            holder.getLayoutController().with(R.id.tagTextView2).setText(mTagArr[1]).setVisibility(View.VISIBLE);
        }
    }
}
