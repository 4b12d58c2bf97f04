/*
 * Turns a Delegate into a RecyclerView adapter whose rows are, in order: an optional header row;
 * then a single load row, a single empty row or the delegate's item rows; then an optional footer
 * row. Each special row is one LinearLayout container, and whichever holder shows that row uses
 * the container. Item rows are built and bound by the Delegate, which receives positions with the
 * header offset taken off. Data lives in a RecyclerDataSourceView made in the constructor, which
 * adds the header offset back when it posts change notices. Header and footer orientation comes
 * from the layout manager once the adapter is attached.
 */
package com.simple.lib.widget.adapter;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.simple.lib.ViewController;
import com.simple.lib.ViewImpl;

import java.util.List;

public final class RecyclerAdapter<DataSource> extends RecyclerView.Adapter<RecyclerAdapter.ViewHolder<DataSource>> {
    /**
     * onCreateViewHolder checks these four values before the delegate's own types, so a Delegate
     * must never return any of them from onBindItemViewType.
     */
    public static final int DELEGATE_TYPE_LOAD = 598;
    public static final int DELEGATE_TYPE_EMPTY = 1298;
    public static final int DELEGATE_TYPE_HEADER = 4132;
    public static final int DELEGATE_TYPE_FOOTER = 8264;
    private final Delegate<DataSource> mDelegate;
    private final DataSourceController<DataSource> mDataSourceController;
    private OnItemClickListener<DataSource> mItemClickListener;
    private OnItemLongClickListener<DataSource> mItemLongClickListener;
    private OnItemTouchListener<DataSource> mItemTouchListener;
    /**
     * Each container is made on the first set or add and then reused, so every holder of that
     * special type wraps this same instance.
     */
    private LinearLayout mLoadView;
    private LinearLayout mEmptyView;
    private LinearLayout mHeaderParent;
    private LinearLayout mFooterParent;
    private RecyclerView mRecyclerView;
    /**
     * Built lazily over the containers above; removeHeaderView and removeFooterView clear theirs,
     * so the next getter wraps the new container.
     */
    private ViewController mLoadViewController;
    private ViewController mEmptyViewController;
    private ViewController mHeaderViewController;
    private ViewController mFooterViewController;
    private Context mContext;

    /**
     * Create Adapter.
     */
    public static <DataSource> RecyclerAdapter<DataSource> create(Delegate<DataSource> delegate) {
        return new RecyclerAdapter<>(delegate);
    }

    /**
     * The data controller is tied to this adapter, so its change notices reach the RecyclerView
     * this adapter is set on.
     */
    RecyclerAdapter(Delegate<DataSource> delegate) {
        mDelegate = delegate;
        mDataSourceController = RecyclerDataSourceView.create(this);
    }

    @Override
    public ViewHolder<DataSource> onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        ViewHolder<DataSource> mViewHolder;
        switch (viewType) {
            case DELEGATE_TYPE_FOOTER:
                mViewHolder = ViewHolder.create(this, viewGroup, mFooterParent);
                break;
            case DELEGATE_TYPE_HEADER:
                mViewHolder = ViewHolder.create(this, viewGroup, mHeaderParent);
                break;
            case DELEGATE_TYPE_EMPTY:
                mViewHolder = ViewHolder.create(this, viewGroup, mEmptyView);
                break;
            case DELEGATE_TYPE_LOAD:
                mViewHolder = ViewHolder.create(this, viewGroup, mLoadView);
                break;
            default:
                mViewHolder = ViewHolder.create(this, viewGroup,
                        getDelegate().onBindItemView(LayoutInflater.from(viewGroup.getContext()), viewGroup, viewType)
                );
                // Listeners are attached only here, once per item holder, so a listener set after
                // a holder exists never reaches it; set them before the list first lays out.
                mViewHolder.callViewListener();
                break;
        }
        return mViewHolder;
    }

    @Override
    public void onBindViewHolder(ViewHolder<DataSource> holder, int position, List<Object> payloads) {
        // WHY : 增加一个payloads的局部刷新作用.
        // Special rows have no delegate data, so a payload binds them in full.
        if (payloads == null || payloads.isEmpty() || isSpan(position)) {
            super.onBindViewHolder(holder, position, payloads);
        } else {
            // The real position is stored on the holder as well as passed on, so click callbacks
            // and getDataSource use the value from the latest bind.
            getDelegate().onBindItemViewHolder(
                    holder, holder.getViewController(), holder.realPosition = getRealPosition(position), payloads
            );
        }
    }

    @Override
    public void onBindViewHolder(ViewHolder<DataSource> holder, int position) {
        // Special rows have no data to bind, because their content is the container set up by
        // setLoadView and the related methods.
        switch (getItemViewType(position)) {
            case DELEGATE_TYPE_EMPTY:
            case DELEGATE_TYPE_HEADER:
            case DELEGATE_TYPE_FOOTER:
            case DELEGATE_TYPE_LOAD:
                // Lets the row span every column under a StaggeredGridLayoutManager. Done here, as
                // the holder has no adapter position while it is created.
                holder.callLayoutParames(position);
                break;
            default:
                // payloads is null on a full bind, which lets the delegate tell it apart from a
                // partial one.
                getDelegate().onBindItemViewHolder(holder,
                        holder.getViewController(), holder.realPosition = getRealPosition(position), null);
                break;
        }
    }

    @Override
    public final int getItemViewType(int position) {
        // Example: a header, three items and a footer give five rows; position 0 is the header, 1
        // to 3 go to the delegate as real positions 0 to 2, and 4 passes the footer test because 4
        // >= 0 + 0 + 1 + 3.
        if (getHeaderCount() > 0 && position == 0)
            return DELEGATE_TYPE_HEADER;
        else if (getFooterCount() > 0 && position >=
                (getLoadCount() + getEmptyCount() + getHeaderCount() + getRealItemCount())) {
            return DELEGATE_TYPE_FOOTER;
        } else if (getLoadCount() > 0) {
            return DELEGATE_TYPE_LOAD;
        } else if (getEmptyCount() > 0) {
            return DELEGATE_TYPE_EMPTY;
        } else {
            return getDelegate().onBindItemViewType(this, getRealPosition(position));
        }
    }

    @Override
    public final long getItemId(int position) {
        // Ids follow positions, so a row's id changes whenever rows are added or removed before
        // it.
        return position;
    }

    @Override
    public final int getItemCount() {
        // Load and empty counts are never both 1, since one needs isFirstLoaded false and the
        // other true. Example: with isFirstLoaded false, a load view, a header and no items, the
        // count is 1 + 0 + 1 + 0 + 0 = 2.
        return getLoadCount() + getEmptyCount() + getHeaderCount() + getRealItemCount() + getFooterCount();
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        // WHY MaxRecycledViews(type , count) ： the count is 1 , need set a small value.
        recyclerView.getRecycledViewPool().setMaxRecycledViews(DELEGATE_TYPE_LOAD, 1);
        recyclerView.getRecycledViewPool().setMaxRecycledViews(DELEGATE_TYPE_EMPTY, 1);
        // Header and footer holders are not pooled at all: a removal drops their container, and a
        // pooled holder would show the old one.
        recyclerView.getRecycledViewPool().setMaxRecycledViews(DELEGATE_TYPE_HEADER, 0);
        recyclerView.getRecycledViewPool().setMaxRecycledViews(DELEGATE_TYPE_FOOTER, 0);
        // getOrientation reads the layout manager through this field; header or footer views added
        // before attaching are laid out vertically until another view is added after attaching.
        mContext = recyclerView.getContext();
        mRecyclerView = recyclerView;
    }

    @Override
    public void onDetachedFromRecyclerView(RecyclerView recyclerView) {
        super.onDetachedFromRecyclerView(recyclerView);
        // After detaching, getOrientation falls back to vertical.
        mRecyclerView = null;
        mContext = null;
    }

    /**
     * view must not be null, since its context and visibility are used. Earlier children of the
     * container are removed, so only the latest load view shows.
     */
    public final void setLoadView(View view) {
        if (mLoadView == null) {
            mLoadView = new LinearLayout(view.getContext());
            mLoadView.setOrientation(LinearLayout.VERTICAL);
            mLoadView.setLayoutParams(new RecyclerView.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
        }
        mLoadView.removeAllViews();
        mLoadView.addView(view, new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        view.setVisibility(View.VISIBLE);
        // The load and empty rows sit right after the header, at position 0 or 1. The payload
        // keeps a shown row's holder, as no second holder can take the one container.
        notifyItemChanged(getHeaderCount(), mLoadView);
    }

    /**
     * Works as setLoadView does, for the empty row. That row takes the load row's place once
     * isFirstLoaded is true while there are still no items.
     */
    public final void setEmptyView(View view) {
        if (mEmptyView == null) {
            mEmptyView = new LinearLayout(view.getContext());
            mEmptyView.setOrientation(LinearLayout.VERTICAL);
            mEmptyView.setLayoutParams(new RecyclerView.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
        }
        mEmptyView.removeAllViews();
        mEmptyView.addView(view, new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        view.setVisibility(View.VISIBLE);
        notifyItemChanged(getHeaderCount(), mEmptyView);
    }

    /**
     * All header views share one row. Each view goes in at index 0 of the container, so the most
     * recent header comes first. A view without layout params gets full width and wrapped height.
     */
    public final void addHeaderView(View view) {
        // The first view brings in the header row; later views change that row.
        boolean mInserted = mHeaderParent == null;
        if (mHeaderParent == null) {
            mHeaderParent = new LinearLayout(view.getContext());
            mHeaderParent.setLayoutParams(new RecyclerView.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
        }
        ViewGroup.LayoutParams mParams = view.getLayoutParams();
        if (mParams == null) {
            mParams = new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        // Orientation is applied again on each add, so the row follows whatever layout manager is
        // present at that time.
        mHeaderParent.setOrientation(getOrientation());
        mHeaderParent.addView(view, 0, mParams);
        view.setVisibility(View.VISIBLE);
        if (mInserted) {
            notifyItemInserted(0);
        } else {
            notifyItemChanged(0, mHeaderParent);
        }
    }

    /**
     * Like addHeaderView, except that views are appended, so footers keep the order they were
     * added in. The footer is always the last row, so getItemCount() - 1, read once the container
     * exists, is its position.
     */
    public final void addFooterView(View view) {
        boolean mInserted = mFooterParent == null;
        if (mFooterParent == null) {
            mFooterParent = new LinearLayout(view.getContext());
            mFooterParent.setLayoutParams(new RecyclerView.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
        }
        ViewGroup.LayoutParams mParams = view.getLayoutParams();
        if (mParams == null) {
            mParams = new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        mFooterParent.setOrientation(getOrientation());
        mFooterParent.addView(view, mParams);
        view.setVisibility(View.VISIBLE);
        if (mInserted) {
            notifyItemInserted(getItemCount() - 1);
        } else {
            notifyItemChanged(getItemCount() - 1, mFooterParent);
        }
    }

    public final void removeHeaderView() {
        // The count is read before the container is dropped; with no header present, an empty
        // range at 0 is notified.
        int mHeaderCount = getHeaderCount();
        mHeaderParent = null;
        mHeaderViewController = null;
        notifyItemRangeRemoved(0, mHeaderCount);
    }

    public final void removeFooterView() {
        int mFooterCount = getFooterCount();
        mFooterParent = null;
        mFooterViewController = null;
        // The removed footer sat at the position the new count gives.
        notifyItemRangeRemoved(getItemCount(), mFooterCount);
    }

    /**
     * Returns null while no load view has been set; after that, every call returns the same
     * wrapper.
     */
    public final ViewController getLoadViewController() {
        if (mLoadViewController == null && mLoadView != null) {
            mLoadViewController = ViewImpl.create(mLoadView);
        }
        return mLoadViewController;
    }

    public final ViewController getEmptyViewController() {
        if (mEmptyViewController == null && mEmptyView != null) {
            mEmptyViewController = ViewImpl.create(mEmptyView);
        }
        return mEmptyViewController;
    }

    public final ViewController getHeaderViewController() {
        if (mHeaderViewController == null && mHeaderParent != null) {
            mHeaderViewController = ViewImpl.create(mHeaderParent);
        }
        return mHeaderViewController;
    }

    public final ViewController getFooterViewController() {
        if (mFooterViewController == null && mFooterParent != null) {
            mFooterViewController = ViewImpl.create(mFooterParent);
        }
        return mFooterViewController;
    }

    public final void setOnItemClickListener(OnItemClickListener<DataSource> listener) {
        mItemClickListener = listener;
    }

    public final void setOnItemLongClickListener(OnItemLongClickListener<DataSource> listener) {
        mItemLongClickListener = listener;
    }

    public final void setOnItemTouchListener(OnItemTouchListener<DataSource> listener) {
        mItemTouchListener = listener;
    }

    /**
     * position is a data index, without the header offset.
     */
    public final DataSource findDataSourceByPosition(int position) {
        return getDataSourceController().findDataSourceByPosition(position);
    }

    public final DataSourceController<DataSource> getDataSourceController() {
        return mDataSourceController;
    }

    /**
     * Example: with a header, adapter position 3 is data index 2, and the header row itself maps
     * to -1.
     */
    public final int getRealPosition(int position) {
        return position - getHeaderCount();
    }

    public final int getRealItemCount() {
        return getDataSourceController().size();
    }

    public final int getHeaderCount() {
        // The header counts as one row however many views its container holds.
        return canEnabledOfChildren(mHeaderParent) ? 1 : 0;
    }

    public final int getFooterCount() {
        return canEnabledOfChildren(mFooterParent) ? 1 : 0;
    }

    private int getEmptyCount() {
        // The cast needs the controller to be a DataSourceView; the controller built in the
        // constructor is a RecyclerDataSourceView, which extends it.
        return canEnabledOfChildren(mEmptyView) && ((DataSourceView) getDataSourceController()).isFirstLoaded() && getRealItemCount() <= 0 ? 1 : 0;
    }

    private int getLoadCount() {
        return canEnabledOfChildren(mLoadView) && !((DataSourceView) getDataSourceController()).isFirstLoaded() && getRealItemCount() <= 0 ? 1 : 0;
    }

    private boolean canEnabledOfChildren(View view) {
        return view != null;
    }

    public boolean isSpan(int position) {
        int mViewType = getItemViewType(position);
        return DELEGATE_TYPE_LOAD == mViewType || DELEGATE_TYPE_EMPTY == mViewType
                || DELEGATE_TYPE_HEADER == mViewType || DELEGATE_TYPE_FOOTER == mViewType;
    }

    private Delegate<DataSource> getDelegate() {
        return mDelegate;
    }

    private Context getContext() {
        return mContext;
    }

    /**
     * Defaults to vertical when detached, or when the manager is neither staggered nor linear.
     * GridLayoutManager passes the linear test because it extends LinearLayoutManager. The
     * managers' orientation values equal LinearLayout's, so they are used as they are.
     */
    private int getOrientation() {
        int mOrientation = LinearLayout.VERTICAL;
        if (mRecyclerView != null) {
            RecyclerView.LayoutManager mLayoutManager = mRecyclerView.getLayoutManager();
            if (StaggeredGridLayoutManager.class.isInstance(mLayoutManager)) {
                mOrientation = ((StaggeredGridLayoutManager) mLayoutManager).getOrientation();
            } else if (LinearLayoutManager.class.isInstance(mLayoutManager)) {
                mOrientation = ((LinearLayoutManager) mLayoutManager).getOrientation();
            }
        }
        return mOrientation;
    }

    /**
     * onBindItemView makes the row view for a type, onBindItemViewType picks a type from a real
     * position, and onBindItemViewHolder fills the row, with payloads null on a full bind and
     * non-empty on a partial one.
     */
    public interface Delegate<DataSource> {

        View onBindItemView(LayoutInflater inflater, ViewGroup viewGroup, int viewType);

        int onBindItemViewType(RecyclerAdapter<DataSource> adapter, int position);

        void onBindItemViewHolder(ViewHolder<DataSource> holder, ViewController controller, int position, List<Object> payloads);
    }

    /**
     * Listener positions are the real position stored at the holder's latest bind, not a live
     * adapter position.
     */
    public interface OnItemClickListener<DataSource> {

        void onItemClick(View view, ViewHolder<DataSource> holder, int position);
    }

    public interface OnItemLongClickListener<DataSource> {

        boolean onItemLongClick(View view, ViewHolder<DataSource> holder, int position);
    }

    public interface OnItemTouchListener<DataSource> {

        boolean onItemTouch(View view, ViewHolder<DataSource> holder, int position, MotionEvent event);
    }

    /**
     * Special rows are never given a real position, so their realPosition stays 0.
     */
    public static final class ViewHolder<DataSource> extends RecyclerView.ViewHolder {
        private RecyclerAdapter<DataSource> mAdapterWrapper;
        private RecyclerView mRecyclerView;
        private ViewController mViewController;
        private int realPosition;

        public static <DataSource> ViewHolder<DataSource> create(
                RecyclerAdapter<DataSource> adapter,
                ViewGroup viewGroup,
                View itemView) {
            ViewHolder<DataSource> mViewHolder = new ViewHolder<>(itemView);
            mViewHolder.mAdapterWrapper = adapter;
            // The cast works because the parent passed to onCreateViewHolder is the RecyclerView
            // itself.
            mViewHolder.mRecyclerView = (RecyclerView) viewGroup;
            return mViewHolder;
        }

        ViewHolder(View itemView) {
            super(itemView);
        }

        /**
         * getAdapterPosition already includes the header, so no offset is added here. The
         * adapter's controller is a RecyclerDataSourceView, which satisfies the cast.
         */
        public void notifyDataSetChanged() {
            ((RecyclerDataSourceController) getDataSourceController()).notifyItemChanged(getAdapterPosition());
        }

        public DataSource getDataSource() {
            // Looks the item up by the real position stored at the last bind.
            return getAdapterWrapper().findDataSourceByPosition(getPositionWrapper());
        }

        public int getPositionWrapper() {
            return realPosition;
        }

        public RecyclerAdapter<DataSource> getAdapterWrapper() {
            return mAdapterWrapper;
        }

        public ViewController getViewController() {
            if (mViewController == null) {
                mViewController = ViewImpl.create(itemView);
            }
            return mViewController;
        }

        public DataSourceController<DataSource> getDataSourceController() {
            return getAdapterWrapper().getDataSourceController();
        }

        public RecyclerView getRecyclerView() {
            return mRecyclerView;
        }

        /**
         * Each listener is set only if the adapter holds one at this moment. The callbacks read
         * the adapter's field again each time they fire, so replacing a listener later still takes
         * effect on existing holders.
         */
        private void callViewListener() {
            if (getAdapterWrapper().mItemClickListener != null) {
                itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        getAdapterWrapper().mItemClickListener
                                .onItemClick(view, ViewHolder.this, getPositionWrapper());
                    }
                });
            }
            if (getAdapterWrapper().mItemLongClickListener != null) {
                itemView.setOnLongClickListener(new View.OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View view) {
                        return getAdapterWrapper().mItemLongClickListener
                                .onItemLongClick(view, ViewHolder.this, getPositionWrapper());
                    }
                });
            }
            if (getAdapterWrapper().mItemTouchListener != null) {
                itemView.setOnTouchListener(new View.OnTouchListener() {
                    @Override
                    public boolean onTouch(View view, MotionEvent event) {
                        return getAdapterWrapper().mItemTouchListener
                                .onItemTouch(view, ViewHolder.this, getPositionWrapper(), event);
                    }
                });
            }
        }

        /**
         * Uses the position bound for the span check. Existing staggered params are flagged in
         * place. Plain RecyclerView params are swapped for staggered ones of the same size, and
         * only under a staggered manager.
         */
        private void callLayoutParames(int position) {
            if (getAdapterWrapper().isSpan(position)) {
                ViewGroup.LayoutParams mParams = itemView.getLayoutParams();
                if (StaggeredGridLayoutManager.LayoutParams.class.isInstance(mParams)) {
                    ((StaggeredGridLayoutManager.LayoutParams) mParams).setFullSpan(true);
                } else if (RecyclerView.LayoutParams.class.isInstance(mParams)) {
                    // Only a staggered manager reads these params, so under other managers the
                    // plain params are kept.
                    if (StaggeredGridLayoutManager.class.isInstance(getRecyclerView().getLayoutManager())) {
                        StaggeredGridLayoutManager.LayoutParams mLayoutParams =
                                new StaggeredGridLayoutManager.LayoutParams(
                                        mParams.width, mParams.height);
                        mLayoutParams.setFullSpan(true);
                        itemView.setLayoutParams(mLayoutParams);
                    }
                }
            }
        }
    }
}
