/*
 * Computes per-cell offsets for a grid from three settings that are chained through the setters
 * after create(). RecyclerView calls getItemOffsets for each child during layout, and the settings
 * are read on every call rather than cached. The column and row come from the GridLayoutManager's
 * span lookup. Any other layout manager is treated as one column, with the adapter position
 * standing for the row.
 */
package com.r747223875.nfu.adapter.decorat;

import android.graphics.Rect;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Even spacing for a vertical grid: the horizontal spacing between columns, the vertical spacing
 * between rows, and with include edge the same spacing along the grid's outer edges. Each cell of
 * a row gets an equal share, so the columns keep the same width.
 */
public class GridSpacingItemDecoration extends RecyclerView.ItemDecoration {

    /**
     * In pixels. This is the whole gap between two columns, split between the two neighbouring
     * cells.
     */
    private int mHorizontalSpacing;
    private int mVerticalSpacing;
    private boolean isIncludeEdge;

    public static GridSpacingItemDecoration create() {
        return new GridSpacingItemDecoration();
    }

    public GridSpacingItemDecoration setHorizontalSpacing(int horizontalSpacing) {
        mHorizontalSpacing = horizontalSpacing;
        return this;
    }

    public GridSpacingItemDecoration setVerticalSpacing(int verticalSpacing) {
        mVerticalSpacing = verticalSpacing;
        return this;
    }

    public GridSpacingItemDecoration setIncludeEdge(boolean includeEdge) {
        isIncludeEdge = includeEdge;
        return this;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // A view with no known adapter position leaves the rect as it was passed in.
        int position = parent.getChildAdapterPosition(view);
        if (position == RecyclerView.NO_POSITION) {
            return;
        }
        // These defaults apply to non-grid managers: one column at index 0, and every position is
        // its own row.
        int mSpanCount = 1;
        int mColumn = 0;
        int mRow = position;
        RecyclerView.LayoutManager mLayoutManager = parent.getLayoutManager();
        if (mLayoutManager instanceof GridLayoutManager) {
            GridLayoutManager mGridLayoutManager = (GridLayoutManager) mLayoutManager;
            mSpanCount = mGridLayoutManager.getSpanCount();
            // The offsets depend only on the cell's start column and row, not on how many spans it
            // covers.
            mColumn = mGridLayoutManager.getSpanSizeLookup().getSpanIndex(position, mSpanCount);
            mRow = mGridLayoutManager.getSpanSizeLookup().getSpanGroupIndex(position, mSpanCount);
        }
        if (isIncludeEdge) {
            // Column 0 of 2 with spacing 20: left 20, right 10; column 1: left 10, right 20.
            outRect.left = mHorizontalSpacing - mColumn * mHorizontalSpacing / mSpanCount;
            // The right of column c and the left of column c+1 both use (c+1)*s/n, so together
            // they always make exactly s. For example, with span 3 and spacing 20, column 0's
            // right is 6 and column 1's left is 20 - 6 = 14.
            outRect.right = (mColumn + 1) * mHorizontalSpacing / mSpanCount;
            // Only the first row gets a top edge. Every row gets a bottom, so rows are spaced once
            // and the last row ends with an edge.
            if (mRow == 0) {
                outRect.top = mVerticalSpacing;
            }
            outRect.bottom = mVerticalSpacing;
        } else {
            // Column 0 of 2 with spacing 20: left 0, right 10; column 1: left 10, right 0.
            outRect.left = mColumn * mHorizontalSpacing / mSpanCount;
            // The same pairing gives exact gaps here. The outer edges come out 0: column 0's left
            // is 0, and the last column's right is s - n*s/n = 0.
            outRect.right = mHorizontalSpacing - (mColumn + 1) * mHorizontalSpacing / mSpanCount;
            // Spacing goes above every row but the first and no bottom is added, so the top and
            // bottom edges stay flush.
            if (mRow > 0) {
                outRect.top = mVerticalSpacing;
            }
        }
    }
}
