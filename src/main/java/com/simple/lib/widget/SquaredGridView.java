/*
 * ViewGroup that lays out up to nine square cells in rows of three, all one size, worked out from
 * its width. The adapter makes a ViewHolder for each position and binds it. setAdapter and every
 * notifyDataSetChanged lead to resetChildren, which keeps the holder list and the child views in
 * step. Measure and layout use the same cell size, so each child is placed exactly where it was
 * measured.
 */
package com.simple.lib.widget;

import android.content.Context;
import android.database.DataSetObservable;
import android.database.DataSetObserver;
import android.support.annotation.NonNull;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import com.simple.lib.ViewController;
import com.simple.lib.ViewImpl;
import com.simple.lib.widget.adapter.DataSourceController;
import com.simple.lib.widget.adapter.DataSourceView;

import java.util.ArrayList;
import java.util.List;

/**
 * Grid of square cells, three per row, showing at most nine items; the cells are made and bound by
 * an {@link Adapter} through {@link ViewHolder}s.
 */
public class SquaredGridView extends ViewGroup {

    public static final int SPAN_COUNT = 3;
    public static final int MAX_COUNT = 9;

    /**
     * Holds the data and makes the cells. Changes made through the data source controller reach
     * the grid through notifyDataSetChanged.
     */
    public static abstract class Adapter<DataSource> {

        /**
         * The observers are the grids' mDataSetObserver instances, so notifyDataSetChanged
         * rebuilds the cells of every grid using this adapter.
         */
        private final DataSetObservable mDataSetObservable = new DataSetObservable();
        private DataSourceController<DataSource> mDataSourceController;

        public final DataSourceController<DataSource> getDataSourceController() {
            if (mDataSourceController == null) {
                // Made on the first call and kept; its notifyDataSetChanged forwards to this
                // adapter's, so changes made through the controller rebuild the grid.
                mDataSourceController = new DataSourceView<SquaredGridView.Adapter, DataSource>(this) {
                    @Override
                    public DataSourceController<DataSource> notifyDataSetChanged() {
                        getAdapter().notifyDataSetChanged();
                        return this;
                    }
                };
            }
            return mDataSourceController;
        }

        public final void notifyDataSetChanged() {
            mDataSetObservable.notifyChanged();
        }

        final void registerDataSetObserver(DataSetObserver observer) {
            mDataSetObservable.registerObserver(observer);
        }

        final void unregisterDataSetObserver(DataSetObserver observer) {
            mDataSetObservable.unregisterObserver(observer);
        }

        public abstract ViewHolder onCreateViewHolder(SquaredGridView parent, int position);

        public abstract void onBindViewHolder(SquaredGridView parent, ViewHolder holder, ViewController controller, int position);
    }

    public static class ViewHolder {

        public final View itemView;
        /**
         * Built once from the item view by ViewImpl.create and passed to onBindViewHolder on every
         * bind.
         */
        final ViewController controller;

        public ViewHolder(@NonNull View itemView) {
            this.itemView = itemView;
            this.controller = ViewImpl.create(itemView);
        }
    }

    public interface OnItemClickListener {
        void onItemClick(SquaredGridView parent, View view, int position);
    }

    /**
     * Space between rows and between columns, in pixels.
     */
    private int mGap = 20;

    private Adapter<?> mAdapter;
    private OnItemClickListener mItemClickListener;
    private final List<ViewHolder> mViewHolders = new ArrayList<>();
    /**
     * The same observer is used to register and to unregister, so an adapter that has been
     * replaced stops driving this grid.
     */
    private final DataSetObserver mDataSetObserver = new DataSetObserver() {
        @Override
        public void onChanged() {
            resetChildren();
        }
    };

    public SquaredGridView(Context context) {
        super(context);
    }

    public SquaredGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SquaredGridView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public <DataSource> void setAdapter(Adapter<DataSource> adapter) {
        if (mAdapter != null) mAdapter.unregisterDataSetObserver(mDataSetObserver);
        mAdapter = adapter;
        if (mAdapter != null) mAdapter.registerDataSetObserver(mDataSetObserver);
        resetChildren();
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        mItemClickListener = listener;
    }

    /**
     * Keeps the cells already made, makes the missing ones, drops the extra ones and binds all.
     */
    private void resetChildren() {
        // Example: 12 items give 9 cells; a null adapter gives 0, and every cell is removed.
        int count = mAdapter == null ? 0 : Math.min(mAdapter.getDataSourceController().size(), MAX_COUNT);
        // Holders are removed only from the end, so the holder at index i always stays at i and
        // the position fixed in its click listener stays right.
        while (mViewHolders.size() > count) {
            ViewHolder mHolder = mViewHolders.remove(mViewHolders.size() - 1);
            removeView(mHolder.itemView);
        }
        for (int i = 0; i < count; i++) {
            if (i >= mViewHolders.size()) {
                ViewHolder mHolder = mAdapter.onCreateViewHolder(this, i);
                mHolder.itemView.setOnClickListener(new OnClickListener(i));
                mViewHolders.add(mHolder);
                addView(mHolder.itemView);
            }
            ViewHolder mHolder = mViewHolders.get(i);
            // Every kept cell is bound again, not only the new ones, since the data at any
            // position may have changed.
            mAdapter.onBindViewHolder(this, mHolder, mHolder.controller, i);
        }
        requestLayout();
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int count = getChildCount();
        // Rounds up: 4 children need 2 rows.
        int rows = (count + SPAN_COUNT - 1) / SPAN_COUNT;
        int cellSize = getCellSize(width);
        int cellSpec = MeasureSpec.makeMeasureSpec(cellSize, MeasureSpec.EXACTLY);
        for (int i = 0; i < count; i++) {
            getChildAt(i).measure(cellSpec, cellSpec);
        }
        // Example: width 1000, no padding and gap 20 give cells of (1000 - 40) / 3 = 320. Four
        // cells make 2 rows and a height of 2 * 320 + 20 = 660.
        int height = rows * cellSize + Math.max(rows - 1, 0) * mGap + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(width, resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int cellSize = getCellSize(r - l);
        for (int i = 0; i < getChildCount(); i++) {
            int left = getPaddingLeft() + (i % SPAN_COUNT) * (cellSize + mGap);
            // With those cells, child 4 sits in column 1, row 1, with left and top both 340.
            int top = getPaddingTop() + (i / SPAN_COUNT) * (cellSize + mGap);
            getChildAt(i).layout(left, top, left + cellSize, top + cellSize);
        }
    }

    private int getCellSize(int width) {
        // Integer division; if the padding and gaps exceed the width, the size is held at 0 rather
        // than going negative.
        return Math.max((width - getPaddingLeft() - getPaddingRight() - mGap * (SPAN_COUNT - 1)) / SPAN_COUNT, 0);
    }

    private class OnClickListener implements View.OnClickListener {

        final int position;

        OnClickListener(int position) {
            this.position = position;
        }

        @Override
        public void onClick(View v) {
            if (mItemClickListener != null) {
                mItemClickListener.onItemClick(SquaredGridView.this, v, position);
            }
        }
    }
}
