/*
 * Connects DataSourceView to a BaseAdapter, so every change ends in
 * BaseAdapter.notifyDataSetChanged.
 */
package com.simple.lib;

import android.widget.BaseAdapter;

public class ListDataSourceView<DataSource> extends DataSourceView<BaseAdapter, DataSource> {



    /**
     * Package-private, so only classes in com.simple.lib can construct it.
     */
    ListDataSourceView(BaseAdapter baseAdapter) {
        super(baseAdapter);
    }

    @Override
    public DataSourceController<DataSource> notifyDataSetChanged() {
        getAdapter().notifyDataSetChanged();
        return this;
    }



}
