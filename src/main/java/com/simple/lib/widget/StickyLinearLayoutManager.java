/*
 * Stacks items in a single vertical column, each at its own measured size, starting inside the
 * top-left padding, and scrolls them vertically by its own offset. On each real layout pass it
 * measures every item, caches its rectangle in mRectCache and records the stack height in
 * mLastItemBottom. It then attaches and places every item, shifted by the scroll offsets.
 * scrollVerticallyBy clamps the offset against that height and repeats the placement step, so
 * calculateChildrenRect must have run before layoutFill reads the cache.
 */
package com.simple.lib.widget;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.util.SparseArray;
import android.view.View;

public class StickyLinearLayoutManager extends RecyclerView.LayoutManager {

    /**
     * Maps an item position to its unscrolled rectangle, padding included; entries are overwritten
     * on each pass.
     */
    private final SparseArray<Rect> mRectCache = new SparseArray<>();

    /**
     * Bottom of the stack measured from below the top padding; it is the vertical scroll limit.
     */
    private int mLastItemBottom;

    /**
     * Only the vertical offset is changed, by scrollVerticallyBy.
     */
    private int mHorizontalScrollOffset;
    private int mVerticalScrollOffset;

    @Override
    public RecyclerView.LayoutParams generateDefaultLayoutParams() {
        // Children wrap their content in both directions.
        return new RecyclerView.LayoutParams(RecyclerView.LayoutParams.WRAP_CONTENT,
                RecyclerView.LayoutParams.WRAP_CONTENT);
    }

    @Override
    public void onMeasure(RecyclerView.Recycler recycler, RecyclerView.State state,
                          int widthSpec, int heightSpec) {
        super.onMeasure(recycler, state, widthSpec, heightSpec);
    }

    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        if (getItemCount() <= 0) {
            //如果没有item，直接remove和回收所有view
            removeAndRecycleAllViews(recycler);
        } else if (!state.isPreLayout()) {
            // Scrapped views are rebound by getViewForPosition while measuring.
            detachAndScrapAttachedViews(recycler);
            calculateChildrenRect(recycler, state);
            layoutFill(recycler, state);
        }
    }

    // 计算Children显示的Rect缓存到mRectCache
    private void calculateChildrenRect(RecyclerView.Recycler recycler, RecyclerView.State state) {
        int itemCount = getItemCount();
        int childCount = getChildCount();

        // start stacking from the top on every layout pass
        mLastItemBottom = 0;

        for (int i = 0; i < itemCount; i++) {
            View children = recycler.getViewForPosition(i);
            // measure
            measureChildWithMargins(children, 0, 0);
            int width = getDecoratedMeasuredWidth(children);
            int height = getDecoratedMeasuredHeight(children);

            Rect rect = new Rect();
            rect.left = getPaddingLeft();
            rect.top = getPaddingTop() + mLastItemBottom;
            rect.right = rect.left + width;
            rect.bottom = rect.top + height;

            // Example: with top padding 10 and heights 100 and 200, item 0 spans 10 to 110 and
            // sets 100, then item 1 spans 110 to 310 and sets 300.
            mLastItemBottom = rect.bottom - getPaddingTop();

            mRectCache.put(i, rect);

            // log
            log("\nFor(" + i + "): [width: " + width + "]-[height: " + height + "]"
                    + "-[rect: " + rect.toString() + "]");
        }
    }

    // 布局到View中
    private void layoutFill(RecyclerView.Recycler recycler, RecyclerView.State state) {
        if (getItemCount() > 0 && !state.isPreLayout()) {
            int i, itemCount = getItemCount();
            int childCount = getChildCount();

            // Viewport in content coordinates; it is used here only in the log, and every item is
            // attached and placed.
            Rect rect = new Rect(mHorizontalScrollOffset, mVerticalScrollOffset,
                    getContentWidth() + mHorizontalScrollOffset,
                    getContentHeight() + mVerticalScrollOffset);

            // rebuild children
            detachAndScrapAttachedViews(recycler);

            for (i = 0; i < itemCount; i++) {
                Rect childrenRect = mRectCache.get(i);
                log("\nlayoutFill For(" + i + "): [childrenRect: " +
                        "" + childrenRect.toString() + "]"
                        + "-[rect: " + rect.toString() + "]");
                // ViewReUse
                View children = recycler.getViewForPosition(i);
                // Each item is reattached, remeasured and placed at its cached rectangle minus the
                // scroll offsets.
                addView(children);
                measureChildWithMargins(children, 0, 0);
                // 重新调整到正确的位置
                layoutDecoratedWithMargins(children,
                        childrenRect.left - mHorizontalScrollOffset,
                        childrenRect.top - mVerticalScrollOffset,
                        childrenRect.right - mHorizontalScrollOffset,
                        childrenRect.bottom - mVerticalScrollOffset);

            }
        }
    }

    @Override
    public boolean canScrollVertically() {
        return true;
    }

    @Override
    public int scrollVerticallyBy(int dy, RecyclerView.Recycler recycler, RecyclerView.State state) {
        // Clamps the offset to the range 0 through max(0, mLastItemBottom - content height). For
        // example, stack 1500, viewport 1000, offset 450 and dy 100 give dy = 50, and a stack
        // shorter than the viewport cannot scroll.
        if (canScrollVertically()) {
            // 实现了 vertical 的滚动
            if (mVerticalScrollOffset + dy < 0) {
                dy = -mVerticalScrollOffset;
            } else if (mVerticalScrollOffset + dy > Math.max(0, mLastItemBottom - getContentHeight())) {
                dy = Math.max(0, mLastItemBottom - getContentHeight()) - mVerticalScrollOffset;
            }

            mVerticalScrollOffset += dy;

            // Shifts the attached children at once; layoutFill then re-places all of them from the
            // cache.
            offsetChildrenVertical(-dy);

            // 重绘
            layoutFill(recycler, state);
        } else {
            // 使用系统的滚动
            dy = super.scrollVerticallyBy(dy, recycler, state);
        }
        // Returns the distance actually consumed after clamping.
        return dy;
    }

    /**
     * Viewport size inside the padding.
     */
    private int getContentWidth() {
        return getWidth() - getPaddingLeft() - getPaddingRight();
    }

    private int getContentHeight() {
        return getHeight() - getPaddingTop() - getPaddingBottom();
    }

    private void log(String log) {
        Log.e("Diff", log);
    }

}
