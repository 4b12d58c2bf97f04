/*
 * Shows one group of route-sort parameters as labels and restores earlier choices from a cache
 * model. mGroupId picks the rule: group "1" multi-selects every parameter whose id is in the
 * cached label list, while "3" and "2" single-select the first match on the cached day id or
 * destination id. Any other group id restores nothing. Each row shows the parameter tag, with its
 * delete button hidden and its margins zeroed.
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
import com.r747223875.nfu.model.LinesSortCacheModel;
import com.r747223875.nfu.model.LinesSortParamsModel;
import com.r747223875.nfu.ui.widget.LabelView;

import java.util.List;

public class LinesSortLabelAdapter extends LabelView.Adapter {
    private final AdapterController<LinesSortParamsModel.Parame> mAdapterController;
    /**
     * Decides the restore rule in setDataSourceList; it never changes after construction.
     */
    private final String mGroupId;

    public static LinesSortLabelAdapter create(String groupId) {
        return new LinesSortLabelAdapter(groupId);
    }

    LinesSortLabelAdapter(String groupId) {
        mGroupId = groupId;
        mAdapterController = new AdapterView<>(this);
    }

    public void setDataSourceList(List<LinesSortParamsModel.Parame> parames, LinesSortCacheModel model) {
        // The loop below uses parames indices as controller positions, so it relies on the list
        // loading in the same order.
        getAdapterController().addDataSourceList(parames, true);
        for (int index = 0; index < parames.size(); index++) {
            LinesSortParamsModel.Parame mParame = parames.get(index);
            if ("1".equals(mGroupId)) {
                // Group "1" keeps scanning, so every matching id is marked, for example ids A and
                // C out of A, B and C.
                if (model.getLabelList().contains(mParame.getId())) {
                    getAdapterController().setSelected(index);
                }
            } else if ("3".equals(mGroupId)) {
                // For groups "3" and "2" the cached id is dereferenced with equals, so the model
                // must hold a non-null id there.
                if (model.getDayId().equals(mParame.getId())) {
                    getAdapterController().singleSelectedByPosition(index);
                    // Stops at the first match so only one position is single-selected.
                    break;
                }
            } else if ("2".equals(mGroupId)) {
                if (model.getDestinatId().equals(mParame.getId())) {
                    getAdapterController().singleSelectedByPosition(index);
                    break;
                }
            }
        }
        // A single refresh after every selection change, so the label view redraws once.
        notifyDataSetChanged();
    }

    @Override public int getCount() {
        return getAdapterController().size();
    }

    @Override public LinesSortParamsModel.Parame getItem(int position) {
        return findStyleModelByPosition(position);
    }

    @Override public View onLabelViewCreate(LayoutInflater inflater, ViewGroup parent, View convertView, int position) {
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.adapter_style_child_layout, parent, false);
        }
        LinesSortParamsModel.Parame mParame = getItem(position);
        TextView mTextView = convertView.findViewById(android.R.id.text1);
        mTextView.setText(mParame.getTag());
        // Shows selected for either kind of selection, so one style covers multi-select and
        // single-select groups.
        mTextView.setSelected(getAdapterController().isSelected(position) || getAdapterController().hasSingleSelectedByPosition(position));

        // The cast needs text1 to sit in a RelativeLayout in adapter_style_child_layout.
        RelativeLayout.LayoutParams mParams = (RelativeLayout.LayoutParams) mTextView.getLayoutParams();
        // Hidden on every bind, because this row layout is also used with a delete control that
        // filters do not need.
        convertView.findViewById(R.id.delete).setVisibility(View.GONE);
        mParams.rightMargin = 0;
        mParams.topMargin = 0;
        return convertView;
    }

    @NonNull public LinesSortParamsModel.Parame findStyleModelByPosition(int position) {
        return getAdapterController().getDataSource(position);
    }

    @NonNull public AdapterController<LinesSortParamsModel.Parame> getAdapterController() {
        return mAdapterController;
    }
}
