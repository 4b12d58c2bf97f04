/*
 * Reserves room before the first item of each sticky group and draws that group's header view on
 * top of the list. getItemOffsets and onDrawOver both use hasNewHeader, which compares an item's
 * sticky id from the StickyDelegate with the id of the item before it. Header views come from a
 * StickyProvider that shares this class's StickyOrientationProvider, so header building and the
 * vertical or horizontal layout choice agree. onDrawOver rebuilds mHeaderRects on every pass and
 * findHeaderPositionUnder reads it, so hit tests only see the frame drawn last. The first visible
 * child's header is held at the padded start and pushed back when the next group's header overlaps
 * it.
 */
package com.r747223875.nfu.adapter.decorat;

import android.graphics.Canvas;
import android.graphics.Rect;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;

/**
 * Draws the sticky headers of a StickyDelegate over the list. The first item of each sticky id gets
 * room for its header above it (left of it in a horizontal list); the header of the first visible
 * item stays at the list's start until the next header pushes it out.
 */
public class StickyItemDecoration extends RecyclerView.ItemDecoration {

    private final StickyDelegate mDelegate;
    private final StickyProvider mStickyProvider;
    private final StickyOrientationProvider mOrientationProvider;
    /**
     * Where each header was drawn last, by the position of its item.
     */
    private final SparseArray<Rect> mHeaderRects = new SparseArray<>();

    public StickyItemDecoration(StickyDelegate delegate) {
        mDelegate = delegate;
        mOrientationProvider = new StickyOrientationProvider();
        // Built from the same delegate and orientation provider this decoration keeps, so headers
        // are produced for the same ids and direction that the offsets and bounds use.
        mStickyProvider = new StickyProvider(delegate, mOrientationProvider);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);
        int position = parent.getChildAdapterPosition(view);
        // NO_POSITION covers views that are being removed or not yet bound. hasNewHeader is false
        // for items with a negative id and for every item after the first of its group, so only
        // group starts get extra space.
        if (position == RecyclerView.NO_POSITION || !hasNewHeader(position)) {
            return;
        }
        View mHeaderView = getHeaderView(parent, position);
        // The offset equals the header's size along the scroll axis. For example, a 48px high
        // header in a vertical list makes the group's first item start 48px lower, leaving the gap
        // that drawHeader later fills.
        if (isVertical(parent)) {
            outRect.top = mHeaderView.getHeight();
        } else {
            outRect.left = mHeaderView.getWidth();
        }
    }

    @Override
    public void onDrawOver(Canvas canvas, RecyclerView parent, RecyclerView.State state) {
        super.onDrawOver(canvas, parent, state);
        // Cleared before the early return as well, so rects from an earlier frame, possibly for
        // positions now off screen, never answer findHeaderPositionUnder.
        mHeaderRects.clear();
        int mChildCount = parent.getChildCount();
        // No children, no adapter or an empty adapter means there is nothing to draw a header for.
        if (mChildCount <= 0 || parent.getAdapter() == null || parent.getAdapter().getItemCount() <= 0) {
            return;
        }
        for (int i = 0; i < mChildCount; i++) {
            View mChild = parent.getChildAt(i);
            int position = parent.getChildAdapterPosition(mChild);
            if (position == RecyclerView.NO_POSITION) {
                continue;
            }
            // Child 0 gets a header even in the middle of its group, so the group's title stays
            // visible at the top; any other child draws one only when it starts a group. A
            // negative id means the item has no header at all.
            boolean isSticky = i == 0 && mDelegate.getStickyId(position) >= 0;
            if (isSticky || hasNewHeader(position)) {
                View mHeaderView = getHeaderView(parent, position);
                Rect mBounds = getHeaderBounds(parent, mHeaderView, mChild, isSticky);
                if (isSticky) {
                    // Only the pinned header can collide with a following group's header. Ordinary
                    // headers sit right before their own item.
                    pushOutByNextHeader(parent, mHeaderView, mBounds, position);
                }
                drawHeader(canvas, parent, mHeaderView, mBounds);
                // Keyed by adapter position. A header drawn both as the pinned one and as a group
                // start keeps only the later put.
                mHeaderRects.put(position, mBounds);
            }
        }
    }

    /**
     * The position of the item whose header was drawn under this point, or -1.
     */
    public int findHeaderPositionUnder(int x, int y) {
        // SparseArray keeps its keys sorted, so where pinned and scrolling headers overlap, the
        // lowest position containing the point wins.
        for (int i = 0; i < mHeaderRects.size(); i++) {
            if (mHeaderRects.valueAt(i).contains(x, y)) {
                return mHeaderRects.keyAt(i);
            }
        }
        return -1;
    }

    public View getHeaderView(RecyclerView parent, int position) {
        return mStickyProvider.getHeaderView(parent, position);
    }

    /**
     * True when the item has a header and is the first of its sticky id.
     */
    private boolean hasNewHeader(int position) {
        long mStickyId = mDelegate.getStickyId(position);
        if (mStickyId < 0) {
            return false;
        }
        // Position 0 always starts a group. For example, the ids 5, 5, 7 give new headers at
        // positions 0 and 2 only.
        return position == 0 || mDelegate.getStickyId(position - 1) != mStickyId;
    }

    private boolean isVertical(RecyclerView parent) {
        return mOrientationProvider.getOrientation(parent) == LinearLayoutManager.VERTICAL;
    }

    private Rect getHeaderBounds(RecyclerView parent, View header, View child, boolean isSticky) {
        // RecyclerView's own LayoutParams extend MarginLayoutParams, so this cast holds for the
        // children it lays out.
        ViewGroup.MarginLayoutParams mParams = (ViewGroup.MarginLayoutParams) child.getLayoutParams();
        Rect mBounds = new Rect();
        if (isVertical(parent)) {
            int left = parent.getPaddingLeft();
            // The header ends where the child's top margin begins. For example, child y 300,
            // topMargin 8 and header height 50 give a top of 242 and a bottom of 292.
            int top = (int) child.getY() - mParams.topMargin - header.getHeight();
            if (isSticky) {
                // With the child scrolled to y -40 and the same margin and height, top would be
                // -98. The max keeps it at paddingTop, so the pinned header stays fully visible.
                top = Math.max(top, parent.getPaddingTop());
            }
            mBounds.set(left, top, left + header.getWidth(), top + header.getHeight());
        } else {
            int top = parent.getPaddingTop();
            // The horizontal case mirrors the vertical one along x, using leftMargin and the
            // header's width.
            int left = (int) child.getX() - mParams.leftMargin - header.getWidth();
            if (isSticky) {
                left = Math.max(left, parent.getPaddingLeft());
            }
            mBounds.set(left, top, left + header.getWidth(), top + header.getHeight());
        }
        return mBounds;
    }

    /**
     * Moves the sticky header back by as much as the next header overlaps it.
     */
    private void pushOutByNextHeader(RecyclerView parent, View stickyHeader, Rect bounds, int stickyPosition) {
        long mStickyId = mDelegate.getStickyId(stickyPosition);
        // Starts at 1 because index 0 is the child that owns the pinned header.
        for (int i = 1; i < parent.getChildCount(); i++) {
            View mChild = parent.getChildAt(i);
            int position = parent.getChildAdapterPosition(mChild);
            if (position == RecyclerView.NO_POSITION || !hasNewHeader(position)) {
                continue;
            }
            // A later item that starts a group with the pinned header's own id is not a different
            // header and must not push it.
            if (mDelegate.getStickyId(position) == mStickyId) {
                continue;
            }
            View mNextHeader = getHeaderView(parent, position);
            Rect mNextBounds = getHeaderBounds(parent, mNextHeader, mChild, false);
            if (isVertical(parent)) {
                // For example, a pinned bottom of 50 and a next top of 30 move the pinned header
                // up by 20, to span -20 to 30. A next top at or below 50 leaves it in place.
                if (mNextBounds.top < bounds.bottom) {
                    bounds.offset(0, mNextBounds.top - bounds.bottom);
                }
            } else if (mNextBounds.left < bounds.right) {
                bounds.offset(mNextBounds.left - bounds.right, 0);
            }
            // Only the first later header of another group is checked, whether or not it overlaps;
            // headers further on are farther from the start.
            break;
        }
    }

    private void drawHeader(Canvas canvas, RecyclerView parent, View header, Rect bounds) {
        // save and restore bracket the clip and translate, so later drawing on the same canvas is
        // unaffected.
        canvas.save();
        // When the list clips to its padding, headers are clipped the same way and do not paint
        // over the padding area.
        if (parent.getClipToPadding()) {
            canvas.clipRect(parent.getPaddingLeft(), parent.getPaddingTop(),
                    parent.getWidth() - parent.getPaddingRight(),
                    parent.getHeight() - parent.getPaddingBottom());
        }
        // The header view draws from its own origin, so the canvas is moved to the computed bounds
        // first.
        canvas.translate(bounds.left, bounds.top);
        header.draw(canvas);
        canvas.restore();
    }
}
