/*
 * Backs a list-style AdapterView by handing view creation and binding to a ListDelegate, while
 * item count and item data come from an AdapterController built for this adapter. For a fresh row,
 * getView asks the delegate to inflate the view and wraps it in a DelegateViewHolder, which stores
 * itself as the view's tag. For a recycled row, getView reads the holder back from that tag. In
 * both cases the delegate then binds the row to its data.
 */
package com.r747223875.nfu.adapter.base;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.r747223875.nfu.ui.bar.LayoutController;
import com.r747223875.nfu.ui.bar.LayoutView;

public final class ListDelegateAdapter<D> extends BaseAdapter {

    private final ListDelegate<D> mDelegate;
    private final AdapterController<D> mAdapterController;





    public static <D> ListDelegateAdapter<D> create(ListDelegate<D> delegate) {
        return new ListDelegateAdapter<>(delegate);
    }

    ListDelegateAdapter(ListDelegate<D> delegate) {
        mDelegate = delegate;
        mAdapterController = AdapterView.create(this);
    }

    @Override
    public int getCount() {
        return getAdapterController().size();
    }

    @Override
    public D getItem(int position) {
        return getAdapterController().getDataSource(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are simply positions, so an item's id changes whenever items move.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        DelegateViewHolder<D> mViewHolder;
        if (convertView == null) {
            convertView = getDelegate().onDelegateCreateView(LayoutInflater.from(parent.getContext()),
                    parent,
                    this,
                    position);
            mViewHolder = DelegateViewHolder.create(this, convertView, position);
        } else
            mViewHolder = (DelegateViewHolder<D>) convertView.getTag();
        // Binding runs for new and recycled rows alike, so the delegate must reset any view state
        // it changes.
        getDelegate().onDelegateViewCreate(this,
                mViewHolder,
                position,
                getAdapterController().getDataSource(position));
        return convertView;
    }

    public final ListDelegate<D> getDelegate() {
        return mDelegate;
    }

    public final AdapterController<D> getAdapterController() {
        return mAdapterController;
    }


    public static final class DelegateViewHolder<D> {
        public final View itemView;
        /**
         * Fixed when the view is first created; once the view is reused for another row, this
         * still holds the first row's position, not the one being bound.
         */
        private final int position;
        private final ListDelegateAdapter<D> mAdapter;
        private final LayoutController mLayoutController;

        public static <D> DelegateViewHolder<D> create(ListDelegateAdapter<D> adapter,
                                                       View itemView,
                                                       int position) {
            return new DelegateViewHolder<>(adapter, itemView, position);
        }

        DelegateViewHolder(ListDelegateAdapter<D> adapter,
                           View itemView,
                           int position) {
            // Tagging the view lets getView recover this holder when the view is recycled.
            itemView.setTag(this);
            this.position = position;
            this.itemView = itemView;
            mAdapter = adapter;
            mLayoutController = new LayoutView(itemView);
        }

        public LayoutController getLayoutController() {
            return mLayoutController;
        }

        public ListDelegateAdapter<D> getAdapter() {
            return mAdapter;
        }

        public int getPosition() {
            return this.position;
        }

    }
}
