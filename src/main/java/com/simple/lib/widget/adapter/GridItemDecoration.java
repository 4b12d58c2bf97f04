/*
 * Offsets each grid cell by half the configured space on every side, so neighbouring cells end up
 * a full space apart while the outer edges get half of it. Only lists laid out by a
 * GridLayoutManager are handled; with any other layout manager outRect is left untouched. When the
 * adapter is a RecyclerAdapter, positions it reports through isSpan get zero offsets, and its
 * header count is added to the row index.
 */
package com.simple.lib.widget.adapter;

import android.graphics.Rect;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * 网格分割线
 */
public class GridItemDecoration extends RecyclerView.ItemDecoration {

    private int space;

    /**
     * @param space 分割线间隔
     */
    public GridItemDecoration(int space) {
        this.space = space;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        if (GridLayoutManager.class.isInstance(parent.getLayoutManager())) {
            final GridLayoutManager mGridLayoutManager = (GridLayoutManager) parent.getLayoutManager();
            final RecyclerView.Adapter<?> mAdapter = parent.getAdapter();
            final GridLayoutManager.LayoutParams mParams = (GridLayoutManager.LayoutParams) view.getLayoutParams();
            final int spanCount = mGridLayoutManager.getSpanCount();
            final int position = mParams.getViewLayoutPosition();
            final int itemCount = mGridLayoutManager.getItemCount();
            // Integer division, so 10 items in 3 columns give 3 rows; rowCount and spanRowIndex
            // only choose between the row branches below.
            final int rowCount = itemCount / spanCount;
            final int spanColIndex = mParams.getSpanIndex();
            int spanRowIndex = position / spanCount;

            if (RecyclerAdapter.class.isInstance(mAdapter)) {
                RecyclerAdapter<?> mRecyclerAdapter = (RecyclerAdapter<?>) mAdapter;
                /**
                 * 如果item是占据整行、那么不设置间隔尺寸
                 */
                if (mRecyclerAdapter.isSpan(position)) {
                    outRect.left = 0;
                    outRect.top = 0;
                    outRect.right = 0;
                    outRect.bottom = 0;
                    return;
                }
                // 获取头部布局数量偏移量
                spanRowIndex += mRecyclerAdapter.getHeaderCount();
            }
            // Every column and row branch assigns space / 2, so with space 10 each side gets 5 and
            // two neighbours sit 10 apart. An odd space of 7 gives 3 per side and a gap of 6.
            if (spanColIndex == 0) {
                outRect.left = space / 2;
                outRect.right = space / 2;
            } else if (spanColIndex == spanCount - 1) {
                outRect.left = space / 2;
                outRect.right = space / 2;
            } else {
                outRect.left = space / 2;
                outRect.right = space / 2;
            }
            if (spanRowIndex <= 0) {
                outRect.top = space / 2;
                outRect.bottom = space / 2;
            } else if (spanRowIndex >= rowCount) {
                outRect.top = space / 2;
                outRect.bottom = space / 2;
            } else {
                outRect.top = space / 2;
                outRect.bottom = space / 2;
            }
        }
    }
}
