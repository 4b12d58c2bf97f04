/*
 * Feeds a LabelView one view per string, inflating a layout and setting the string into its view
 * with id textView. The strings live in an AdapterController built around this adapter, and
 * getAdapterController exposes it so callers can change the labels. Subclasses change only the
 * layout, through the protected constructor.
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

/**
 * Destination labels of a butler or master on their page's header, one per string.
 */
public class ButlerLabelAdapter extends LabelView.Adapter {
    private final AdapterController<String> mAdapterController;
    private final int mLayoutId;

    public ButlerLabelAdapter(List<String> labelList) {
        this(labelList, R.layout.adapter_butler_label_layout);
    }

    /**
     * The given layout must contain a TextView with id textView, because onLabelViewCreate casts
     * and fills it.
     */
    protected ButlerLabelAdapter(List<String> labelList, int layoutId) {
        mLayoutId = layoutId;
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
        // A recycled view is reused as it is and only gets new text, so any other state left on it
        // stays.
        if (convertView == null) {
            convertView = inflater.inflate(mLayoutId, parent, false);
        }
        TextView mTextView = (TextView) convertView.findViewById(R.id.textView);
        mTextView.setText(getItem(position));
        return convertView;
    }

    public AdapterController<String> getAdapterController() {
        return mAdapterController;
    }
}
