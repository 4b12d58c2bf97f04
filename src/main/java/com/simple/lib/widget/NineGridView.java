/*
 * Lays out up to nine child views in a grid driven by an adapter, like a photo feed. Setting an
 * adapter registers an inner observer. Every data change discards the cached children, recomputes
 * rows and columns, then creates and binds one child per shown position, using the adapter's view
 * or a NineImageView fallback. onMeasure sizes square cells from the available width, or sizes a
 * lone child on its own, and onLayout places each child by row and column and binds it again.
 * Clicks reach OnItemClickListener with the position captured when the child was added.
 */
package com.simple.lib.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.database.DataSetObservable;
import android.database.DataSetObserver;
import android.support.annotation.NonNull;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;

import com.simple.lib.R;
import com.simple.lib.widget.adapter.DataSourceController;
import com.simple.lib.widget.adapter.DataSourceView;

/**
 * 朋友圈九宫格
 *
 */
public class NineGridView extends ViewGroup {

    /**
     * Upper bound on shown children; getNeedShowCount caps every count to it, so 12 items produce
     * 9 cells.
     */
    public static final int MAX_NINE_GRID = 9;

    /**
     * Supplies data and optional views for the grid. Data lives in a lazily built
     * DataSourceController, and change notices reach the grid through the DataSetObservable that
     * setAdapter subscribes to.
     */
    public static abstract class Adapter<DataSource> {

        private final DataSetObservable mDataSetObservable = new DataSetObservable();
        private DataSourceController<DataSource> mDataSourceController;

        public final DataSourceController<DataSource> getDataSourceController() {
            if (mDataSourceController == null) {
                // Built once per adapter. Its notifyDataSetChanged calls
                // getAdapter().notifyDataSetChanged() and returns the controller, so edits made
                // through the controller can end in one chained call that reaches the grid's
                // observer.
                mDataSourceController = new DataSourceView<NineGridView.Adapter, DataSource>(this) {
                    @Override
                    public DataSourceController<DataSource> notifyDataSetChanged() {
                        getAdapter().notifyDataSetChanged();
                        return this;
                    }
                };
            }
            return mDataSourceController;
        }

        public final void notifyDataSetChanged() {
            mDataSetObservable.notifyChanged();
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
         * Full item count, not capped; the grid shows at most MAX_NINE_GRID of them.
         */
        public final int getSize() {
            return getDataSourceController().size();
        }

        /**
         * Returning null, the default, makes the grid create a NineImageView for this position.
         */
        public View onCreateView(ViewGroup parent, int position) {
            return null;
        }

        /**
         * Called on every rebuild and again on every layout pass, so binding must tolerate
         * repeated calls for the same view.
         */
        public abstract void onBindView(ViewGroup parent, View v, int position);
    }

    /**
     * Spacing in pixels between cells, read from the gapSize attribute; stays 0 when the attribute
     * is absent.
     */
    private int mGap;

    private NineGridView.OnItemClickListener mItemClickListener;
    private NineGridView.Adapter<?> mAdapter;
    private NineGridView.NineDataSetObserver mDataSetObserver;

    /**
     * Children keyed by position; cleared on each data change so every rebuild starts from fresh
     * views.
     */
    private final SparseArray<View> mViewCache = new SparseArray<>();

    public NineGridView(Context context) {
        this(context, null);
    }

    public NineGridView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public NineGridView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        TypedArray mTypedArray = context.obtainStyledAttributes(attrs, R.styleable.NineGridView);
        mGap = (int) mTypedArray.getDimension(R.styleable.NineGridView_gapSize, mGap);
        mTypedArray.recycle();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // With no adapter or no data the view keeps the size from super.onMeasure and measures no
        // children.
        if (mAdapter == null || mAdapter.getDataSourceController().isEmpty()) {
            return;
        }
        int itemCount = mAdapter.getSize();
        int realItemCount = getNeedShowCount(itemCount);

        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);

        int totalWidth = width - getPaddingLeft() - getPaddingRight();
        int totalHeight = height - getPaddingTop() - getPaddingBottom();

        if (realItemCount == 1) {
            measureSingleChildrens(widthMeasureSpec, heightMeasureSpec);
        } else {
            int mGridSize = 0;
            // Four items use two columns, but the cell width is computed as if there were three
            // columns. Because both formulas subtract two gaps, the cells come out the same size.
            // For example, width 1000 with no padding and gap 10 gives (1000 - 20) / 3 = 326 in
            // both cases.
            if (4 == realItemCount) {
                mGridSize = (totalWidth - mGap * mColumnCount) / (mColumnCount + 1);
            } else {
                mGridSize = (totalWidth - mGap * (mColumnCount - 1)) / mColumnCount;
            }
            // Rows of square cells plus gaps and vertical padding; e.g. 7 items make 3 rows: 3 *
            // 326 + 2 * 10 = 998 plus padding. The parent's height spec is not consulted.
            int realHeight = mRowCount * mGridSize + mGap * (mRowCount - 1)
                    + getPaddingTop() + getPaddingBottom();

            // Exact square specs override the MATCH_PARENT params set during binding.
            measureChildrens(mGridSize, mGridSize);

            setMeasuredDimension(width, realHeight);
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        if (mAdapter == null || mAdapter.getDataSourceController().isEmpty()) {
            return;
        }
        int itemCount = mAdapter.getSize();
        int realItemCount = getNeedShowCount(itemCount);

        for (int i = 0; i < realItemCount; i++) {
            View v = calculateChildrenLayout(i);

            int widthUsed = v.getMeasuredWidth();
            int heightUsed = v.getMeasuredHeight();

            // Cells fill row by row; e.g. index 4 with 3 columns is row 1, column 1, so with
            // 326-pixel cells and gap 10 its left edge is 336 plus left padding.
            final int row = (i / mColumnCount);
            final int column = (i % mColumnCount);

            int ll = (mGap + widthUsed) * column + getPaddingLeft();
            int tt = (mGap + heightUsed) * row + getPaddingTop();
            int rr = ll + widthUsed;
            int bb = tt + heightUsed;
            v.layout(ll, tt, rr, bb);
        }
    }

    /**
     * Moves the shared observer from the old adapter to the new one and notifies at once, so the
     * grid is built immediately from the new data. Passing the current adapter again does nothing.
     */
    public final <DataSource> void setAdapter(Adapter<DataSource> adapter) {
        if (mAdapter != adapter) {
            if (mAdapter != null) {
                mAdapter.unregisterDataSetObserver(mDataSetObserver);
                mAdapter = null;
            }
            if (mDataSetObserver == null) {
                mDataSetObserver = new NineDataSetObserver();
            }
            mAdapter = adapter;
            mAdapter.registerDataSetObserver(mDataSetObserver);
            mAdapter.notifyDataSetChanged();
        }
    }

    public void setOnItemClickListener(NineGridView.OnItemClickListener listener) {
        mItemClickListener = listener;
    }

    private class NineDataSetObserver extends DataSetObserver {

        @Override
        public void onChanged() {
            // An empty dataset hides the grid with GONE, so it takes no space in its parent.
            if (mAdapter == null || mAdapter.getDataSourceController().isEmpty()) {
                setVisibility(GONE);
                return;
            }
            setVisibility(VISIBLE);

            // Discarding cache and children first makes calculateChildrenLayout ask the adapter
            // for a new view at every position.
            mViewCache.clear();
            removeAllViews();

            int childrenCount = getChildCount();
            int oldShowCount = getNeedShowCount(childrenCount);
            int newShowCount = getNeedShowCount(mAdapter.getDataSourceController().size());

            // Rows and columns must be set before children are created, because getSpanSize
            // divides by mColumnCount when sizing new views.
            int[] gridParam = calculateGridParam(newShowCount);
            mRowCount = gridParam[0];
            mColumnCount = gridParam[1];

            if (childrenCount <= 0) {
                calculateChildrenLayout(0, newShowCount);
            } else if (oldShowCount > newShowCount) {
                removeViews(newShowCount, oldShowCount - newShowCount);
                calculateChildrenLayout(0, newShowCount);
            } else if (oldShowCount < newShowCount) {
                calculateChildrenLayout(0, newShowCount);
            } else {
                calculateChildrenLayout(0, oldShowCount);
            }
            // requestLayout reruns onMeasure and onLayout with the new grid shape.
            invalidate();
            requestLayout();
        }

        void calculateChildrenLayout(int start, int end) {
            for (int i = start; i < end; i++) {
                NineGridView.this.calculateChildrenLayout(i);
            }
        }
    }

    private int mRowCount;
    private int mColumnCount;

    private void measureChildrens(int childrenWidth, int childrenHeight) {
        for (int i = 0; i < getChildCount(); i++) {
            View children = getChildAt(i);
            children.measure(MeasureSpec.makeMeasureSpec(childrenWidth, MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(childrenHeight, MeasureSpec.EXACTLY));
        }
    }

    /**
     * Sizes this view around the first child, taking the larger of its measured size and its
     * layout param size. EXACTLY replaces that with the spec size, AT_MOST clamps to it and
     * UNSPECIFIED keeps it. Since WRAP_CONTENT and MATCH_PARENT are negative, the max keeps the
     * measured size unless a fixed size was set. With no child the view takes the full spec width
     * and half the spec height.
     */
    private void measureSingleChildrens(int widthMeasureSpec, int heightMeasureSpec) {
        measureChildren(widthMeasureSpec, heightMeasureSpec);
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        int heightSize = MeasureSpec.getSize(heightMeasureSpec);

        int childrenWidth = widthSize;
        int childrenHeight = heightSize / 2;
        View children = getChildAt(0);
        if (children != null) {
            LayoutParams mParams = children.getLayoutParams();
            childrenWidth = children.getMeasuredWidth();
            childrenHeight = children.getMeasuredHeight();
            childrenWidth = Math.max(childrenWidth, mParams.width);
            childrenHeight = Math.max(childrenHeight, mParams.height);
        }
        if (widthMode == MeasureSpec.EXACTLY) {
            childrenWidth = widthSize;
        } else if (widthMode == MeasureSpec.AT_MOST) {
            childrenWidth = Math.min(childrenWidth, widthSize);
        }
        if (heightMode == MeasureSpec.EXACTLY) {
            childrenHeight = heightSize;
        } else if (heightMode == MeasureSpec.AT_MOST) {
            childrenHeight = Math.min(childrenHeight, heightSize);
        }
        setMeasuredDimension(childrenWidth, childrenHeight);
    }

    /**
     * Returns {rows, columns}. Four items give 2 x 2; any other count uses three columns with rows
     * rounded up, e.g. 5 gives 2 x 3 and 9 gives 3 x 3.
     */
    private int[] calculateGridParam(int itemCount) {
        int[] gridParam = new int[2];
        if (4 == itemCount) {
            gridParam[0] = (itemCount / 2) + ((itemCount % 2) == 0 ? 0 : 1);
            gridParam[1] = 2;
        } else {
            gridParam[0] = (itemCount / 3) + ((itemCount % 3) == 0 ? 0 : 1);
            gridParam[1] = 3;
        }
        return gridParam;
    }

    /**
     * Creates an uncached child from the adapter, or a FIT_XY NineImageView, with a minimum of one
     * screen-based cell. A new view is attached, given a click listener for this position and
     * cached. While it belongs to this grid, its params become WRAP_CONTENT for a single item or
     * MATCH_PARENT otherwise, and the adapter binds it.
     */
    private View calculateChildrenLayout(int position) {
        View v = null;
        if (position < mViewCache.size()) {
            v = mViewCache.get(position);
        }
        if (v == null) {
            v = mAdapter.onCreateView(this, position);
            if (v == null) {
                NineImageView mImageView = new NineImageView(getContext());
                mImageView.setScaleType(ImageView.ScaleType.FIT_XY);
                mImageView.setAdjustViewBounds(true);
                v = mImageView;
            }
            int mGridSize = getSpanSize();
            v.setMinimumWidth(mGridSize);
            v.setMinimumHeight(mGridSize);
        }
        if (v.getParent() == null) {
            super.addView(v, generateDefaultLayoutParams());
            v.setOnClickListener(new NineGridView.OnClickListener(position));
            mViewCache.put(position, v);
        }
        if (v.getParent() == NineGridView.this) {
            LayoutParams mParams = v.getLayoutParams();
            mParams.width = mAdapter.getSize() <= 1 ? LayoutParams.WRAP_CONTENT : LayoutParams.MATCH_PARENT;
            mParams.height = mAdapter.getSize() > 1 ? LayoutParams.MATCH_PARENT : LayoutParams.WRAP_CONTENT;
            mAdapter.onBindView(this, v, position);
        }
        return v;
    }

    @SuppressWarnings("WeakerAccess")
    public int getSpanSize() {
        MarginLayoutParams mParams = getLayoutParams() instanceof MarginLayoutParams
                ? (MarginLayoutParams) getLayoutParams() : null;
        int margins = mParams == null ? 0 : mParams.leftMargin + mParams.rightMargin;
        int mGridSize = (getScreenWidth() - getPaddingLeft() - getPaddingRight() -
                margins
                - (mGap * (mColumnCount - 1))) / mColumnCount;
        return mGridSize;
    }

    private int getScreenWidth() {
        WindowManager wm = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics outMetrics = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(outMetrics);
        return outMetrics.widthPixels;
    }

    private int getNeedShowCount(int size) {
        return Math.min(size, MAX_NINE_GRID);
    }

    private class OnClickListener implements android.view.View.OnClickListener {

        final int position;

        OnClickListener(int position) {
            this.position = position;
        }

        @Override
        public void onClick(@NonNull View v) {
            // Reports only while the view is attached and a listener is set, using the position
            // captured when the child was added.
            if (v.getParent() != null && mItemClickListener != null) {
                mItemClickListener.onItemClick(NineGridView.this, v, position);
            }
        }
    }

    public interface OnItemClickListener {
        void onItemClick(@NonNull ViewGroup parent, @NonNull View v, int position);
    }
}
