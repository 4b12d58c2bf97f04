/*
 * Keeps an ordered item list and a separate list of marked items, and calls notifyDataSetChanged,
 * which subclasses supply, after each list change. Every insert overload funnels into the
 * four-argument addDataSourceList, which clamps the position and sets isFirstLoaded. Marks are
 * stored as item values, not positions, so removals must prune marks whose last equal item is
 * gone. mLastMarkIndex, the position last chosen through markSingleSelect, must be shifted or
 * reset whenever items at or before it are removed.
 */
package com.simple.lib.widget.adapter;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * 数据源控制器
 *
 * @param <DataSource>
 */
public abstract class DataSourceView<Adapter, DataSource> implements DataSourceController<DataSource> {

    /**
     * Adapter对象
     */
    private final Adapter mAdapter;
    /**
     * DataSource数据对象列表
     */
    private final List<DataSource> mDataSourceList;
    /**
     * 已选择的DataSource对象列表
     */
    private final List<DataSource> mMarkSelectedList;

    /**
     * A position, not an item, so removals must shift it while the marked list needs no shifting.
     */
    private int mLastMarkIndex = -1;
    /**
     * 第一次加载数据
     */
    protected boolean isFirstLoaded;

    protected DataSourceView(Adapter adapter) {
        mAdapter = adapter;
        isFirstLoaded = false;
        mDataSourceList = new ArrayList<>();
        mMarkSelectedList = new ArrayList<>();
    }

    public DataSourceController<DataSource> clear() {
        getDataSourceList().clear();
        getMarkSelectedList().clear();
        notifyDataSetChanged();
        return this;
    }

    public DataSourceController<DataSource> removeDataSource(int index) {

        removeMarked(index);
        notifyDataSetChanged();
        return this;
    }

    /**
     * Removes the item at index, drops its mark once no equal item is left and moves the last
     * single-mark index with the list.
     */
    protected DataSource removeMarked(int index) {
        DataSource removed = getDataSourceList().remove(index);
        // Marks are compared by equals, so with [a, b, a] and a marked, removing position 0 keeps
        // the mark because another a is still listed.
        if (!contains(removed)) {
            getMarkSelectedList().remove(removed);
        }
        // With the last single mark at 3, removing position 1 moves it to 2, removing position 3
        // clears it, and removing position 5 leaves it.
        if (index == mLastMarkIndex) {
            mLastMarkIndex = -1;
        } else if (index < mLastMarkIndex) {
            mLastMarkIndex--;
        }
        return removed;
    }

    /**
     * Removes every equal item, drops the marks of items no longer listed and moves the last
     * single-mark index to its item.
     */
    protected boolean removeAllMarked(Collection<? extends DataSource> dataSourceList) {
        // The marked item is read before removeAll shifts positions, then found again by value;
        // this gives -1 if it was removed.
        DataSource mLastMark = findDataSourceByPosition(mLastMarkIndex);
        boolean removed = getDataSourceList().removeAll(dataSourceList);
        getMarkSelectedList().retainAll(getDataSourceList());
        mLastMarkIndex = mLastMark == null ? -1 : indexOf(mLastMark);
        return removed;
    }

    public DataSourceController<DataSource> removeDataSource(DataSource dataSource) {
        // Only the first equal item is removed; an unlisted item changes nothing and skips
        // notification.
        return contains(dataSource) ? this.removeDataSource(indexOf(dataSource)) : this;
    }

    public DataSourceController<DataSource> removeDataSourceList(Collection<? extends DataSource> dataSourceList) {
        removeAllMarked(dataSourceList);
        notifyDataSetChanged();
        return this;
    }

    public DataSourceController<DataSource> addDataSource(DataSource dataSource) {
        return this.addDataSource(dataSource, size(), false);
    }

    public DataSourceController<DataSource> addDataSource(DataSource dataSource, int index) {
        return this.addDataSource(dataSource, index, false);
    }

    public DataSourceController<DataSource> addDataSource(DataSource dataSource, boolean clearOldDataSourceList) {
        return this.addDataSource(dataSource, size(), clearOldDataSourceList);
    }

    /**
     * Wraps the single item in a one-element list so clamping, clearing and notification live only
     * in addDataSourceList.
     */
    public DataSourceController<DataSource> addDataSource(DataSource dataSource, int index, boolean clearOldDataSourceList) {
        List<DataSource> mDataSourceList = new ArrayList<>();
        mDataSourceList.add(dataSource);
        return this.addDataSourceList(mDataSourceList, index, clearOldDataSourceList);
    }

    public DataSourceController<DataSource> addDataSourceList(Collection<? extends DataSource> dataSourceList) {
        return this.addDataSourceList(dataSourceList, size(), false);
    }

    public DataSourceController<DataSource> addDataSourceList(Collection<? extends DataSource> dataSourceList, int index) {
        return this.addDataSourceList(dataSourceList, index, false);
    }

    public DataSourceController<DataSource> addDataSourceList(Collection<? extends DataSource> dataSourceList, boolean clearOldDataSourceList) {
        return this.addDataSourceList(dataSourceList, size(), clearOldDataSourceList);
    }

    public DataSourceController<DataSource> addDataSourceList(Collection<? extends DataSource> dataSourceList, int index, boolean clearOldDataSourceList) {
        isFirstLoaded = true;
        if (clearOldDataSourceList) {
            // clear notifies on its own, so a clearing add notifies twice.
            clear();
            index = 0;
        }
        // Out-of-range positions are clamped instead of thrown: with three items, -5 inserts at 0
        // and 10 appends at 3. A null collection adds nothing but still notifies.
        if (index <= -1) {
            index = 0;
        } else if (index >= size()) {
            index = size();
        }
        if (dataSourceList != null) {
            getDataSourceList().addAll(index, dataSourceList);
        }
        notifyDataSetChanged();
        return this;
    }

    public DataSourceController<DataSource> move(int fromPosition, int toPosition) {
        // The item is removed first, so toPosition counts in the shortened list: [a, b, c, d] with
        // move(0, 2) gives [b, c, a, d].
        getDataSourceList().add(toPosition, getDataSourceList().remove(fromPosition));
        notifyDataSetChanged();
        return this;
    }

    public int size() {
        return getDataSourceList().size();
    }

    public int indexOf(DataSource dataSource) {
        return getDataSourceList().indexOf(dataSource);
    }

    public int lastIndexOf(DataSource dataSource) {
        return getDataSourceList().lastIndexOf(dataSource);
    }

    public boolean isEmpty() {
        return size() <= 0;
    }

    public boolean contains(DataSource dataSource) {
        return getDataSourceList().contains(dataSource);
    }

    public boolean containsList(Collection<? extends DataSource> dataSourceList) {
        return getDataSourceList().containsAll(dataSourceList);
    }

    public boolean isMarkSelected(int index) {
        return !isEmpty() && getMarkSelectedList().contains(findDataSourceByPosition(index));
    }

    /**
     * Toggles the mark at a position; the result is true only when a mark was added, so unmarking
     * returns false.
     */
    public boolean markSelect(int index) {
        boolean result = false;
        if (!isEmpty()) {
            if (isMarkSelected(index)) {
                if (getMarkSelectedList().remove(findDataSourceByPosition(index))) {
                    notifyDataSetChanged();
                }
            } else {
                if (getMarkSelectedList().add(findDataSourceByPosition(index))) {
                    notifyDataSetChanged();
                    result = true;
                }
            }
        }
        return result;
    }

    public boolean markSingleSelect(int index) {
        return markSingleSelect(index, false);
    }


    public boolean markSingleSelect(int index, boolean markCancel) {
        boolean result = false;
        // markSelect on a marked position unmarks it and returns false, which the negated test
        // catches.
        if (mLastMarkIndex >= 0 && (markCancel || index != mLastMarkIndex)) {
            if (isMarkSelected(mLastMarkIndex)) {
                if (!markSelect(mLastMarkIndex)) {
                    // 取消操作
                    if (markCancel && index == mLastMarkIndex) {
                        mLastMarkIndex = -1;
                        return result;
                    }
                    mLastMarkIndex = -1;
                }
            }
        }
        // Example: with the last mark at 2, markSingleSelect(5) unmarks 2, marks 5, records 5 and
        // returns true; calling it again without cancel leaves 5 marked and returns false.
        if (!isMarkSelected(index) && markSelect(index)) {
            mLastMarkIndex = index;
            result = true;
        }
        return result;
    }

    public DataSource findDataSourceByPosition(int position) {
        return position >= 0 && position < size() ? getDataSourceList().get(position) : null;
    }

    @Override
    public List<DataSource> getDataSourceList() {
        return mDataSourceList;
    }

    @Override
    public List<DataSource> getMarkSelectedList() {
        return mMarkSelectedList;
    }

    @Override
    public List<DataSource> clone() {
        // Relies on getDataSourceList returning the ArrayList built in the constructor. The copy
        // is shallow, so the items themselves are shared.
        return (List<DataSource>) ((ArrayList<DataSource>) getDataSourceList()).clone();
    }

    protected boolean isFirstLoaded() {
        return isFirstLoaded;
    }

    protected Adapter getAdapter() {
        return mAdapter;
    }

    /**
     * Never returns false: a position outside 0 to size() - 1 throws.
     */
    protected boolean checkIndexOutOfBounds(int index) {
        if (index < 0 || index >= size()) {
            throw new IndexOutOfBoundsException();
        }
        return true;
    }
}
