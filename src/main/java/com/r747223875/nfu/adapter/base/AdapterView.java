/*
 * Keeps an item list, a list of selected items and one single-selected index for one wrapped
 * adapter, and tells that adapter to refresh after each change. The adapter's type is checked at
 * runtime. RecyclerView adapters get item-level notifications, shifted by the header count when
 * the adapter is a RecyclerDelegateAdapter, while other adapters get a full notifyDataSetChanged.
 * Multi-selection tracks items by equality, while single selection tracks a position that removals
 * shift. Both lists are created lazily in their getters, so code must read them through the
 * getters. List-changing methods are synchronized on this object, and the selection methods are
 * not.
 */
package com.r747223875.nfu.adapter.base;

import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.PagerAdapter;
import android.support.v7.widget.RecyclerView;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;

/**
 * AdapterController更通用的实现<br/>
 */
public class AdapterView<Adapter, D> implements AdapterController<D> {

    /**
     * May be any type; notifyDataSetChanged sends nothing for null or for a type it does not
     * recognize.
     */
    private final Adapter mAdapter;

    public static <Adapter, D> AdapterView<Adapter, D> create(Adapter adapter) {
        return new AdapterView<>(adapter);
    }

    /**
     * 全部的数据集合
     */
    private List<D> mDataSourceList;
    /**
     * 选中状态维护集合
     */
    private List<D> mSelectedList;
    /**
     * 选中单类型下的选中位置
     */
    private int mSingleSelectedPosition = -1;

    public AdapterView(Adapter adapter) {
        this.mAdapter = adapter;
    }

    @Override
    public int size() {
        return getDataSourceList().size();
    }

    @Override
    public synchronized AdapterController<D> clear() {
        getSelectedList().clear();
        getDataSourceList().clear();
        // The list is empty after this, so no single-selected position can remain valid.
        mSingleSelectedPosition = -1;

        notifyDataSetChanged();
        return this;
    }

    @Override
    public synchronized AdapterController<D> addDataSource(D dataSource) {
        return addDataSource(dataSource, false);
    }

    @Override
    public synchronized AdapterController<D> addDataSource(int position, D dataSource) {
        return addDataSource(position, dataSource, false);
    }

    @Override
    public synchronized AdapterController<D> addDataSource(D dataSource, boolean clear) {
        // Inserting at size() means append.
        return addDataSource(size(),dataSource,clear);
    }


    @Override
    public synchronized AdapterController<D> addDataSource(int position, D dataSource, boolean clear) {
        // When clear is set, the list is emptied first, and the position is forced to 0.
        if (clear) {
            clear();
            position = 0;
        }
        // Out-of-range positions are clamped rather than rejected; with 3 items, -5 becomes 0 and
        // 10 becomes 3 (append). A null item is skipped, but the adapter is still notified.
        if (position <= -1) position = 0;
        if (position >= size()) position = size();
        if (dataSource != null) {
            getDataSourceList().add(position, dataSource);
        }

        notifyDataSetChanged();
        return this;
    }


    @Override
    public synchronized AdapterController<D> addDataSourceList(Collection<? extends D> dataSourceList) {
        return addDataSourceList(dataSourceList, false);
    }

    @Override
    public synchronized AdapterController<D> addDataSourceList(Collection<? extends D> dataSourceList, boolean clear) {
        return addDataSourceList(size(), dataSourceList, clear);

    }

    @Override
    public synchronized AdapterController<D> addDataSourceList(int position, Collection<? extends D> dataSourceList, boolean clear) {
        if (clear) {
            clear();
            position = 0;
        }
        if (position <= -1) position = 0;
        if (position >= size()) position = size();
        // A null collection adds nothing but still triggers a refresh.
        if (dataSourceList != null) {
            getDataSourceList().addAll(position, dataSourceList);
        }

        notifyDataSetChanged();
        return this;
    }

    @Override
    public synchronized AdapterController<D> removeDataSource(int position) {
        // The position must be valid, or ArrayList.remove throws.
        D mRemoved = getDataSourceList().remove(position);
        // Selection is kept by equality, so the removed item stays selected while an equal
        // duplicate is still in the list.
        if (!contains(mRemoved)) {
            getSelectedList().remove(mRemoved);
        }
        // The single-selected index follows the list; with 4 selected, removing position 2 moves
        // it to 3, and removing position 4 clears it to -1.
        if (mSingleSelectedPosition == position) {
            mSingleSelectedPosition = -1;
        } else if (mSingleSelectedPosition > position) {
            mSingleSelectedPosition--;
        }

        // The range change then rebinds every row after the removed one; with 5 items, removing
        // position 1 leaves size 4 and rebinds 3 rows starting at adapter position 1 plus headers.
        final Class<RecyclerView.Adapter> mRVCls = RecyclerView.Adapter.class;
        final Adapter mAdapter = getAdater();

        if (mRVCls.isInstance(mAdapter)) {
            //如果继承了RecyclerView的Adapter
            int mNewPosition = position;
            final Class<RecyclerDelegateAdapter> mRVDelegateCls = RecyclerDelegateAdapter.class;

            if (mRVDelegateCls.isInstance(mAdapter)) {
                //如果继承了RVDelegateAdapter 则需要考虑头部View数量进行适当偏移
                mNewPosition += ((RecyclerDelegateAdapter) mAdapter).getHeaderViewCount();
            }
            ((RecyclerView.Adapter) mAdapter).notifyItemRemoved(mNewPosition);
            ((RecyclerView.Adapter) mAdapter).notifyItemRangeChanged(mNewPosition, size() - position);
        } else {
            notifyDataSetChanged();
        }
        return this;
    }

    @Override
    public synchronized AdapterController<D> removeDataSource(D dataSource) {
        // Only the first equal occurrence is removed.
        return contains(dataSource) ? removeDataSource(indexOf(dataSource)) : this;
    }

    @Override
    public synchronized AdapterController<D> removeDataSourceList(Collection<? extends D> dataSourceList) {
        // indexOfSubList gives the start of the items only when they appear contiguously and in
        // the same order, else -1. The old size and the single-selected item are captured before
        // removal so the results can be compared and the index recomputed afterwards.
        int position = Collections.indexOfSubList(getDataSourceList(), new ArrayList<D>(dataSourceList));
        int mOldSize = size();
        D mSingleSelected = mSingleSelectedPosition < 0 ? null : getDataSource(mSingleSelectedPosition);
        // removeAll drops every equal element, duplicates included, which can remove more rows
        // than the collection holds.
        boolean isRemoved = getDataSourceList().removeAll(dataSourceList);

        if (isRemoved) {
            getSelectedList().retainAll(getDataSourceList());
            // The single selection is found again by value, taking the first equal item, or -1 if
            // it was removed.
            mSingleSelectedPosition = mSingleSelected == null ? -1 : getDataSourceList().indexOf(mSingleSelected);
            final Class<RecyclerView.Adapter> mRVCls = RecyclerView.Adapter.class;
            final Adapter mAdapter = getAdater();

            // A ranged notification is sent only for one contiguous block whose removed count
            // matches; with [a,b,c,d], removing [b,c] gives start 1 and count 2, while removing
            // [c,b] gives -1 and a full refresh.
            if (mRVCls.isInstance(mAdapter) && position >= 0 && mOldSize - size() == dataSourceList.size()) {
                int mNewPosition = position;
                final Class<RecyclerDelegateAdapter> mRVDelegateCls = RecyclerDelegateAdapter.class;

                if (mRVDelegateCls.isInstance(mAdapter)) {
                    mNewPosition += ((RecyclerDelegateAdapter) mAdapter).getHeaderViewCount();
                }
                ((RecyclerView.Adapter) mAdapter).notifyItemRangeRemoved(mNewPosition, dataSourceList.size());
            } else {
                notifyDataSetChanged();
            }
        }
        return this;
    }

    @Override
    public synchronized AdapterController<D> movePositionInTarget(int fromPosition, int toPosition) {
        final Class<RecyclerView.Adapter> mRVCls = RecyclerView.Adapter.class;
        final Adapter mAdapter = getAdater();

        if (mRVCls.isInstance(mAdapter)) {
            final RecyclerView.Adapter mRVAdapter = (RecyclerView.Adapter) mAdapter;
            // The item is removed and then inserted, so toPosition counts after removal; moving 0
            // to 2 in [a,b,c,d] gives [b,c,a,d], and the range change rebinds rows 0 to 2, which
            // is 3 rows.
            getDataSourceList().add(toPosition, getDataSourceList().remove(fromPosition));

            int mNewToPosition = toPosition;
            int mNewFromPosition = fromPosition;
            final Class<RecyclerDelegateAdapter> mRVDelegateCls = RecyclerDelegateAdapter.class;

            if (mRVDelegateCls.isInstance(mAdapter)) {
                mNewToPosition += ((RecyclerDelegateAdapter) mAdapter).getHeaderViewCount();
                mNewFromPosition += ((RecyclerDelegateAdapter) mAdapter).getHeaderViewCount();
            }

            mRVAdapter.notifyItemMoved(mNewFromPosition, mNewToPosition);
            mRVAdapter.notifyItemRangeChanged(Math.min(mNewFromPosition, mNewToPosition),
                    Math.abs(mNewToPosition - mNewFromPosition) + 1);
        } else {
            getDataSourceList().add(toPosition, getDataSourceList().remove(fromPosition));
            notifyDataSetChanged();
        }

        return this;
    }

    @Override
    public AdapterController<D> selectedAll() {
        // The selection is rebuilt from scratch, and equal items are added once; both this call
        // and the unselectedAll call notify the adapter.
        unselectedAll();
        for (D mD : getDataSourceList()) {
            if (!getSelectedList().contains(mD)) {
                getSelectedList().add(mD);
            }
        }
        notifyDataSetChanged();
        return this;
    }

    @Override
    public AdapterController<D> unselectedAll() {
        getSelectedList().clear();
        notifyDataSetChanged();
        return this;
    }

    @Override
    public AdapterController<D> notifyDataSetChanged() {
        // The branches are tried in order, and the first adapter type that matches gets the call.
        final Adapter mAdapter = getAdater();

        if (mAdapter != null) {
            if (BaseAdapter.class.isInstance(mAdapter)) {
                ((BaseAdapter) mAdapter).notifyDataSetChanged();
            } else if (RecyclerView.Adapter.class.isInstance(mAdapter)) {
                ((RecyclerView.Adapter) mAdapter).notifyDataSetChanged();
            } else if (PagerAdapter.class.isInstance(mAdapter)) {
                ((PagerAdapter) mAdapter).notifyDataSetChanged();
            } else if (FragmentPagerAdapter.class.isInstance(mAdapter)) {
                ((FragmentPagerAdapter) mAdapter).notifyDataSetChanged();
            }
        }
        return this;
    }

    @Override
    public int indexOf(D dataSource) {
        return getDataSourceList().indexOf(dataSource);
    }

    @Override
    public int lastIndexOf(D dataSource) {
        return getDataSourceList().lastIndexOf(dataSource);
    }

    @Override
    public boolean isEmpty() {
        return getDataSourceList().isEmpty();
    }

    @Override
    public boolean contains(D dataSource) {
        return getDataSourceList().contains(dataSource);
    }

    @Override
    public boolean containsList(Collection<? extends D> dataSourceList) {
        return getDataSourceList().containsAll(dataSourceList);
    }

    @Override
    public boolean isSelected(int position) {
        // Membership is by equality, so every equal item in the list reports as selected.
        return getSelectedList().contains(getDataSource(position));
    }

    @Override
    public boolean setSelected(int position) {
        // Returns true only when the item was newly added; an out-of-range or already-selected
        // position returns false but still sends a notification.
        boolean isSelected = false;
        if (position >= 0 && position < size()) {
            final D mD = getDataSource(position);
            if (!getSelectedList().contains(mD)) {
                isSelected = getSelectedList().add(mD);
            }
        }

        final Class<RecyclerView.Adapter> mRVCls = RecyclerView.Adapter.class;
        final Adapter mAdapter = getAdater();

        if (mRVCls.isInstance(mAdapter)) {
            int mNewPosition = position;
            if (RecyclerDelegateAdapter.class.isInstance(mAdapter)) {
                mNewPosition += ((RecyclerDelegateAdapter) mAdapter).getHeaderViewCount();
            }
            ((RecyclerView.Adapter) mAdapter).notifyItemChanged(mNewPosition);
        } else {
            notifyDataSetChanged();
        }
        return isSelected;
    }

    @Override
    public boolean switchSelected(int position) {
        // Toggles by equality. For a RecyclerView, the toggled row and each row still selected are
        // then rebound; with 2 headers, toggling position 3 notifies row 5.
        if (isSelected(position)) {
            getSelectedList().remove(getDataSource(position));
        } else {
            setSelected(position);
        }
        final Class<RecyclerView.Adapter> mRVCls = RecyclerView.Adapter.class;
        final Adapter mAdapter = getAdater();

        if (mRVCls.isInstance(mAdapter)) {
            int mHeaderCount = RecyclerDelegateAdapter.class.isInstance(mAdapter) ? ((RecyclerDelegateAdapter) mAdapter).getHeaderViewCount() : 0;
            ((RecyclerView.Adapter) mAdapter).notifyItemChanged(position + mHeaderCount);
            for (int i = 0; i < getSelectedList().size(); i++) {
                int changeIndex = indexOf(getSelectedList().get(i));
                ((RecyclerView.Adapter) mAdapter).notifyItemChanged(changeIndex < 0 ? changeIndex : changeIndex + mHeaderCount);
            }
        } else {
            notifyDataSetChanged();
        }

        return isSelected(position);
    }

    @Override
    public boolean hasSingleSelectedByPosition(int position) {
        return mSingleSelectedPosition == position;
    }

    @Override
    public boolean singleSelectedByPosition(int position) {
        return singleSelectedByPosition(position, false);
    }

    @Override
    public boolean singleSelectedByPosition(int position, boolean canceled) {
        final Adapter mAdapter = getAdater();
        int mHeaderCount = RecyclerDelegateAdapter.class.isInstance(mAdapter) ? ((RecyclerDelegateAdapter) mAdapter).getHeaderViewCount() : 0;
        boolean isChanged = false;

        // Clicking the selected row again with canceled set clears the selection and returns
        // false.
        if (canceled && position == mSingleSelectedPosition) {
            mSingleSelectedPosition = -1;
            if (RecyclerView.Adapter.class.isInstance(mAdapter)) {
                ((RecyclerView.Adapter) mAdapter).notifyItemChanged(position + mHeaderCount);
            } else {
                notifyDataSetChanged();
            }
        } else {
            // The old and new rows are both rebound, and an old index of -1 is passed without the
            // header offset. With 1 header and 2 selected, choosing 5 notifies rows 3 and 6 and
            // returns true. Choosing 2 again returns false. The position is not range-checked.
            int mLastSingleSelectedPosition = mSingleSelectedPosition;
            mSingleSelectedPosition = position;

            if (RecyclerView.Adapter.class.isInstance(mAdapter)) {
                ((RecyclerView.Adapter) mAdapter).notifyItemChanged(mLastSingleSelectedPosition < 0 ? mLastSingleSelectedPosition : mLastSingleSelectedPosition + mHeaderCount);
                ((RecyclerView.Adapter) mAdapter).notifyItemChanged(mSingleSelectedPosition + mHeaderCount);
            } else {
                notifyDataSetChanged();
            }

            isChanged = mSingleSelectedPosition != mLastSingleSelectedPosition;
        }

        return isChanged;
    }

    @Override
    public D getDataSource(int position) {
        // Out-of-range positions, such as the -1 of no single selection, return null rather than
        // throwing.
        return position >= 0 && position < size() ? getDataSourceList().get(position) : null;
    }

    @Override
    public D getSingleSelectedModel() {
        return getDataSource(mSingleSelectedPosition);
    }

    @Override
    public int getSingleSelectedPosition() {
        return mSingleSelectedPosition;
    }

    @Override
    public List<D> getDataSourceList() {
        // Created on first use, so a fresh instance reports size 0 without any setup.
        if (mDataSourceList == null) {
            mDataSourceList = new ArrayList<>();
        }
        return mDataSourceList;
    }

    @Override
    public List<D> getSelectedList() {
        if (mSelectedList == null) {
            mSelectedList = new ArrayList<>();
        }
        return mSelectedList;
    }

    @Override
    public <Adapter> Adapter getAdater() {
        // The cast is unchecked; the caller picks the type, and a wrong choice fails with
        // ClassCastException where the result is used.
        return (Adapter) mAdapter;
    }

    @Override
    public List<D> clone() {
        // A shallow copy: a new list holding the same element objects. The cast holds because the
        // getter only ever creates an ArrayList.
        return (List<D>) ((ArrayList<D>) getDataSourceList()).clone();
    }

}
