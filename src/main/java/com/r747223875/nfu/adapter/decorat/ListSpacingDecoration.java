/*
 * Gives each item offsets on all four sides from one pixel spacing, fixed at construction either
 * directly or from a dimension resource. For each child it finds the span count, the item's start
 * span and its span size. These come from a GridLayoutManager's lookup or from a staggered child's
 * layout params. It then splits the cross-axis spacing into equal shares and adds the main-axis
 * spacing. The ignore count is read on every call, and it decides both which items are skipped and
 * which line counts as the first.
 */
package com.r747223875.nfu.adapter.decorat;

import android.content.Context;
import android.graphics.Rect;
import android.support.annotation.DimenRes;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.View;

/**
 * One spacing all round the items of a list or grid (linear, grid or staggered): the same space
 * between items as along the list's edges. The first ignored items (e.g. a carousel row) get none.
 */
public class ListSpacingDecoration extends RecyclerView.ItemDecoration {

    private final int mSpacing;
    private int mIgnoreFirstCount;

    public ListSpacingDecoration(int spacing) {
        mSpacing = spacing;
    }

    public ListSpacingDecoration(Context context, @DimenRes int spacingRes) {
        // getDimensionPixelOffset truncates the dimension to whole pixels.
        this(context.getResources().getDimensionPixelOffset(spacingRes));
    }

    /**
     * The items at positions below this count get no spacing.
     */
    public void setIgnoreFirstCount(int ignoreFirstCount) {
        // Zero, the default, ignores nothing. The ignored items also shift which line is treated
        // as first, so the first line after them gets the leading edge.
        mIgnoreFirstCount = ignoreFirstCount;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        // Ignored positions get no offsets on any side.
        if (position == RecyclerView.NO_POSITION || position < mIgnoreFirstCount) {
            return;
        }
        // These defaults hold for a LinearLayoutManager or any unknown manager: one span, so start
        // = s - 0 = s and end = 1*s/1 = s, giving full edges on both sides.
        int mSpanCount = 1;
        int mSpanIndex = 0;
        int mSpanSize = 1;
        RecyclerView.LayoutManager mLayoutManager = parent.getLayoutManager();
        if (mLayoutManager instanceof GridLayoutManager) {
            GridLayoutManager mGridLayoutManager = (GridLayoutManager) mLayoutManager;
            mSpanCount = mGridLayoutManager.getSpanCount();
            mSpanIndex = mGridLayoutManager.getSpanSizeLookup().getSpanIndex(position, mSpanCount);
            // Using the lookup's span size makes a wide cell's end offset reach past all the spans
            // it covers.
            mSpanSize = mGridLayoutManager.getSpanSizeLookup().getSpanSize(position);
        } else if (mLayoutManager instanceof StaggeredGridLayoutManager
                && view.getLayoutParams() instanceof StaggeredGridLayoutManager.LayoutParams) {
            StaggeredGridLayoutManager.LayoutParams mParams = (StaggeredGridLayoutManager.LayoutParams) view.getLayoutParams();
            mSpanCount = ((StaggeredGridLayoutManager) mLayoutManager).getSpanCount();
            // A full-span item is treated as starting at span 0 and covering every span, so it
            // gets start s and end n*s/n = s.
            mSpanIndex = mParams.isFullSpan() ? 0 : mParams.getSpanIndex();
            mSpanSize = mParams.isFullSpan() ? mSpanCount : 1;
        }
        // GridLayoutManager extends LinearLayoutManager, so grids report their own orientation
        // here. Any other manager counts as vertical until the staggered check below.
        boolean isVertical = !(mLayoutManager instanceof LinearLayoutManager)
                || ((LinearLayoutManager) mLayoutManager).getOrientation() == LinearLayoutManager.VERTICAL;
        if (mLayoutManager instanceof StaggeredGridLayoutManager) {
            isVertical = ((StaggeredGridLayoutManager) mLayoutManager).getOrientation() == StaggeredGridLayoutManager.VERTICAL;
        }
        // Across the span: equal shares, so that every column keeps the same width. Along the
        // list: the first line after the ignored items gets the leading edge, every item the
        // trailing space.
        int mStart = mSpacing - mSpanIndex * mSpacing / mSpanCount;
        int mEnd = (mSpanIndex + mSpanSize) * mSpacing / mSpanCount;
        // For a grid, the first line is the span group of the first non-ignored item. For other
        // managers it is the first span-count positions after the ignored ones: ignoring 1 item
        // with 2 spans makes positions 1 and 2 first.
        boolean isFirstLine = mLayoutManager instanceof GridLayoutManager
                ? ((GridLayoutManager) mLayoutManager).getSpanSizeLookup().getSpanGroupIndex(position, mSpanCount)
                        == ((GridLayoutManager) mLayoutManager).getSpanSizeLookup().getSpanGroupIndex(mIgnoreFirstCount, mSpanCount)
                : position - mIgnoreFirstCount < mSpanCount;
        // In a vertical list the cross axis is left/right and the main axis is top/bottom. A
        // horizontal list swaps them.
        if (isVertical) {
            outRect.left = mStart;
            outRect.right = mEnd;
            outRect.top = isFirstLine ? mSpacing : 0;
            outRect.bottom = mSpacing;
        } else {
            outRect.top = mStart;
            outRect.bottom = mEnd;
            outRect.left = isFirstLine ? mSpacing : 0;
            outRect.right = mSpacing;
        }
    }
}
