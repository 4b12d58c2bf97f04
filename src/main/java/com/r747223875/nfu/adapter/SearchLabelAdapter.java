/*
 * Shows plain search strings as label chips, with each one capped at six characters. The strings
 * are stored in an AdapterView controller that refreshes this adapter whenever its data changes.
 * Callers add or clear strings through getAdapterController(), and onLabelViewCreate inflates or
 * reuses the notice layout and writes the shortened text into its text1 view.
 */
package com.r747223875.nfu.adapter;

import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.r747223875.nfu.R;
import com.r747223875.nfu.adapter.base.AdapterController;
import com.r747223875.nfu.adapter.base.AdapterView;
import com.r747223875.nfu.ui.widget.LabelView;

/**
 * 搜索选项标签
 */
public class SearchLabelAdapter extends LabelView.Adapter {
    private final AdapterController<String> mAdapterController;

    public static SearchLabelAdapter create() {
        return new SearchLabelAdapter();
    }

    SearchLabelAdapter() {
        mAdapterController = new AdapterView<>(this);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return getAdapterController().size();
    }

    @Override
    public String getItem(int position) {
        return findStyleModelByPosition(position);
    }

    @Override
    public View onLabelViewCreate(LayoutInflater inflater, ViewGroup parent, View convertView, int position) {
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.adapter_search_notice_layout, parent, false);
        }

        // Because the test is length >= 6, a label of exactly six characters also gets "...";
        // "abcdefgh" becomes "abcdef..." and "abcde" is shown as is, and an empty or null label
        // skips the cut.
        String mLabelString = getItem(position);
        //最多显示6个字
        if (!TextUtils.isEmpty(mLabelString) && mLabelString.length() >= 6) {
            mLabelString = mLabelString.substring(0, 6) + "...";
        }

        TextView mTextView = (TextView) convertView.findViewById(android.R.id.text1);
        mTextView.setText(mLabelString);

        return convertView;
    }

    @NonNull
    public String findStyleModelByPosition(int position) {
        // A position outside the list yields null from getDataSource.
        return getAdapterController().getDataSource(position);
    }

    @NonNull
    public AdapterController<String> getAdapterController() {
        return mAdapterController;
    }
}
