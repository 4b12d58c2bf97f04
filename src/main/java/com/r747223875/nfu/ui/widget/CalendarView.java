/*
 * Lays out item views supplied by a Delegate in a seven-column grid, creating, reusing or removing
 * children whenever the delegate's data changes. setDelegate registers a DataSetObserver, so each
 * notifyDataSetChanged runs onlyResetUIObserver, which recomputes the row count, trims surplus
 * children and asks the delegate for a view per position, adding new ones with a position-bound
 * click listener. onMeasure sizes every cell from the first child, and onLayout places child i at
 * column i % 7 and row i / 7. The view hides itself when the delegate has no items.
 */
package com.r747223875.nfu.ui.widget;

import android.content.Context;
import android.database.DataSetObservable;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.r747223875.nfu.adapter.base.AdapterController;
import com.r747223875.nfu.adapter.base.AdapterView;
import com.r747223875.nfu.compat.AppCompat;

public class CalendarView extends ViewGroup {

    /**
     * Row count used for the measured height; starts at 6 and becomes ceil(count / column) on each
     * data change.
     */
    private int row = 6;
    private int column = 7;
    private int itemWidth = 0;
    private int itemHeight = 0;
    private Delegate<?> mDelegate;
    private DataSetObserver mDataSetObserver;
    private OnItemClickListener mItemClickListener;

    public CalendarView(Context context) {
        this(context, null);
    }

    public CalendarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setMinimumHeight(AppCompat.getScreenWidth());
        setWillNotDraw(false);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        int parentWidth = MeasureSpec.getSize(MeasureSpec.makeMeasureSpec(widthMeasureSpec, MeasureSpec.EXACTLY));
        // Each cell is one seventh of the width, with the remainder dropped; a 1080 px width gives
        // 154 px cells.
        itemWidth = parentWidth / column;
        itemHeight = itemWidth;
        View view = getChildAt(0);
        if (view != null) {
            // Only the first child decides the cell height: a height spec of 0 is UNSPECIFIED, so
            // it takes its natural height unless its layout params fix a positive one. The grid
            // height is that cell height times row; with no children only the default measurement
            // applies.
            view.measure(MeasureSpec.makeMeasureSpec(itemWidth, MeasureSpec.EXACTLY), 0);
            itemHeight = Math.max(view.getHeight(), view.getMeasuredHeight());
            ViewGroup.LayoutParams params = view.getLayoutParams();
            if (params != null && params.height > 0) {
                itemHeight = params.height;
            }
            int parentHeight = itemHeight * row;

            setMeasuredDimension(parentWidth, parentHeight);

            // The remaining children get the same exact width and their natural height.
            for (int i = 1; i < getChildCount(); i++) {
                View childView = getChildAt(i);
                childView.measure(MeasureSpec.makeMeasureSpec(itemWidth, MeasureSpec.EXACTLY), 0);
            }
        }
    }


    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        for (int i = 0; i < getChildCount(); i++) {
            View view = getChildAt(i);
            // Example: child 10 lands in column 3, row 1, at left 3 * width and top 1 * height.
            int col = i % column;
            int rowIndex = i / column;
            int itemWidth = view.getMeasuredWidth();
            int itemHeight = view.getMeasuredHeight();
            int left = col * itemWidth;
            int top = rowIndex * itemHeight;
            view.layout(left, top, left + itemWidth, top + itemHeight);
        }
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
    }

    /**
     * A null delegate is ignored; an earlier delegate is unregistered first so it no longer drives
     * this view. A non-empty delegate is notified at once, which rebuilds the children
     * synchronously through the observer.
     */
    public final void setDelegate(Delegate<?> delegate) {
        if (delegate != null){
            if (mDelegate != null) {
                mDelegate.unregisterDataSetObserver(mDataSetObserver);
                mDelegate = null;
                mDataSetObserver = null;
            }
            mDataSetObserver = new DataSetObserverImpl();
            mDelegate = delegate;
            mDelegate.registerDataSetObserver(mDataSetObserver);
            if (!mDelegate.isEmpty())
                mDelegate.notifyDataSetChanged();
        }
    }


    /**
     * 仅仅只是重置该类的各个观察集合的值，而不重置其对应的Adapter等
     */
    private void onlyResetUIObserver() {
        if (mDelegate != null && !mDelegate.isEmpty()) { //不为空
            setVisibility(View.VISIBLE);
            int childCount = getChildCount();
            int newShowCount = mDelegate.getCount();
            // Rounds up: 31 items give 4 + 1 = 5 rows, and 28 items give exactly 4.
            row = newShowCount / column + (newShowCount % column != 0 ? 1 : 0);

            //复用已有的子view
            if (childCount <= 0) {
                for (int position = 0; position < newShowCount; position++) {
                    onlyResetViewObserver(position);
                }
            } else {
                final int oldShowCount = childCount;
                // 新数据比已有的view少时，移除多余的view
                if (newShowCount < oldShowCount) {
                    // Surplus children are removed from the end, so the remaining indexes still
                    // match positions.
                    removeViews(newShowCount, oldShowCount - newShowCount);
                }
                for (int position = 0; position < newShowCount; position++) {
                    onlyResetViewObserver(position);
                }
            }
            // Needed because children are added with layout requests suppressed.
            requestLayout();
        } else {
            // 没有数据时隐藏自己
            setVisibility(View.GONE);
        }
    }


    private void onlyResetViewObserver(int position) {
        // The existing child at this index, or null, is offered to the delegate for reuse.
        View convertView = getChildAt(position);
        convertView = mDelegate.getView(LayoutInflater.from(getContext()), this, convertView, position);
        // Only a view without a parent is added, at this index and without requesting layout; the
        // click listener is attached only then, so a reused child keeps the listener bound to its
        // index.
        if (convertView.getParent() == null) {
            addViewInLayout(convertView, position, generateDefaultLayoutParams(), true);
            convertView.setOnClickListener(new OnClickListener(position));
        }
    }

    /**
     * 数据集监听器，只触发UI相关的Observer
     */
    private class DataSetObserverImpl extends DataSetObserver {

        @Override
        public void onChanged() {
            // Bridges notifyDataSetChanged to the child rebuild.
            CalendarView.this.onlyResetUIObserver();
        }

    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        mItemClickListener = listener;
    }

    public interface OnItemClickListener {
        void onCalendarItemClick(View view, int position);
    }

    private class OnClickListener implements View.OnClickListener {

        private final int position;

        OnClickListener(int position) {
            this.position = position;
        }

        @Override
        public void onClick(View view) {
            // Clicks are dropped when no item listener has been set.
            if(mItemClickListener != null)
                mItemClickListener.onCalendarItemClick(view, position);
        }
    }

    /**
     * Holds the data through an AdapterController and the observers of its views; subclasses
     * supply getView.
     */
    public static abstract class Delegate<T> {
        private final DataSetObservable mDataSetObservable = new DataSetObservable();
        private AdapterController<T> mAdapterController;

        public int getCount() {
            return getAdapterController().size();
        }

        /**
         * 是否为空
         *
         * @return boolean
         */
        public final boolean isEmpty() {
            return getCount() == 0;

        }

        /***
         * 根据position返回adapter里的数据
         *
         * @param position position
         * @return T
         */
        public final T findDataByPosition(int position) {
            return getAdapterController().getDataSource(position);
        }

        /***
         * 获取AdapterController
         *
         * @return AdapterController
         */
        public final AdapterController<T> getAdapterController() {
            // Created on first use, wrapping this delegate, and returned unchanged afterwards.
            if (mAdapterController == null) {
                mAdapterController = new AdapterView<>(this);
            }
            return mAdapterController;
        }

        /**
         * 返回指定位置的条目视图，convertView为可复用的旧视图
         */
        public abstract View getView(LayoutInflater inflater, ViewGroup container, View convertView,
                                     int position);


        public final void notifyDataSetChanged() {
            // Notifies each registered observer synchronously; for a CalendarView this rebuilds
            // its children.
            mDataSetObservable.notifyChanged();
        }


        /**
         * Registers an observer to be notified when the data set is changed..
         *
         * @param observer The observer to register.
         * @see #unregisterDataSetObserver(DataSetObserver)
         */
        public final void registerDataSetObserver(DataSetObserver observer) {
            mDataSetObservable.registerObserver(observer);
        }

        /**
         * Unregisters a previously registered observer.
         *
         * @param observer The observer to unregister.
         * @see #registerDataSetObserver(DataSetObserver)
         */
        public final void unregisterDataSetObserver(DataSetObserver observer) {
            mDataSetObservable.unregisterObserver(observer);
        }
    }
}
