/*
 * Declares chainable change notices that take adapter positions, with the header included, and
 * each return the controller. RecyclerDataSourceView forwards each notice to
 * RecyclerView.Adapter's method of the same name.
 */
package com.simple.lib.widget.adapter;

public interface RecyclerDataSourceController<DataSource> {

    RecyclerDataSourceController<DataSource> notifyItemRemoved(int position);

    RecyclerDataSourceController<DataSource> notifyItemRangeRemoved(int positionStart, int itemCount);

    RecyclerDataSourceController<DataSource> notifyItemChanged(int position);

    RecyclerDataSourceController<DataSource> notifyItemRangeChanged(int positionStart, int itemCount);

    RecyclerDataSourceController<DataSource> notifyItemRangeChanged(int positionStart, int itemCount, Object payload);

    RecyclerDataSourceController<DataSource> notifyItemInserted(int position);

    RecyclerDataSourceController<DataSource> notifyItemRangeInserted(int positionStart, int itemCount);

    RecyclerDataSourceController<DataSource> notifyItemMoved(int fromPosition, int toPosition);
}
