/*
 * Binds one share group as a text tab in a RecyclerDelegateAdapter with a single view type. The
 * selected look is taken from the adapter controller's single selection on every bind, so moving
 * the selection needs the adapter to rebind the old and new positions.
 */
package com.r747223875.nfu.adapter.delegate;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;

import com.r747223875.nfu.R;
import com.r747223875.nfu.adapter.base.RecyclerDelegate;
import com.r747223875.nfu.adapter.base.RecyclerDelegateAdapter;
import com.r747223875.nfu.model.LinesDetailShowGroupModel;

/**
 * A group tab of the players' shares: its name, shown selected while it is the chosen group.
 */
public class LinesDetailShowGroupDelegate implements RecyclerDelegate<LinesDetailShowGroupModel> {
    @Override
    public int onDelegateViewType(RecyclerDelegateAdapter<LinesDetailShowGroupModel> adapter, int position) {
        return 0;
    }

    @Override
    public View onDelegateCreateView(LayoutInflater inflater, RecyclerView parent, RecyclerDelegateAdapter<LinesDetailShowGroupModel> adapter, int viewType) {
        return inflater.inflate(R.layout.adapter_lines_detail_show_group_layout, parent, false);
    }

    @Override
    public void onDelegateViewCreate(RecyclerDelegateAdapter<LinesDetailShowGroupModel> adapter, RecyclerDelegateAdapter.DelegateViewHolder<LinesDetailShowGroupModel> holder, int position, LinesDetailShowGroupModel data) {
        // Selection is set on the text view alone, not on the whole row as
        // MoreDestinatGroupDelegate does, so only the text's selected state changes.
        holder.getLayoutController().with(R.id.textView)
                .setText(data.getName())
                .setSelected(adapter.getAdapterController().hasSingleSelectedByPosition(position));
    }
}
