/*
 * Shows the second-level subjects of a StyleCustomModel as label chips and switches their look by
 * the model's custom-style flag. The subject list is copied into an AdapterView controller once,
 * at construction, and later changes go through getAdapterController(). In normal mode a chip
 * shows the StyleModel's selected state and has no delete icon. In custom mode the selected state
 * is suppressed, the delete icon is shown, and the text view gets 6dp top and right margins so the
 * icon has room.
 */
package com.r747223875.nfu.adapter;

import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.r747223875.nfu.R;
import com.r747223875.nfu.adapter.base.AdapterController;
import com.r747223875.nfu.adapter.base.AdapterView;
import com.r747223875.nfu.compat.AppCompat;
import com.r747223875.nfu.model.StyleCustomModel;
import com.r747223875.nfu.model.StyleModel;
import com.r747223875.nfu.ui.widget.LabelView;

public class StyleLabelAdapter extends LabelView.Adapter {


    private final AdapterController<StyleModel> mAdapterController;
    /**
     * Read on every bind, so changing its custom-style flag takes effect on the next refresh.
     */
    private StyleCustomModel mStyleCustomModel;

    public static StyleLabelAdapter create(StyleCustomModel model) {
        return new StyleLabelAdapter(model);
    }

    StyleLabelAdapter(StyleCustomModel model) {
        this.mStyleCustomModel = model;

        mAdapterController = new AdapterView<>(this);
        // Only the list present at construction is added; later additions to the model's list are
        // not seen unless added to the controller.
        mAdapterController.addDataSourceList(model.getSecondSubjects());

        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return getAdapterController().size();
    }

    @Override
    public StyleModel getItem(int position) {
        return findStyleModelByPosition(position);
    }

    @Override
    public View onLabelViewCreate(LayoutInflater inflater, ViewGroup parent, View convertView, int position) {
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.adapter_style_child_layout, parent, false);
        }
        StyleModel mStyleModel = getItem(position);
        TextView mTextView = (TextView) convertView.findViewById(android.R.id.text1);
        // In custom mode every chip shows unselected, whatever the StyleModel says.
        mTextView.setSelected(mStyleModel.isSelected() && !mStyleCustomModel.isCustomStyle());
        mTextView.setText(mStyleModel.getName());
        RelativeLayout.LayoutParams mParams = (RelativeLayout.LayoutParams) mTextView.getLayoutParams();

        if (mStyleCustomModel.isCustomStyle()) {
            convertView.findViewById(R.id.delete).setVisibility(View.VISIBLE);
            // dip2px turns 6dp into pixels for the current screen density.
            mParams.rightMargin = AppCompat.dip2px(6.0F);
            mParams.topMargin = AppCompat.dip2px(6.0F);
        } else {
            // Both branches set visibility and margins, so a view reused from the other mode never
            // keeps stale values.
            convertView.findViewById(R.id.delete).setVisibility(View.GONE);
            mParams.rightMargin = 0;
            mParams.topMargin = 0;
        }

        return convertView;
    }

    @NonNull
    public StyleCustomModel getStyleCustomModel() {
        return mStyleCustomModel;
    }

    @NonNull
    public StyleModel findStyleModelByPosition(int position) {
        return getAdapterController().getDataSource(position);
    }

    @NonNull
    public AdapterController<StyleModel> getAdapterController() {
        return mAdapterController;
    }
}
