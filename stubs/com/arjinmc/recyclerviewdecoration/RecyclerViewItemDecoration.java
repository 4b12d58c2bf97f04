package com.arjinmc.recyclerviewdecoration;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Stand-in for RecyclerViewItemDecoration (com.arjinmc.recyclerviewdecoration): divider lines
 * between the items of a list, or spacing around the cells of a grid, in one colour, set up through
 * its Builder.
 * <p>
 * A list (LinearLayoutManager) gets a line of the thickness after each item, before the first one
 * when firstLineVisible and after the last one only when lastLineVisible; in a vertical list the
 * line is drawn from paddingStart. A grid (GridLayoutManager) keeps gridHorizontalSpacing between
 * columns and gridVerticalSpacing between rows (the thickness when not set), and the same spacing on
 * each outer edge made visible.
 */
public class RecyclerViewItemDecoration extends RecyclerView.ItemDecoration {
    private final Paint mPaint = new Paint();
    private final Builder mParams;

    private RecyclerViewItemDecoration(Builder builder) {
        this.mParams = builder;
        mPaint.setColor(builder.color);
        mPaint.setStyle(Paint.Style.FILL);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        RecyclerView.Adapter mAdapter = parent.getAdapter();
        if (position == RecyclerView.NO_POSITION || mAdapter == null) {
            outRect.set(0, 0, 0, 0);
            return;
        }
        int count = mAdapter.getItemCount();
        RecyclerView.LayoutManager mLayoutManager = parent.getLayoutManager();
        if (mLayoutManager instanceof GridLayoutManager) {
            gridOffsets(outRect, (GridLayoutManager) mLayoutManager, position, count);
        } else {
            boolean vertical = !(mLayoutManager instanceof LinearLayoutManager)
                    || ((LinearLayoutManager) mLayoutManager).getOrientation() == LinearLayoutManager.VERTICAL;
            int before = position == 0 && mParams.firstLineVisible ? mParams.thickness : 0;
            int after = position < count - 1 || mParams.lastLineVisible ? mParams.thickness : 0;
            if (vertical) {
                outRect.set(0, before, 0, after);
            } else {
                outRect.set(before, 0, after, 0);
            }
        }
    }

    private void gridOffsets(Rect outRect, GridLayoutManager layoutManager, int position, int count) {
        int spanCount = layoutManager.getSpanCount();
        GridLayoutManager.SpanSizeLookup mLookup = layoutManager.getSpanSizeLookup();
        int column = mLookup.getSpanIndex(position, spanCount);
        int row = mLookup.getSpanGroupIndex(position, spanCount);
        int lastRow = mLookup.getSpanGroupIndex(count - 1, spanCount);
        int h = mParams.gridHorizontalSpacing >= 0 ? mParams.gridHorizontalSpacing : mParams.thickness;
        int v = mParams.gridVerticalSpacing >= 0 ? mParams.gridVerticalSpacing : mParams.thickness;
        int leftEdge = mParams.gridLeftVisible ? h : 0;
        int rightEdge = mParams.gridRightVisible ? h : 0;
        // Every cell gives up the same width, so the cells stay equal and the gaps come out even.
        int share = (leftEdge + (spanCount - 1) * h + rightEdge) / spanCount;
        int left = leftEdge + column * h - column * share;
        int right = share - left;
        int top = row == 0 ? (mParams.gridTopVisible ? v : 0) : 0;
        int bottom = row < lastRow || mParams.gridBottomVisible ? v : 0;
        if (layoutManager.getOrientation() == GridLayoutManager.VERTICAL) {
            outRect.set(left, top, right, bottom);
        } else {
            outRect.set(top, left, bottom, right);
        }
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        if (Color.alpha(mParams.color) == 0) {
            return;
        }
        boolean list = !(parent.getLayoutManager() instanceof GridLayoutManager);
        Rect mOuter = new Rect();
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            parent.getDecoratedBoundsWithMargins(child, mOuter);
            int dx = Math.round(child.getTranslationX());
            int dy = Math.round(child.getTranslationY());
            int left = child.getLeft() + dx;
            int top = child.getTop() + dy;
            int right = child.getRight() + dx;
            int bottom = child.getBottom() + dy;
            int outerLeft = mOuter.left + dx;
            int outerRight = mOuter.right + dx;
            int outerTop = mOuter.top + dy;
            int outerBottom = mOuter.bottom + dy;
            // A list's horizontal lines begin paddingStart in from the item's left.
            int lineLeft = list ? Math.min(outerLeft + mParams.paddingStart, outerRight) : outerLeft;
            c.drawRect(lineLeft, outerTop, outerRight, top, mPaint);
            c.drawRect(lineLeft, bottom, outerRight, outerBottom, mPaint);
            c.drawRect(outerLeft, top, left, bottom, mPaint);
            c.drawRect(right, top, outerRight, bottom, mPaint);
        }
    }

    public static class Builder {
        private int color = Color.TRANSPARENT;
        private int thickness;
        private int paddingStart;
        private boolean firstLineVisible;
        private boolean lastLineVisible;
        private int gridHorizontalSpacing = -1;
        private int gridVerticalSpacing = -1;
        private boolean gridLeftVisible;
        private boolean gridRightVisible;
        private boolean gridTopVisible;
        private boolean gridBottomVisible;

        public Builder(Context context) {
        }

        public Builder color(int color) {
            this.color = color;
            return this;
        }

        public Builder thickness(int thickness) {
            this.thickness = thickness;
            return this;
        }

        public Builder paddingStart(int paddingStart) {
            this.paddingStart = paddingStart;
            return this;
        }

        public Builder firstLineVisible(boolean visible) {
            this.firstLineVisible = visible;
            return this;
        }

        public Builder lastLineVisible(boolean visible) {
            this.lastLineVisible = visible;
            return this;
        }

        public Builder gridHorizontalSpacing(int spacing) {
            this.gridHorizontalSpacing = spacing;
            return this;
        }

        public Builder gridVerticalSpacing(int spacing) {
            this.gridVerticalSpacing = spacing;
            return this;
        }

        public Builder gridLeftVisible(boolean visible) {
            this.gridLeftVisible = visible;
            return this;
        }

        public Builder gridRightVisible(boolean visible) {
            this.gridRightVisible = visible;
            return this;
        }

        public Builder gridTopVisible(boolean visible) {
            this.gridTopVisible = visible;
            return this;
        }

        public Builder gridBottomVisible(boolean visible) {
            this.gridBottomVisible = visible;
            return this;
        }

        public RecyclerViewItemDecoration create() {
            return new RecyclerViewItemDecoration(this);
        }
    }
}
