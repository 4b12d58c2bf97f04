/*
 * Shows a list of strings as labels in a LabelView. The list goes into an AdapterController that
 * backs count and item lookups, and each label view is a recycled c1_item1 row with its text and
 * margins reset.
 */
package com.r747223875.nfu.adapter;

import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.r747223875.nfu.R;
import com.r747223875.nfu.adapter.base.AdapterController;
import com.r747223875.nfu.adapter.base.AdapterView;
import com.r747223875.nfu.ui.widget.LabelView;

import java.util.List;

public class C1_Adapter extends LabelView.Adapter {
    /**
     * Holds the same list reference passed to the constructor and returns it as is from
     * getStyleCustomModel.
     */
    private List<String> mStyleCustomModel;
    private final AdapterController<String> mAdapterController;

    public static C1_Adapter create(List<String> model) {
        return new C1_Adapter(model);
    }

    C1_Adapter(List<String> model) {
        mStyleCustomModel = model;
        // The controller is bound to this adapter, and getCount and getItem read from it, not from
        // the raw list.
        mAdapterController = new AdapterView<>(this);
        mAdapterController.addDataSourceList(model);
        // Refreshes once after loading, so a LabelView attached right away sees the items.
        notifyDataSetChanged();
    }

    @Override public int getCount() {
        return getAdapterController().size();
    }

    @Override public String getItem(int position) {
        return findStyleModelByPosition(position);
    }

    @Override public View onLabelViewCreate(LayoutInflater inflater, ViewGroup parent, View convertView, int position) {
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.c1_item1, parent, false);
        }

        // Position must be within getCount, since the string comes from the controller by index.
        String mStyleModel = getItem(position);
        TextView mTextView = convertView.findViewById(android.R.id.text1);
        mTextView.setText(mStyleModel);
        // The cast needs text1 to sit in a LinearLayout in c1_item1; any other parent throws
        // ClassCastException.
        LinearLayout.LayoutParams mParams = (LinearLayout.LayoutParams) mTextView.getLayoutParams();
        // Margins are zeroed on every bind, recycled views included, so layout values never carry
        // over.
        mParams.rightMargin = 0;
        mParams.topMargin = 0;
        return convertView;
    }

    @NonNull public List<String> getStyleCustomModel() {
        return mStyleCustomModel;
    }

    @NonNull public String findStyleModelByPosition(int position) {
        return getAdapterController().getDataSource(position);
    }

    @NonNull public AdapterController<String> getAdapterController() {
        return mAdapterController;
    }
}
