/*
 * Binds one destination group as a selectable tab. The whole row's selected state is read from the
 * adapter controller's single selection at every bind, so the adapter must rebind after the chosen
 * group changes.
 */
package com.r747223875.nfu.adapter.delegate;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;

import com.r747223875.nfu.R;
import com.r747223875.nfu.adapter.base.RecyclerDelegate;
import com.r747223875.nfu.adapter.base.RecyclerDelegateAdapter;
import com.r747223875.nfu.model.DestinatSeniorModel;

/**
 * A destination group of the more-destinations page: its name, shown selected while it is the
 * chosen group.
 */
public class MoreDestinatGroupDelegate implements RecyclerDelegate<DestinatSeniorModel> {
    @Override
    public int onDelegateViewType(RecyclerDelegateAdapter<DestinatSeniorModel> adapter, int position) {
        // A single view type, so every group reuses one tab layout.
        return 0;
    }

    @Override
    public View onDelegateCreateView(LayoutInflater inflater, RecyclerView parent, RecyclerDelegateAdapter<DestinatSeniorModel> adapter, int viewType) {
        return inflater.inflate(R.layout.adapter_more_destinat_group_layout, parent, false);
    }

    @Override
    public void onDelegateViewCreate(RecyclerDelegateAdapter<DestinatSeniorModel> adapter, RecyclerDelegateAdapter.DelegateViewHolder<DestinatSeniorModel> holder, int position, DestinatSeniorModel data) {
        // Selection is set on the whole row, not only on the text, so a recycled row is reset to
        // the current choice before its name is filled.
        holder.itemView.setSelected(adapter.getAdapterController().hasSingleSelectedByPosition(position));
        holder.getLayoutController().with(R.id.textView).setText(data.getName());
    }
}
