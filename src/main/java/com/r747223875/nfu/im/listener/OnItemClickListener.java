package com.r747223875.nfu.im.listener;

import android.view.View;

/**
 * Click callback for a list row, given the row view and its position.
 */
public interface OnItemClickListener {
    /**
     * RecyclerView的Item的OnItemClickListener.
     *
     * @param view     点击的item的view
     * @param position 点击的位置
     */
    public abstract void onItemClick(View view, int position);
}
