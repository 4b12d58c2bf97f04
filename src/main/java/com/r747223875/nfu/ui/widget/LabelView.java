/*
 * Shows an adapter's items as labels that flow in rows with fixed gaps, wrapping to the next row
 * when the next label would run past the width. setAdapter registers an observer, so every
 * notified change calls buildLabels. buildLabels removes all children and adds one view per
 * position, handing the adapter the view last kept for that position in a cache. onMeasure and
 * onLayout walk the children with the same wrapping rule, so the measured size and the placement
 * agree. Each label's click reports its position, together with the adapter, to the listener.
 */
package com.r747223875.nfu.ui.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.r747223875.nfu.R;

/**
 * Lays the adapter's labels out in rows, left to right, starting a new row where a label no longer
 * fits. Changes notified by the adapter rebuild the labels, reusing the views already made.
 */
public class LabelView extends ViewGroup {
    /**
     * Holds the last view built for each position and passes it back to the adapter as
     * convertView. It is cleared whenever the adapter changes, so a new adapter never receives
     * views from the old one. Entries for positions beyond a shrunk count stay in it.
     */
    private final SparseArray<View> mViewCache = new SparseArray<>();
    private Adapter mAdapter;
    private OnItemClickListener mItemClickListener;
    /**
     * Gaps in pixels between labels in a row and between rows; the default is 8dp, for example 16
     * px at density 2.
     */
    private int mHorizontalSpacing;
    private int mVerticalSpacing;

    /**
     * Both a change and an invalidation rebuild every label from the current adapter.
     */
    private final DataSetObserver mDataSetObserver = new DataSetObserver() {
        @Override
        public void onChanged() {
            buildLabels();
        }

        @Override
        public void onInvalidated() {
            buildLabels();
        }
    };

    public interface OnItemClickListener {
        void onLabelItemClick(Adapter adapter, View view, int position);
    }

    /**
     * Builds each label through onLabelViewCreate, given the view made for that position before,
     * or null.
     */
    public static abstract class Adapter extends BaseAdapter {

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public final View getView(int position, View convertView, ViewGroup parent) {
            // Passes an inflater from the parent's context, so subclasses only implement
            // onLabelViewCreate; being final, getView always routes there.
            return onLabelViewCreate(LayoutInflater.from(parent.getContext()), parent, convertView, position);
        }

        public abstract View onLabelViewCreate(LayoutInflater inflater, ViewGroup parent, View convertView, int position);
    }

    public LabelView(Context context) {
        this(context, null);
    }

    public LabelView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LabelView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // 8dp converted to pixels, used when the layout sets no spacing.
        int mDefaultSpacing = (int) (8 * getResources().getDisplayMetrics().density);
        TypedArray mTypedArray = context.obtainStyledAttributes(attrs, R.styleable.LabelView);
        mHorizontalSpacing = mTypedArray.getDimensionPixelSize(R.styleable.LabelView_labelHorizontalSpacing, mDefaultSpacing);
        mVerticalSpacing = mTypedArray.getDimensionPixelSize(R.styleable.LabelView_labelVerticalSpacing, mDefaultSpacing);
        mTypedArray.recycle();
    }

    public void setAdapter(Adapter adapter) {
        // The old adapter's observer is removed first, so its notifications stop rebuilding this
        // view.
        if (mAdapter != null) {
            mAdapter.unregisterDataSetObserver(mDataSetObserver);
        }
        mAdapter = adapter;
        mViewCache.clear();
        if (mAdapter != null) {
            mAdapter.registerDataSetObserver(mDataSetObserver);
        }
        // Builds at once; with a null adapter the view is left empty.
        buildLabels();
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        mItemClickListener = listener;
    }

    private void buildLabels() {
        removeAllViews();
        // No adapter counts as zero labels.
        int count = mAdapter == null ? 0 : mAdapter.getCount();
        for (int position = 0; position < count; position++) {
            // The adapter may return the cached view unchanged, and that view may still have a
            // parent.
            View mLabelView = mAdapter.getView(position, mViewCache.get(position), this);
            // addView throws for a view that already has a parent, so any parent is detached
            // first.
            if (mLabelView.getParent() != null) {
                ((ViewGroup) mLabelView.getParent()).removeView(mLabelView);
            }
            // A new listener binds the position this view is added for.
            mLabelView.setOnClickListener(new OnLabelClickListener(position));
            addView(mLabelView);
            mViewCache.put(position, mLabelView);
        }
        // The children changed, so measuring and layout must run again.
        requestLayout();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        // An UNSPECIFIED width never wraps; otherwise a row may use the width less the horizontal
        // padding.
        int maxLineWidth = widthMode == MeasureSpec.UNSPECIFIED ? Integer.MAX_VALUE
                : widthSize - getPaddingLeft() - getPaddingRight();
        int lineWidth = 0;
        int lineHeight = 0;
        int usedWidth = 0;
        int usedHeight = 0;
        for (int index = 0; index < getChildCount(); index++) {
            View mChild = getChildAt(index);
            if (mChild.getVisibility() == GONE) {
                continue;
            }
            // Measures with the parent's full specs and no used space; the margins are then added
            // by hand below.
            measureChildWithMargins(mChild, widthMeasureSpec, 0, heightMeasureSpec, 0);
            MarginLayoutParams mParams = (MarginLayoutParams) mChild.getLayoutParams();
            int childWidth = mChild.getMeasuredWidth() + mParams.leftMargin + mParams.rightMargin;
            int childHeight = mChild.getMeasuredHeight() + mParams.topMargin + mParams.bottomMargin;
            // Wraps only if the row already holds a label, so a label wider than the row still
            // gets a row of its own. Example: max 300, row 200, spacing 10, child 100 gives 310 >
            // 300, so a new row starts.
            if (lineWidth > 0 && lineWidth + mHorizontalSpacing + childWidth > maxLineWidth) {
                usedWidth = Math.max(usedWidth, lineWidth);
                // The finished row's height plus the row gap is added to usedHeight.
                usedHeight += lineHeight + mVerticalSpacing;
                lineWidth = 0;
                lineHeight = 0;
            }
            // Spacing goes only between labels, never before the first label in a row.
            lineWidth += (lineWidth > 0 ? mHorizontalSpacing : 0) + childWidth;
            lineHeight = Math.max(lineHeight, childHeight);
        }
        // The last row is never closed inside the loop, so its width and height are added here.
        // With no visible children both stay 0, and only the padding is measured.
        usedWidth = Math.max(usedWidth, lineWidth);
        usedHeight += lineHeight;
        // resolveSize fits the wanted size to the spec: EXACTLY gives the spec size, and AT_MOST
        // gives the smaller of the two.
        setMeasuredDimension(
                resolveSize(usedWidth + getPaddingLeft() + getPaddingRight(), widthMeasureSpec),
                resolveSize(usedHeight + getPaddingTop() + getPaddingBottom(), heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // Right edge for labels in this view's own coordinates, so the width is r - l.
        int maxRight = r - l - getPaddingRight();
        int left = getPaddingLeft();
        int top = getPaddingTop();
        int lineHeight = 0;
        for (int index = 0; index < getChildCount(); index++) {
            View mChild = getChildAt(index);
            if (mChild.getVisibility() == GONE) {
                continue;
            }
            MarginLayoutParams mParams = (MarginLayoutParams) mChild.getLayoutParams();
            int childWidth = mChild.getMeasuredWidth() + mParams.leftMargin + mParams.rightMargin;
            int childHeight = mChild.getMeasuredHeight() + mParams.topMargin + mParams.bottomMargin;
            // left is the left padding plus the row's width plus one trailing spacing. This makes
            // the test the same as in onMeasure, so rows break in the same places.
            if (left > getPaddingLeft() && left + childWidth > maxRight) {
                left = getPaddingLeft();
                top += lineHeight + mVerticalSpacing;
                lineHeight = 0;
            }
            int childLeft = left + mParams.leftMargin;
            int childTop = top + mParams.topMargin;
            // The margins offset the child, but its frame is its measured size.
            mChild.layout(childLeft, childTop, childLeft + mChild.getMeasuredWidth(), childTop + mChild.getMeasuredHeight());
            // Adds a trailing spacing after every child; the wrap test above counts on it.
            left += childWidth + mHorizontalSpacing;
            lineHeight = Math.max(lineHeight, childHeight);
        }
    }

    /**
     * Children carry MarginLayoutParams, which onMeasure and onLayout cast to. addView converts
     * other params through generateLayoutParams(LayoutParams) because checkLayoutParams rejects
     * them.
     */
    @Override
    public LayoutParams generateLayoutParams(AttributeSet attrs) {
        return new MarginLayoutParams(getContext(), attrs);
    }

    @Override
    protected LayoutParams generateDefaultLayoutParams() {
        return new MarginLayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
    }

    @Override
    protected LayoutParams generateLayoutParams(LayoutParams params) {
        return new MarginLayoutParams(params);
    }

    @Override
    protected boolean checkLayoutParams(LayoutParams params) {
        return params instanceof MarginLayoutParams;
    }

    /**
     * Keeps the position a label was added at. It reads the listener and the adapter only when
     * clicked, so a later setOnItemClickListener applies to existing labels too.
     */
    private class OnLabelClickListener implements View.OnClickListener {
        private final int position;

        OnLabelClickListener(int position) {
            this.position = position;
        }

        @Override
        public void onClick(View view) {
            if (mItemClickListener != null) {
                mItemClickListener.onLabelItemClick(mAdapter, view, position);
            }
        }
    }
}
