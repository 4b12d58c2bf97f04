/*
 * Binds each recommended question of a topic into a one-line row. One layout and one view type
 * serve all questions, and binding sets the title and toggles the top marker.
 */
package com.r747223875.nfu.adapter.delegate;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;

import com.r747223875.nfu.R;
import com.r747223875.nfu.adapter.base.RecyclerDelegate;
import com.r747223875.nfu.adapter.base.RecyclerDelegateAdapter;
import com.r747223875.nfu.model.DynamicKnowDetailResult;

/**
 * A recommended question of a topic: its title, marked when it is pinned to the top.
 */
public class RecommendQAndADelegate implements RecyclerDelegate<DynamicKnowDetailResult.TopListsModel> {
    @Override
    public int onDelegateViewType(RecyclerDelegateAdapter<DynamicKnowDetailResult.TopListsModel> adapter, int position) {
        // Every question row looks the same, so type 0 is returned for every position.
        return 0;
    }

    @Override
    public View onDelegateCreateView(LayoutInflater inflater, RecyclerView parent, RecyclerDelegateAdapter<DynamicKnowDetailResult.TopListsModel> adapter, int viewType) {
        return inflater.inflate(R.layout.adapter_recommend_qanda_layout, parent, false);
    }

    @Override
    public void onDelegateViewCreate(RecyclerDelegateAdapter<DynamicKnowDetailResult.TopListsModel> adapter, RecyclerDelegateAdapter.DelegateViewHolder<DynamicKnowDetailResult.TopListsModel> holder, int position, DynamicKnowDetailResult.TopListsModel data) {
        // The marker is set both ways on each bind, so a view that showed a pinned question hides
        // the marker for an unpinned one. GONE leaves it no space in the row.
        holder.getLayoutController()
                .with(R.id.titleTextView).setText(data.getTitle())
                .with(R.id.topTextView).setVisibility(data.isTop() ? View.VISIBLE : View.GONE);
    }
}
