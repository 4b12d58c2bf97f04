/*
 * Uses a NestedRecyclerViewStub as the refresh target and gives it a default LinearLayoutManager,
 * which is vertical. Whether a pull may start at either edge is decided by the stub itself.
 * Chainable setters forward list configuration to the stub and return this container. The adapter
 * accessors unwrap a RecyclerAdapter to reach its data source controller. Private helpers work out
 * first- and last-item visibility for each layout manager type from the stub's laid-out children.
 */
package com.simple.lib.widget;

import android.content.Context;
import android.support.annotation.ColorInt;
import android.support.annotation.DrawableRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.util.AttributeSet;
import android.view.View;

import com.simple.lib.widget.adapter.DataSourceController;
import com.simple.lib.widget.adapter.RecyclerAdapter;
import com.simple.lib.widget.adapter.RecyclerDataSourceController;
import com.simple.lib.widget.impl.RefreshViewImpl;

/**
 * RefreshView subclass of mTargetView specified for {@link RecyclerView}
 *
 */
public class RefreshRecyclerView extends RefreshViewImpl<NestedRecyclerViewStub> {

    public RefreshRecyclerView(@NonNull Context context) {
        super(context);
    }

    public RefreshRecyclerView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public RefreshRecyclerView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @NonNull
    @Override
    protected NestedRecyclerViewStub onCreateTargetViewWrapper() {
        // The layout manager can be swapped later through setLayoutManager.
        final LinearLayoutManager mLayoutManager = new LinearLayoutManager(getContext());
        final NestedRecyclerViewStub mRecyclerView = new NestedRecyclerViewStub(getContext());
        mRecyclerView.setLayoutManager(mLayoutManager);
        // Turns off the list's own edge glow and stretch effect.
        mRecyclerView.setOverScrollMode(View.OVER_SCROLL_NEVER);
        // Tells RecyclerView that adapter changes never resize the list itself, so item updates
        // skip a full relayout of the parent.
        mRecyclerView.setHasFixedSize(true);
        return mRecyclerView;
    }

    @Override
    protected boolean canRefreshByStart() {
        // Both edge checks rest entirely on the stub's own scroll state.
        return getTargetViewWrapper().canRefreshByStart();
    }

    @Override
    protected boolean canRefreshByEnd() {
        return getTargetViewWrapper().canRefreshByEnd();
    }

    public <VH extends RecyclerView.ViewHolder> RefreshRecyclerView setAdapter(RecyclerView.Adapter<VH> adapter) {
        getTargetViewWrapper().setAdapter(adapter);
        return this;
    }

    /**
     * Wraps the delegate in a new RecyclerAdapter and installs it, replacing any current adapter.
     * The adapter is returned so the caller can feed it data.
     */
    public <DataSource> RecyclerAdapter<DataSource> setDelegate(RecyclerAdapter.Delegate<DataSource> delegate) {
        final RecyclerAdapter<DataSource> mAdapter = RecyclerAdapter.create(delegate);
        setAdapter(mAdapter);
        return mAdapter;
    }

    public <DataSource> RefreshRecyclerView setLayoutManager(RecyclerView.LayoutManager layoutManager) {
        getTargetViewWrapper().setLayoutManager(layoutManager);
        return this;
    }

    public RefreshRecyclerView addItemDecoration(RecyclerView.ItemDecoration itemDecoration) {
        // An index of -1 makes RecyclerView append the decoration after any existing ones.
        return addItemDecoration(itemDecoration, -1);
    }

    public RefreshRecyclerView addItemDecoration(RecyclerView.ItemDecoration itemDecoration, int index) {
        getTargetViewWrapper().addItemDecoration(itemDecoration, index);
        return this;
    }

    public RefreshRecyclerView removeItemDecoration(int position) {
        // The position is an index into the decoration list, not an adapter position.
        getTargetViewWrapper().removeItemDecorationAt(position);
        return this;
    }

    public RefreshRecyclerView removeItemDecoration(RecyclerView.ItemDecoration itemDecoration) {
        getTargetViewWrapper().removeItemDecoration(itemDecoration);
        return this;
    }

    public RefreshRecyclerView setItemAnimator(RecyclerView.ItemAnimator itemAnimator) {
        // Disabling change animations makes notifyItemChanged rebind rows in place instead of
        // cross-fading them. This only applies when the animator is a DefaultItemAnimator; other
        // animators pass through unchanged.
        if (DefaultItemAnimator.class.isInstance(itemAnimator)) {
            ((DefaultItemAnimator) itemAnimator).setSupportsChangeAnimations(false);
        }
        getTargetViewWrapper().setItemAnimator(itemAnimator);
        return this;
    }

    public RefreshRecyclerView addOnScrollListener(RecyclerView.OnScrollListener listener) {
        getTargetViewWrapper().addOnScrollListener(listener);
        return this;
    }

    public RefreshRecyclerView removeOnScrollListener(RecyclerView.OnScrollListener listener) {
        getTargetViewWrapper().removeOnScrollListener(listener);
        return this;
    }

    /**
     * Colours the inner list, not the refresh container around it.
     */
    public RefreshRecyclerView setRefreshViewWrapperBackgroupColor(@ColorInt int color) {
        getTargetViewWrapper().setBackgroundColor(color);
        return this;
    }

    public RefreshRecyclerView setRefreshViewWrapperBackgroupResource(@DrawableRes int resId) {
        getTargetViewWrapper().setBackgroundResource(resId);
        return this;
    }

    public <DataSource> DataSourceController<DataSource> getDataSourceController() {
        final RecyclerView.Adapter mAdapter = getTargetViewWrapper().getAdapter();
        // Returns null when there is no adapter or it is not a RecyclerAdapter. The element type
        // is an unchecked cast that the caller chooses.
        return RecyclerAdapter.class.isInstance(mAdapter) ? ((RecyclerAdapter<DataSource>) mAdapter).getDataSourceController() : null;
    }

    public <DataSource> RecyclerDataSourceController<DataSource> getRecyclerDataSourceController() {
        final DataSourceController<DataSource> mDataSourceController = getDataSourceController();
        // Returns null both when there is no controller and when the controller is some other
        // DataSourceController type.
        return RecyclerDataSourceController.class.isInstance(mDataSourceController) ? (RecyclerDataSourceController<DataSource>) mDataSourceController : null;
    }

    public <Adapter extends RecyclerView.Adapter> Adapter getAdapter() {
        final RecyclerView.Adapter mAdapter = getTargetViewWrapper().getAdapter();
        // The cast is unchecked, so asking for the wrong adapter type fails with a
        // ClassCastException where the caller assigns the result.
        return (Adapter) mAdapter;
    }

    /**
     * A missing or empty adapter counts as showing its first item. Otherwise the first laid-out
     * child must be adapter position 0, and then a test specific to the layout manager decides.
     */
    private boolean isFirstItemVisible() {
        boolean result = true;
        final RecyclerView.Adapter<?> mAdapter = getTargetViewWrapper().getAdapter();
        if (mAdapter != null && mAdapter.getItemCount() != 0) {
            final int mFirstPosition = getFirstVisiblePosition();
            if (mFirstPosition == 0) {
                final RecyclerView.LayoutManager mLayoutManager = getTargetViewWrapper().getLayoutManager();
                if (LinearLayoutManager.class.isInstance(mLayoutManager)) {/*LinearLayoutManager*/
                    // GridLayoutManager extends LinearLayoutManager, so grids also take this
                    // branch and defer to the stub.
                    result = getTargetViewWrapper().canRefreshByStart();
                } else if (StaggeredGridLayoutManager.class.isInstance(mLayoutManager)) {/*StaggeredGridLayoutManager*/
                    final StaggeredGridLayoutManager mStaggeredGridLayoutManager = (StaggeredGridLayoutManager) mLayoutManager;
                    // Passing null lets the manager allocate one slot per span. Element 0 is the
                    // first span's first fully visible item.
                    final int[] mIntArray = mStaggeredGridLayoutManager.findFirstCompletelyVisibleItemPositions(null);
                    final int mValue = mIntArray[0];
                    int mIndex = mValue;
                    if (RecyclerAdapter.class.isInstance(mAdapter)) {
                        // The raw position is passed through the adapter's getRealPosition before
                        // it is compared with 0.
                        mIndex = ((RecyclerAdapter) mAdapter).getRealPosition(mValue);
                    }
                    result = mIndex == 0;
                } else {
                    result = getTargetViewWrapper().getChildAt(0).getTop() >= getTargetViewWrapper().getTop();
                }
            } else {
                result = false;
            }
        }
        return result;
    }

    private int getFirstVisiblePosition() {
        // Stays -1 while the list has no laid-out children.
        int result = -1;
        final View view = getTargetViewWrapper().getChildAt(0);
        if (view != null) {
            // RecyclerView reports NO_POSITION, which is -1, for a child whose adapter position is
            // unknown, such as one being removed.
            result = getTargetViewWrapper().getChildAdapterPosition(view);
        }
        return result;
    }

    private boolean isLastItemVisible() {
        // A missing or empty adapter counts as showing its last item. For example, with 10 items
        // the last index is 9. The last child must be at position 9 or later, and then the item at
        // position 9 must be completely visible.
        boolean result = true;
        final RecyclerView.Adapter<?> mAdapter = getTargetViewWrapper().getAdapter();
        if (mAdapter != null && mAdapter.getItemCount() != 0) {
            // Read from the adapter; the staggered branch below counts through the layout manager
            // instead.
            final int mLastPosition = getTargetViewWrapper().getAdapter().getItemCount() - 1;
            if (getLastVisiblePosition() >= mLastPosition) {
                final RecyclerView.LayoutManager mLayoutManager = getTargetViewWrapper().getLayoutManager();
                if (LinearLayoutManager.class.isInstance(mLayoutManager)) {
                    /*LinearLayoutManager*/
                    final LinearLayoutManager mLinearLayoutManager = (LinearLayoutManager) mLayoutManager;
                    result = mLinearLayoutManager.findLastCompletelyVisibleItemPosition() >= mLastPosition;
                } else if (GridLayoutManager.class.isInstance(mLayoutManager)) {
                    /*GridLayoutManager*/
                    final GridLayoutManager mGridLayoutManager = (GridLayoutManager) mLayoutManager;
                    result = mGridLayoutManager.findLastCompletelyVisibleItemPosition() >= mLastPosition;
                } else if (StaggeredGridLayoutManager.class.isInstance(mLayoutManager)) {
                    /*StaggeredGridLayoutManager*/
                    final StaggeredGridLayoutManager mStaggeredGridLayoutManager = (StaggeredGridLayoutManager) mLayoutManager;
                    // The array holds one entry per span. Taking its maximum gives the furthest
                    // fully visible item across all columns.
                    final int[] mIntArray = mStaggeredGridLayoutManager.findLastCompletelyVisibleItemPositions(new int[mStaggeredGridLayoutManager.getSpanCount()]);
                    final int mValue = getMaxElem(mIntArray);
                    final int mCount = mStaggeredGridLayoutManager.getItemCount();
                    // For example, spans reporting [7, 9] with 10 items give a maximum of 9, which
                    // equals 10 − 1, so the result is true.
                    result = mValue == mCount - 1;
                } else {
                    result = getTargetViewWrapper().getChildAt(0).getBottom() >= getTargetViewWrapper().getBottom();
                }
            } else {
                result = false;
            }
        }
        return result;
    }

    private int getLastVisiblePosition() {
        int result = -1;
        final View view = getTargetViewWrapper().getChildAt(getTargetViewWrapper().getChildCount() - 1);
        if (view != null) {
            result = getTargetViewWrapper().getChildAdapterPosition(view);
        }
        return result;
    }

    private int getMaxElem(final int[] pArray) {
        final int size = pArray.length;
        // Starting at MIN_VALUE lets any element win. An empty array returns MIN_VALUE, which
        // never equals an item count minus one.
        int maxVal = Integer.MIN_VALUE;
        for (int i = 0; i < size; i++) {
            if (pArray[i] > maxVal) {
                maxVal = pArray[i];
            }
        }
        return maxVal;
    }

}
