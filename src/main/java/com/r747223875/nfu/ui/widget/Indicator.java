/*
 * Declares the contract for a tab indicator. An adapter supplies the tab views and signals changes
 * through a DataSetObservable, and a scroll bar marks the selected tab. Listeners hear of taps and
 * of per-tab selection fractions.
 */
package com.r747223875.nfu.ui.widget;

import android.database.DataSetObservable;
import android.database.DataSetObserver;
import android.view.View;
import android.view.ViewGroup;

/**
 * A row of tabs built from an IndicatorAdapter, with a scroll bar under the selected tab. A pager's
 * callbacks are handed on through onPageScrolled and onPageScrollStateChanged, so the bar and the
 * tab colours follow a swipe.
 */
public interface Indicator {

    void setAdapter(IndicatorAdapter adapter);

    void setScrollBar(IndicatorScrollBar scrollBar);

    void setOnItemSelectListener(OnItemSelectedListener listener);

    void setOnTransitionListener(OnTransitionListener listener);

    /**
     * @param item the tab to select; ignored while the adapter has no tabs
     * @param anim whether the bar moves to the tab with an animation
     */
    void setCurrentItem(int item, boolean anim);

    /**
     * @return the selected tab, or -1 while no tab is selected
     */
    int getCurrentItem();

    void onPageScrolled(int position, float positionOffset, int positionOffsetPixels);

    void onPageScrollStateChanged(int state);

    /**
     * Called when a tab is tapped, after the indicator has selected it.
     */
    interface OnItemSelectedListener {
        void onItemSelected(View selectItemView, int select, int preSelect);
    }

    /**
     * Called with how far each tab is selected: 1 for the selected tab, 0 for the others, and the
     * fractions in between while a pager is swiped.
     */
    interface OnTransitionListener {
        void onTransition(View view, int position, float selectPercent);
    }

    /**
     * Supplies the tab views. notifyDataSetChanged makes the indicator build its tabs again.
     */
    abstract class IndicatorAdapter {
        /**
         * Each adapter has its own observable, and notifyDataSetChanged reaches every observer
         * registered on it. DataSetObservable rejects a null or an already registered observer
         * with an exception.
         */
        private final DataSetObservable mDataSetObservable = new DataSetObservable();

        public abstract int getCount();

        public abstract View getView(int position, View convertView, ViewGroup parent);

        public void notifyDataSetChanged() {
            mDataSetObservable.notifyChanged();
        }

        public void registerDataSetObserver(DataSetObserver observer) {
            mDataSetObservable.registerObserver(observer);
        }

        public void unregisterDataSetObserver(DataSetObserver observer) {
            mDataSetObservable.unregisterObserver(observer);
        }
    }
}
