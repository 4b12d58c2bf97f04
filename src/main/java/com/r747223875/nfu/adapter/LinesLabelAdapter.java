/*
 * Label adapter for route filters that styles each label by selection state. An optional
 * package-price label can be pinned at index 0 and single-selected, and a target-city label is
 * inserted after it and marked selected.
 */
package com.r747223875.nfu.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.r747223875.nfu.R;
import com.r747223875.nfu.compat.ResCompat;

import java.util.List;

public class LinesLabelAdapter extends LabelAdapter {

    public LinesLabelAdapter(List<String> labelList) {
        super(labelList);
    }

    @Override public View onLabelViewCreate(LayoutInflater inflater, ViewGroup parent, View convertView, int position) {
        View mConvertView = super.onLabelViewCreate(inflater, parent, convertView, position);

        TextView mTextView = (TextView) mConvertView.findViewById(R.id.textView);
        // Clears the selected flag first, because recycled views may still carry it from another
        // position.
        mTextView.setSelected(false);
        // Single selection takes precedence: a single-selected label gets the price background
        // even if it is also in the multi-selected set.
        if (getAdapterController().hasSingleSelectedByPosition(position)) {
            mTextView.setTextColor(ResCompat.getColor(R.color.white));
            mTextView.setBackgroundResource(R.mipmap.icon_lines_package_price);
        } else {
            if (getAdapterController().isSelected(position)) {
                mTextView.setTextColor(ResCompat.getColor(R.color.white));
                mTextView.setBackgroundResource(R.drawable.selector_backgroup_oval_rectangle_4_27d0ff_198cff);
                mTextView.setSelected(true);
            } else {
                mTextView.setTextColor(ResCompat.getColor(R.color.appMainColor));
                mTextView.setBackgroundResource(R.drawable.shape_backgroup_oval_rectangle_4_white_line_main);
            }
        }
        return mConvertView;
    }

    public LinesLabelAdapter setPackagePrice(boolean hasPackagePrice) {
        if (hasPackagePrice) {
            // Inserts the fixed label at the front and single-selects it, so later positions shift
            // up by one.
            getAdapterController().addDataSource(0, "只限包团", false).singleSelectedByPosition(0);
        }
        return this;
    }

    public LinesLabelAdapter setTargetCity(String cityName) {
        // Index 1 when the package label already holds index 0, else 0. For example, after
        // setPackagePrice(true) the city lands at 1, but this check only sees the package label if
        // setPackagePrice was called first.
        int position = getAdapterController().hasSingleSelectedByPosition(0) ? 1 : 0;
        getAdapterController().addDataSource(position, cityName, false).setSelected(position);
        return this;
    }
}
