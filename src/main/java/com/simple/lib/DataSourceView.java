/*
 * Holds the items in an ArrayList and the marked items in a second list, implementing every
 * controller method except notifyDataSetChanged, which subclasses route to their adapter. Each
 * mutating call changes the list and then calls notifyDataSetChanged once. All add overloads
 * funnel into addDataSourceList(list, position, clear), which clamps the position. Marks are
 * stored as items, not positions, so lookups rely on equals.
 */
package com.simple.lib;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public abstract class DataSourceView<Adapter, DataSource> implements DataSourceController<DataSource> {

    private final List<DataSource> mDataSourceList;
    private final List<DataSource> mMarkSelectedList;
    private final Adapter mAdapter;
    /**
     * Position of the last single-select mark, -1 when none is recorded.
     */
    private int mLastMarkIndex = -1;
    /**
     * Set true by the first add call, even one that adds nothing.
     */
    protected boolean isFirstLoaded;

    protected DataSourceView(Adapter adapter) {
        mAdapter = adapter;
        isFirstLoaded = false;
        this.mDataSourceList = new ArrayList<>();
        mMarkSelectedList = new ArrayList<>();
    }

    @Override
    public DataSourceController<DataSource> clear() {
        getDataSourceList().clear();
        notifyDataSetChanged();
        return this;
    }

    @Override
    public DataSourceController<DataSource> removeDataSource(int position) {
        // List.remove(int) throws IndexOutOfBoundsException for a position outside 0..size-1.
        getDataSourceList().remove(position);
        notifyDataSetChanged();
        return this;
    }

    @Override
    public DataSourceController<DataSource> removeDataSource(DataSource dataSource) {
        // An absent element is not removed, like List.remove(Object).
        return contains(dataSource) ? removeDataSource(indexOf(dataSource)) : this;
    }

    @Override
    public DataSourceController<DataSource> removeDataSourceList(Collection<? extends DataSource> dataSourceList) {
        // removeAll drops every element equal to any element of the argument, duplicates included.
        getDataSourceList().removeAll(dataSourceList);
        notifyDataSetChanged();
        return this;
    }

    @Override
    public DataSourceController<DataSource> addDataSource(DataSource dataSource) {
        return addDataSource(dataSource, size(), false);
    }

    @Override
    public DataSourceController<DataSource> addDataSource(DataSource dataSource, int position) {
        return addDataSource(dataSource, position, false);
    }

    @Override
    public DataSourceController<DataSource> addDataSource(DataSource dataSource, boolean clear) {
        return addDataSource(dataSource, size(), clear);
    }

    @Override
    public DataSourceController<DataSource> addDataSource(DataSource dataSource, int position, boolean clear) {
        // Wrapping the item in a one-element list lets the single-item overloads share the list
        // path.
        List<DataSource> mDataSourceList = new ArrayList<>();
        mDataSourceList.add(dataSource);
        return addDataSourceList(mDataSourceList, position, clear);
    }

    @Override
    public DataSourceController<DataSource> addDataSourceList(Collection<? extends DataSource> dataSourceList) {
        return addDataSourceList(dataSourceList, size(), false);
    }

    @Override
    public DataSourceController<DataSource> addDataSourceList(Collection<? extends DataSource> dataSourceList, int position) {
        return addDataSourceList(dataSourceList, position, false);
    }

    @Override
    public DataSourceController<DataSource> addDataSourceList(Collection<? extends DataSource> dataSourceList, boolean clear) {
        return addDataSourceList(dataSourceList, size(), clear);
    }

    @Override
    public DataSourceController<DataSource> addDataSourceList(Collection<? extends DataSource> dataSourceList, int position, boolean clear) {
        // Set before the null check, so adding a null list still counts as a load.
        isFirstLoaded = true;
        if (clear) {
            clear();
            // After clearing, the only valid position is 0, whatever was passed.
            position = 0;
        }
        // Clamp: with 4 items, position -3 becomes 0 and position 10 becomes 4, an append.
        if (position <= -1) position = 0;
        else if (position >= size()) position = size();
        // A null list inserts nothing, but listeners are still notified.
        if (dataSourceList != null) {
            getDataSourceList().addAll(position, dataSourceList);
        }
        notifyDataSetChanged();
        return this;
    }

    @Override
    public DataSourceController<DataSource> move(int fromPosition, int toPosition) {
        // toPosition indexes the list after removal: [A,B,C] move(0,2) removes A to give [B,C],
        // then inserts at 2 for [B,C,A].
        getDataSourceList().add(toPosition, getDataSourceList().remove(fromPosition));
        notifyDataSetChanged();
        return this;
    }

    @Override
    public int size() {
        return getDataSourceList().size();
    }

    @Override
    public int indexOf(DataSource dataSource) {
        return getDataSourceList().indexOf(dataSource);
    }

    @Override
    public int lastIndexOf(DataSource dataSource) {
        return getDataSourceList().lastIndexOf(dataSource);
    }

    @Override
    public boolean isEmpty() {
        return size() <= 0;
    }

    @Override
    public boolean contains(DataSource dataSource) {
        return getDataSourceList().contains(dataSource);
    }

    @Override
    public boolean containsList(Collection<? extends DataSource> dataSourceList) {
        return getDataSourceList().containsAll(dataSourceList);
    }

    @Override
    public boolean isMarkSelected(int position) {
        // Lookup by equals, so equal items at different positions share one mark state; an
        // out-of-range position throws.
        return markSelectedList().contains(findDataSourceByPosition(position));
    }

    @Override
    public boolean markSelect(int position) {
        // Returns true only when the item becomes newly marked; unmarking returns false.
        boolean isMarkSelect = false;
        if (isMarkSelected(position)) {
            if (markSelectedList().remove(findDataSourceByPosition(position)))
                notifyDataSetChanged();
        } else {
            if (markSelectedList().add(findDataSourceByPosition(position))) {
                isMarkSelect = true;
                notifyDataSetChanged();
            }
        }
        return isMarkSelect;
    }

    @Override
    public boolean markSingleSelect(int position) {
        return markSingleSelect(position, false);
    }

    @Override
    public boolean markSingleSelect(int position, boolean cancel) {
        boolean isMarkSelect = false;
        // If the recorded position is still in range, the earlier mark is cleared first, unless
        // the same position is chosen again without cancel.
        if (mLastMarkIndex >= 0 && mLastMarkIndex < size()) { //取消之前的单选项
            if (cancel || position != mLastMarkIndex) { //允许再次单选时取消
                if (isMarkSelected(mLastMarkIndex)) {
                    // markSelect on a marked item unmarks it and returns false, so this branch
                    // runs whenever the old mark is cleared.
                    if (!markSelect(mLastMarkIndex)) {
                        if (cancel && position == mLastMarkIndex) { //点击同一个的时候要取消
                            mLastMarkIndex = -1; //重置标记
                            return false;
                        } else {
                            mLastMarkIndex = -1; //重置标记
                        }
                    }
                }
            }
        }
        // Example: last mark at 2, call with 5: mark at 2 cleared, 5 marked, mLastMarkIndex
        // becomes 5, returns true. Calling 5 again without cancel skips both blocks and returns
        // false with 5 still marked.
        if (!isMarkSelected(position)) { //单选
            if (markSelect(position)) {
                isMarkSelect = true;
                mLastMarkIndex = position;//标记最后一次的点击
            }
        }
        return isMarkSelect;
    }

    @Override
    public DataSource findDataSourceByPosition(int position) {
        // Same bounds rule as checkIndexOutOfBounds: invalid positions throw rather than return
        // null.
        if (position < 0 || position >= size()) {
            throw new IndexOutOfBoundsException();
        }
        return getDataSourceList().get(position);
    }

    @Override
    public List<DataSource> getDataSourceList() {
        return mDataSourceList;
    }

    @Override
    public List<DataSource> markSelectedList() {
        return mMarkSelectedList;
    }


    @Override
    public List<DataSource> clone() {
        // The cast holds because the constructor creates an ArrayList; ArrayList.clone copies the
        // list but not the items.
        ArrayList<DataSource> mDataSourceList = (ArrayList<DataSource>) getDataSourceList();
        return (List<DataSource>) mDataSourceList.clone();
    }

    protected boolean isFirstLoaded() {
        return isFirstLoaded;
    }

    protected Adapter getAdapter() {
        return mAdapter;
    }

    /**
     * Never returns false: out-of-range positions throw instead.
     */
    protected boolean checkIndexOutOfBounds(int position) {
        if (position < 0 || position >= size()) {
            throw new IndexOutOfBoundsException();
        }
        return true;
    }
}
