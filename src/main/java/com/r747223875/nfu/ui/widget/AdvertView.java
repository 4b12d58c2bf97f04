/*
 * Lays out four advert tiles supplied by a nested Adapter: a large first tile spanning two columns
 * and two rows, a wide second tile beside it, and two single cells under the second. setAdapter
 * registers an observer whose onChanged clears and re-creates every child through
 * calculateChildrenLayout. That method caches views by position, adds them, wires click listeners
 * and binds them. onMeasure sizes tiles from a 4-column grid and scales heights to 80 percent, and
 * onLayout then places them from those measured sizes, so measure must run first.
 */
package com.r747223875.nfu.ui.widget;

import android.content.Context;
import android.database.DataSetObservable;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;

import com.r747223875.nfu.R;
import com.r747223875.nfu.compat.ResCompat;
import com.simple.lib.widget.NineImageView;
import com.simple.lib.widget.adapter.DataSourceController;
import com.simple.lib.widget.adapter.DataSourceView;

public class AdvertView extends ViewGroup {
    /**
     * Child views keyed by position; cleared on every data change so each view is rebuilt.
     */
    private final SparseArray<View> mViewCache = new SparseArray<>();


    private Adapter<?> mAdapter;
    private AdvertDataSetObserver mDataSetObserver;
    private OnItemClickListener mItemClickListener;

    /**
     * Gap in pixels between tiles; the constructor replaces this default with the dimen10PX
     * resource.
     */
    private int mGap = 10;
    /**
     * Set in the observer's onChanged from calculateGridParam, which setAdapter triggers before
     * any grid math can run.
     */
    private int mRowCount;
    private int mColumnCount;

    public AdvertView(Context context) {
        this(context, null);
    }

    public AdvertView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AdvertView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mGap = ResCompat.getDimensionPixelOffset(R.dimen.dimen10PX);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The size from super stands when there is no adapter or no item.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        if (mAdapter != null && mAdapter.getSize() > 0) {
            int realItemCount = mAdapter.getSize();
            int width = MeasureSpec.getSize(widthMeasureSpec);
            int height = MeasureSpec.getSize(heightMeasureSpec);
            int totalWidth = width - getPaddingLeft() - getPaddingRight();
            int totalHeight = height - getPaddingTop() - getPaddingBottom();
            // Cell width: for example, a 1080px width with no padding and a 10px gap over 4
            // columns gives (1080 - 30) / 4 = 262.
            int mGridSize = (totalWidth - (mGap * (mColumnCount - 1))) / mColumnCount;
            int realTotalHeight = 0;
            for (int index = 0; index < realItemCount; index++) {
                View children = calculateChildrenLayout(index);
                int widthUsed;
                int heightUsed;
                // The first tile spans two cells each way, including the inner gap (534 x 534 in
                // the example). The second spans two columns by one row (534 x 262), and the rest
                // take one cell (262 x 262).
                if (index == 0) {
                    widthUsed = mGridSize * 2 + mGap;
                    heightUsed = mGridSize * 2 + mGap;
                } else if (1 == index) {
                    widthUsed = mGridSize * 2 + mGap;
                    heightUsed = mGridSize;
                } else {
                    widthUsed = mGridSize;
                    heightUsed = mGridSize;
                }
                // The compound assignment truncates back to int: 534 becomes 427 and 262 becomes
                // 209.
                heightUsed *= 0.8f;
                children.measure(MeasureSpec.makeMeasureSpec(widthUsed, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(heightUsed, MeasureSpec.EXACTLY));
                realTotalHeight = Math.max(heightUsed, realTotalHeight);
            }

            // Height is the tallest tile plus one gap per row plus vertical padding, 427 + 20 =
            // 447 in the example; width is the spec size whatever its mode.
            realTotalHeight += mGap * mRowCount + getPaddingTop() + getPaddingBottom();

            super.setMeasuredDimension(width, realTotalHeight);
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        if (mAdapter != null) {
            if (mAdapter.getSize() > 0) {
                int realItemCount = mAdapter.getSize();
                for (int index = 0; index < realItemCount; index++) {
                    View children = calculateChildrenLayout(index);
                    int widthUsed = children.getMeasuredWidth();
                    int heightUsed = children.getMeasuredHeight();
                    int row, column;
                    // Row and column matter only from index 2 on: with 4 columns, indexes 2 and 3
                    // are row 0, columns 2 and 3, and the row + 1 offset puts them below the
                    // second tile.
                    row = index / mColumnCount;
                    column = index % mColumnCount;
                    int left, top, right, bottom;
                    if (index == 0) {
                        left = getPaddingLeft();
                        top = getPaddingTop();
                        right = left + widthUsed;
                        bottom = top + heightUsed;
                    } else if (1 == index) {
                        // The second tile is placed right of the first using its own width, which
                        // equals the first tile's because both span two cells (10 + 534 = 544 in
                        // the example).
                        left = mGap + widthUsed + getPaddingLeft();
                        top = getPaddingTop();
                        right = left + widthUsed;
                        bottom = top + heightUsed;
                    } else {
                        // In the example, index 2 lands at left 544 and index 3 at left 816, both
                        // at top 10 + 209 = 219, so they end at 428, just below the first tile's
                        // 427.
                        left = (mGap + widthUsed) * column + getPaddingLeft();
                        top = (mGap + heightUsed) * (row + 1) + getPaddingTop();
                        right = left + widthUsed;
                        bottom = top + heightUsed;
                    }
                    children.layout(left, top, right, bottom);
                }
            }
        }
    }

    /**
     * Only a different adapter triggers work: the old one is unregistered, the single observer is
     * reused, and the immediate notifyDataSetChanged rebuilds the children. The adapter must not
     * be null, since it is registered right away.
     */
    public final <DataSource> void setAdapter(Adapter<DataSource> adapter) {
        if (mAdapter != adapter) {
            if (mAdapter != null) {
                mAdapter.unregisterDataSetObserver(mDataSetObserver);
                mAdapter = null;
            }
            if (mDataSetObserver == null) {
                mDataSetObserver = new AdvertDataSetObserver();
            }
            mAdapter = adapter;
            mAdapter.registerDataSetObserver(mDataSetObserver);
            mAdapter.notifyDataSetChanged();
        }
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        mItemClickListener = listener;
    }

    /**
     * Returns the child for a position. On a cache miss it creates one through onCreateView, or a
     * NineImageView when that returns null, then adds and caches the view if it has no parent and
     * binds it when this view is its parent. onMeasure and onLayout call it per tile, so
     * onBindView runs on every measure and layout pass as well as on data changes.
     */
    private View calculateChildrenLayout(int position) {
        View children = null;
        // SparseArray.size counts entries, and positions are filled from 0 upward, so it bounds
        // the cached positions.
        if (position < mViewCache.size()) {
            children = mViewCache.get(position);
        }
        if (children == null) {
            children = mAdapter.onCreateView(this, position);
            if (children == null) {
                children = new NineImageView(getContext());
            }
            int mGridSize = getSpanSize();
            children.setMinimumWidth(mGridSize);
            children.setMinimumHeight(mGridSize);
        }
        if (children.getParent() == null) {
            // FILL_PARENT is only a placeholder, because onMeasure measures each child with exact
            // sizes.
            LayoutParams mParams = new LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);
            super.addView(children, mParams);
            // The listener captures the position at creation, which stays right because views are
            // cached per position and dropped on each data change.
            children.setOnClickListener(new OnClickListener(position));
            mViewCache.put(position, children);
        }
        // A view from onCreateView that already has another parent is returned without being added
        // or bound.
        if (children.getParent() == this) {
            mAdapter.onBindView(this, children, position);
        }
        return children;
    }

    public interface OnItemClickListener {

        void onItemClick(ViewGroup parent, View view, int position);

    }

    private class OnClickListener implements View.OnClickListener {
        final int position;

        OnClickListener(int position) {
            this.position = position;
        }

        @Override
        public void onClick(View view) {
            // Clicks on a detached view, or made while no listener is set, are ignored.
            if (view.getParent() != null && mItemClickListener != null) {
                mItemClickListener.onItemClick(AdvertView.this, view, position);
            }
        }
    }

    public int getSpanSize() {
        // Same cell-width formula as onMeasure, but taken from the current laid-out width.
        return (getWidth() - getPaddingLeft() - getPaddingRight() - (mGap * (mColumnCount - 1))) / mColumnCount;
    }

    public static abstract class Adapter<DataSource> {
        private final DataSetObservable mDataSetObservable = new DataSetObservable();
        private DataSourceController<DataSource> mDataSourceController;

        /**
         * Lazily wraps this adapter in a DataSourceView whose notifyDataSetChanged forwards to the
         * adapter. Changes made through the controller therefore reach the registered AdvertView
         * observer.
         */
        public final DataSourceController<DataSource> getDataSourceController() {
            if (mDataSourceController == null) {
                mDataSourceController = new DataSourceView<Adapter, DataSource>(this) {
                    @Override
                    public DataSourceController<DataSource> notifyDataSetChanged() {
                        this.getAdapter().notifyDataSetChanged();
                        return this;
                    }
                };
            }
            return mDataSourceController;
        }

        public final void notifyDataSetChanged() {
            this.mDataSetObservable.notifyChanged();
        }

        public final void registerDataSetObserver(DataSetObserver observer) {
            mDataSetObservable.registerObserver(observer);
        }

        public final void unregisterDataSetObserver(DataSetObserver observer) {
            mDataSetObservable.unregisterObserver(observer);
        }


        public final DataSource findDataSourceByPosition(int position) {
            return getDataSourceController().findDataSourceByPosition(position);
        }

        /**
         * Fixed at 4 whatever the data holds, matching the four-slot placement in onMeasure and
         * onLayout.
         */
        public final int getSize() {
            return 4;
        }

        public abstract void onBindView(ViewGroup parent, View view, int position);

        /**
         * Returning null makes AdvertView fall back to a NineImageView.
         */
        public View onCreateView(ViewGroup parent, int position) {
            return null;
        }

    }

    private class AdvertDataSetObserver extends DataSetObserver {
        @Override
        public void onChanged() {
            if (mAdapter != null && mAdapter.getSize() > 0) {
                // Shows the view and drops cached and attached children so every tile is
                // re-created and bound. It then reads the 2 by 4 grid before requesting a new
                // measure and layout.
                setVisibility(View.VISIBLE);
                mViewCache.clear();
                removeAllViews();
                int oldShowCount = getChildCount(), newShowCount = mAdapter.getSize();
                int[] gridParam = calculateGridParam(newShowCount);
                mRowCount = gridParam[0];
                mColumnCount = gridParam[1];
                if (oldShowCount <= 0) {
                    calculateChildrenLayout(0, newShowCount);
                } else if (oldShowCount > newShowCount) {
                    removeViews(newShowCount, oldShowCount - newShowCount);
                    calculateChildrenLayout(0, newShowCount);
                } else if (oldShowCount < newShowCount) {
                    calculateChildrenLayout(0, newShowCount);
                } else {
                    calculateChildrenLayout(0, oldShowCount);
                }
                invalidate();
                requestLayout();
            } else {
                setVisibility(View.GONE);
            }
        }

        /**
         * Runs the outer calculateChildrenLayout for positions from start up to, but not
         * including, end.
         */
        void calculateChildrenLayout(int start, int end) {
            for (int index = start; index < end; index++) {
                AdvertView.this.calculateChildrenLayout(index);
            }
        }
    }

    /**
     * Always 2 rows and 4 columns whatever itemCount is: rows feed only the height gaps in
     * onMeasure, while columns drive the cell width and the index math.
     */
    private int[] calculateGridParam(int itemCount) {
        int[] gridParam;
        gridParam = new int[2];
        gridParam[0] = 2;
        gridParam[1] = 4;
        return gridParam;
    }
}
