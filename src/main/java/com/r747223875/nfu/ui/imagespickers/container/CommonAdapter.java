/*
 * Backs a list or grid with a list of items: getView takes a reused or new row holder from
 * ViewHolder.get, then hands it with the row's item to the subclass's convert. onDataChange swaps
 * the list, sets the add-row rule and redraws. getCount and getItem both read that state, so the
 * extra row at the end gets a null item.
 */
package com.r747223875.nfu.ui.imagespickers.container;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.List;

/**
 * List adapter that inflates one layout per row through {@link ViewHolder} and leaves the binding
 * to {@link #convert}. With the add row on, one more row follows the data (its item is null) while
 * the data holds fewer than the show size.
 */
public abstract class CommonAdapter<T> extends BaseAdapter {

    protected Context mContext;
    protected List<T> mDatas;
    private final int mLayoutId;

    private int mShowSize;
    private boolean mShowAdd;

    public CommonAdapter(Context context, List<T> datas, int layoutId) {
        mContext = context;
        mDatas = datas;
        mLayoutId = layoutId;
    }

    /**
     * Takes the new data; a show size of 0 or less sets no limit for the add row.
     */
    public void onDataChange(List<T> datas, int showSize, boolean showAdd) {
        mDatas = datas;
        mShowSize = showSize;
        mShowAdd = showAdd;
        notifyDataSetChanged();
    }

    /**
     * A null list counts as empty, so getCount and getItem work before any data is given.
     */
    private int getDataSize() {
        return mDatas == null ? 0 : mDatas.size();
    }

    @Override
    public int getCount() {
        int size = getDataSize();
        // Example: show size 9 with 3 items gives 4 rows, and with 9 items gives 9; a show size of
        // 0 always adds the row.
        if (mShowAdd && (mShowSize <= 0 || size < mShowSize)) {
            return size + 1;
        }
        return size;
    }

    @Override
    public T getItem(int position) {
        return position < getDataSize() ? mDatas.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = ViewHolder.get(mContext, convertView, parent, mLayoutId, position);
        convert(holder, getItem(position), position);
        return holder.getConvertView();
    }

    public abstract void convert(ViewHolder holder, T item, int position);
}
