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

/**
 * Labels of a butler's "about Ta" page (their own labels and their destinations), one per string.
 */
public class ButlerTALabelAdapter extends LabelView.Adapter {
    private final AdapterController<String> mAdapterController;

    public ButlerTALabelAdapter(List<String> labelList) {
        mAdapterController = new AdapterView<>(this);
        // A null list adds nothing.
        mAdapterController.addDataSourceList(labelList, true);
    }

    @Override
    public int getCount() {
        return mAdapterController.size();
    }

    @Override
    public String getItem(int position) {
        return mAdapterController.getDataSource(position);
    }

    @Override
    public View onLabelViewCreate(LayoutInflater inflater, ViewGroup parent, View convertView, int position) {
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.adapter_butler_ta_label_layout, parent, false);
        }
        TextView mTextView = (TextView) convertView.findViewById(R.id.textView);
        mTextView.setText(getItem(position));
        return convertView;
    }

    public AdapterController<String> getAdapterController() {
        return mAdapterController;
    }
}
