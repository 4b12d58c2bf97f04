/*
 * Lays out a RecyclerView's items as a square grid. When there is more than one item, each row has
 * three equal cells separated by a fixed 20-pixel gap; a single item is sized by wrap-content. The
 * view installs SquaredLayoutManager itself, so callers need only attach an adapter. On each real
 * layout pass the manager scraps attached views, resets its height total and cached rectangles,
 * then binds, sizes, measures and places every adapter item in row-major order, summing row
 * heights into mTotalHeight and measuring the view to that height. Scroll offsets shift every
 * placed rectangle, but vertical scrolling is turned off here, so scrollVerticallyBy hands off to
 * the base class.
 */
package com.simple.lib.widget;

import android.content.Context;
import android.graphics.Rect;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.util.Log;
import android.util.SparseArray;
import android.view.View;

/**
 * Each constructor passes its arguments to RecyclerView and then sets a new SquaredLayoutManager,
 * so any layout manager named in XML attributes is replaced.
 */
public class SquaredRecyclerView extends RecyclerView {

    public SquaredRecyclerView(Context context) {
        super(context);
        setLayoutManager(new SquaredLayoutManager());
    }

    public SquaredRecyclerView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        setLayoutManager(new SquaredLayoutManager());
    }

    public SquaredRecyclerView(Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // Every constructor installs SquaredLayoutManager.
        setLayoutManager(new SquaredLayoutManager());
    }

    /**
     * Places every item on each layout pass; calculateSquaredChildren positions views directly
     * without writing to mItemRectCache, which layoutChunk reads to pick the items inside the
     * visible window.
     */
    public static class SquaredLayoutManager extends LayoutManager {

        // SquaredLayout 3 Column chunk
        static final int SPAN_COUNT = 3;
        // SpaceBetween rows or columns
        private int offsetGap = 20;

        /**
         * Maps an item position to its unscrolled rectangle in content coordinates; layoutChunk
         * tests each entry against the visible window.
         */
        private SparseArray<Rect> mItemRectCache = new SparseArray<>();
        /**
         * Sum of row heights from the last pass, gaps excluded; it serves as the measured height
         * and as the vertical scroll limit.
         */
        private int mTotalHeight = 0;

        /**
         * Offsets subtracted from every rectangle when placing children; only the vertical one
         * changes, in scrollVerticallyBy.
         */
        private int mVerticalScrollOffset;
        private int mHorizontalScrollOffset;

        @Override
        public LayoutParams generateDefaultLayoutParams() {
            // Children fill the width and wrap their height by default; calculateSquaredChildren
            // overrides both with the cell size.
            return new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        }

        @Override
        public void onLayoutChildren(Recycler recycler, State state) {
            // An empty adapter clears all views, and pre-layout passes are skipped, so the grid is
            // built only in the real pass.
            if (getItemCount() <= 0) {
                //如果没有item，直接remove和回收所有view
                removeAndRecycleAllViews(recycler);
            } else if (!state.isPreLayout()) {
                // Scrapping first lets getViewForPosition hand back the same views for rebinding
                // instead of inflating new ones.
                detachAndScrapAttachedViews(recycler);
                layoutReset(recycler, state);
                // calculateChildren measure Children
                calculateSquaredChildren(recycler, state);
            }
        }

        private void layoutReset(Recycler recycler, State state) {
            mTotalHeight = 0;
            mItemRectCache.clear();
        }

        // RecyclerView ReUse
        private void calculateSquaredChildren(Recycler recycler, State state) {
            // Only params[1], the span count, is used here; it is 1 for a single item and 3
            // otherwise.
            int[] params = calculateGridParams();

            int childCount = getChildCount();
            int itemCount = getItemCount();
            int spanCount = params[1];

            // Row and column follow row-major order: with 3 spans, item 4 is row 1, column 1.
            for (int i = 0; i < itemCount; i++) {
                int calculateTheRowIndex = i / spanCount;
                int calculateTheColIndex = i % spanCount;

                // Example: width 1000, 3 spans and gap 20 give (1000 - 2*20) / 3 = 320 pixels per
                // side; with one item the value is WRAP_CONTENT.
                int gridSize = getSpanSize();

                Rect childrenRect = new Rect();
                // ViewReuse
                View children = recycler.getViewForPosition(i);

                LayoutParams childrenParams = (LayoutParams) children.getLayoutParams();
                // Equal width and height make each cell square before measuring; with a single
                // item both are WRAP_CONTENT, so the child keeps its own size.
                childrenParams.width = gridSize;
                childrenParams.height = gridSize;

                // The view must be attached before measureChildWithMargins and
                // layoutDecoratedWithMargins can act on it.
                addView(children);

                measureChildWithMargins(children, 0, 0);

                int width = getDecoratedMeasuredWidth(children);
                int height = getDecoratedMeasuredHeight(children);

                // Each cell is offset by the cells and gaps before it: with 320-pixel cells,
                // column 1 starts at 320 + 20 = 340 and row 2 at 2*320 + 2*20 = 680.
                childrenRect.left = width * calculateTheColIndex + offsetGap * calculateTheColIndex ;
                childrenRect.top = height * calculateTheRowIndex + offsetGap * calculateTheRowIndex;

                childrenRect.right = childrenRect.left + width;
                childrenRect.bottom = childrenRect.top + height;

                // LayoutDecoratedWithMargins
                layoutDecoratedWithMargins(children
                        , childrenRect.left - mHorizontalScrollOffset
                        , childrenRect.top - mVerticalScrollOffset
                        , childrenRect.right - mHorizontalScrollOffset
                        , childrenRect.bottom - mVerticalScrollOffset);

                // A row's height is added once, at its last column or at the final item. For 4
                // items of height 320, items 2 and 3 each add 320, giving 640 with no gaps
                // counted.
                mTotalHeight += ((calculateTheColIndex < spanCount - 1) && (i < itemCount - 1)) ? 0 : height;

                log("\nFor(" + i + "): [calculateTheRowIndex: " + calculateTheRowIndex + "]"
                        + "-[calculateTheColIndex: " + calculateTheColIndex + "]"
                        + "-[gridSize: " + gridSize + "]"
                        + "-[width: " + width + "]"
                        + "-[height: " + height + "]"
                        + "-[rect: " + childrenRect.toString() + "]");
            }

            // Sets the view's measured size to its current width and the summed content height.
            setMeasuredDimension(getWidth(), mTotalHeight);
        }

        /**
         * Returns {rows, spans}: 7 items give 7/3 + 1 = 3 rows and 3 spans, while a single item
         * gives {1, 1}.
         */
        private int[] calculateGridParams() {
            int[] params = new int[2];
            int itemCount = getItemCount();
            if (1 == itemCount) {
                params[0] = params[1] = 1;
            } else {
                params[0] = (itemCount / SPAN_COUNT) + 1;
                params[1] = SPAN_COUNT;
            }

            return params;
        }

        /**
         * Cell width without gaps, taken from the padded width split into three, or WRAP_CONTENT
         * for a single item.
         */
        private int calculateSpanSize() {
            // parent width and span count
            int itemCount = getItemCount();

            if (1 == itemCount) {
                return LayoutParams.WRAP_CONTENT;
            }

            int widthSpace = getWidthSpace();

            return widthSpace / SPAN_COUNT;
        }

        /**
         * Computes each item's rectangle into mItemRectCache without attaching views, stacking
         * rows on mTotalHeight with no gaps; the +1 row index only appears in the log.
         */
        private void calculateChildren(Recycler recycler, State state) {
            int childCount = getChildCount();
            int itemCount = getItemCount();
            int spanCount = getSpanCount();

            int rowCount = getRowCount();

            int spanSize = getSpanSize();

            log("CalculateChildren: [itemCount: " + itemCount + "]"
                    + "-[childCount: " + childCount + "]"
                    + "-[spanCount: " + spanCount + "]"
                    + "-[rowCount: " + rowCount + "]"
                    + "[spanSize: " + spanSize + "]");

            for (int i = 0; i < itemCount; i++) {
                Rect rect = new Rect();
                int calculateTheRowIndex = i / spanCount + 1;
                int calculateTheColIndex = i % spanCount;

                // For 3 spans, widthUsed and heightUsed are both two thirds of the width, e.g. 900
                // * 2 / 3 = 600. They become the child's size and are also passed as space already
                // used.
                int widthUsed = getWidth() * (spanCount - 1) / spanCount;
                int heightUsed = getWidth() * (spanCount - 1) / spanCount;

                // ViewReuse
                View children = recycler.getViewForPosition(i);

                LayoutParams childrenParams = (LayoutParams) children.getLayoutParams();
                childrenParams.width = widthUsed;
                childrenParams.height = heightUsed;

                measureChildWithMargins(children, widthUsed, heightUsed);

                int width = getDecoratedMeasuredWidth(children);
                int height = getDecoratedMeasuredHeight(children);

                rect.left = width * calculateTheColIndex;
                // Rows stack on the running total, so every item in a row shares the top that was
                // set before the row's last column adds its height.
                rect.top = mTotalHeight;

                rect.right = rect.left + width;
                rect.bottom = rect.top + height;

                mItemRectCache.put(i, rect);

                mTotalHeight += ((calculateTheColIndex < spanCount - 1) && (i < itemCount - 1)) ? 0 : height;

                log("\nFor(" + i + "): [calculateTheRowIndex: " + calculateTheRowIndex + "]"
                        + "-[calculateTheColIndex: " + calculateTheColIndex + "]"
                        + "-[widthUsed: " + widthUsed + "]"
                        + "-[heightUsed: " + heightUsed + "]"
                        + "-[width: " + width + "]"
                        + "-[height: " + height + "]"
                        + "-[rect: " + rect.toString() + "]");
            }
        }

        /**
         * After scrapping all attached views, re-adds only the items whose cached rectangle
         * intersects the window from getDisplayRect, so it needs a rectangle in mItemRectCache for
         * each position.
         */
        private void layoutChunk(Recycler recycler, State state) {
            if (getItemCount() <= 0) {
                //如果没有item，直接remove和回收所有view
                removeAndRecycleAllViews(recycler);
            } else if (!state.isPreLayout()) {
                int childCount = getChildCount();
                int itemCount = getItemCount();
                int spanCount = getSpanCount();
                int spanSize = getSpanSize();

                Rect rect = getDisplayRect();

                // rebuild children to show
                detachAndScrapAttachedViews(recycler);

                for (int i = 0; i < itemCount; i++) {
                    Rect oldRect = mItemRectCache.get(i);
                    if (Rect.intersects(rect, oldRect)) {
                        View children = recycler.getViewForPosition(i);
                        addView(children);
                        measureChildWithMargins(children, 0, 0);
                        layoutDecoratedWithMargins(children
                                , oldRect.left - mHorizontalScrollOffset
                                , oldRect.top - mVerticalScrollOffset
                                , oldRect.right - mHorizontalScrollOffset
                                , oldRect.bottom - mVerticalScrollOffset);
                    }
                }

                log("\nsroll: [itemCount: " + getChildCount() + "]" +
                        "-[rect: " + getDisplayRect().toString() + "]");

            }
        }

        /**
         * Uses the full width, not the padded width: 1000 with 3 spans gives (1000 - 40) / 3 =
         * 320.
         */
        public int getSpanSize() {
            int spanCount = getSpanCount();
            return spanCount > 1 ?
                    (getWidth() - (offsetGap) * (spanCount - 1)) / spanCount
                    : LayoutParams.WRAP_CONTENT;
        }

        public int getSpanCount() {
            int itemCount = getItemCount();
            return 1 == itemCount ? 1 : SPAN_COUNT;
        }

        /**
         * Integer division plus one: 4 items give 2 rows and 7 give 3.
         */
        public int getRowCount() {
            int itemCount = getItemCount();
            int spanCount = getSpanCount();

            return itemCount / spanCount + 1;
        }

        // Container Height
        public int getHeightSpace() {
            return getHeight() - getPaddingTop() - getPaddingBottom();
        }

        // Container Width
        public int getWidthSpace() {
            return getWidth() - getPaddingLeft() - getPaddingRight();
        }

        /**
         * Visible window in content coordinates, that is, the padded viewport shifted by the
         * scroll offsets.
         */
        private Rect getDisplayRect() {
            return new Rect(mHorizontalScrollOffset,
                    mVerticalScrollOffset,
                    getWidthSpace() + mHorizontalScrollOffset,
                    getHeightSpace() + mVerticalScrollOffset);
        }

        //RecyclerView纵向滚动，false不允许，true允许
        @Override
        public boolean canScrollVertically() {
            // Returning false keeps scrollVerticallyBy on its base-class branch, so the grid's own
            // scrolling code does not run.
            return false;
        }

        @Override
        public int scrollVerticallyBy(int dy, Recycler recycler, State state) {
            if (canScrollVertically()) {
                // 实现了 vertical 的滚动
                if (mVerticalScrollOffset + dy < 0) {
                    dy = -mVerticalScrollOffset;
                } else if (mVerticalScrollOffset + dy > mTotalHeight - getHeightSpace()) {
                    dy = mTotalHeight - getHeightSpace() - mVerticalScrollOffset;
                }

                mVerticalScrollOffset += dy;

                // Children move opposite to the scroll before layoutChunk rebuilds the visible
                // set.
                offsetChildrenVertical(-dy);

                // 重绘
                layoutChunk(recycler, state);
            } else {

                // 使用系统的滚动
                dy = super.scrollVerticallyBy(dy, recycler, state);
            }
            // The consumed distance is returned so RecyclerView knows how much of the scroll was
            // used.
            return dy;
        }


        /**
         * Every trace goes to Log.e under the tag Diff.
         */
        private void log(String log) {
            Log.e("Diff", log);
        }

    }

}
