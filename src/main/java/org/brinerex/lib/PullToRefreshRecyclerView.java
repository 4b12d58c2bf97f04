/*
 * Wraps a vertical RecyclerView in the pull-to-refresh container. createRefreshableView builds an
 * inner RecyclerView subclass and forwards every scroll to dispatchRefreshScrollChange with the
 * new and previous absolute offsets. The two readiness checks let a pull begin only when the list
 * can no longer scroll toward that edge. setEmptyView places the empty view in the refreshable
 * view's wrapper and hands it to the inner list. The inner list registers a data observer on each
 * adapter it is given and switches the empty view between VISIBLE and GONE as the item count
 * changes, so after setEmptyView returns, mEmptyView and mListEmptyView hold the same view.
 */
package org.brinerex.lib;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import org.brinerex.lib.internal.EmptyViewImpl;

/**
 * Pull-to-refresh around a vertical {@link RecyclerView}, with an optional empty view shown over
 * it while its adapter holds no item.
 */
public class PullToRefreshRecyclerView extends PullToRefreshBase<RecyclerView> {

	/**
	 * The empty view now in the wrapper, or null when none is set; it is kept so that a later
	 * setEmptyView can remove it from the wrapper.
	 */
	private View mEmptyView;

	public PullToRefreshRecyclerView(Context context) {
		super(context);
	}

	public PullToRefreshRecyclerView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public final Orientation getPullToRefreshScrollDirection() {
		return Orientation.VERTICAL;
	}

	@Override
	protected RecyclerView createRefreshableView(Context context, AttributeSet attrs) {
		InternalRecyclerView recyclerView = new InternalRecyclerView(context);
		// RecyclerView reports only deltas, so this listener computes absolute offsets and
		// remembers the previous pair to pass both to dispatchRefreshScrollChange.
		recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
			// Offsets from the previous callback, starting at 0; for example, a first scroll of
			// 40px dispatches (0, 40, 0, 0) and then leaves mScrollY at 40.
			private int mScrollX, mScrollY;

			@Override
			public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
				int scrollX = recyclerView.computeHorizontalScrollOffset();
				int scrollY = recyclerView.computeVerticalScrollOffset();
				dispatchRefreshScrollChange(scrollX, scrollY, mScrollX, mScrollY);
				mScrollX = scrollX;
				mScrollY = scrollY;
			}
		});
		return recyclerView;
	}

	@Override
	protected boolean isReadyForPullStart() {
		// canScrollVertically(-1) is false once the list is at its top, so a pull from the start
		// may begin only there.
		return !getRefreshableView().canScrollVertically(-1);
	}

	@Override
	protected boolean isReadyForPullEnd() {
		// The same check toward the bottom: a pull from the end may begin only when the list can't
		// scroll further down.
		return !getRefreshableView().canScrollVertically(1);
	}

	public final RecyclerView getRecyclerView() {
		return getRefreshableView();
	}

	public final void setLayoutManager(RecyclerView.LayoutManager layoutManager) {
		getRefreshableView().setLayoutManager(layoutManager);
	}

	public final void setAdapter(RecyclerView.Adapter adapter) {
		getRefreshableView().setAdapter(adapter);
	}

	/**
	 * Shows the view over the list while the adapter is empty; null removes the empty view.
	 */
	public final void setEmptyView(View newEmptyView) {
		FrameLayout refreshableViewWrapper = getRefreshableViewWrapper();
		if (null != newEmptyView) {
			// A view that already has a parent can't be added again, so it is first detached from
			// wherever it is, which may be this wrapper itself.
			ViewGroup newEmptyViewParent = (ViewGroup) newEmptyView.getParent();
			if (null != newEmptyViewParent) {
				newEmptyViewParent.removeView(newEmptyView);
			}
			// FrameLayout draws later children on top, so this full-size empty view covers what
			// the wrapper already holds.
			refreshableViewWrapper.addView(newEmptyView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
		}
		// Passing the same view again has already been detached and re-added above, so it must not
		// be removed here; passing null removes only the old view.
		if (null != mEmptyView && mEmptyView != newEmptyView) {
			refreshableViewWrapper.removeView(mEmptyView);
		}
		// createRefreshableView returns an InternalRecyclerView, which implements EmptyViewImpl,
		// so the cast below holds and the inner list takes over deciding the visibility.
		mEmptyView = newEmptyView;
		((EmptyViewImpl) getRefreshableView()).setEmptyViewInternal(newEmptyView);
	}

	/**
	 * The list inside: it keeps the empty view's visibility in step with its adapter.
	 */
	private class InternalRecyclerView extends RecyclerView implements EmptyViewImpl {

		/**
		 * The inner list's copy of the empty view; while it is null, updateEmptyView does nothing.
		 */
		private View mListEmptyView;

		/**
		 * Only full changes, inserts and removes are handled, because item range changes and moves
		 * leave the item count, and so the empty state, unchanged.
		 */
		private final AdapterDataObserver mObserver = new AdapterDataObserver() {
			@Override
			public void onChanged() {
				updateEmptyView();
			}

			@Override
			public void onItemRangeInserted(int positionStart, int itemCount) {
				updateEmptyView();
			}

			@Override
			public void onItemRangeRemoved(int positionStart, int itemCount) {
				updateEmptyView();
			}
		};

		InternalRecyclerView(Context context) {
			super(context);
		}

		@Override
		public void setAdapter(Adapter adapter) {
			// The observer moves from the old adapter to the new one, so changes in a replaced
			// adapter no longer toggle this list's empty view.
			Adapter oldAdapter = getAdapter();
			if (oldAdapter != null) {
				oldAdapter.unregisterAdapterDataObserver(mObserver);
			}
			super.setAdapter(adapter);
			if (adapter != null) {
				adapter.registerAdapterDataObserver(mObserver);
			}
			// Swapping adapters fires no observer callback, so the state is refreshed here; for
			// example, setting an adapter with 0 items shows the empty view at once.
			updateEmptyView();
		}

		@Override
		public void setEmptyView(View emptyView) {
			// Routes to the outer view so that the wrapper's children and mEmptyView stay in step;
			// setEmptyViewInternal is the path the outer view uses to come back in.
			PullToRefreshRecyclerView.this.setEmptyView(emptyView);
		}

		@Override
		public void setEmptyViewInternal(View emptyView) {
			mListEmptyView = emptyView;
			updateEmptyView();
		}

		private void updateEmptyView() {
			if (mListEmptyView != null) {
				// A null adapter counts as empty, as does a count of 0; any other count sets GONE,
				// so the hidden view takes no space.
				boolean empty = getAdapter() == null || getAdapter().getItemCount() == 0;
				mListEmptyView.setVisibility(empty ? View.VISIBLE : View.GONE);
			}
		}
	}
}
