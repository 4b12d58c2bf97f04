/*
 * Shows the player shares for one product as a horizontal strip of groups above a two-column
 * staggered grid of share items, paged by scrolling. The async load fetches the groups for the
 * "ProductId" argument, selects the first one and starts its first page. Clicking another group
 * selects it and resets paging for it. The scroll listener fetches further pages while the grid is
 * near its end. The current group, page number and loading flag are shared by the request, reset
 * and scroll code, and responses for a group that is no longer current are dropped.
 */
package com.r747223875.nfu.ui.fragment.home;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import com.r747223875.nfu.R;
import com.r747223875.nfu.adapter.base.RecyclerDelegate;
import com.r747223875.nfu.adapter.base.RecyclerDelegateAdapter;
import com.r747223875.nfu.adapter.delegate.LinesDetailShowGroupDelegate;
import com.r747223875.nfu.api.call.DataObserver;
import com.r747223875.nfu.model.LinesDetailShowGroupModel;
import com.r747223875.nfu.model.LinesDetailShowModel;
import com.r747223875.nfu.model.TResult;
import com.r747223875.nfu.service.Picture;
import com.r747223875.nfu.service.PictureManager;
import com.r747223875.nfu.ui.base.LRFragment;
import com.r747223875.nfu.ui.fragment.agent.L3_videoFragment;
import com.r747223875.nfu.ui.fragment.agent.L4_videoFragment;

import java.util.List;

public class ProductDetailShowFragment extends LRFragment implements
        RecyclerDelegate<LinesDetailShowModel> {
    /**
     * Created lazily by getShowAdapter(), with this fragment as its delegate for the share items.
     */
    private RecyclerDelegateAdapter<LinesDetailShowModel> mShowAdapter;
    /**
     * Created lazily by getShowGroupAdapter(); the first call also attaches it to the horizontal
     * RecyclerView.
     */
    private RecyclerDelegateAdapter<LinesDetailShowGroupModel> mShowGroupAdapter;
    private String mProductId;
    /**
     * Group whose shares are currently shown; each response is compared to it by reference, so a
     * reply for an earlier group is ignored.
     */
    private LinesDetailShowGroupModel mLinesDetailShowGroupModel;
    /**
     * Page number of the last requested share page, starting at 1; it is raised before each
     * load-more request and lowered again when a page fails or comes back empty.
     */
    private int mPid = 1;
    /**
     * Page size sent with every share request; the scroll listener also uses it to decide whether
     * another page may exist.
     */
    private int mLimit = 20;
    /**
     * Set while a load-more request is pending, so that further scroll events do not send the same
     * page twice.
     */
    private boolean mLoadingMore;

    @Override
    protected int onTargetLayoutId() {
        return R.layout.fragment_lines_detail_show;
    }

    @Override
    protected void onTargetViewCreate(@Nullable Bundle savedInstanceState) {
        getNavigationBarController().setNavigationBarTitle("玩家分享");
        mProductId = getSupportArguments().getString("ProductId");
    }

    @Override
    public boolean onAsyncDataLoading(boolean refresh) {
        apiManager().getLinesDetailShowGroup(mProductId,
                new DataObserver<TResult<List<LinesDetailShowGroupModel>>>() {
                    @Override
                    protected void onResult(boolean loadedOk, TResult<List<LinesDetailShowGroupModel>> result, Throwable throwable) {
                        if (loadedOk) {
                            // The group list is added with the flag set to true, and position 0 is
                            // marked selected so the strip shows which group the grid belongs to.
                            getShowGroupAdapter().getAdapterController()
                                    .addDataSourceList(result.getData(), true)
                                    .singleSelectedByPosition(0);
                            // A share request is made only when at least one group came back; with
                            // no groups the grid stays unfilled and the group adapter observer
                            // shows the empty layout.
                            if (!getShowGroupAdapter().getAdapterController().isEmpty()) {
                                resetRequestLinesDetailShowList(getShowGroupAdapter()
                                        .getAdapterController().getDataSource(0));
                            }
                            // The content state is shown only on success; a failed group request
                            // leaves the layout controller's state unchanged here.
                            getLayoutController().showOnlyStateOk();
                        }
                    }
                });
        return true;
    }

    /**
     * Starts a group from scratch: page 1, no pending load-more, and the new current group.
     * Setting mLinesDetailShowGroupModel here also makes any reply still in flight for the
     * previous group be dropped at its identity check.
     */
    private void resetRequestLinesDetailShowList(LinesDetailShowGroupModel model) {
        mPid = 1;
        mLoadingMore = false;
        mLinesDetailShowGroupModel = model;
        requestLinesDetailShowList(mLinesDetailShowGroupModel, mPid, mLimit);
    }

    /**
     * Sends one page request for the given group, using its id and type as strings. pid and model
     * are captured, so the callback knows which page and group it answers.
     */
    private void requestLinesDetailShowList(final LinesDetailShowGroupModel model, final int pid, int limit) {
        apiManager().getLinesDetailShareShow(mProductId,
                String.valueOf(model.getId()), String.valueOf(model.getType()),
                pid, limit, new DataObserver<TResult<List<LinesDetailShowModel>>>() {
                    @Override
                    protected void onResult(boolean loadedOk, TResult<List<LinesDetailShowModel>> result, Throwable throwable) {
                        if (model != mLinesDetailShowGroupModel) {
                            return;
                        }
                        mLoadingMore = false;
                        // A failed page after the first rolls mPid back to the last page that
                        // loaded. For example, if page 3 fails, mPid becomes 2, and the next
                        // load-more asks for page 3 again.
                        if (!loadedOk && pid > 1) {
                            mPid = pid - 1;
                        }
                        if (loadedOk) {
                            // Only a non-null empty list steps the counter back, with a floor of
                            // 1. For example, if page 4 is empty, mPid returns to 3; if page 1 is
                            // empty, mPid goes to 0 and is clamped back to 1.
                            if (result.getData() != null && result.getData().isEmpty()) {
                                --mPid;
                                if (mPid <= 0) {
                                    mPid = 1;
                                }
                            }
                            // The second flag is true only for page 1, as for the group list
                            // above, and false for appended later pages.
                            getShowAdapter().getAdapterController()
                                    .addDataSourceList(result.getData(), pid == 1);
                        }
                    }
                });
    }

    @Override
    public int onDelegateViewType(RecyclerDelegateAdapter<LinesDetailShowModel> adapter, int position) {
        // The view type is a layout resource id. Types "1" and "4" get the image layout and every
        // other type gets the video layout; onDelegateCreateView inflates that id directly.
        LinesDetailShowModel mLinesDetailShowModel = adapter.findModelByPosition(position);
        if ("1".equals(mLinesDetailShowModel.getType()) ||
                "4".equals(mLinesDetailShowModel.getType())) {
            return R.layout.adapter_lines_show_image_layout;
        } else {
            return R.layout.adapter_lines_show_video_layout;
        }
    }

    @Override
    public View onDelegateCreateView(LayoutInflater inflater, RecyclerView parent,
                                     RecyclerDelegateAdapter<LinesDetailShowModel> adapter, int viewType) {
        return inflater.inflate(viewType, parent, false);
    }

    @Override
    public void onDelegateViewCreate(RecyclerDelegateAdapter<LinesDetailShowModel> adapter,
                                     RecyclerDelegateAdapter.DelegateViewHolder<LinesDetailShowModel> holder,
                                     int position, LinesDetailShowModel data) {
        // Both item layouts provide a picImageView that shows the item's cover URL.
        ImageView picImageView = (ImageView) holder.getLayoutController()
                .with(R.id.picImageView)
                .setImageUrl(data.getCover())
                .view();
        // Lets the ImageView resize to the image's aspect ratio, which gives the staggered grid
        // its uneven cell heights.
        picImageView.setAdjustViewBounds(true);
    }

    private RecyclerDelegateAdapter<LinesDetailShowGroupModel> getShowGroupAdapter() {
        if (mShowGroupAdapter == null) {
            mShowGroupAdapter = RecyclerDelegateAdapter.create(new LinesDetailShowGroupDelegate());
            // Only onChanged is overridden, so the empty layout is toggled on whole-data change
            // notifications of the group list.
            mShowGroupAdapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
                @Override
                public void onChanged() {
                    int emptyVisibility = mShowGroupAdapter.getAdapterController().isEmpty() ?
                            View.VISIBLE : View.GONE;
                    getLayoutController().with(R.id.emptyLayout).setVisibility(emptyVisibility);
                }
            });
            mShowGroupAdapter.setOnItemClickListener(new RecyclerDelegateAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(View childView, int position) {
                    // A click on the group that is already selected does nothing, so the current
                    // paging state and loaded shares are kept.
                    if (!mShowGroupAdapter.getAdapterController().hasSingleSelectedByPosition(position)) {
                        mShowGroupAdapter.getAdapterController()
                                .singleSelectedByPosition(position);
                        resetRequestLinesDetailShowList(
                                mShowGroupAdapter.<LinesDetailShowGroupModel>findModelByPosition(position));
                    }
                }
            });
            RecyclerView mRecyclerView = (RecyclerView) getLayoutController()
                    .with(R.id.linesDetailShowGroupRecyclerView)
                    .setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false))
                    .setAdapter(mShowGroupAdapter)
                    .overView()
                    .view();
            mRecyclerView.setFocusableInTouchMode(false);
            mRecyclerView.requestFocus();
        }
        return mShowGroupAdapter;
    }

    private RecyclerDelegateAdapter<LinesDetailShowModel> getShowAdapter() {
        if (mShowAdapter == null) {
            // This fragment supplies view types, view creation and binding for the share items.
            mShowAdapter = RecyclerDelegateAdapter.create(this);
            mShowAdapter.setOnItemClickListener(new RecyclerDelegateAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(View childView, int position) {
                    LinesDetailShowModel mLinesDetailShowModel = mShowAdapter.findModelByPosition(position);
                    // Types "1" and "4" open a picture preview of the item's image list starting
                    // at the first image. Type "2" opens the video screen with the item id. Type
                    // "3" opens the trip-video screen with the trip id and item id. Any other type
                    // ignores the click.
                    if ("1".equals(mLinesDetailShowModel.getType())) {
                        PictureManager.previewPicture(ProductDetailShowFragment.this,
                                Picture.create()
                                        .setPreviewCurPosition(0)
                                        .setPreviewDataSourceList(mLinesDetailShowModel.getImgArrString()),
                                childView);
                    } else if ("4".equals(mLinesDetailShowModel.getType())) {
                        PictureManager.previewPicture(ProductDetailShowFragment.this,
                                Picture.create()
                                        .setPreviewCurPosition(0)
                                        .setPreviewDataSourceList(mLinesDetailShowModel.getImgArrString()),
                                childView);
                    } else if ("2".equals(mLinesDetailShowModel.getType())) {
                        Bundle mBundle = new Bundle();
                        mBundle.putString("id", mLinesDetailShowModel.getId());
                        startAgentActivity(L4_videoFragment.class, mBundle);
                    } else if ("3".equals(mLinesDetailShowModel.getType())) {
                        Bundle mBundle = new Bundle();
                        mBundle.putString("TripId", mLinesDetailShowModel.getTripId());
                        mBundle.putString("tripVideoId", mLinesDetailShowModel.getId());
                        startAgentActivity(L3_videoFragment.class, mBundle);
                    }
                }
            });
            // Two spans are assumed by the load-more check, which reads exactly two entries from
            // the last-visible positions.
            StaggeredGridLayoutManager mStaggeredGridLayoutManager = new StaggeredGridLayoutManager(2,
                    StaggeredGridLayoutManager.VERTICAL);
            mStaggeredGridLayoutManager.setAutoMeasureEnabled(true);
            RecyclerView mRecyclerView = (RecyclerView) getLayoutController().with(R.id.linesDetailShowRecyclerView)
                    .addOnScrollListener(new OnScrollListener())
                    .setLayoutManager(mStaggeredGridLayoutManager)
                    .setAdapter(mShowAdapter)
                    .view();
            mRecyclerView.setHasFixedSize(true);
            mRecyclerView.setFocusableInTouchMode(false);
            mRecyclerView.requestFocus();
        }
        return mShowAdapter;
    }

    /**
     * Handles gap clean-up and load-more for the share grid; both methods act only when the layout
     * manager is a StaggeredGridLayoutManager.
     */
    private class OnScrollListener extends RecyclerView.OnScrollListener {
        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            if (recyclerView.getLayoutManager() instanceof StaggeredGridLayoutManager) {
                StaggeredGridLayoutManager mLayoutManager = (StaggeredGridLayoutManager)
                        recyclerView.getLayoutManager();
                // Asks the staggered layout to recompute which column each item goes in on its
                // next layout, so gaps left by items of different heights get closed.
                mLayoutManager.invalidateSpanAssignments();
            }
        }

        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            if (recyclerView.getLayoutManager() instanceof StaggeredGridLayoutManager) {
                StaggeredGridLayoutManager mLayoutManager = (StaggeredGridLayoutManager)
                        recyclerView.getLayoutManager();
                int[] lastVisiblePositions = mLayoutManager
                        .findLastCompletelyVisibleItemPositions(null);
                // Takes the furthest completely visible position of the two columns.
                int mLastPositon = Math.max(lastVisiblePositions[0], lastVisiblePositions[1]);
                int mSize = mLayoutManager.getItemCount();
                // Another page is assumed to exist only when the item count is a nonzero multiple
                // of mLimit. For example, 40 items means two full pages, so page 3 may exist,
                // while 35 items means the last page was short, so loading stops.
                boolean hasLoadMore = mSize > 0 && mSize % mLimit == 0;
                // The next page is requested only when scrolling down, with no request pending and
                // a group chosen, and when the last fully visible item is at most one place from
                // the end. For example, with 40 items and the last visible position at 39, 40 - 39
                // = 1 triggers the load.
                if (hasLoadMore && dy > 0 && !mLoadingMore &&
                        mLayoutManager.getItemCount() - mLastPositon <= 1 &&
                        mLinesDetailShowGroupModel != null) {
                    mLoadingMore = true;
                    requestLinesDetailShowList(mLinesDetailShowGroupModel,
                            ++mPid, mLimit);
                }
            }
        }
    }
}
