/*
 * Data source view over a BaseAdapter; notifyDataSetChanged forwards to the adapter and returns
 * this instance for chaining.
 */
package com.simple.lib.widget.adapter;

import android.widget.BaseAdapter;

public class ListDataSourceView<DataSource> extends DataSourceView<BaseAdapter, DataSource> {

    ListDataSourceView(BaseAdapter baseAdapter) {
        super(baseAdapter);
    }

    @Override
    public DataSourceController<DataSource> notifyDataSetChanged() {
        getAdapter().notifyDataSetChanged();
        return this;
    }
    
}
