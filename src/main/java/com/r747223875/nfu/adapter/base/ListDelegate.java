/*
 * Lets ListDelegateAdapter hand one position to a delegate: one method creates that row's view,
 * and the other binds the item into its holder.
 */
package com.r747223875.nfu.adapter.base;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public interface ListDelegate<T> {

    View onDelegateCreateView(LayoutInflater mInflater, ViewGroup mViewGroup, ListDelegateAdapter<T> rvDelegateAdapter, int position);

    void onDelegateViewCreate(ListDelegateAdapter<T> rvDelegateAdapter, ListDelegateAdapter.DelegateViewHolder<T> holder, int position, T data);
}
