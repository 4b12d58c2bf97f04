/*
 * Keeps the item views in a LinearLayout that is never attached as a child; the wheel measures and
 * lays it out itself and paints it in onDraw, shifted so the current item sits in the centre slot.
 * mCurrentItem and mScrollingOffset together give the position: doScroll changes both, and
 * rebuildItems fills the layout around the current item whenever it moves. Finger drags go
 * straight to doScroll, while flings and the final snap run through the Scroller, which
 * computeScroll turns into doScroll deltas frame by frame. Listeners hear of current-item changes,
 * the start and end of scrolling, and taps.
 */
package com.r747223875.nfu.select_address.wheelview;

import android.annotation.SuppressLint;
import android.content.Context;
import android.database.DataSetObserver;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.Scroller;

import com.r747223875.nfu.select_address.wheelview.adapter.WheelViewAdapter;

import java.util.ArrayList;
import java.util.Collections;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Set;

/**
 * A vertical wheel of the adapter's item views with the current item in the middle, between two
 * lines. Dragging or flinging turns it; it always comes to rest on a whole item. With cyclic on,
 * the first item follows the last.
 */
public class WheelView extends View {
    private static final int DEFAULT_VISIBLE_ITEMS = 5;

    /**
     * Null until setViewAdapter is called; every path reads the item count through getItemsCount,
     * which treats null as zero items.
     */
    private WheelViewAdapter mViewAdapter;
    private int mCurrentItem = 0;
    /**
     * Sets both the measured height (items times item height) and how many views rebuildItems
     * builds around the current item.
     */
    private int mVisibleItems = DEFAULT_VISIBLE_ITEMS;
    private boolean isCyclic = false;

    private final LinearLayout mItemsLayout;
    /**
     * Adapter index of the layout's first child; it can be negative or past the last item, since
     * rebuildItems does not wrap it.
     */
    private int mFirstItem;
    /**
     * Pools of detached views, filled by rebuildItems and handed back to the adapter as convert
     * views.
     */
    private final List<View> mRecycledItems = new ArrayList<>();
    private final List<View> mRecycledEmptyItems = new ArrayList<>();
    /**
     * The views made by getEmptyItem, recycled apart from the item views.
     */
    private final Set<View> mEmptyItemViews = Collections.newSetFromMap(new IdentityHashMap<View, Boolean>());

    /**
     * How far, in pixels, the items are moved down from their resting place.
     */
    private int mScrollingOffset = 0;
    /**
     * True from the first drag or fling until justify finds the offset back at zero, so the start
     * and end listeners fire once per gesture.
     */
    private boolean isScrollingPerformed = false;
    private final Scroller mScroller;
    /**
     * Last Y read from mScroller; computeScroll passes only the difference to doScroll, so it is
     * reset to 0 before each startScroll or fling.
     */
    private int mLastScrollY;
    private final GestureDetector mGestureDetector;
    private final Paint mLinePaint = new Paint();

    private final List<OnWheelChangedListener> mChangingListeners = new ArrayList<>();
    private final List<OnWheelScrollListener> mScrollingListeners = new ArrayList<>();
    private final List<OnWheelClickedListener> mClickingListeners = new ArrayList<>();

    /**
     * Any change in the adapter's data rebuilds the visible views, which also clamps the current
     * item if the count shrank.
     */
    private final DataSetObserver mDataObserver = new DataSetObserver() {
        @Override
        public void onChanged() {
            rebuildItems();
        }

        @Override
        public void onInvalidated() {
            rebuildItems();
        }
    };

    public WheelView(Context context) {
        this(context, null);
    }

    public WheelView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public WheelView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mItemsLayout = new LinearLayout(context);
        mItemsLayout.setOrientation(LinearLayout.VERTICAL);
        mScroller = new Scroller(context);
        mGestureDetector = new GestureDetector(context, new WheelGestureListener());
        // With long press on, GestureDetector stops reporting scrolls once a press has been held,
        // so a slow drag would freeze.
        mGestureDetector.setIsLongpressEnabled(false);
        mLinePaint.setColor(0xFFDDDDDD);
        // A stroke one density unit wide, so the lines look the same thickness on every screen.
        mLinePaint.setStrokeWidth(getResources().getDisplayMetrics().density);
    }

    public void setViewAdapter(WheelViewAdapter adapter) {
        // Unregisters from the old adapter first so its data changes stop rebuilding this wheel.
        if (mViewAdapter != null) {
            mViewAdapter.unregisterDataSetObserver(mDataObserver);
        }
        mViewAdapter = adapter;
        // Views of the old adapter are not handed to the new one.
        mItemsLayout.removeAllViews();
        // The pools and the empty-view set are cleared together; a view left in one of them would
        // be offered to the new adapter.
        mRecycledItems.clear();
        mRecycledEmptyItems.clear();
        mEmptyItemViews.clear();
        if (mViewAdapter != null) {
            mViewAdapter.registerDataSetObserver(mDataObserver);
        }
        rebuildItems();
    }

    public WheelViewAdapter getViewAdapter() {
        return mViewAdapter;
    }

    public void setVisibleItems(int count) {
        // Not validated; rebuildItems and onMeasure use the value as given, and requestLayout in
        // rebuildItems re-runs the height in onMeasure.
        mVisibleItems = count;
        rebuildItems();
    }

    public void setCyclic(boolean cyclic) {
        isCyclic = cyclic;
        rebuildItems();
    }

    public int getCurrentItem() {
        return mCurrentItem;
    }

    /**
     * Moves to the item at once; indexes outside the items are wrapped when cyclic, ignored
     * otherwise.
     */
    public void setCurrentItem(int index) {
        // With no items there is nothing to point at, so the call is ignored and the current item
        // stays as it is.
        int count = getItemsCount();
        if (count <= 0) {
            return;
        }
        if (index < 0 || index >= count) {
            if (!isCyclic) {
                return;
            }
            // Wraps both ways, so with 10 items -1 becomes 9 and 23 becomes 3.
            index = ((index % count) + count) % count;
        }
        // Stops any fling or snap first, so the animation cannot move the wheel off the new item.
        mScroller.forceFinished(true);
        mScrollingOffset = 0;
        changeCurrentItem(index);
        rebuildItems();
    }

    public void addChangingListener(OnWheelChangedListener listener) {
        mChangingListeners.add(listener);
    }

    public void removeChangingListener(OnWheelChangedListener listener) {
        mChangingListeners.remove(listener);
    }

    public void addScrollingListener(OnWheelScrollListener listener) {
        mScrollingListeners.add(listener);
    }

    public void removeScrollingListener(OnWheelScrollListener listener) {
        mScrollingListeners.remove(listener);
    }

    public void addClickingListener(OnWheelClickedListener listener) {
        mClickingListeners.add(listener);
    }

    public void removeClickingListener(OnWheelClickedListener listener) {
        mClickingListeners.remove(listener);
    }

    private int getItemsCount() {
        return mViewAdapter == null ? 0 : mViewAdapter.getItemsCount();
    }

    /**
     * Listeners are told only when the index really changes, and get the old and the new index.
     */
    private void changeCurrentItem(int index) {
        if (index == mCurrentItem) {
            return;
        }
        int old = mCurrentItem;
        mCurrentItem = index;
        for (OnWheelChangedListener listener : mChangingListeners) {
            listener.onChanged(this, old, index);
        }
    }

    /**
     * Every slot is taken to be as tall as the first child, which can be an empty item; the
     * drawing and the scroll thresholds rely on that.
     */
    private int getItemHeight() {
        if (mItemsLayout.getChildCount() > 0 && mItemsLayout.getChildAt(0).getMeasuredHeight() > 0) {
            return mItemsLayout.getChildAt(0).getMeasuredHeight();
        }
        // Fallback before anything is measured: 40 density units, so 80 px at density 2.
        return (int) (40 * getResources().getDisplayMetrics().density);
    }

    /**
     * Fills the items layout with the visible items and one more on each side, reusing the views
     * made before.
     */
    private void rebuildItems() {
        // Clamps a current item left past the end after the data shrank, e.g. 3 items with current
        // 5 gives current 2 and tells the listeners; with no items the index is kept.
        if (getItemsCount() > 0 && mCurrentItem >= getItemsCount()) {
            changeCurrentItem(getItemsCount() - 1);
        }
        // Sorts the old children into the two pools by identity, so an empty view is only ever
        // offered back to getEmptyItem.
        for (int index = 0; index < mItemsLayout.getChildCount(); index++) {
            View mChild = mItemsLayout.getChildAt(index);
            if (mEmptyItemViews.contains(mChild)) {
                mRecycledEmptyItems.add(mChild);
            } else {
                mRecycledItems.add(mChild);
            }
        }
        mItemsLayout.removeAllViews();
        int count = getItemsCount();
        if (count > 0) {
            // One extra view on each side keeps the edges filled while the offset shifts by up to
            // half an item: with 5 visible, half is 3 and 7 views are built.
            int half = mVisibleItems / 2 + 1;
            mFirstItem = mCurrentItem - half;
            for (int index = mFirstItem; index <= mCurrentItem + half; index++) {
                View mItemView;
                // The && binds tighter, so with cyclic on every index is real. Example with 10
                // items and current 0: indexes -3 to 3 become 7, 8, 9, 0, 1, 2, 3 when cyclic, and
                // three empty items then 0 to 3 when not.
                if (index >= 0 && index < count || isCyclic) {
                    int realIndex = ((index % count) + count) % count;
                    mItemView = mViewAdapter.getItem(realIndex, pollRecycled(mRecycledItems), mItemsLayout);
                    // Keeps the identity set true to what each view now shows, because a pooled
                    // view may come back from the adapter under the other kind.
                    mEmptyItemViews.remove(mItemView);
                } else {
                    mItemView = mViewAdapter.getEmptyItem(pollRecycled(mRecycledEmptyItems), mItemsLayout);
                    mEmptyItemViews.add(mItemView);
                }
                // A view can only have one parent, so one still attached elsewhere is detached
                // before it is added here.
                if (mItemView.getParent() != null) {
                    ((ViewGroup) mItemView.getParent()).removeView(mItemView);
                }
                mItemsLayout.addView(mItemView, new LinearLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            }
        }
        // getWidth is 0 before the first layout, and measureItems then measures the items at their
        // own width.
        measureItems(getWidth());
        requestLayout();
        invalidate();
    }

    private static View pollRecycled(List<View> views) {
        // Takes from the end, so ArrayList does not shift elements; null tells the adapter to make
        // a new view.
        return views.isEmpty() ? null : views.remove(views.size() - 1);
    }

    /**
     * The layout is never attached, so nothing else measures or lays it out; the height is left
     * unspecified so it takes the full height of all its items.
     */
    private void measureItems(int width) {
        mItemsLayout.measure(MeasureSpec.makeMeasureSpec(Math.max(0, width), width > 0 ? MeasureSpec.EXACTLY : MeasureSpec.UNSPECIFIED),
                MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
        mItemsLayout.layout(0, 0, mItemsLayout.getMeasuredWidth(), mItemsLayout.getMeasuredHeight());
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        measureItems(widthMode == MeasureSpec.UNSPECIFIED ? 0 : MeasureSpec.getSize(widthMeasureSpec));
        // Exact widths are taken as given; otherwise the items' own width is bounded by the
        // parent's limit.
        int width = widthMode == MeasureSpec.EXACTLY ? MeasureSpec.getSize(widthMeasureSpec)
                : resolveSize(mItemsLayout.getMeasuredWidth(), widthMeasureSpec);
        // The wanted height is a whole number of slots, e.g. 40 px times 5 items gives 200 px
        // before the parent's limit applies.
        int height = resolveSize(getItemHeight() * mVisibleItems, heightMeasureSpec);
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Re-measures the items at the new width so they fill it; without this they keep the width
        // they had before.
        measureItems(w);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (getItemsCount() <= 0) {
            return;
        }
        int itemHeight = getItemHeight();
        int centerTop = (getHeight() - itemHeight) / 2;
        canvas.save();
        // Moves the current item's top onto centerTop: height 200, item 40, current 5 and first 2
        // give centerTop 80, the current item at 120 in the layout, and a shift of -40 plus the
        // offset.
        canvas.translate(0, centerTop - (mCurrentItem - mFirstItem) * itemHeight + mScrollingOffset);
        mItemsLayout.draw(canvas);
        canvas.restore();
        // The two lines bracket the centre slot, from centerTop to one item height below it.
        canvas.drawLine(0, centerTop, getWidth(), centerTop, mLinePaint);
        canvas.drawLine(0, centerTop + itemHeight, getWidth(), centerTop + itemHeight, mLinePaint);
    }

    /**
     * direction is -1 or 1; past either end only a cyclic wheel may move.
     */
    private boolean canMove(int direction) {
        int target = mCurrentItem + direction;
        return isCyclic || (target >= 0 && target < getItemsCount());
    }

    /**
     * Moves the items by delta pixels; each half item passed makes the neighbour current.
     */
    private void doScroll(int delta) {
        int count = getItemsCount();
        if (count <= 0) {
            return;
        }
        int itemHeight = getItemHeight();
        mScrollingOffset += delta;
        boolean moved = false;
        // Example with items 40 px high: offset 0 plus delta 25 gives 25, which is past 20, so the
        // offset becomes -15 and the previous item becomes current.
        while (mScrollingOffset > itemHeight / 2 && canMove(-1)) {
            mScrollingOffset -= itemHeight;
            // Adding count before the modulo turns item 0 into count - 1 when cyclic; when not
            // cyclic, canMove stops the loop first.
            changeCurrentItem((mCurrentItem - 1 + count) % count);
            moved = true;
        }
        while (mScrollingOffset < -itemHeight / 2 && canMove(1)) {
            mScrollingOffset += itemHeight;
            changeCurrentItem((mCurrentItem + 1) % count);
            moved = true;
        }
        // Past the first or last item the wheel gives way by half an item at most.
        mScrollingOffset = Math.max(-itemHeight / 2, Math.min(mScrollingOffset, itemHeight / 2));
        // The views around the current item only need rebuilding when it has changed; otherwise a
        // redraw with the new offset is enough.
        if (moved) {
            rebuildItems();
        } else {
            invalidate();
        }
    }

    private void startScrolling() {
        if (!isScrollingPerformed) {
            isScrollingPerformed = true;
            for (OnWheelScrollListener listener : mScrollingListeners) {
                listener.onScrollingStarted(this);
            }
        }
    }

    /**
     * Brings the items back to rest on the current one, then reports the end of the scrolling.
     */
    private void justify() {
        if (mScrollingOffset != 0) {
            mLastScrollY = 0;
            // Runs the Scroller from 0 to minus the offset over 200 ms; computeScroll feeds the
            // steps to doScroll, and the offset lands on 0.
            mScroller.startScroll(0, 0, 0, -mScrollingOffset, 200);
            postInvalidateOnAnimation();
        } else if (isScrollingPerformed) {
            isScrollingPerformed = false;
            for (OnWheelScrollListener listener : mScrollingListeners) {
                listener.onScrollingFinished(this);
            }
        }
    }

    @Override
    public void computeScroll() {
        // Runs on each frame while a fling or snap is active; the call that first finds the time
        // run out still returns true, so the finish below is always seen.
        if (mScroller.computeScrollOffset()) {
            int y = mScroller.getCurrY();
            doScroll(y - mLastScrollY);
            mLastScrollY = y;
            // When a fling ends between items, justify starts the snap; after the snap ends,
            // justify reports the end of the scrolling.
            if (mScroller.isFinished()) {
                justify();
            } else {
                postInvalidateOnAnimation();
            }
        }
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled() || getItemsCount() <= 0) {
            return false;
        }
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN && getParent() != null) {
            // Keeps scrolling parents from taking over the vertical drag once the finger is down
            // on the wheel.
            getParent().requestDisallowInterceptTouchEvent(true);
        }
        boolean handled = mGestureDetector.onTouchEvent(event);
        int action = event.getActionMasked();
        // A running fling is left to finish and snap through computeScroll; only a plain drag
        // snaps here on release.
        if ((action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) && mScroller.isFinished()) {
            justify();
        }
        // onDown always returns true, so the detector claims the gesture from the start; ACTION_UP
        // is also claimed so the release always counts as handled.
        return handled || action == MotionEvent.ACTION_UP;
    }

    private class WheelGestureListener extends GestureDetector.SimpleOnGestureListener {
        @Override
        public boolean onDown(MotionEvent e) {
            // Stops a fling or snap so a touch catches the wheel where it is; the offset that is
            // left is snapped on release.
            mScroller.forceFinished(true);
            return true;
        }

        @Override
        public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
            startScrolling();
            // distanceY is the previous Y minus the current one, so a finger moving down gives a
            // positive delta and the items move down with it.
            doScroll((int) -distanceY);
            return true;
        }

        @Override
        public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
            startScrolling();
            mLastScrollY = 0;
            // Bounds the fling to one full turn of the items, e.g. 10 items of 40 px give plus or
            // minus 400 px; at least one item so the range never collapses.
            int maxY = getItemHeight() * Math.max(1, getItemsCount());
            mScroller.fling(0, 0, 0, (int) velocityY, 0, 0, -maxY, maxY);
            postInvalidateOnAnimation();
            return true;
        }

        @Override
        public boolean onSingleTapUp(MotionEvent e) {
            // A tap that ends a scroll is not treated as a click.
            if (isScrollingPerformed) {
                return false;
            }
            // Counts slots from the middle: height 200, item 40 and a tap at y 170 give 1.75,
            // rounded to 2, the item two below the current one.
            int items = Math.round((e.getY() - getHeight() / 2f) / getItemHeight());
            // Always positive here, because onTouchEvent returns early when there are no items, so
            // the modulo below cannot divide by zero.
            int count = getItemsCount();
            int index = mCurrentItem + items;
            if (isCyclic) {
                index = ((index % count) + count) % count;
            }
            // When not cyclic, taps on the empty slots past either end are ignored; a click only
            // tells the listeners and does not change the current item.
            if (index >= 0 && index < count) {
                for (OnWheelClickedListener listener : mClickingListeners) {
                    listener.onItemClicked(WheelView.this, index);
                }
            }
            return true;
        }
    }
}
