/*
 * Feeds tab views to an Indicator from one of two sources: a PagerAdapter, if one was given, or a
 * lazily created data source controller of IndicatorModel items. Count and titles both check
 * mPagerAdapter first, so with a pager the controller's contents are ignored for display.
 */
package com.r747223875.nfu.adapter;

import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.r747223875.nfu.R;
import com.r747223875.nfu.model.LRModel;
import com.r747223875.nfu.ui.widget.Indicator;
import com.simple.lib.widget.adapter.DataSourceController;
import com.simple.lib.widget.adapter.DataSourceView;

public class IndicatorAdapter<DataSource extends IndicatorAdapter.IndicatorModel> extends Indicator.IndicatorAdapter {
    private DataSourceController<DataSource> mDataSourceController;
    /**
     * Protected so subclasses can choose between pager titles and model titles.
     */
    protected PagerAdapter mPagerAdapter;

    public IndicatorAdapter() {
    }

    public IndicatorAdapter(PagerAdapter adapter) {
        mPagerAdapter = adapter;
    }

    @Override public int getCount() {
        // A pager's count always wins; the data source controller's size is used only when there
        // is no pager.
        return mPagerAdapter != null ? mPagerAdapter.getCount() : getDataSourceController().size();
    }

    @Override public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_menu_layout, parent, false);
        }

        TextView mTextView = ((TextView) convertView.findViewById(android.R.id.text1));
        // getPageTitle may return null, in which case the tab shows empty text.
        mTextView.setText(mPagerAdapter != null ? mPagerAdapter.getPageTitle(position) : findDataSourceByPosition(position).getTitle());
        return convertView;
    }

    /**
     * Final so subclasses share this single lazily built controller; it is built on first call,
     * which keeps the no-argument constructor cheap.
     */
    public final DataSourceController<DataSource> getDataSourceController() {
        if (mDataSourceController == null) {
            mDataSourceController = new DataSourceView<IndicatorAdapter, DataSource>(this) {
                // Sends the controller's change notifications to getAdapter()'s
                // notifyDataSetChanged and returns the controller so calls can chain.
                @Override public DataSourceController<DataSource> notifyDataSetChanged() {
                    getAdapter().notifyDataSetChanged();
                    return this;
                }
            };
        }
        return mDataSourceController;
    }

    public final DataSource findDataSourceByPosition(int position) {
        // Only meaningful without a pager; with a pager set, positions follow the pager's count,
        // not the controller's size.
        return getDataSourceController().findDataSourceByPosition(position);
    }

    /**
     * Items without a pager must supply a tab title.
     */
    public static abstract class IndicatorModel implements LRModel {
        public abstract String getTitle();
    }
}
