/*
 * Turns a RecyclerDelegate plus an AdapterController into a RecyclerView adapter with an optional
 * header row, footer row and empty row. Each of these rows is a single LinearLayout container
 * filled by the add and set methods. Whether a row exists is read from whether its container has
 * children, so counts, view types and positions are computed on every call rather than stored.
 * Every data lookup, delegate call and listener call subtracts the header row from the adapter
 * position. Attaching records the RecyclerView, caps recycling of the container types and wraps a
 * grid's span lookup so the adapter's own rows span the full width.
 */
package com.r747223875.nfu.adapter.base;

import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.r747223875.nfu.ui.bar.LayoutController;
import com.r747223875.nfu.ui.bar.LayoutView;

/**
 * Adapts a RecyclerDelegate to a RecyclerView: the delegate gives the view type, creates and binds
 * the item rows, and the item data comes from the adapter controller.
 * Rows run in this order: one header row (all header views in one container), then the data items
 * or, when there are none, the empty row, then one footer row. Positions given to the delegate and
 * to the item listeners are data positions.
 */
public final class RecyclerDelegateAdapter<D> extends RecyclerView.Adapter<RecyclerDelegateAdapter.DelegateViewHolder<D>> {

    /**
     * View types of the adapter's own rows, kept far from the delegates' types (small numbers or
     * layout ids).
     */
    public static final int DELEGATE_TYPE_HEADER = Integer.MIN_VALUE + 1;
    public static final int DELEGATE_TYPE_FOOTER = Integer.MIN_VALUE + 2;
    public static final int DELEGATE_TYPE_EMPTY = Integer.MIN_VALUE + 3;

    /**
     * Chooses the view type of each data position and creates and binds the item views.
     */
    private final RecyclerDelegate<D> mDelegate;
    private final AdapterController<D> mAdapterController;

    /**
     * Read both when a row is bound and again at each event, so replacing or clearing a listener
     * takes effect without a rebind.
     */
    private OnItemClickListener mItemClickListener;
    private OnItemLongClickListener mItemLongClickListener;
    private OnItemTouchListener<D> mItemTouchListener;

    /**
     * Each container is null until first used, and is the item view of at most one holder at a
     * time.
     */
    private LinearLayout mHeaderParent;
    private LinearLayout mFooterParent;
    private LinearLayout mEmptyParent;
    private LayoutController mHeaderController;
    private LayoutController mFooterController;
    /**
     * Set only while attached. It supplies the orientation for containers and the staggered layout
     * check in setFullSpan.
     */
    private RecyclerView mRecyclerView;
    /**
     * True only while removeHeaderView reports the header removal, so that the observer below does
     * not treat it as the data becoming empty.
     */
    private boolean mHeaderRemoving;

    public static <D> RecyclerDelegateAdapter<D> create(RecyclerDelegate<? super D> delegate) {
        return new RecyclerDelegateAdapter<>(delegate);
    }

    /**
     * A delegate written for a supertype binds items of a subtype (one for AdvertModel shows
     * AdDataModel items); delegates only read the items, so it is held as a delegate of D.
     */
    @SuppressWarnings("unchecked")
    RecyclerDelegateAdapter(RecyclerDelegate<? super D> delegate) {
        mDelegate = (RecyclerDelegate<D>) delegate;
        mAdapterController = AdapterView.create(this);
        registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onItemRangeRemoved(int positionStart, int itemCount) {
                // Removing the last items brings the empty row in; the list is told of it, or
                // its count would no longer match the adapter's.
                if (!mHeaderRemoving && getEmptyViewCount() > 0) {
                    // The empty row sits right after the header: at position 1 with a header, at 0
                    // without one.
                    notifyItemInserted(getHeaderViewCount());
                }
            }
        });
    }

    @Override
    public DelegateViewHolder<D> onCreateViewHolder(ViewGroup parent, int viewType) {
        DelegateViewHolder<D> mViewHolder;
        switch (viewType) {
            case DELEGATE_TYPE_HEADER:
                // Every header holder wraps the same container, which may still sit in an earlier
                // holder's parent. It is detached first, because a view can have only one parent.
                mViewHolder = DelegateViewHolder.create(this, detachFromParent(mHeaderParent));
                mViewHolder.setFullSpan();
                break;
            case DELEGATE_TYPE_FOOTER:
                mViewHolder = DelegateViewHolder.create(this, detachFromParent(mFooterParent));
                mViewHolder.setFullSpan();
                break;
            case DELEGATE_TYPE_EMPTY:
                mViewHolder = DelegateViewHolder.create(this, detachFromParent(mEmptyParent));
                mViewHolder.setFullSpan();
                break;
            default:
                // viewType is whatever the delegate returned from onDelegateViewType for the data
                // position.
                View mItemView = getDelegate().onDelegateCreateView(LayoutInflater.from(parent.getContext()),
                        (RecyclerView) parent,
                        this,
                        viewType);
                mViewHolder = DelegateViewHolder.create(this, mItemView);
                break;
        }
        return mViewHolder;
    }

    @Override
    public void onBindViewHolder(DelegateViewHolder<D> holder, int position) {
        // The container rows have nothing to bind. Their views are filled by whoever added them.
        switch (getItemViewType(position)) {
            case DELEGATE_TYPE_HEADER:
            case DELEGATE_TYPE_FOOTER:
            case DELEGATE_TYPE_EMPTY:
                break;
            default:
                // The listeners go on before the delegate binds, so a delegate that sets its own
                // click listener on the item view keeps it.
                holder.callViewListener();
                int mRealPosition = getRealPosition(position);
                getDelegate().onDelegateViewCreate(this, holder, mRealPosition,
                        getAdapterController().getDataSource(mRealPosition));
                break;
        }
    }

    @Override
    public int getItemViewType(int position) {
        // The checks run in a fixed order. With a header, a footer, an empty view and no data, the
        // count is 3: position 0 is the header, 2 the footer and 1 the empty row. With 5 items
        // instead, positions 1 to 5 go to the delegate as 0 to 4 and position 6 is the footer.
        if (getHeaderViewCount() > 0 && position == 0) {
            return DELEGATE_TYPE_HEADER;
        } else if (getFooterViewCount() > 0 && position == getItemCount() - 1) {
            return DELEGATE_TYPE_FOOTER;
        } else if (getEmptyViewCount() > 0) {
            return DELEGATE_TYPE_EMPTY;
        }
        return getDelegate().onDelegateViewType(this, getRealPosition(position));
    }

    @Override
    public int getItemCount() {
        // The empty count is 0 whenever there is data, so items and the empty row are never
        // counted together.
        return getHeaderViewCount() + getRealItemCount() + getEmptyViewCount() + getFooterViewCount();
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        mRecyclerView = recyclerView;
        // Only one container view exists per type, so more than one recycled holder of these types
        // would be of no use.
        recyclerView.getRecycledViewPool().setMaxRecycledViews(DELEGATE_TYPE_HEADER, 1);
        recyclerView.getRecycledViewPool().setMaxRecycledViews(DELEGATE_TYPE_FOOTER, 1);
        recyclerView.getRecycledViewPool().setMaxRecycledViews(DELEGATE_TYPE_EMPTY, 1);
        RecyclerView.LayoutManager mLayoutManager = recyclerView.getLayoutManager();
        // The instanceof check keeps a second attach from wrapping the wrapper again.
        if (mLayoutManager instanceof GridLayoutManager
                && !(((GridLayoutManager) mLayoutManager).getSpanSizeLookup() instanceof SpanSizeLookupWrapper)) {
            GridLayoutManager mGridLayoutManager = (GridLayoutManager) mLayoutManager;
            mGridLayoutManager.setSpanSizeLookup(new SpanSizeLookupWrapper(this, mGridLayoutManager));
        }
    }

    /**
     * The adapter's own rows take the whole width of a grid; items keep the manager's lookup,
     * asked with their data position.
     */
    private static class SpanSizeLookupWrapper extends GridLayoutManager.SpanSizeLookup {
        private final RecyclerDelegateAdapter<?> mAdapter;
        private final GridLayoutManager mGridLayoutManager;
        private final GridLayoutManager.SpanSizeLookup mSpanSizeLookup;

        SpanSizeLookupWrapper(RecyclerDelegateAdapter<?> adapter, GridLayoutManager gridLayoutManager) {
            mAdapter = adapter;
            mGridLayoutManager = gridLayoutManager;
            // This captures the lookup the manager had at the time. A lookup set on the manager
            // later replaces this wrapper.
            mSpanSizeLookup = gridLayoutManager.getSpanSizeLookup();
        }

        @Override
        public int getSpanSize(int position) {
            // With 3 spans, a header, footer or empty row gets 3, and each item gets whatever the
            // original lookup returns for its data position.
            if (mAdapter.isSpan(position)) {
                return mGridLayoutManager.getSpanCount();
            }
            return mSpanSizeLookup == null ? 1 : mSpanSizeLookup.getSpanSize(mAdapter.getRealPosition(position));
        }
    }

    @Override
    public void onDetachedFromRecyclerView(RecyclerView recyclerView) {
        super.onDetachedFromRecyclerView(recyclerView);
        mRecyclerView = null;
    }

    /**
     * Header views are added in order into one container, laid along the list's orientation.
     */
    public void addHeaderView(View view) {
        // Read before the view is added, so that only the first header view inserts a row. Later
        // views grow the existing row.
        boolean hadHeader = getHeaderViewCount() > 0;
        if (mHeaderParent == null) {
            mHeaderParent = createParent(view);
            mHeaderController = new LayoutView(mHeaderParent);
        }
        // Applied again on every add, so a container made before attaching switches to the list's
        // direction on the next add.
        mHeaderParent.setOrientation(getOrientation());
        mHeaderParent.addView(view, createChildParams(view));
        // Shown in its container, a ViewStub inflates in place (as RecyclerAdapter's headers do).
        view.setVisibility(View.VISIBLE);
        // An existing header row lays out its new child by itself.
        if (!hadHeader) {
            notifyItemInserted(0);
        }
    }

    public void addFooterView(View view) {
        boolean hadFooter = getFooterViewCount() > 0;
        if (mFooterParent == null) {
            mFooterParent = createParent(view);
            mFooterController = new LayoutView(mFooterParent);
        }
        mFooterParent.setOrientation(getOrientation());
        mFooterParent.addView(view, createChildParams(view));
        view.setVisibility(View.VISIBLE);
        if (!hadFooter) {
            // After addView the count already includes the footer, so count minus 1 is its
            // position.
            notifyItemInserted(getItemCount() - 1);
        }
    }

    /**
     * Removes one header view; the header row goes when its last view goes.
     */
    public void removeHeaderView(View view) {
        // Views that are not in the header container are ignored.
        if (mHeaderParent != null && mHeaderParent.indexOfChild(view) >= 0) {
            mHeaderParent.removeView(view);
            if (getHeaderViewCount() == 0) {
                // With no data and an empty view, the observer would otherwise answer this removal
                // by inserting the empty row, which is already counted.
                mHeaderRemoving = true;
                notifyItemRemoved(0);
                mHeaderRemoving = false;
            }
        }
    }

    /**
     * The empty view shows in place of the items while the data set is empty.
     */
    public void setEmptyView(View view) {
        if (mEmptyParent == null) {
            mEmptyParent = new LinearLayout(view.getContext());
            mEmptyParent.setOrientation(LinearLayout.VERTICAL);
            mEmptyParent.setLayoutParams(new RecyclerView.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
        }
        // Only one empty view is kept. A new one replaces the previous one.
        mEmptyParent.removeAllViews();
        mEmptyParent.addView(view, new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        // A full refresh, because the empty row may appear, vanish or change its content.
        notifyDataSetChanged();
    }

    /**
     * The container holding every header view, null before the first header is added.
     */
    public View getHeaderParentView() {
        return mHeaderParent;
    }

    /**
     * Looks views up across all header views; null before the first header is added.
     */
    public LayoutController getHeaderController() {
        return mHeaderController;
    }

    public LayoutController getFooterController() {
        return mFooterController;
    }

    /**
     * The header row binds nothing (its views are set by their owner), so a change of its views'
     * data needs a new layout of the row, not a rebind; a rebind would also have the item animator
     * ask for a second holder of the one container.
     */
    public void notifyHeaderDataSetChanged() {
        if (mHeaderParent != null) {
            mHeaderParent.requestLayout();
        }
    }

    /**
     * Rebinds the item at this data position.
     */
    public void notifyItemChangedWrapper(int position) {
        // With a header, data position 2 is adapter position 3.
        notifyItemChanged(position + getHeaderViewCount());
    }

    public RecyclerDelegateAdapter<D> setOnItemClickListener(OnItemClickListener listener) {
        mItemClickListener = listener;
        return this;
    }

    public RecyclerDelegateAdapter<D> setOnItemLongClickListener(OnItemLongClickListener listener) {
        mItemLongClickListener = listener;
        return this;
    }

    public RecyclerDelegateAdapter<D> setOnItemTouchListener(OnItemTouchListener<D> listener) {
        mItemTouchListener = listener;
        return this;
    }

    /**
     * Takes a data position, not an adapter position.
     */
    public D findModelByPosition(int position) {
        return getAdapterController().getDataSource(position);
    }

    public RecyclerDelegate<D> getDelegate() {
        return mDelegate;
    }

    public AdapterController<D> getAdapterController() {
        return mAdapterController;
    }

    /**
     * Adapter position to data position: with a header, position 3 is item 2.
     */
    public int getRealPosition(int position) {
        // The header row itself, at position 0, maps to -1.
        return position - getHeaderViewCount();
    }

    public int getRealItemCount() {
        return getAdapterController().size();
    }

    public int getHeaderViewCount() {
        // The header counts as 0 or 1 no matter how many views it holds, since they all share one
        // row.
        return mHeaderParent != null && mHeaderParent.getChildCount() > 0 ? 1 : 0;
    }

    public int getFooterViewCount() {
        return mFooterParent != null && mFooterParent.getChildCount() > 0 ? 1 : 0;
    }

    private int getEmptyViewCount() {
        // Shown only when an empty view is set and there is no data at all.
        return mEmptyParent != null && mEmptyParent.getChildCount() > 0 && getRealItemCount() <= 0 ? 1 : 0;
    }

    /**
     * True for the header, footer and empty rows.
     */
    public boolean isSpan(int position) {
        int mViewType = getItemViewType(position);
        return DELEGATE_TYPE_HEADER == mViewType || DELEGATE_TYPE_FOOTER == mViewType
                || DELEGATE_TYPE_EMPTY == mViewType;
    }

    private LinearLayout createParent(View view) {
        LinearLayout mParent = new LinearLayout(view.getContext());
        mParent.setLayoutParams(new RecyclerView.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        return mParent;
    }

    private ViewGroup.LayoutParams createChildParams(View view) {
        // A view's own layout params are kept; others get the full width and their own height.
        ViewGroup.LayoutParams mParams = view.getLayoutParams();
        // These params are used as they are, even if they belong to another kind of layout.
        if (mParams == null) {
            mParams = new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        return mParams;
    }

    /**
     * A container row may be created again after its holder was dropped; the old holder's parent
     * must let go first.
     */
    private View detachFromParent(View view) {
        if (view.getParent() instanceof ViewGroup) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
        return view;
    }

    /**
     * LinearLayout and the layout managers share the values of VERTICAL and HORIZONTAL.
     */
    private int getOrientation() {
        // Vertical is used while detached or when the manager is of another type.
        // GridLayoutManager falls in the LinearLayoutManager branch.
        int mOrientation = LinearLayout.VERTICAL;
        if (mRecyclerView != null) {
            RecyclerView.LayoutManager mLayoutManager = mRecyclerView.getLayoutManager();
            if (mLayoutManager instanceof StaggeredGridLayoutManager) {
                mOrientation = ((StaggeredGridLayoutManager) mLayoutManager).getOrientation();
            } else if (mLayoutManager instanceof LinearLayoutManager) {
                mOrientation = ((LinearLayoutManager) mLayoutManager).getOrientation();
            }
        }
        return mOrientation;
    }

    public interface OnItemClickListener {
        /**
         * @param position the item's data position
         */
        void onItemClick(View view, int position);
    }

    /**
     * position is the data position. Returning true consumes the long click.
     */
    public interface OnItemLongClickListener {
        boolean onItemLongClick(View view, int position);
    }

    /**
     * position is the data position. Returning true consumes the touch event.
     */
    public interface OnItemTouchListener<D> {
        boolean onItemTouch(View view, int position, MotionEvent event);
    }

    public static final class DelegateViewHolder<D> extends RecyclerView.ViewHolder {
        private final RecyclerDelegateAdapter<D> mAdapter;
        private LayoutController mLayoutController;

        public static <D> DelegateViewHolder<D> create(RecyclerDelegateAdapter<D> adapter, View itemView) {
            return new DelegateViewHolder<>(adapter, itemView);
        }

        DelegateViewHolder(RecyclerDelegateAdapter<D> adapter, View itemView) {
            super(itemView);
            mAdapter = adapter;
        }

        /**
         * The controller looks views up inside this holder's itemView.
         */
        public LayoutController getLayoutController() {
            // Built once per holder around itemView and reused across binds.
            if (mLayoutController == null) {
                mLayoutController = new LayoutView(itemView);
            }
            return mLayoutController;
        }

        public RecyclerDelegateAdapter<D> getAdapter() {
            return mAdapter;
        }

        /**
         * The data position of this holder's item at this moment.
         */
        public int getRealPosition() {
            // A holder no longer in the adapter gives NO_POSITION (-1). Subtracting the header
            // keeps it negative, and the listeners check for that.
            return getAdapter().getRealPosition(getAdapterPosition());
        }

        /**
         * Each event reads the adapter's listener of the moment; no listener leaves the item view
         * as the delegate made it.
         */
        private void callViewListener() {
            // A listener is attached only if one is set at bind time, so a listener set later
            // reaches a row only when that row is bound again.
            if (getAdapter().mItemClickListener != null) {
                itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        int mPosition = getRealPosition();
                        if (getAdapter().mItemClickListener != null && mPosition >= 0) {
                            getAdapter().mItemClickListener.onItemClick(view, mPosition);
                        }
                    }
                });
            }
            if (getAdapter().mItemLongClickListener != null) {
                itemView.setOnLongClickListener(new View.OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View view) {
                        int mPosition = getRealPosition();
                        return getAdapter().mItemLongClickListener != null && mPosition >= 0
                                && getAdapter().mItemLongClickListener.onItemLongClick(view, mPosition);
                    }
                });
            }
            if (getAdapter().mItemTouchListener != null) {
                itemView.setOnTouchListener(new View.OnTouchListener() {
                    @Override
                    public boolean onTouch(View view, MotionEvent event) {
                        int mPosition = getRealPosition();
                        return getAdapter().mItemTouchListener != null && mPosition >= 0
                                && getAdapter().mItemTouchListener.onItemTouch(view, mPosition, event);
                    }
                });
            }
        }

        /**
         * Lets the adapter's own rows span every column of a staggered grid.
         */
        private void setFullSpan() {
            ViewGroup.LayoutParams mParams = itemView.getLayoutParams();
            // The containers start with RecyclerView.LayoutParams. Under a staggered manager these
            // are swapped for staggered ones, keeping only width and height. A container reused
            // later already has staggered params and takes the first branch.
            if (mParams instanceof StaggeredGridLayoutManager.LayoutParams) {
                ((StaggeredGridLayoutManager.LayoutParams) mParams).setFullSpan(true);
            } else if (mParams != null && getAdapter().mRecyclerView != null
                    && getAdapter().mRecyclerView.getLayoutManager() instanceof StaggeredGridLayoutManager) {
                StaggeredGridLayoutManager.LayoutParams mLayoutParams =
                        new StaggeredGridLayoutManager.LayoutParams(mParams.width, mParams.height);
                mLayoutParams.setFullSpan(true);
                itemView.setLayoutParams(mLayoutParams);
            }
        }
    }
}
