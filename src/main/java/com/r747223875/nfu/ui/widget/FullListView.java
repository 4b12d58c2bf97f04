/*
 * Shows every item of a BaseAdapter as a row in a vertical LinearLayout, keeping one cached view
 * per position. setAdapter swaps the adapter and its FullDataSetObserver. On each change notice
 * the observer hides the view when the adapter is empty, trims extra rows and passes every
 * position through getView. getView hands the cached view to the adapter as convertView and
 * attaches the result if it has no parent. Row clicks report the row's position through
 * OnItemClickListener.
 */
package com.r747223875.nfu.ui.widget;

import android.content.Context;
import android.database.DataSetObserver;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;

public class FullListView extends LinearLayout {

    private BaseAdapter mAdapter;
    private FullDataSetObserver mDataSetObserver;
    /**
     * Row views keyed by position, kept after removal from the layout so they can be passed back
     * as convertView.
     */
    private SparseArray<View> mViewCacheList;

    private OnItemClickListener mClickListener;

    public FullListView(Context context) {
        this(context, null);
    }

    public FullListView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FullListView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOrientation(VERTICAL);
    }

    public void setAdapter(BaseAdapter adapter) {
        if (adapter == null) {
            return;
        }
        if (mAdapter != null) {
            mAdapter.unregisterDataSetObserver(mDataSetObserver);
            mAdapter = null;
            mDataSetObserver = null;
            // The old adapter's rows are dropped, so none is shown or handed on as convertView.
            removeAllViews();
            mViewCacheList = null;
        }
        mDataSetObserver = new FullDataSetObserver();
        mAdapter = adapter;
        mAdapter.registerDataSetObserver(mDataSetObserver);
        // An empty adapter triggers no rebuild here, so visibility stays as it is.
        if (!mAdapter.isEmpty()) {
            mAdapter.notifyDataSetChanged();
        }
    }

    private class FullDataSetObserver extends DataSetObserver {
        @Override
        public void onChanged() {
            if (mAdapter == null || mAdapter.isEmpty()) {
                setVisibility(GONE);
                return;
            } else {
                setVisibility(VISIBLE);
            }
            int oldShowCount = getChildCount();
            int newShowCount = mAdapter.getCount();
            // With no rows yet, each position is built and appended in order.
            if (oldShowCount <= 0) {
                for (int i = 0; i < newShowCount; i++) {
                    getView(i);
                }
            } else {
                if (oldShowCount > newShowCount) {
                    // Extra trailing rows leave the layout but stay cached.
                    removeViews(newShowCount, oldShowCount - newShowCount);
                }
                // Rows already shown are rebound too, so they follow changed data.
                for (int i = 0; i < newShowCount; i++) {
                    getView(i);
                }
            }
            requestLayout();
        }
    }

    private View getView(int position) {
        View result = null;
        if (mViewCacheList == null) {
            mViewCacheList = new SparseArray<>();
        }
        // Keys are stored from 0 upward, so a position below the size has a cached view, which the
        // adapter may reuse or replace.
        if (position < mViewCacheList.size()) {
            result = mViewCacheList.get(position);
        }
        result = mAdapter.getView(position, result, this);
        // Only the first view stored for a position stays cached; a later replacement from the
        // adapter does not overwrite it.
        if (mViewCacheList.indexOfKey(position) <= -1) {
            mViewCacheList.put(position, result);
        }
        // Rows already attached keep their place and listener; a parentless view is appended as
        // the last child.
        if (result.getParent() == null) {
            ViewGroup.LayoutParams mParams = result.getLayoutParams();
            if (mParams == null) {
                mParams = generateDefaultLayoutParams();
            }
            // The click listener is set with this position each time the view is attached.
            result.setOnClickListener(new OnClickListener(position));
            addView(result, mParams);
        }
        return result;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.mClickListener = listener;
    }

    public interface OnItemClickListener {
        void onFullItemClick(View view, int position);
    }

    private class OnClickListener implements View.OnClickListener {
        private final int position;

        OnClickListener(int position) {
            this.position = position;
        }

        @Override
        public void onClick(View view) {
            if (mClickListener != null) {
                mClickListener.onFullItemClick(view, position);
            }
        }
    }
}
