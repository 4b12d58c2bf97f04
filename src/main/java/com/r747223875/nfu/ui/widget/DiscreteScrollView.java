/*
 * Turns a RecyclerView into a centred carousel. GalleryLayoutManager lays items out in a line,
 * centres the start item on the first layout after an adapter or count change, and after every
 * layout and scroll step asks the transformer to shape each child by its distance from the centre.
 * GallerySnapHelper snaps flings to the nearest item. When scrolling stops or an idle layout runs,
 * notifyCurrentItemChanged reports the centred item once per change. LoopAdapter wraps the user's
 * adapter over a huge position range and feeds data changes back through mPendingCenter and
 * mCurrentPosition.
 */
package com.r747223875.nfu.ui.widget;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.LinearSmoothScroller;
import android.support.v7.widget.PagerSnapHelper;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * A RecyclerView gallery: with its own layout manager (the default) the item in the middle is
 * centred, a fling moves one item, and the item transformer shapes the items by their distance
 * from the centre. Given another layout manager it is a plain list. A loop adapter repeats the
 * items endlessly both ways; getRealPosition maps its positions back to the data.
 */
public class DiscreteScrollView extends RecyclerView {

    /**
     * Chooses both the linear layout direction and the axis used for every centre distance below.
     */
    public enum Orientation {
        HORIZONTAL, VERTICAL
    }

    /**
     * Called when another item comes to rest in the centre, with its position in the data.
     */
    public interface OnItemChangedListener<T extends ViewHolder> {
        /**
         * position is already mapped through getRealPosition, so with a loop it indexes the
         * wrapped adapter's items.
         */
        void onCurrentItemChanged(@Nullable T viewHolder, int position);
    }

    /**
     * Uses a raw type so listeners for different holder types can share the list. The list is
     * copied before each report, so a listener may add or remove listeners while it is being
     * called.
     */
    private final List<OnItemChangedListener> mItemChangedListeners = new ArrayList<>();
    private final GallerySnapHelper mSnapHelper = new GallerySnapHelper();
    private DiscreteScrollItemTransformer mItemTransformer;
    private Orientation mOrientation = Orientation.HORIZONTAL;
    /**
     * Read each time a snap scroller is made, so a change applies from the next fling.
     */
    private int mItemTransitionTimeMillis = 150;
    /**
     * Kept even after another adapter is set directly, so every use first checks that it is still
     * the adapter shown.
     */
    private LoopAdapter mLoopAdapter;
    /**
     * Adapter position of the centred item last reported to the listeners.
     */
    private int mCurrentPosition = NO_POSITION;
    /**
     * Set when the adapter or its item count changes: the next layout centres the start item.
     */
    private boolean mPendingCenter = true;

    /**
     * Posted from onLayout rather than run inside it, so listeners are called after the layout
     * pass. Removing it before each post folds several layouts into one report.
     */
    private final Runnable mNotifyCurrentItem = new Runnable() {
        @Override
        public void run() {
            notifyCurrentItemChanged();
        }
    };

    public DiscreteScrollView(Context context) {
        this(context, null);
    }

    public DiscreteScrollView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DiscreteScrollView(Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // Replaces any layout manager the super constructor took from XML attributes with the
        // gallery one.
        onlyDiscreteScrollLayoutManager();
        addOnScrollListener(new OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                // Idle comes after the snap has finished, so the item is reported once it is at
                // rest, not while it passes by.
                if (newState == SCROLL_STATE_IDLE) {
                    notifyCurrentItemChanged();
                }
            }
        });
    }

    /**
     * Puts the gallery layout manager back, if another one was set.
     */
    public void onlyDiscreteScrollLayoutManager() {
        if (!(getLayoutManager() instanceof GalleryLayoutManager)) {
            // A fresh manager has no scroll state, so the start item is centred again.
            mPendingCenter = true;
            setLayoutManager(new GalleryLayoutManager(getContext()));
        }
    }

    @Override
    public void setLayoutManager(LayoutManager layout) {
        super.setLayoutManager(layout);
        // The RecyclerView constructor may set a layout manager before the fields exist.
        if (mSnapHelper == null) {
            return;
        }
        // Passing null detaches the helper, so a plain layout manager flings freely without
        // snapping.
        mSnapHelper.attachToRecyclerView(layout instanceof GalleryLayoutManager ? this : null);
    }

    public void setOrientation(Orientation orientation) {
        mOrientation = orientation;
        // GalleryLayoutManager is a LinearLayoutManager, so this also turns the gallery; for other
        // managers only the centre maths changes.
        if (getLayoutManager() instanceof LinearLayoutManager) {
            ((LinearLayoutManager) getLayoutManager()).setOrientation(toLinearOrientation());
        }
    }

    /**
     * How long the move from one item to the next takes after a fling.
     */
    public void setItemTransitionTimeMillis(int millis) {
        mItemTransitionTimeMillis = millis;
    }

    public void setItemTransformer(DiscreteScrollItemTransformer transformer) {
        mItemTransformer = transformer;
        // Shapes the children already laid out now; from then on children are shaped on each
        // layout and scroll step.
        applyItemTransform();
    }

    public void addOnItemChangedListener(OnItemChangedListener<?> listener) {
        mItemChangedListeners.add(listener);
    }

    public void removeOnItemChangedListener(OnItemChangedListener<?> listener) {
        mItemChangedListeners.remove(listener);
    }

    /**
     * Shows the adapter's items in an endless loop, starting with its first item in the centre.
     * Setting the adapter already shown keeps the current place.
     */
    public void setLoopAdapter(RecyclerView.Adapter<?> adapter) {
        // If another adapter was set directly in the meantime, the same adapter is wrapped again
        // and recentred.
        if (mLoopAdapter != null && mLoopAdapter.mAdapter == adapter && getAdapter() == mLoopAdapter) {
            return;
        }
        if (mLoopAdapter != null) {
            // The old wrapper stops listening, so changes to its adapter no longer reset this
            // view.
            mLoopAdapter.release();
        }
        mLoopAdapter = new LoopAdapter(adapter);
        mPendingCenter = true;
        mCurrentPosition = NO_POSITION;
        setAdapter(mLoopAdapter);
    }

    /**
     * Maps a position of the loop adapter to the position of the item in the wrapped adapter.
     */
    public int getRealPosition(int position) {
        if (mLoopAdapter != null && getAdapter() == mLoopAdapter) {
            return mLoopAdapter.getRealPosition(position);
        }
        return position;
    }

    /**
     * The child nearest to the centre, or null while there are no children.
     */
    public View getCurrentView() {
        View mCurrentView = null;
        float mMinDistance = Float.MAX_VALUE;
        for (int index = 0; index < getChildCount(); index++) {
            View mChild = getChildAt(index);
            float distance = Math.abs(getChildCenter(mChild) - getParentCenter());
            if (distance < mMinDistance) {
                mMinDistance = distance;
                mCurrentView = mChild;
            }
        }
        return mCurrentView;
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        // While a scroll is running, reaching the idle scroll state triggers the report instead.
        if (getScrollState() == SCROLL_STATE_IDLE) {
            removeCallbacks(mNotifyCurrentItem);
            post(mNotifyCurrentItem);
        }
    }

    @Override
    public void onChildAttachedToWindow(@NonNull View child) {
        super.onChildAttachedToWindow(child);
        // Items shaped by the gallery are put back to full size for a plain list.
        if (!(getLayoutManager() instanceof GalleryLayoutManager)) {
            // Only the scale is put back here.
            child.setScaleX(1);
            child.setScaleY(1);
        }
    }

    @SuppressWarnings("unchecked")
    private void notifyCurrentItemChanged() {
        if (!(getLayoutManager() instanceof GalleryLayoutManager)) {
            return;
        }
        View mCurrentView = getCurrentView();
        if (mCurrentView == null) {
            return;
        }
        int position = getChildAdapterPosition(mCurrentView);
        // NO_POSITION shows up while the adapter changes. An unchanged position means the same
        // item is still centred, so it is not reported again.
        if (position == NO_POSITION || position == mCurrentPosition) {
            return;
        }
        mCurrentPosition = position;
        ViewHolder mViewHolder = getChildViewHolder(mCurrentView);
        int mRealPosition = getRealPosition(position);
        for (OnItemChangedListener listener : new ArrayList<>(mItemChangedListeners)) {
            listener.onCurrentItemChanged(mViewHolder, mRealPosition);
        }
    }

    private void applyItemTransform() {
        if (mItemTransformer == null || !(getLayoutManager() instanceof GalleryLayoutManager)) {
            return;
        }
        for (int index = 0; index < getChildCount(); index++) {
            View mChild = getChildAt(index);
            int size = isHorizontal() ? mChild.getWidth() : mChild.getHeight();
            if (size > 0) {
                // Gives the offset in item sizes: child centre 300, parent centre 200 and width
                // 100 give 1.0, one item after the centre; negative values lie before it. Children
                // that have no size yet are skipped, which also avoids dividing by zero.
                mItemTransformer.transformItem(mChild, (getChildCenter(mChild) - getParentCenter()) / size);
            }
        }
    }

    private boolean isHorizontal() {
        return mOrientation == Orientation.HORIZONTAL;
    }

    private int toLinearOrientation() {
        return isHorizontal() ? LinearLayoutManager.HORIZONTAL : LinearLayoutManager.VERTICAL;
    }

    private float getChildCenter(View child) {
        return isHorizontal() ? (child.getLeft() + child.getRight()) / 2f : (child.getTop() + child.getBottom()) / 2f;
    }

    private float getParentCenter() {
        // Centre of the padded content area: padding 20 on both sides and a width of 400 give 200.
        return isHorizontal() ? (getPaddingLeft() + getWidth() - getPaddingRight()) / 2f
                : (getPaddingTop() + getHeight() - getPaddingBottom()) / 2f;
    }

    /**
     * A linear layout manager that centres the loop's start item and shapes the items after each
     * layout and scroll.
     */
    private class GalleryLayoutManager extends LinearLayoutManager {

        GalleryLayoutManager(Context context) {
            // Takes the view's current orientation when created and never lays out reversed.
            super(context, toLinearOrientation(), false);
        }

        @Override
        public void onLayoutChildren(Recycler recycler, State state) {
            // Pre-layout passes, no items or no size yet leave the flag set, so centring waits for
            // a later layout instead of being lost.
            if (mPendingCenter && !state.isPreLayout() && state.getItemCount() > 0 && getWidth() > 0 && getHeight() > 0) {
                mPendingCenter = false;
                // With a loop, the start is the middle position that maps to the first item;
                // otherwise it is the first item.
                int start = mLoopAdapter != null && getAdapter() == mLoopAdapter ? mLoopAdapter.getStartPosition() : 0;
                // The start view is fetched and measured only to learn its size, then handed back
                // to the recycler for the real layout below.
                View mStartView = recycler.getViewForPosition(start);
                measureChildWithMargins(mStartView, 0, 0);
                int size, space;
                if (getOrientation() == HORIZONTAL) {
                    size = getDecoratedMeasuredWidth(mStartView);
                    space = getWidth() - getPaddingLeft() - getPaddingRight();
                } else {
                    size = getDecoratedMeasuredHeight(mStartView);
                    space = getHeight() - getPaddingTop() - getPaddingBottom();
                }
                recycler.recycleView(mStartView);
                // The offset puts the item's centre on the content centre: space 400 and size 300
                // give 50. LinearLayoutManager uses this pending position in the super call below.
                scrollToPositionWithOffset(start, (space - size) / 2);
            }
            super.onLayoutChildren(recycler, state);
            // Shaping runs after every layout, since child positions may have changed.
            applyItemTransform();
        }

        @Override
        public int scrollHorizontallyBy(int dx, Recycler recycler, State state) {
            // Each scroll step moves the children, so they are reshaped with their new distances.
            int scrolled = super.scrollHorizontallyBy(dx, recycler, state);
            applyItemTransform();
            return scrolled;
        }

        @Override
        public int scrollVerticallyBy(int dy, Recycler recycler, State state) {
            int scrolled = super.scrollVerticallyBy(dy, recycler, state);
            applyItemTransform();
            return scrolled;
        }
    }

    /**
     * Snaps the nearest item to the centre, one item per fling, in the item transition time.
     */
    private class GallerySnapHelper extends PagerSnapHelper {

        @Override
        protected SmoothScroller createScroller(final LayoutManager layoutManager) {
            // Without scroll vectors the helper cannot aim a scroller, and returning null leaves
            // the fling unsnapped.
            if (!(layoutManager instanceof SmoothScroller.ScrollVectorProvider)) {
                return null;
            }
            return new LinearSmoothScroller(getContext()) {
                @Override
                protected void onTargetFound(View targetView, State state, Action action) {
                    // Runs to the snap distance of the target view in a fixed time rather than one
                    // based on speed. The duration is at least 1 ms because RecyclerView rejects
                    // an interpolated action without a positive duration; a target that is already
                    // centred gets no update.
                    int[] distances = calculateDistanceToFinalSnap(layoutManager, targetView);
                    if (distances != null && (distances[0] != 0 || distances[1] != 0)) {
                        action.update(distances[0], distances[1], Math.max(1, mItemTransitionTimeMillis), mDecelerateInterpolator);
                    }
                }
            };
        }
    }

    /**
     * Repeats the wrapped adapter's items: with two or more items it counts Integer.MAX_VALUE
     * positions and starts in the middle, on a position that maps to the first item.
     */
    private class LoopAdapter extends Adapter<ViewHolder> {
        final Adapter mAdapter;
        /**
         * Item count last seen. It tells a change of count, which recentres, from a change of
         * content, which keeps the place.
         */
        private int mLastRealCount;

        /**
         * Every wrapped item shows at many loop positions, so no range event maps to a single loop
         * range; each one is passed on as a whole-set change.
         */
        private final AdapterDataObserver mDataObserver = new AdapterDataObserver() {
            @Override
            public void onChanged() {
                onWrappedAdapterChanged();
            }

            @Override
            public void onItemRangeChanged(int positionStart, int itemCount) {
                onWrappedAdapterChanged();
            }

            @Override
            public void onItemRangeChanged(int positionStart, int itemCount, @Nullable Object payload) {
                onWrappedAdapterChanged();
            }

            @Override
            public void onItemRangeInserted(int positionStart, int itemCount) {
                onWrappedAdapterChanged();
            }

            @Override
            public void onItemRangeRemoved(int positionStart, int itemCount) {
                onWrappedAdapterChanged();
            }

            @Override
            public void onItemRangeMoved(int fromPosition, int toPosition, int itemCount) {
                onWrappedAdapterChanged();
            }
        };

        LoopAdapter(Adapter adapter) {
            mAdapter = adapter;
            mLastRealCount = adapter.getItemCount();
            // Stays registered until release is called, when another adapter replaces this
            // wrapper.
            mAdapter.registerAdapterDataObserver(mDataObserver);
        }

        void release() {
            mAdapter.unregisterAdapterDataObserver(mDataObserver);
        }

        /**
         * A new item count starts again from the first item; otherwise the place is kept and the
         * centred item is reported again with its new data.
         */
        private void onWrappedAdapterChanged() {
            int count = mAdapter.getItemCount();
            if (count != mLastRealCount) {
                mLastRealCount = count;
                // Recentring takes effect on the next layout, which the notifyDataSetChanged below
                // requests.
                mPendingCenter = true;
            }
            mCurrentPosition = NO_POSITION;
            notifyDataSetChanged();
        }

        int getRealCount() {
            return mAdapter.getItemCount();
        }

        int getRealPosition(int position) {
            int count = getRealCount();
            // Example: with 4 items, loop position 1073741821 maps to item 1. With no items the
            // position is returned unchanged, which avoids a modulo by zero.
            return count <= 0 ? position : position % count;
        }

        int getStartPosition() {
            int count = getRealCount();
            if (count <= 1) {
                return 0;
            }
            int middle = Integer.MAX_VALUE / 2;
            // Rounds the middle down to a multiple of the count, so the start maps to item 0:
            // middle 1073741823 with 4 items gives 1073741820, leaving about a billion positions
            // to scroll back through.
            return middle - middle % count;
        }

        @Override
        public int getItemCount() {
            int count = getRealCount();
            // Zero or one item is not looped, so a single item is shown only once.
            return count <= 1 ? count : Integer.MAX_VALUE;
        }

        @Override
        public int getItemViewType(int position) {
            // View types come from the real item, so holders are recycled only between matching
            // items.
            return mAdapter.getItemViewType(getRealPosition(position));
        }

        @NonNull
        @Override
        public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return mAdapter.onCreateViewHolder(parent, viewType);
        }

        @SuppressWarnings("unchecked")
        @Override
        public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
            // Positions read from the holder itself, such as its adapter position, are loop
            // positions; only getRealPosition maps them back to the data.
            mAdapter.onBindViewHolder(holder, getRealPosition(position));
        }

        @SuppressWarnings("unchecked")
        @Override
        public void onBindViewHolder(@NonNull ViewHolder holder, int position, @NonNull List<Object> payloads) {
            mAdapter.onBindViewHolder(holder, getRealPosition(position), payloads);
        }

        @SuppressWarnings("unchecked")
        @Override
        public void onViewRecycled(@NonNull ViewHolder holder) {
            mAdapter.onViewRecycled(holder);
        }

        @SuppressWarnings("unchecked")
        @Override
        public boolean onFailedToRecycleView(@NonNull ViewHolder holder) {
            return mAdapter.onFailedToRecycleView(holder);
        }

        @SuppressWarnings("unchecked")
        @Override
        public void onViewAttachedToWindow(@NonNull ViewHolder holder) {
            mAdapter.onViewAttachedToWindow(holder);
        }

        @SuppressWarnings("unchecked")
        @Override
        public void onViewDetachedFromWindow(@NonNull ViewHolder holder) {
            mAdapter.onViewDetachedFromWindow(holder);
        }

        @Override
        public void onAttachedToRecyclerView(@NonNull RecyclerView recyclerView) {
            mAdapter.onAttachedToRecyclerView(recyclerView);
        }

        @Override
        public void onDetachedFromRecyclerView(@NonNull RecyclerView recyclerView) {
            mAdapter.onDetachedFromRecyclerView(recyclerView);
        }
    }
}
