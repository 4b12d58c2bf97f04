/*
 * Binds a share group as a tab for the simple.lib RecyclerAdapter, which asks for the view type,
 * inflates by that type and then binds through a ViewController. The selected state comes from the
 * data source controller's marks and is read at every bind.
 */
package com.r747223875.nfu.adapter.delegate;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.r747223875.nfu.R;
import com.r747223875.nfu.model.LinesDetailShowGroupModel;
import com.simple.lib.ViewController;
import com.simple.lib.widget.adapter.RecyclerAdapter;

import java.util.List;

/**
 * A group tab of the players' shares: its name, shown selected while marked. The layout resource
 * id doubles as the view type.
 */
public class LinesDetailUserShowDelegate implements RecyclerAdapter.Delegate<LinesDetailShowGroupModel> {
    @Override
    public int onBindItemViewType(RecyclerAdapter<LinesDetailShowGroupModel> adapter, int position) {
        // Returning the layout id lets onBindItemView inflate straight from viewType, so this
        // value must stay a valid layout resource.
        return R.layout.adapter_lines_detail_user_show_layout;
    }

    @Override
    public View onBindItemView(LayoutInflater inflater, ViewGroup parent, int viewType) {
        return inflater.inflate(viewType, parent, false);
    }

    @Override
    public void onBindItemViewHolder(RecyclerAdapter.ViewHolder<LinesDetailShowGroupModel> holder, ViewController controller, int position, List<Object> payloads) {
        // Payloads are ignored: every bind resets both the name and the marked state.
        controller.find(R.id.textView)
                .setText(holder.getDataSource().getName())
                .setSelected(holder.getDataSourceController().isMarkSelected(position));
    }
}
