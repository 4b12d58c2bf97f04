/*
 * Lays out image cells as a grid of equal squares with a set number of columns, filling the width
 * and fed by a Delegate. setDelegate registers a NineDataSetObserver on the delegate and fires a
 * change at once. That observer shows or hides the view, works out the row count, and adds or
 * removes child views so their number matches the delegate's count. onMeasure turns the width into
 * a square cell size and a height for those rows, and onLayout places each cell through getView,
 * which reuses cached views and asks the delegate to bind the image again. Clicks report the
 * cell's position through OnItemClickListener.
 */
package com.r747223875.nfu.ui.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.database.DataSetObservable;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.r747223875.nfu.R;
import com.r747223875.nfu.adapter.base.AdapterController;
import com.r747223875.nfu.adapter.base.AdapterView;
import com.r747223875.nfu.compat.ResCompat;
import com.simple.lib.widget.NineImageView;

public class FullImageGridView extends ViewGroup {
    /**
     * Pixel gap between cells, used both across and down; 5 unless the styled attribute gives
     * another value.
     */
    private int mGap = 5;
    /**
     * Side of each square cell, set in onMeasure and read by onLayout, so layout depends on a
     * measure pass having run.
     */
    private int mGridSize = 0;
    private Delegate<?> mDelegate;
    private DataSetObserver mDataSetObserver;


    private int mColumnCount = 3;
    /**
     * Row count, set by the observer with ceiling division of the item count by the column count.
     */
    private int mRowumnCount = 0;
    /**
     * Cell views keyed by position; entries stay here after their views leave the layout, so
     * getView can attach them again later.
     */
    private SparseArray<View> mViewCacheList;

    private OnItemClickListener mItemClickListener;

    public interface OnItemClickListener {
        void onItemClick(FullImageGridView nineGridLayout, View itemView, int position);
    }

    public FullImageGridView(Context context) {
        this(context, null);
    }

    public FullImageGridView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FullImageGridView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        TypedArray mTypedArray = context.obtainStyledAttributes(attrs, R.styleable.FullImageGridView);
        // index 1: gap between cells, index 0: column count
        mGap = (int) mTypedArray.getDimension(1, mGap);
        mColumnCount = mTypedArray.getInt(0, mColumnCount);
        mTypedArray.recycle();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The super call records a measured size first, which stands as the result when no
        // delegate is set.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        if (mDelegate == null) {
            return;
        }
        final int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);
        int totalWidth = width - getPaddingLeft() - getPaddingRight();
        if (mDelegate.getCount() > 0) {
            // Example: width 320 with 10px padding on each side gives totalWidth 300; with gap 5
            // and 3 columns, (300 - 10) / 3 = 96 after integer division.
            mGridSize = (totalWidth - mGap * (mColumnCount - 1)) / mColumnCount;
            // With 2 rows: 96*2 + 5 + vertical padding. When the count is 0, height stays at the
            // spec size.
            height = (mGridSize * mRowumnCount) + (mGap * (mRowumnCount - 1)) + getPaddingTop() + getPaddingBottom();
        }
        setMeasuredDimension(width, height);
    }


    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        if (mDelegate == null) {
            return;
        }
        int showChildrenCount = mDelegate.getCount();
        if (showChildrenCount <= 0) {
            return;
        }
        for (int i = 0; i < showChildrenCount; i++) {
            // getView also calls onNineDisplayImage, so every layout pass binds each image again.
            View childrenView = getView(i);
            // Example: position 4 with 3 columns lands in row 1, column 1, at left = (96 + 5) * 1
            // + left padding.
            int row = i / mColumnCount;
            int column = i % mColumnCount;
            int left = (mGridSize + mGap) * column + getPaddingLeft();
            int top = (mGridSize + mGap) * row + getPaddingTop();
            int right = left + mGridSize;
            int bottom = top + mGridSize;
            childrenView.layout(left, top, right, bottom);
        }
    }

    public final void setDelegate(Delegate<?> adapter) {
        if (adapter == null) {
            return;
        }
        if (mDelegate != null) {
            // Detaching the old observer stops the previous delegate's changes from rebuilding
            // this grid.
            mDelegate.unregisterDataSetObserver(mDataSetObserver);
            mDelegate = null;
            mDataSetObserver = null;
        }
        mDataSetObserver = new NineDataSetObserver();
        mDelegate = adapter;
        mDelegate.registerDataSetObserver(mDataSetObserver);
        // DataSetObservable.notifyChanged calls its observers right away, so the children exist
        // before this method returns; any other observers of this delegate are notified too.
        mDelegate.notifyDataSetChanged();
    }

    public void setOnItemClickListener(OnItemClickListener itemClickListener) {
        this.mItemClickListener = itemClickListener;
    }

    private class NineDataSetObserver extends DataSetObserver {
        @Override
        public void onChanged() {
            // On empty input the children and row count are left as they were; the grid is only
            // hidden.
            if (mDelegate == null || mDelegate.isEmpty()) {
                setVisibility(GONE);
                return;
            } else {
                setVisibility(VISIBLE);
            }
            int childCount = getChildCount();
            int newShowCount = mDelegate.getCount();
            // Example: 7 items in 3 columns gives 7/3 = 2 plus 1 for the remainder, so 3 rows.
            mRowumnCount = newShowCount / mColumnCount + (newShowCount % mColumnCount == 0 ? 0 : 1);
            if (childCount <= 0) {
                for (int i = 0; i < newShowCount; i++) {
                    getView(i);
                }
            } else {
                int oldShowCount = childCount;
                if (oldShowCount > newShowCount) {
                    // Trailing cells are dropped from the layout but kept in mViewCacheList for
                    // reuse.
                    removeViews(newShowCount, oldShowCount - newShowCount);
                } else if (oldShowCount < newShowCount) {
                    for (int i = oldShowCount; i < newShowCount; i++) {
                        getView(i);
                    }
                }
            }
            requestLayout();//重新计算布局
        }
    }

    private class PullItemClickListener implements OnClickListener {
        final int position;

        PullItemClickListener(int position) {
            this.position = position;
        }

        @Override
        public void onClick(View itemView) {
            // Cells no longer attached to the grid report no click.
            if (itemView.getParent() != null && mItemClickListener != null) {
                mItemClickListener.onItemClick(FullImageGridView.this, itemView, position);
            }
        }
    }

    private NineImageView getView(int position) {
        NineImageView itemView = null;
        if (mViewCacheList == null) {
            mViewCacheList = new SparseArray<>();
        }
        // Keys are stored in order from 0, so a position below the cache size has an entry.
        if (position < mViewCacheList.size()) {
            itemView = (NineImageView) mViewCacheList.get(position);
        }
        if (itemView == null) {
            itemView = new NineImageView(getContext());
            itemView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            itemView.setImageDrawable(ResCompat.getDrawable(R.mipmap.icon_photo_default));
            // The click position is fixed when the cell is created; since the cache is keyed by
            // position, the cell keeps that position.
            itemView.setOnClickListener(new PullItemClickListener(position));
            addView(itemView, generateDefaultLayoutParams());
            mViewCacheList.put(position, itemView);
        } else if (itemView.getParent() == null) {
            addView(itemView, generateDefaultLayoutParams());
        }
        // Delegate cannot be null here; both callers run only after one is set.
        mDelegate.onNineDisplayImage(FullImageGridView.this, itemView, position);
        return itemView;
    }

    /**
     * Data source for the grid, holding its observers and a lazily built AdapterController that
     * supplies the count and the items.
     */
    public static abstract class Delegate<T> {
        private final DataSetObservable mDataSetObservable = new DataSetObservable();

        private AdapterController<T> mAdapterController;

        public abstract void onNineDisplayImage(FullImageGridView gridView, ImageView imageView, int position);

        /**
         * Overridable; the default size comes from the AdapterController.
         */
        public int getCount() {
            return this.getAdapterController().size();
        }

        public final boolean isEmpty() {
            return this.getCount() == 0;
        }

        public final T findDataByPosition(int position) {
            return this.getAdapterController().getDataSource(position);
        }

        public final AdapterController<T> getAdapterController() {
            if (this.mAdapterController == null) {
                // Built on first use as an AdapterView bound to this delegate and kept for later
                // calls.
                this.mAdapterController = new AdapterView<>(this);
            }

            return this.mAdapterController;
        }

        public final void notifyDataSetChanged() {
            this.mDataSetObservable.notifyChanged();
        }

        public final void registerDataSetObserver(DataSetObserver observer) {
            this.mDataSetObservable.registerObserver(observer);
        }

        public final void unregisterDataSetObserver(DataSetObserver observer) {
            this.mDataSetObservable.unregisterObserver(observer);
        }
    }
}
