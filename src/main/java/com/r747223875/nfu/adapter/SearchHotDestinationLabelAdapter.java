/*
 * Supplies city entries to a LabelView as label chips. The entries live in an AdapterView
 * controller that calls back this adapter's notifyDataSetChanged on every change. Callers fill it
 * through getAdapterController(). getCount and getItem read from the controller, and
 * onLabelViewCreate binds each entry's description into a reused child layout with its delete icon
 * hidden.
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
import com.r747223875.nfu.model.SearchInfoModel;
import com.r747223875.nfu.ui.widget.LabelView;

/**
 * 搜索热门目的地标签
 */
public class SearchHotDestinationLabelAdapter extends LabelView.Adapter {

    private final AdapterController<SearchInfoModel.CityDataModel> mAdapterController;

    public static SearchHotDestinationLabelAdapter create() {
        return new SearchHotDestinationLabelAdapter();
    }

    SearchHotDestinationLabelAdapter() {
        // Passing this adapter lets every add, remove or clear on the controller refresh the
        // LabelView without extra calls.
        mAdapterController = new AdapterView<>(this);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return getAdapterController().size();
    }

    @Override
    public SearchInfoModel.CityDataModel getItem(int position) {
        return findStyleModelByPosition(position);
    }

    @Override
    public View onLabelViewCreate(LayoutInflater inflater, ViewGroup parent, View convertView, int position) {
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.adapter_style_child_layout, parent, false);
        }
        // The same child layout is used by StyleLabelAdapter, which shows the delete view and sets
        // 6dp margins in custom mode, so both are reset here for a reused view.
        convertView.findViewById(R.id.delete).setVisibility(View.GONE);
        TextView mTextView = (TextView) convertView.findViewById(android.R.id.text1);
        mTextView.setText(getItem(position).getDescription());
        RelativeLayout.LayoutParams mParams = (RelativeLayout.LayoutParams) mTextView.getLayoutParams();
        mParams.rightMargin = 0;
        mParams.topMargin = 0;
        return convertView;
    }

    @NonNull
    public SearchInfoModel.CityDataModel findStyleModelByPosition(int position) {
        // getDataSource returns null for a position outside 0 to size minus one instead of
        // throwing.
        return getAdapterController().getDataSource(position);
    }

    @NonNull
    public AdapterController<SearchInfoModel.CityDataModel> getAdapterController() {
        return mAdapterController;
    }
}
