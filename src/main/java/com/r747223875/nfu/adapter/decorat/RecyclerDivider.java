/*
 * Reserves room after each item in getItemOffsets and paints a filled rectangle into that room in
 * onDraw. The two must therefore agree on which items are skipped and on which size is used. Both
 * call isLast and isVertical on every pass, so the adapter's item count and the manager's
 * orientation are always read fresh. Instances come from newColorDivider, which sets up the paint;
 * setDividerSize can then change both sizes, chained.
 */
package com.r747223875.nfu.adapter.decorat;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.annotation.ColorRes;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.r747223875.nfu.compat.ResCompat;

/**
 * A solid colour divider after each item of a linear list: the divider height is used in a
 * vertical list, the width in a horizontal one. No divider follows the last item.
 */
public class RecyclerDivider extends RecyclerView.ItemDecoration {

    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * This defaults to 0, so a horizontal list gets no visible divider until setDividerSize is
     * called. The height defaults to 1 pixel.
     */
    private int mDividerWidth;
    private int mDividerHeight = 1;

    public static RecyclerDivider newColorDivider(@ColorRes int colorRes) {
        RecyclerDivider mDivider = new RecyclerDivider();
        // The colour is resolved once here, not on each draw.
        mDivider.mPaint.setColor(ResCompat.getColor(colorRes));
        mDivider.mPaint.setStyle(Paint.Style.FILL);
        return mDivider;
    }

    /**
     * Both sizes are set together, but only the one for the current orientation is ever used.
     */
    public RecyclerDivider setDividerSize(int width, int height) {
        mDividerWidth = width;
        mDividerHeight = height;
        return this;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        // Skipping the last item means no trailing space after the list's end.
        if (position == RecyclerView.NO_POSITION || isLast(parent, position)) {
            return;
        }
        if (isVertical(parent)) {
            outRect.bottom = mDividerHeight;
        } else {
            outRect.right = mDividerWidth;
        }
    }

    @Override
    public void onDraw(Canvas canvas, RecyclerView parent, RecyclerView.State state) {
        boolean isVertical = isVertical(parent);
        // Only attached children are visited, so dividers are drawn just for items on screen.
        for (int i = 0; i < parent.getChildCount(); i++) {
            View mChild = parent.getChildAt(i);
            int position = parent.getChildAdapterPosition(mChild);
            if (position == RecyclerView.NO_POSITION || isLast(parent, position)) {
                continue;
            }
            // RecyclerView gives its children RecyclerView.LayoutParams, which is what makes this
            // cast hold.
            RecyclerView.LayoutParams mParams = (RecyclerView.LayoutParams) mChild.getLayoutParams();
            if (isVertical) {
                // getY includes translation, so the divider follows an item while it animates.
                // Adding the bottom margin starts it just past the margin, where the decoration
                // offset begins.
                int top = (int) mChild.getY() + mChild.getHeight() + mParams.bottomMargin;
                // The divider spans the list's width inside its horizontal padding.
                canvas.drawRect(parent.getPaddingLeft(), top,
                        parent.getWidth() - parent.getPaddingRight(), top + mDividerHeight, mPaint);
            } else {
                int left = (int) mChild.getX() + mChild.getWidth() + mParams.rightMargin;
                canvas.drawRect(left, parent.getPaddingTop(),
                        left + mDividerWidth, parent.getHeight() - parent.getPaddingBottom(), mPaint);
            }
        }
    }

    private boolean isLast(RecyclerView parent, int position) {
        // With no adapter, nothing counts as last. With 5 items, only position 4 (and anything
        // beyond it) is last.
        return parent.getAdapter() != null && position >= parent.getAdapter().getItemCount() - 1;
    }

    private boolean isVertical(RecyclerView parent) {
        RecyclerView.LayoutManager mLayoutManager = parent.getLayoutManager();
        // Any manager that is not a LinearLayoutManager counts as vertical, so a staggered grid
        // uses the height.
        return !(mLayoutManager instanceof LinearLayoutManager)
                || ((LinearLayoutManager) mLayoutManager).getOrientation() == LinearLayoutManager.VERTICAL;
    }
}
