/*
 * Computes per-item spacing for a RecyclerView laid out by a StaggeredGridLayoutManager, and
 * leaves the offsets untouched under any other layout manager. The constructor derives default
 * values from one gap, and the chainable setters override the outer edges. getItemOffsets reads
 * each item's span index and layout position to decide which edge values apply. Inner edges get
 * half the gap, so two neighbours together make one full gap. When the adapter is a
 * RecyclerAdapter, positions it reports as spanning get zero offsets, and its header count shifts
 * the row index.
 */
package com.simple.lib.widget.adapter;

import android.graphics.Rect;
import android.support.annotation.Px;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.View;

/**
 *  
 *  Staggered {@link RecyclerView} 默认间距
 *
 */
public class StaggeredItemDecoration extends RecyclerView.ItemDecoration {

    /**
     * The full gap between neighbours; each inner edge of an item gets space / 2.
     */
    private final int space;
    private int leftSpace;
    private int topSpace;
    private int rightSpace;
    private int bottomSpace;

    public StaggeredItemDecoration(@Px int space) {
        this.space = space;

        // Integer division: space 10 gives left and right 5 and top and bottom 10, and space 11
        // also gives 5 on the sides.
        leftSpace = space / 2;
        topSpace = space;
        rightSpace = space / 2;
        bottomSpace = space;
    }

    /**
     * The setters return this so calls can be chained; they change only the outer edges, while
     * inner edges stay at space / 2.
     */
    public StaggeredItemDecoration setLeftSpace(@Px int leftSpace) {
        this.leftSpace = leftSpace;
        return this;
    }

    public StaggeredItemDecoration setTopSpace(@Px int topSpace) {
        this.topSpace = topSpace;
        return this;
    }

    public StaggeredItemDecoration setRightSpace(@Px int rightSpace) {
        this.rightSpace = rightSpace;
        return this;
    }

    public StaggeredItemDecoration setBottomSpace(@Px int bottomSpace) {
        this.bottomSpace = bottomSpace;
        return this;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        RecyclerView.LayoutManager mLayoutManager = parent.getLayoutManager();
        if (StaggeredGridLayoutManager.class.isInstance(mLayoutManager)) {
            StaggeredGridLayoutManager mStaggeredGridLayoutManager = (StaggeredGridLayoutManager) mLayoutManager;
            RecyclerView.Adapter<?> mAdapter = parent.getAdapter();

            StaggeredGridLayoutManager.LayoutParams mParams = ((StaggeredGridLayoutManager.LayoutParams) view.getLayoutParams());
            int spanCount = mStaggeredGridLayoutManager.getSpanCount();
            int position = mParams.getViewLayoutPosition();
            int itemCount = mStaggeredGridLayoutManager.getItemCount();

            // 总行数（包含可能做VH的行）
            int rowCount = itemCount / spanCount;

            // 列索引
            int spanColIndex = mParams.getSpanIndex();
            // 行索引（默认，不包含头部、尾部等）
            int spanRowIndex = position / spanCount;

            // Only a RecyclerAdapter adds the span and header handling; any other adapter uses the
            // raw row index.
            if (RecyclerAdapter.class.isInstance(mAdapter)) {
                RecyclerAdapter<?> mRecyclerAdapter = (RecyclerAdapter<?>) mAdapter;
                // Positions that isSpan reports get zero offsets on all sides and skip the column
                // and row logic below.
                if (mRecyclerAdapter.isSpan(position)) {
                    outRect.left = 0;
                    outRect.top = 0;
                    outRect.right = 0;
                    outRect.bottom = 0;
                    return;
                } else {
                    // With one header, the item at position 0 counts as row 1, so it no longer
                    // takes the topSpace branch.
                    spanRowIndex += mRecyclerAdapter.getHeaderCount();
                }
            }

            // With a single span, column 0 matches this first branch, so its right edge gets space
            // / 2 rather than rightSpace.
            if (spanColIndex == 0) {
                outRect.left = leftSpace;
                outRect.right = space / 2;
            } else if (spanColIndex == (spanCount - 1)) {
                outRect.left = space / 2;
                outRect.right = rightSpace;
            } else {
                outRect.left = space / 2;
                outRect.right = space / 2;
            }

            // Example: 6 items in 2 spans give rowCount 3. Position 4 is row 2 and gets space / 2
            // on both edges, but with one header it becomes row 3 and reaches bottomSpace.
            if (spanRowIndex <= 0) {
                outRect.top = topSpace;
                outRect.bottom = space / 2;
            } else if (spanRowIndex >= rowCount) {
                outRect.top = space / 2;
                outRect.bottom = bottomSpace;
            } else {
                outRect.top = space / 2;
                outRect.bottom = space / 2;
            }
        }
    }
}
