/*
 * Holds the data list through the DataSourceView base and turns each change into RecyclerView
 * notices. When the adapter is a RecyclerAdapter, data indexes become adapter positions by adding
 * the header count, and the forwarding notify methods expect positions already shifted that way.
 * After a removal, insert or move, a range-changed notice rebinds the affected rows so each
 * holder's stored real position follows the list.
 */
package com.simple.lib.widget.adapter;

import android.support.annotation.Nullable;
import android.support.v7.util.DiffUtil;
import android.support.v7.widget.RecyclerView;
import android.util.Log;

import java.util.Collection;
import java.util.Collections;
import java.util.List;

public final class RecyclerDataSourceView<DataSource> extends DataSourceView<RecyclerView.Adapter, DataSource>
        implements RecyclerDataSourceController<DataSource> {

    public static <DataSource> RecyclerDataSourceView<DataSource> create(RecyclerView.Adapter adapter) {
        return new RecyclerDataSourceView<>(adapter);
    }

    RecyclerDataSourceView(RecyclerView.Adapter adapter) {
        super(adapter);
    }

    /**
     * Example: with a header and five items, removing index 1 leaves four items. That notifies
     * removal at 2, then a change from 2 for 4 - 1 = 3 rows, the ones that moved up.
     */
    @Override
    public DataSourceController<DataSource> removeDataSource(int index) {
        removeMarked(index);
        int mNewIndex = index;
        if (RecyclerAdapter.class.isInstance(getAdapter())) {
            mNewIndex = mNewIndex + (((RecyclerAdapter) getAdapter()).getHeaderCount());
        }
        notifyItemRemoved(mNewIndex);
        notifyItemRangeChanged(mNewIndex, size() - index);
        return this;
    }

    @Override
    public DataSourceController<DataSource> removeDataSourceList(Collection<? extends DataSource> dataSourceList) {
        // indexOfSubList finds where the given items sit as one run in the same order. It gives -1
        // when they do not, and -1 is also used when a plain Collection is passed.
        int index = dataSourceList instanceof List
                ? Collections.indexOfSubList(getDataSourceList(), (List) dataSourceList) : -1;
        int oldSize = size();
        boolean removed = removeAllMarked(dataSourceList);
        if (removed) {
            // A full refresh covers cases one range cannot express: items not found as a run, or a
            // removed count that differs from the given size, such as with duplicates. Example:
            // removing [b, c] from [a, b, c, d] with a header notifies removal of 2 rows at 2 and
            // a change of 1 row at 2.
            if (index < 0 || oldSize - size() != dataSourceList.size()) {
                notifyDataSetChanged();
                return this;
            }
            int mNewIndex = index;
            if (RecyclerAdapter.class.isInstance(getAdapter())) {
                mNewIndex = mNewIndex + (((RecyclerAdapter) getAdapter()).getHeaderCount());
            }
            notifyItemRangeRemoved(mNewIndex, oldSize - size());
            notifyItemRangeChanged(mNewIndex, size() - index);
        }
        return this;
    }

    @Override
    public DataSourceController<DataSource> addDataSourceList(Collection<? extends DataSource> dataSourceList, int index, boolean clear) {
        // Set even when dataSourceList is null, which moves the adapter from its load row to its
        // empty row.
        isFirstLoaded = true;
        if (clear) {
            clear();
            index = 0;
        }
        // Clamps the index into 0..size(). Example: with three items, 7 becomes 3, which appends,
        // and -5 becomes 0.
        if (index <= -1) {
            index = 0;
        } else if (index >= size()) {
            index = size();
        }
        if (dataSourceList != null) {
            getDataSourceList().addAll(index, dataSourceList);
            int mNewIndex = index;
            if (RecyclerAdapter.class.isInstance(getAdapter())) {
                mNewIndex = mNewIndex + (((RecyclerAdapter) getAdapter()).getHeaderCount());
            }
            notifyItemRangeInserted(mNewIndex, dataSourceList.size());
            notifyItemRangeChanged(mNewIndex, dataSourceList.size());
        }
        // When the list ends up empty, the row after the header may have changed from load to
        // empty, which no range notice reports, so the whole list is refreshed.
        if (isEmpty()) {
            notifyDataSetChanged();
        }
        return this;
    }

    @Override
    public DataSourceController<DataSource> move(int fromPosition, int toPosition) {
        if (fromPosition == toPosition) {
            return this;
        }
        // remove shifts later items down before add runs, so the item ends at index toPosition.
        // Example: moving 1 to 3 in [a, b, c, d, e] gives [a, c, d, b, e].
        getDataSourceList().add(toPosition, getDataSourceList().remove(fromPosition));
        int mNewToPosition = toPosition;
        int mNewFromPosition = fromPosition;
        if (RecyclerAdapter.class.isInstance(getAdapter())) {
            mNewToPosition = mNewToPosition + (((RecyclerAdapter) getAdapter()).getHeaderCount());
            mNewFromPosition = mNewFromPosition + (((RecyclerAdapter) getAdapter()).getHeaderCount());
        }
        notifyItemMoved(mNewFromPosition, mNewToPosition);
        // Rebinds both ends and every row between them so their stored realPosition values follow
        // the move.
        notifyItemRangeChanged(Math.min(mNewFromPosition, mNewToPosition),
                Math.abs(mNewToPosition - mNewFromPosition) + 1);
        return this;
    }

    /**
     * Toggles the mark on the item at data index. An unmarked item is added and true returned; a
     * marked one is removed and false returned. Either way its row is rebound at index plus the
     * header count. If no item is found or the list does not change, the base class decides.
     */
    @Override
    public boolean markSelect(int index) {
        int mNotifyIndex = index;
        if (RecyclerAdapter.class.isInstance(getAdapter())) {
            mNotifyIndex = mNotifyIndex + (((RecyclerAdapter) getAdapter()).getHeaderCount());
        }
        DataSource mDataSource = findDataSourceByPosition(index);
        if (mDataSource != null) {
            if (isMarkSelected(index)) {
                if (getMarkSelectedList().remove(mDataSource)) {
                    notifyItemChanged(mNotifyIndex);
                    return false;
                }
            } else {
                if (getMarkSelectedList().add(mDataSource)) {
                    notifyItemChanged(mNotifyIndex);
                    return true;
                }
            }
        }
        return super.markSelect(index);
    }

    @Override
    public DataSourceController<DataSource> notifyDataSetChanged() {
        getAdapter().notifyDataSetChanged();
        return this;
    }

    /**
     * These notify methods take adapter positions, with the header included, and pass them on
     * unchanged.
     */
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

    /**
     * The sizes are given rather than read, so they must match the lists being compared. Both old
     * and new positions are looked up in this one list.
     */
    private class Callback extends DiffUtil.Callback {
        private int oldSize;
        private int newSize;

        public Callback(int oldSize, int newSize) {
            this.oldSize = oldSize;
            this.newSize = newSize;
        }

        @Override
        public int getOldListSize() {
            return this.oldSize;
        }

        @Override
        public int getNewListSize() {
            return this.newSize;
        }

        /**
         * Every pair is reported as the same item.
         */
        @Override
        public boolean areItemsTheSame(int oldItemPosition, int newItemPosition) {
            DataSource mOldDataSource = findDataSourceByPosition(oldItemPosition);
            DataSource mNewDataSource = findDataSourceByPosition(newItemPosition);
            Log.e("diff", mOldDataSource.hashCode() + " , " + mNewDataSource.hashCode());
            return true;
        }

        @Override
        public boolean areContentsTheSame(int oldItemPosition, int newItemPosition) {
            findDataSourceByPosition(oldItemPosition);
            findDataSourceByPosition(newItemPosition);
            return false;
        }

        @Nullable
        @Override
        public Object getChangePayload(int oldItemPosition, int newItemPosition) {
            findDataSourceByPosition(oldItemPosition);
            findDataSourceByPosition(newItemPosition);
            // The base version returns null, so changed rows get a full rebind.
            return super.getChangePayload(oldItemPosition, newItemPosition);
        }
    }
}
