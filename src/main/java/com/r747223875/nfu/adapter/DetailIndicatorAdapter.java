/*
 * Indicator tab adapter with the same title logic as its parent, but it takes a
 * FragmentPagerAdapter and sets a fixed pixel text size on each tab.
 */
package com.r747223875.nfu.adapter;

import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.r747223875.nfu.R;
import com.r747223875.nfu.compat.ResCompat;
import com.simple.lib.widget.adapter.FragmentPagerAdapter;

public class DetailIndicatorAdapter<DataSource extends IndicatorAdapter.IndicatorModel> extends IndicatorAdapter<DataSource> {

    public DetailIndicatorAdapter(FragmentPagerAdapter adapter) {
        super(adapter);
    }

    @Override public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_menu_layout, parent, false);
        }

        TextView mTextView = convertView.findViewById(android.R.id.text1);
        // COMPLEX_UNIT_PX uses the dimension as raw pixels, so the user's font scale does not
        // enlarge these titles.
        mTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, ResCompat.getDimensionPixelOffset(R.dimen.dimen30PX));
        // Pager titles win when a pager is set; otherwise the title comes from the data source at
        // this position.
        mTextView.setText(mPagerAdapter != null ? mPagerAdapter.getPageTitle(position) : findDataSourceByPosition(position).getTitle());
        return convertView;
    }
}
