/*
 * Binds each ThemeModel.SecondSubjectModel through the library's RecyclerAdapter.Delegate rather
 * than RecyclerDelegate. The view type is a layout id that onBindItemView inflates directly.
 * Binding reads the model from the holder and the row's selection from the holder's data source
 * controller.
 */
package com.r747223875.nfu.adapter.delegate;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.r747223875.nfu.R;
import com.r747223875.nfu.compat.ResCompat;
import com.r747223875.nfu.model.ThemeModel;
import com.simple.lib.ViewController;
import com.simple.lib.widget.adapter.RecyclerAdapter;

import java.util.List;

/**
 * A second-level theme of the first theme choice: picture and name, shown selected while marked.
 * The layout resource id doubles as the view type.
 */
public class ThemeItemDelegate implements RecyclerAdapter.Delegate<ThemeModel.SecondSubjectModel> {
    @Override
    public int onBindItemViewType(RecyclerAdapter<ThemeModel.SecondSubjectModel> adapter, int position) {
        // onBindItemView inflates whatever viewType it receives, so a view type that is not a
        // layout id would make that inflate fail.
        return R.layout.adapter_theme_item_layout;
    }

    @Override
    public View onBindItemView(LayoutInflater inflater, ViewGroup parent, int viewType) {
        return inflater.inflate(viewType, parent, false);
    }

    @Override
    public void onBindItemViewHolder(RecyclerAdapter.ViewHolder<ThemeModel.SecondSubjectModel> holder, ViewController controller, int position, List<Object> payloads) {
        ThemeModel.SecondSubjectModel mSecondSubjectModel = holder.getDataSource();
        // The selected state comes from the controller's mark for this position and is set on
        // every bind, so a recycled view doesn't keep another theme's selection. The payloads are
        // not read, so every bind is a full bind.
        holder.itemView.setSelected(holder.getDataSourceController().isMarkSelected(position));
        // Here setImageUrl takes the radius dimension as a second argument.
        controller.find(R.id.picImageView).setImageUrl(mSecondSubjectModel.getPic(), ResCompat.getDimensionPixelOffset(R.dimen.radius))
                .find(R.id.nameTextView).setText(mSecondSubjectModel.getName());
    }
}
