package com.r747223875.nfu.adapter.base;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;

/**
 * Each method matches the RecyclerView.Adapter callback named in its see tag. Per that tag, i in
 * onDelegateCreateView takes the place of onCreateViewHolder's view type argument.
 */
public interface RecyclerDelegate<T> {
    /**
     * @param inflater
     * @param parent
     * @param adapter
     * @param i
     * @return
     * @see RecyclerView.Adapter#onCreateViewHolder(ViewGroup, int)
     */
    View onDelegateCreateView(LayoutInflater inflater, RecyclerView parent, RecyclerDelegateAdapter<T> adapter, int i);

    /**
     * @param adapter
     * @param viewHolder
     * @param pos
     * @param data
     * @see RecyclerView.Adapter#onBindViewHolder(RecyclerView.ViewHolder, int)
     */
    void onDelegateViewCreate(RecyclerDelegateAdapter<T> adapter,
                              RecyclerDelegateAdapter.DelegateViewHolder<T> viewHolder,
                              int pos,
                              T data);

    /**
     * the view's type for this pos
     *
     * @param pos
     * @param adapter
     * @return
     * @see RecyclerView.Adapter#getItemViewType(int)
     */
    int onDelegateViewType(RecyclerDelegateAdapter<T> adapter, int pos);
}
