/*
 * Keeps the item list for a RecyclerView.Adapter and turns each list edit into the matching
 * adapter notifications. When the adapter is a RecyclerAdapter, item indexes are shifted by its
 * header count before notifying so events land on item rows; any other adapter gets the raw index.
 * Every notify method only forwards to the adapter and returns this for chaining.
 */
package com.simple.lib;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;

import java.util.Collection;
import java.util.Collections;
import java.util.List;

@SuppressWarnings("ALL")
public final class RecyclerDataSourceView<DataSource> extends DataSourceView<RecyclerView.Adapter, DataSource> implements RecyclerDataSourceController<DataSource> {

  @NonNull
  public static <DataSource> RecyclerDataSourceView<DataSource> create(@NonNull RecyclerView.Adapter recyclerAdapter) {
    return new RecyclerDataSourceView<DataSource>(recyclerAdapter);
  }

  RecyclerDataSourceView(RecyclerView.Adapter recyclerAdapter) {
    super(recyclerAdapter);
  }

  @NonNull
  @Override
  public DataSourceController<DataSource> removeDataSource(int index) {
    // The list is changed before notifying, so the adapter's counts already leave the row out.
    // Example: with a header and 5 items, removing item 2 notifies removal at 3, then a range
    // change of 4 − 3 = 1 row from position 3.
    getDataSourceList().remove(index);
    int mNewIndex = index;
    if (RecyclerAdapter.class.isInstance(getAdapter())) mNewIndex += ((RecyclerAdapter) getAdapter()).getHeaderCount();
    notifyItemRemoved(mNewIndex);
    notifyItemRangeChanged(mNewIndex, size() - mNewIndex);
    return this;
  }

  @NonNull
  @Override
  public DataSourceController<DataSource> removeDataSourceList(@NonNull Collection<? extends DataSource> dataSourcelist) {
    // Matching elements are removed one by one from the end, each notified at its own position.
    // Every equal element is dropped, duplicates included.
    int index = -1;
    // Walking backwards keeps the indexes of not yet visited elements valid as each match is
    // removed.
    for (int i = getDataSourceList().size() - 1; i >= 0; i--) {
      if (dataSourcelist.contains(getDataSourceList().get(i))) {
        getDataSourceList().remove(i);
        index = i;
        int mRemovedIndex = i;
        if (RecyclerAdapter.class.isInstance(getAdapter())) mRemovedIndex += ((RecyclerAdapter) getAdapter()).getHeaderCount();
        notifyItemRemoved(mRemovedIndex);
      }
    }
    // index ends as the lowest removed index, so the single range change starts there; with no
    // match no range change is sent.
    if (index != -1) {
      int mNewIndex = index;
      if (RecyclerAdapter.class.isInstance(getAdapter())) mNewIndex += ((RecyclerAdapter) getAdapter()).getHeaderCount();
      notifyItemRangeChanged(mNewIndex, size() - mNewIndex);
    }
    return this;
  }

  @NonNull
  @Override
  public DataSourceController<DataSource> addDataSourceList(@NonNull Collection<? extends DataSource> dataSourceList, int index, boolean clearOldDataSourceList) {
    // Set even when the collection is empty, so with no items RecyclerAdapter counts its empty row
    // instead of the load row.
    isFirstLoaded = true;
    if (clearOldDataSourceList) {
      clear();
      index = 0;
    }
    // Out-of-range indexes are clamped: -3 becomes 0, and 9 with 4 items becomes 4, an append.
    if (index <= -1) {
      index = 0;
    } else if (index >= size()) {
      index = size();
    }
    if (dataSourceList != null) {
      getDataSourceList().addAll(index, dataSourceList);
      int mNewIndex = index;
      if (RecyclerAdapter.class.isInstance(getAdapter())) mNewIndex += ((RecyclerAdapter) getAdapter()).getHeaderCount();
      notifyItemRangeInserted(mNewIndex, dataSourceList.size());
      // The range change on the inserted rows is what runs RecyclerAdapter's observer, which can
      // restore the layout manager.
      notifyItemRangeChanged(mNewIndex, dataSourceList.size());
    }
    return this;
  }

  @NonNull
  @Override
  public DataSourceController<DataSource> move(int fromPosition, int toPosition) {
    if (fromPosition != toPosition) {
      // List.remove then add, so toPosition indexes the list after removal: moving 0 to 2 in [A,
      // B, C] gives [B, C, A].
      getDataSourceList().add(toPosition, getDataSourceList().remove(fromPosition));
      int mNewToPosition = toPosition, mNewFromPosition = fromPosition;
      if (RecyclerAdapter.class.isInstance(getAdapter())) {
        mNewToPosition += ((RecyclerAdapter) getAdapter()).getHeaderCount();
        mNewFromPosition += ((RecyclerAdapter) getAdapter()).getHeaderCount();
      }
      notifyItemMoved(mNewFromPosition, mNewToPosition);
      // Both end rows are rebound after the move so they show their new positions.
      notifyItemChanged(mNewFromPosition);
      notifyItemChanged(mNewToPosition);
    }
    return this;
  }

  @Override
  public boolean markSelect(int index) {
    int mNotifyIndex = index;
    if (RecyclerAdapter.class.isInstance(getAdapter())) mNotifyIndex += ((RecyclerAdapter) getAdapter()).getHeaderCount();
    if (isMarkSelected(index)) {
      if (markSelectedList().remove(findDataSourceByPosition(index))) {
        notifyItemChanged(mNotifyIndex);
        return false;
      }
    } else if (markSelectedList().add(findDataSourceByPosition(index))) {
      notifyItemChanged(mNotifyIndex);
      return true;
    }
    return super.markSelect(index);
  }

  @NonNull
  @Override
  public DataSourceController<DataSource> notifyDataSetChanged() {
    getAdapter().notifyDataSetChanged();
    return this;
  }

  @Override
  public RecyclerDataSourceController<DataSource> notifyItemRemoved(int position) {
    getAdapter().notifyItemRemoved(position);
    return this;
  }

  @Override
  public RecyclerDataSourceController<DataSource> notifyItemRangeRemoved(int positionStart, int itemCount) {
    getAdapter().notifyItemRangeRemoved(positionStart, itemCount);
    return this;
  }

  @Override
  public RecyclerDataSourceController<DataSource> notifyItemChanged(int position) {
    getAdapter().notifyItemChanged(position);
    return this;
  }

  @Override
  public RecyclerDataSourceController<DataSource> notifyItemRangeChanged(int positionStart, int itemCount) {
    getAdapter().notifyItemRangeChanged(positionStart, itemCount);
    return this;
  }

  @Override
  public RecyclerDataSourceController<DataSource> notifyItemRangeChanged(int positionStart, int itemCount, Object payload) {
    getAdapter().notifyItemRangeChanged(positionStart, itemCount, payload);
    return this;
  }

  @Override
  public RecyclerDataSourceController<DataSource> notifyItemInserted(int position) {
    getAdapter().notifyItemInserted(position);
    return this;
  }

  @Override
  public RecyclerDataSourceController<DataSource> notifyItemRangeInserted(int positionStart, int itemCount) {
    getAdapter().notifyItemRangeInserted(positionStart, itemCount);
    return this;
  }

  @Override
  public RecyclerDataSourceController<DataSource> notifyItemMoved(int fromPosition, int toPosition) {
    getAdapter().notifyItemMoved(fromPosition, toPosition);
    return this;
  }
}
