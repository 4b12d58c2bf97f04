/*
 * Chainable notify calls that mirror RecyclerView.Adapter's change events, each returning the
 * controller so several can be sent in one expression. The implementation below forwards the
 * positions to the adapter unchanged, so callers pass adapter positions, and the Object on the
 * three-argument range change goes along as its payload.
 */
package com.simple.lib;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

@SuppressWarnings("ALL")
public interface RecyclerDataSourceController<DataSource> {
  @NonNull
  RecyclerDataSourceController<DataSource> notifyItemChanged(int index);

  @NonNull
  RecyclerDataSourceController<DataSource> notifyItemRangeChanged(int positionStart, int itemCount);

  @NonNull
  RecyclerDataSourceController<DataSource> notifyItemRangeChanged(int positionStart, int itemCount, @Nullable Object object);

  @NonNull
  RecyclerDataSourceController<DataSource> notifyItemInserted(int position);

  @NonNull
  RecyclerDataSourceController<DataSource> notifyItemRangeInserted(int positionStart, int itemCount);

  @NonNull
  RecyclerDataSourceController<DataSource> notifyItemRemoved(int position);

  @NonNull
  RecyclerDataSourceController<DataSource> notifyItemRangeRemoved(int positionStart, int itemCount);

  @NonNull
  RecyclerDataSourceController<DataSource> notifyItemMoved(int fromPosition, int toPosition);
}
