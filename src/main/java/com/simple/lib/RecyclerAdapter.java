/*
 * Adapts a list held by a data source controller to a RecyclerView, adding up to four rows the
 * adapter owns: a header at position 0, a footer after everything else, and a load or empty row
 * that stands in for the items while the list has none. Item rows come from the Delegate, which
 * inflates, types and binds them by position with the header left out. The special rows each reuse
 * one container view and are never bound. The controller built in the constructor sends its change
 * events back into this adapter, and the inner observer reacts to some of them by switching the
 * layout manager.
 */
package com.simple.lib;

import android.annotation.SuppressLint;
import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

public final class RecyclerAdapter<DataSource> extends RecyclerView.Adapter<RecyclerAdapter.ViewHolder<DataSource>> {
  /**
   * View types for the adapter's own rows; getItemViewType returns them alongside the Delegate's
   * types, so a Delegate type equal to one of them would be created as that special row instead.
   */
  public static final int DELEGATE_TYPE_LOAD = 598;
  public static final int DELEGATE_TYPE_EMPTY = 1298;
  public static final int DELEGATE_TYPE_HEADER = 4132;
  public static final int DELEGATE_TYPE_FOOTER = 8264;

  /**
   * Orientation given to each container built by the set and add methods; onAttachedToRecyclerView
   * replaces it with the layout manager's, so containers built before attachment keep the vertical
   * default.
   */
  private int mOrientation = LinearLayout.VERTICAL;
  private Context mContext;
  private RecyclerView mRecyclerView;

  private final Delegate<DataSource> mDelegate;
  private final DataSourceController<DataSource> mDataSourceController;
  private final RecyclerAdapter<DataSource>.RecyclerDataObserver mRecyclerDataObserver;

  private OnItemClickListener<DataSource> mItemClickListener;
  private OnItemLongClickListener<DataSource> mItemLongClickListener;
  private OnItemTouchListener<DataSource> mItemTouchListener;

  private LinearLayout mLoadView;
  private LinearLayout mEmptyView;

  private LinearLayout mHeaderView;
  private LinearLayout mFooterView;

  private ViewController mLoadViewController;
  private ViewController mEmptyViewController;

  private ViewController mHeaderViewController;
  private ViewController mFooterViewController;

  public static <DataSource> RecyclerAdapter<DataSource> create(Delegate<DataSource> delegate) {
    return new RecyclerAdapter<DataSource>(delegate);
  }

  /**
   * The adapter has its own observer so that change events can swap the layout manager.
   * onAttachedToRecyclerView registers it and onDetachedFromRecyclerView removes it again.
   */
  RecyclerAdapter(Delegate<DataSource> delegate) {
    mDelegate = delegate;
    mRecyclerDataObserver = new RecyclerDataObserver();
    // The controller is given this adapter, so list edits made through it notify this adapter,
    // with item indexes shifted past the header.
    mDataSourceController = RecyclerDataSourceView.create(this);
  }

  @Override
  public ViewHolder<DataSource> onCreateViewHolder(ViewGroup viewGroup, int viewType) {
    ViewHolder<DataSource> mViewHolder;
    // Each special type wraps its single shared container and is marked non-recyclable so that
    // holder is never handed to another position; every other type gets a fresh view from the
    // Delegate.
    switch (viewType) {
      case DELEGATE_TYPE_LOAD: {
        mViewHolder = ViewHolder.create(this, viewGroup, mLoadView);
        mViewHolder.setIsRecyclable(false);
      }
      break;
      case DELEGATE_TYPE_EMPTY: {
        mViewHolder = ViewHolder.create(this, viewGroup, mEmptyView);
        mViewHolder.setIsRecyclable(false);
      }
      break;
      case DELEGATE_TYPE_HEADER: {
        mViewHolder = ViewHolder.create(this, viewGroup, mHeaderView);
        mViewHolder.setIsRecyclable(false);
      }
      break;
      case DELEGATE_TYPE_FOOTER: {
        mViewHolder = ViewHolder.create(this, viewGroup, mFooterView);
        mViewHolder.setIsRecyclable(false);
      }
      break;
      default: {
        mViewHolder = ViewHolder.create(this, viewGroup, getDelegate().onBindItemView(LayoutInflater.from(viewGroup.getContext()), viewGroup, viewType));
        // Listener hooks are decided here, when the holder is created, from whichever adapter
        // listeners are non-null at that moment.
        mViewHolder.callViewListener();
      }
    }
    return mViewHolder;
  }

  @Override
  public void onBindViewHolder(ViewHolder<DataSource> viewHolder, int position) {
    // The four special rows keep whatever their containers hold, so only item rows reach the
    // Delegate, and they get the holder's layout position minus the header rather than the
    // position argument.
    switch (getItemViewType(position)) {
      case DELEGATE_TYPE_LOAD:
      case DELEGATE_TYPE_EMPTY:
      case DELEGATE_TYPE_HEADER:
      case DELEGATE_TYPE_FOOTER:
        break;
      default: {
        getDelegate().onBindItemViewHolder(viewHolder, viewHolder.getViewController(), viewHolder.getPositionWrapper());
      }
    }
  }

  @Override
  public final int getItemViewType(int position) {
    // Checked in order: header at 0, footer at any position from load+empty+header+items on, then
    // the load row, then the empty row, and only then the Delegate with the header removed.
    // Example: header, 3 items and footer give 5 rows; position 4 ≥ 0+0+1+3 is the footer, and
    // position 2 goes to the Delegate as 1. While a load or empty row is counted, every position
    // that isn't header or footer reports that type.
    return getHeaderCount() > 0 && position == 0 ? DELEGATE_TYPE_HEADER :
      (
        getFooterCount() > 0 && position >= (getLoadCount() + getEmptyCount() + getHeaderCount() + getRealItemCount()) ? DELEGATE_TYPE_FOOTER :
          (
            getLoadCount() > 0 ? DELEGATE_TYPE_LOAD :
              getEmptyCount() > 0 ? DELEGATE_TYPE_EMPTY : getDelegate().onBindItemViewType(RecyclerAdapter.this, getRealPosition(position))
          )
      );
  }

  @Override
  public final long getItemId(int position) {
    // The id is the position itself, so it follows the row's place rather than its data.
    return position;
  }

  @Override
  public final int getItemCount() {
    return getLoadCount() + getEmptyCount() + getHeaderCount() + getRealItemCount() + getFooterCount();
  }

  @SuppressWarnings("deprecation")
  @Override
  public void onAttachedToRecyclerView(RecyclerView recyclerView) {
    super.onAttachedToRecyclerView(recyclerView);
    // At most one spare holder per special type is pooled, since each type is built around its one
    // container.
    recyclerView.getRecycledViewPool().setMaxRecycledViews(DELEGATE_TYPE_LOAD, 1);
    recyclerView.getRecycledViewPool().setMaxRecycledViews(DELEGATE_TYPE_EMPTY, 1);
    recyclerView.getRecycledViewPool().setMaxRecycledViews(DELEGATE_TYPE_HEADER, 1);
    recyclerView.getRecycledViewPool().setMaxRecycledViews(DELEGATE_TYPE_FOOTER, 1);
    Class clazz = StaggeredGridLayoutManager.class;
    RecyclerView.LayoutManager mLayoutManager = recyclerView.getLayoutManager();
    // Orientation is read only from staggered grid and linear managers (grid managers extend the
    // linear one); any other manager leaves the current value.
    if (clazz.isInstance(mLayoutManager)) {
      mOrientation = ((StaggeredGridLayoutManager) mLayoutManager).getOrientation();
    } else if (LinearLayoutManager.class.isInstance(mLayoutManager)) {
      mOrientation = ((LinearLayoutManager) mLayoutManager).getOrientation();
    }
    mContext = recyclerView.getContext();
    mRecyclerView = recyclerView;
    // Each attach registers the observer and each detach unregisters it, so the layout manager
    // swap runs only while attached.
    registerAdapterDataObserver(mRecyclerDataObserver);
  }

  @Override
  public void onDetachedFromRecyclerView(RecyclerView recyclerView) {
    super.onDetachedFromRecyclerView(recyclerView);
    unregisterAdapterDataObserver(mRecyclerDataObserver);
  }

  /**
   * Builds the full-size container on the first call, then swaps its only child for the given
   * view; no change is notified here.
   */
  public final void setLoadView(@NonNull View view) {
    if (mLoadView == null) {
      mLoadView = new LinearLayout(view.getContext());
      mLoadView.setOrientation(mOrientation);
      mLoadView.setLayoutParams(new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.MATCH_PARENT));
    }
    mLoadView.removeAllViews();
    mLoadView.addView(view, new LinearLayout.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.MATCH_PARENT));
    view.setVisibility(View.VISIBLE);
  }

  /**
   * Works like setLoadView for the empty row, which counts only after isFirstLoaded is set and the
   * list is still empty.
   */
  public final void setEmptyView(@NonNull View view) {
    if (mEmptyView == null) {
      mEmptyView = new LinearLayout(view.getContext());
      mEmptyView.setOrientation(mOrientation);
      mEmptyView.setLayoutParams(new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.MATCH_PARENT));
    }
    mEmptyView.removeAllViews();
    mEmptyView.addView(view, new LinearLayout.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.MATCH_PARENT));
    view.setVisibility(View.VISIBLE);
  }

  public final void addHeaderView(@NonNull View view) {
    // The first view brings in the header row; later views change that row.
    boolean mInserted = mHeaderView == null;
    if (mHeaderView == null) {
      mHeaderView = new LinearLayout(view.getContext());
      mHeaderView.setOrientation(mOrientation);
      mHeaderView.setLayoutParams(new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.WRAP_CONTENT));
    }
    // Index 0 puts each newer header view ahead of the earlier ones in the container.
    mHeaderView.addView(view, 0);
    view.setVisibility(View.VISIBLE);
    if (mInserted) {
      notifyItemInserted(0);
    } else {
      // The payload keeps the shown row's holder, as no second holder can take the one container.
      notifyItemChanged(0, mHeaderView);
    }
  }

  public final void addFooterView(@NonNull View view) {
    boolean mInserted = mFooterView == null;
    if (mFooterView == null) {
      mFooterView = new LinearLayout(view.getContext());
      mFooterView.setOrientation(mOrientation);
      mFooterView.setLayoutParams(new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.WRAP_CONTENT));
    }
    // Appended at the end, unlike headers, so footer views stay in the order added.
    mFooterView.addView(view);
    view.setVisibility(View.VISIBLE);
    if (mInserted) {
      // The footer already counts in getItemCount once its container exists, so the last position
      // is its row. Example: a header and 3 items plus the new footer give 5 rows, so position 4
      // is inserted.
      notifyItemInserted(getItemCount() - 1);
    } else {
      notifyItemChanged(getItemCount() - 1, mFooterView);
    }
  }

  /**
   * Each of these controllers is made lazily and only while its row is counted; before that the
   * getter returns null, and once made it stays cached even after the row drops out.
   */
  public final ViewController getLoadViewController() {
    if (getLoadCount() > 0 && mLoadViewController == null) mLoadViewController = ViewImpl.create(mLoadView);
    return mLoadViewController;
  }

  public final ViewController getEmptyViewController() {
    if (getEmptyCount() > 0 && mEmptyViewController == null) mEmptyViewController = ViewImpl.create(mEmptyView);
    return mEmptyViewController;
  }

  public final ViewController getHeaderViewController() {
    if (getHeaderCount() > 0 && mHeaderViewController == null) mHeaderViewController = ViewImpl.create(mHeaderView);
    return mHeaderViewController;
  }

  public final ViewController getFooterViewController() {
    if (getFooterCount() > 0 && mFooterViewController == null) mFooterViewController = ViewImpl.create(mFooterView);
    return mFooterViewController;
  }

  public final void setOnItemClickListener(@Nullable OnItemClickListener<DataSource> listener) {
    mItemClickListener = listener;
  }

  public final void setOnItemLongClickListener(@Nullable OnItemLongClickListener<DataSource> listener) {
    mItemLongClickListener = listener;
  }

  public final void setOnItemTouchListener(@Nullable OnItemTouchListener<DataSource> listener) {
    mItemTouchListener = listener;
  }

  public final DataSource findDataSourceByPosition(int position) {
    return getDataSourceController().findDataSourceByPosition(position);
  }

  public final DataSourceController<DataSource> getDataSourceController() {
    return mDataSourceController;
  }

  /**
   * Only the header is subtracted; a load or empty row shows only when there are no items to
   * index.
   */
  public final int getRealPosition(int position) {
    return position - getHeaderCount();
  }

  public final int getRealItemCount() {
    return getDataSourceController().size();
  }

  public final int getHeaderCount() {
    return mHeaderView != null ? 1 : 0;
  }

  public final int getFooterCount() {
    return mFooterView != null ? 1 : 0;
  }

  /**
   * The cast needs the controller to be a DataSourceView, which the RecyclerDataSourceView built
   * in the constructor is. addDataSourceList sets isFirstLoaded, which moves an empty list from
   * the load row to the empty row.
   */
  private int getEmptyCount() {
    return mEmptyView != null && ((DataSourceView) getDataSourceController()).isFirstLoaded() && getRealItemCount() <= 0 ? 1 : 0;
  }

  private int getLoadCount() {
    return mLoadView != null && !((DataSourceView) getDataSourceController()).isFirstLoaded() && getRealItemCount() <= 0 ? 1 : 0;
  }

  @SuppressWarnings("unused")
  public boolean isSpan(int position) {
    int mViewType = getItemViewType(position);
    return DELEGATE_TYPE_LOAD == mViewType || DELEGATE_TYPE_EMPTY == mViewType || DELEGATE_TYPE_HEADER == mViewType || DELEGATE_TYPE_FOOTER == mViewType;
  }

  private Delegate<DataSource> getDelegate() {
    return mDelegate;
  }

  private Context getContext() {
    return mContext;
  }

  /**
   * Only full and range-change events run the check; the data source view follows its adds and
   * removes with a range change, so edits made through it still get here.
   */
  private class RecyclerDataObserver extends RecyclerView.AdapterDataObserver {
    private RecyclerView.LayoutManager mLayoutManager;
    private RecyclerView.LayoutManager mSpanLayoutManager;

    @Override
    public void onChanged() {
      makeLayoutManager();
    }

    @Override
    public void onItemRangeChanged(int positionStart, int itemCount) {
      makeLayoutManager();
    }

    // Non-linear layouts are swapped for a linear one while the list is empty, and restored once items exist.
    private void makeLayoutManager() {
      if (mRecyclerView != null) {
        // Captured once, on the first event after attaching; if that manager is linear, the check
        // below never swaps anything.
        if (mLayoutManager == null) mLayoutManager = mRecyclerView.getLayoutManager();
        if (!LinearLayoutManager.class.isInstance(mLayoutManager)) {
          // Example: a grid with no items shows its load or empty row in a linear list, and the
          // range change sent after items are added puts the grid back.
          if (getRealItemCount() <= 0) {
            if (mSpanLayoutManager == null) mSpanLayoutManager = new LinearLayoutManager(getContext());
            mRecyclerView.setLayoutManager(mSpanLayoutManager);
          } else {
            mRecyclerView.setLayoutManager(mLayoutManager);
          }
        }
      }
    }
  }

  /**
   * Covers item rows only: onBindItemView builds the view for a non-special type, while
   * onBindItemViewType and onBindItemViewHolder get positions with the header already removed.
   */
  public interface Delegate<DataSource> {
    @NonNull
    View onBindItemView(@NonNull LayoutInflater layoutInflater, @NonNull ViewGroup viewGroup, int viewType);

    void onBindItemViewHolder(@NonNull ViewHolder<DataSource> viewHolder, @NonNull ViewController viewController, int position);

    int onBindItemViewType(@NonNull RecyclerAdapter<DataSource> recyclerAdapter, int position);
  }

  public interface OnItemClickListener<DataSource> {
    void onItemClick(@NonNull View view, @NonNull ViewHolder<DataSource> viewHolder, int position);
  }

  public interface OnItemLongClickListener<DataSource> {
    boolean onItemLongClick(@NonNull View view, @NonNull ViewHolder<DataSource> viewHolder, int position);
  }

  public interface OnItemTouchListener<DataSource> {
    boolean onItemTouch(@NonNull View view, @NonNull ViewHolder<DataSource> viewHolder, int position, @NonNull MotionEvent event);
  }

  @SuppressWarnings("unchecked")
  public static final class ViewHolder<DataSource> extends RecyclerView.ViewHolder {
    private RecyclerAdapter<DataSource> mAdapterWrapper;
    private ViewController mViewController;
    private RecyclerView mRecyclerView;

    public static <DataSource> ViewHolder<DataSource> create(final RecyclerAdapter<DataSource> adapter, final ViewGroup viewGroup, @NonNull final View view) {
      final ViewHolder<DataSource> mViewHolder = new ViewHolder<DataSource>(view);
      mViewHolder.mAdapterWrapper = adapter;
      // The cast requires every holder's parent to be a RecyclerView.
      mViewHolder.mRecyclerView = (RecyclerView) viewGroup;
      return mViewHolder;
    }

    ViewHolder(@NonNull View itemView) {
      super(itemView);
    }

    /**
     * Rebinds only this holder's row, at its current adapter position.
     */
    public void notifyDataSetChanged() {
      getAdapterWrapper().notifyItemChanged(getAdapterPosition());
    }

    public int getPositionWrapper() {
      // Layout position minus the header matches the Delegate's item index; with a header, layout
      // position 3 gives 2.
      return getAdapterWrapper().getRealPosition(getLayoutPosition());
    }

    public DataSource getDataSource() {
      return getAdapterWrapper().findDataSourceByPosition(getPositionWrapper());
    }

    public RecyclerAdapter<DataSource> getAdapterWrapper() {
      return mAdapterWrapper;
    }

    public ViewController getViewController() {
      if (mViewController == null) mViewController = ViewImpl.create(itemView);
      return mViewController;
    }

    public DataSourceController<DataSource> getDataSourceController() {
      return getAdapterWrapper().getDataSourceController();
    }

    public RecyclerView getRecyclerView() {
      return mRecyclerView;
    }

    @SuppressLint("ClickableViewAccessibility")
    private void callViewListener() {
      if (getAdapterWrapper().mItemClickListener != null) {
        itemView.setOnClickListener(new View.OnClickListener() {
          @Override
          public void onClick(View view) {
            getAdapterWrapper().mItemClickListener.onItemClick(view, ViewHolder.this, getPositionWrapper());
          }
        });
      }
      if (getAdapterWrapper().mItemLongClickListener != null) {
        itemView.setOnLongClickListener(new View.OnLongClickListener() {
          @Override
          public boolean onLongClick(View view) {
            return getAdapterWrapper().mItemLongClickListener.onItemLongClick(view, ViewHolder.this, getPositionWrapper());
          }
        });
      }
      if (getAdapterWrapper().mItemTouchListener != null) {
        itemView.setOnTouchListener(new View.OnTouchListener() {
          @Override
          public boolean onTouch(View view, MotionEvent motionEvent) {
            return getAdapterWrapper().mItemTouchListener.onItemTouch(view, ViewHolder.this, getPositionWrapper(), motionEvent);
          }
        });
      }
    }
  }
}
