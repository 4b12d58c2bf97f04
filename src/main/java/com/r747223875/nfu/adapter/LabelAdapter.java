/*
 * Shows a list of strings as simple text labels in a LabelView, with the data held in an
 * AdapterController that subclasses read to drive selection styling.
 */
package com.r747223875.nfu.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.r747223875.nfu.R;
import com.r747223875.nfu.adapter.base.AdapterController;
import com.r747223875.nfu.adapter.base.AdapterView;
import com.r747223875.nfu.ui.widget.LabelView;

import java.util.List;

public class LabelAdapter extends LabelView.Adapter {
    private AdapterController<String> mAdapterController;

    public LabelAdapter(List<String> labelList) {
        mAdapterController = new AdapterView<>(this);
        // The controller wraps this adapter, so count, item and selection state all come from it.
        mAdapterController.addDataSourceList(labelList, true);
    }

    @Override public int getCount() {
        return mAdapterController.size();
    }

    @Override public String getItem(int position) {
        return mAdapterController.getDataSource(position);
    }

    @Override public View onLabelViewCreate(LayoutInflater inflater, ViewGroup parent, View convertView, int position) {
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.adapter_label_layout, parent, false);
        }
        // The adapter_label_layout row must contain a TextView with id textView; LinesLabelAdapter
        // looks it up again by the same id.
        TextView mTextView = (TextView) convertView.findViewById(R.id.textView);
        mTextView.setText(getItem(position));
        return convertView;
    }

    /**
     * Subclasses use this to insert labels and to query selected and single-selected positions.
     */
    public AdapterController<String> getAdapterController() {
        return mAdapterController;
    }
}
