/*
 * Shows players' shared posts for one product in a two-column staggered grid, filtered by a group
 * picked from a horizontal strip in the list header. The first load call fetches the groups,
 * selects the first one and resets paging to page 1 of that group's posts. Later load calls reuse
 * the stored group. Picking another group, or an OK result from the picture preview, reloads page
 * 1. Each post is bound as an image or a video card from its type, and a praise tap calls the
 * endpoint for that type and updates the post's count locally.
 */
package com.r747223875.nfu.ui.fragment.home;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewStub;
import android.widget.ImageView;

import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.r747223875.nfu.R;
import com.r747223875.nfu.adapter.base.RecyclerDelegateAdapter;
import com.r747223875.nfu.adapter.delegate.LinesDetailShowGroupDelegate;
import com.r747223875.nfu.api.call.DataObserver;
import com.r747223875.nfu.api.model.ReqProductModel;
import com.r747223875.nfu.compat.ResCompat;
import com.r747223875.nfu.compat.ToastCompat;
import com.r747223875.nfu.model.LinesDetailShowGroupModel;
import com.r747223875.nfu.model.LinesDetailShowModel;
import com.r747223875.nfu.model.StateModel;
import com.r747223875.nfu.model.TResult;
import com.r747223875.nfu.service.Picture;
import com.r747223875.nfu.service.PictureManager;
import com.r747223875.nfu.ui.base.LRListFragment;
import com.r747223875.nfu.ui.fragment.agent.P0_Plvideofragment;
import com.simple.lib.glide.ImageLoader;

import java.util.List;

public class LinesDetailShowFragment extends LRListFragment<LinesDetailShowModel> implements RecyclerDelegateAdapter.OnItemClickListener {

    /**
     * Read from the "ProductId" argument in onTargetViewCreate, and sent with every group and post
     * request and to the video player.
     */
    private String mProductId;
    /**
     * Group whose posts are listed. It stays null until a group request succeeds, and
     * onTargetListDataSourceLoader uses that null to decide whether groups still have to be
     * fetched.
     */
    private LinesDetailShowGroupModel mLinesDetailShowGroupModel;

    @Override
    public void onTargetViewCreate(@Nullable Bundle savedInstanceState) {
        super.onTargetViewCreate(savedInstanceState);
        getNavigationBarController().setNavigationBarTitle("玩家分享");

        // The header is handed to the list as a ViewStub with only its layout resource set, and
        // addHeaderView below adds it.
        ViewStub mViewStub = new ViewStub(getContext());
        mViewStub.setLayoutResource(R.layout.layout_header_show_view);

        StaggeredGridLayoutManager mStaggeredGridLayoutManager = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
        // GAP_HANDLING_NONE keeps the layout manager from moving items between columns by itself.
        // Spans are instead recomputed in OnScrollListener.onScrollStateChanged.
        mStaggeredGridLayoutManager.setGapStrategy(StaggeredGridLayoutManager.GAP_HANDLING_NONE);
        mStaggeredGridLayoutManager.setAutoMeasureEnabled(true);

        // The same 13dp value pads the left, top and right of the grid, with no bottom padding.
        int mSize = ResCompat.getDimensionPixelOffset(R.dimen.dimen13DP);
        getListFragmentController()
                .setAutoLoadMore(true)
                .setOnItemClickListener(this)
                .addOnScrollListener(new OnScrollListener())
                .addHeaderView(mViewStub, true)
                .setLayoutManager(mStaggeredGridLayoutManager)
                .setRefreshViewBackgroupColor(ResCompat.getColor(R.color.appBackgroupColor))
                .setRecyclerViewBackgroupColor(ResCompat.getColor(R.color.appBackgroupColor))
                .getRecyclerView().setPadding(mSize, mSize, mSize, 0);

        // The loader needs this id, so it is read here during view creation.
        mProductId = getSupportArguments().getString("ProductId");
    }

    /**
     * The list controller calls this for each page, with pid as the page index and limit as the
     * page size. While no group is stored, the page arguments are ignored and the group request
     * comes first.
     */
    @Override
    public void onTargetListDataSourceLoader(int pid, int limit) {
        if (mLinesDetailShowGroupModel == null) {
            apiManager().getLinesDetailShowGroup(mProductId, new DataObserver<TResult<List<LinesDetailShowGroupModel>>>() {
                @Override
                protected void onResult(boolean loadedOk, TResult<List<LinesDetailShowGroupModel>> result, Throwable throwable) {
                    // On failure nothing is added and mLinesDetailShowGroupModel stays null, so
                    // the next load call tries the group request again.
                    if (loadedOk) {
                        // Groups are added with the same true flag the post list uses for page 1,
                        // and position 0 is marked selected so the first tab matches the posts
                        // loaded next.
                        getShowGroupAdapter().getAdapterController().addDataSourceList(result.getData(), true).singleSelectedByPosition(0);
                        if (!getShowGroupAdapter().getAdapterController().isEmpty()) {
                            // The reset stores the first group in mLinesDetailShowGroupModel, so
                            // later pages skip the group request.
                            resetRequestLinesDetailShowList(getShowGroupAdapter().getAdapterController().getDataSource(0));
                        } else {
                            // With no groups, no post request is made. A null list with the reset
                            // flag goes to the list controller instead.
                            getListFragmentController().addDataSourceList(null, true);
                        }

                    }
                }
            });
        } else {
            // Later pages use the stored group with the controller's pid and limit.
            requestLinesDetailShowList(mLinesDetailShowGroupModel, pid, limit);
        }
    }

    /**
     * Shared entry point for the first group load, a tab change and an OK return from the preview.
     * It stores the group, sets the controller back to page 1, then requests that page with the
     * controller's limit.
     */
    private void resetRequestLinesDetailShowList(LinesDetailShowGroupModel model) {
        mLinesDetailShowGroupModel = model;
        getListFragmentController().setPid(1);
        requestLinesDetailShowList(model, getListFragmentController().getPid(), getListFragmentController().getLimit());
    }

    private void requestLinesDetailShowList(LinesDetailShowGroupModel model, int pid, int limit) {
        // The group's id and type are sent as strings next to the product id.
        apiManager().getLinesDetailShow(mProductId, String.valueOf(model.getId()), String.valueOf(model.getType()), pid, limit, new DataObserver<TResult<List<LinesDetailShowModel>>>() {
            @Override
            protected void onResult(boolean loadedOk, TResult<List<LinesDetailShowModel>> result, Throwable throwable) {
                if (loadedOk) {
                    // Page 1 replaces the list (true) and later pages append (false). For example,
                    // pid 1 gives true and pid 2 gives false. A failed request adds nothing.
                    getListFragmentController().addDataSourceList(result.getData(), pid == 1 ? true : false);
                }
            }
        });
    }

    /**
     * Only onScrollStateChanged does any work here.
     */
    private class OnScrollListener extends RecyclerView.OnScrollListener {
        private static final int TOLAST = 6;
        private boolean isLoadingMore = false;

        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        }

        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            // The cast is guarded, so another layout manager is left untouched.
            if (recyclerView.getLayoutManager() instanceof StaggeredGridLayoutManager) {
                StaggeredGridLayoutManager mLayoutManager = (StaggeredGridLayoutManager) recyclerView.getLayoutManager();
                // On every scroll state change, span assignments are recomputed on the next
                // layout. Cards whose heights changed after their bitmaps loaded are then
                // rebalanced between the two columns.
                mLayoutManager.invalidateSpanAssignments();
            }
        }
    }

    /**
     * The view type is the layout resource id itself, which lets onDelegateCreateView inflate it
     * directly. Type "1" gives the image card. Any other type, null included, gives the video
     * card.
     */
    @Override
    public int onDelegateViewType(RecyclerDelegateAdapter<LinesDetailShowModel> adapter, int position) {
        return "1".equals(adapter.findModelByPosition(position).getType()) ? R.layout.adapter_lines_show_image_layout : R.layout.adapter_lines_show_video_layout;
    }

    @Override
    public View onDelegateCreateView(LayoutInflater inflater, RecyclerView parent, RecyclerDelegateAdapter<LinesDetailShowModel> adapter, int viewType) {
        // viewType is a layout id from onDelegateViewType.
        return inflater.inflate(viewType, parent, false);
    }

    @Override
    public void onDelegateViewCreate(RecyclerDelegateAdapter<LinesDetailShowModel> adapter, final RecyclerDelegateAdapter.DelegateViewHolder<LinesDetailShowModel> holder, final int position, final LinesDetailShowModel data) {
        // The comment count is hidden on image posts. The praise view is selected when the post is
        // already praised, and its click picks the image or video praise endpoint from the post
        // type.
        holder.getLayoutController().with(R.id.titleTextView).setText(data.getTitle())
                .with(R.id.headerImageView).setRoundedImageUrl(data.getPhoto())
                .with(R.id.nameTextView).setText(data.getNickname())
                .with(R.id.commentCountTextView).setText(data.getComment())
                .setVisibility("1".equals(data.getType()) ? View.GONE : View.VISIBLE)
                .with(R.id.praiseCountTextView).setText(data.getPraiseNum()).setSelected(data.isPraise())
                .setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if ("1".equals(data.getType())) {
                            reqLinesDynamicPicPraise(adapter, data, position);
                        } else {
                            reqLinesDynamicVideoPraise(adapter, data, position);
                        }
                    }
                });
        // The bound model is stored as a tag. The asynchronous bitmap callback can then tell
        // whether this holder was recycled for another post before the image arrived.
        holder.getLayoutController().findViewById(R.id.picImageView).setTag(R.id.picImageView, data);
        ImageLoader.self(this).asBitmap().load(data.getCover()).options().into(new SimpleTarget<Bitmap>() {
            @Override
            public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                ImageView mImageView = holder.getLayoutController().findViewById(R.id.picImageView);
                // The reference comparison drops a bitmap that belongs to a post this view no
                // longer shows.
                if (mImageView.getTag(R.id.picImageView) != data) {
                    return;
                }
                // Clamp the image height between 1.2x and 1.6x of its width
                int height = (int) Math.max(Math.min(resource.getHeight(), mImageView.getWidth() * 1.6), mImageView.getWidth() * 1.2);
                // With a view width of 300 the bounds are 360 and 480. A 1000px-tall bitmap gives
                // 480, a 200px one gives 360, and a 400px one stays 400. If the view has not been
                // measured yet (width 0), both bounds are 0 and the height becomes 0.
                mImageView.getLayoutParams().height = height;
                mImageView.setImageBitmap(resource);
            }
        });
    }

    /**
     * Adapter for the group strip in the header. It is created lazily by getShowGroupAdapter.
     */
    private RecyclerDelegateAdapter<LinesDetailShowGroupModel> mShowGroupAdapter;

    /**
     * The first call builds the adapter, sets its click handling and attaches it to the header's
     * linesDetailShowGroupRecyclerView with a horizontal layout manager. It is first called from
     * the group response, after the header exists.
     */
    private RecyclerDelegateAdapter<LinesDetailShowGroupModel> getShowGroupAdapter() {
        if (mShowGroupAdapter == null) {
            mShowGroupAdapter = RecyclerDelegateAdapter.create(new LinesDetailShowGroupDelegate());
            mShowGroupAdapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
                @Override
                public void onChanged() {
                    if (mShowGroupAdapter.getAdapterController().isEmpty()) {
                    }
                }
            });
            mShowGroupAdapter.setOnItemClickListener(new RecyclerDelegateAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(View childView, int position) {
                    // Tapping the tab that is already selected does nothing. Any other tab is
                    // selected and page 1 of its posts is requested.
                    if (!mShowGroupAdapter.getAdapterController().hasSingleSelectedByPosition(position)) {
                        mShowGroupAdapter.getAdapterController().singleSelectedByPosition(position);
                        resetRequestLinesDetailShowList(mShowGroupAdapter.findModelByPosition(position));
                    }
                }
            });
            RecyclerView mRecyclerView = getLayoutController().with(R.id.linesDetailShowGroupRecyclerView)
                    .setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false))
                    .setAdapter(mShowGroupAdapter)
                    .overView().view();
            mRecyclerView.setFocusableInTouchMode(false);
            mRecyclerView.requestFocus();
        }
        return mShowGroupAdapter;
    }

    /**
     * Before the post is handed to the preview or the player, the product id and the "LineName"
     * argument are written onto the listed model itself.
     */
    @Override
    public void onItemClick(View childView, int position) {
        final LinesDetailShowModel mLinesDetailShowModel = findDataSourceByPosition(position);
        mLinesDetailShowModel.setLineId(mProductId);
        mLinesDetailShowModel.setLineName(getSupportArguments().getString("LineName"));
        if ("1".equals(mLinesDetailShowModel.getType())) {
            // Image posts open the preview at the first image with request code 100.
            // onActivityResult reloads page 1 when that preview returns OK.
            PictureManager.previewPicture(this, Picture.create()
                            .setIndicatorType(1)
                            .setRequestCode(100)
                            .setModel(mLinesDetailShowModel)
                            .setPreviewCurPosition(0)
                            .setPreviewDataSourceList(mLinesDetailShowModel.getImgArrString())
                    , childView);
        } else {
            // Video posts open the player through the agent activity with request code 200.
            // onActivityResult does not act on that code.
            Bundle bundle = new Bundle();
            bundle.putString("videoShow", mLinesDetailShowModel.getVideoShow());
            bundle.putString("VideoUrl", mLinesDetailShowModel.getVideoUrl());
            bundle.putString("Title", mLinesDetailShowModel.getTitle());
            bundle.putLong("currPosition", 0);
            bundle.putString("cover", mLinesDetailShowModel.getVideoShow().equals("1") ? mLinesDetailShowModel.getCoverW() : mLinesDetailShowModel.getCoverW());
            bundle.putString("LineId", mProductId);
            bundle.putString("VideoId", mLinesDetailShowModel.getVideoId());
            bundle.putString("DynamicId", mLinesDetailShowModel.getDynamicsId());
            bundle.putInt("type", 3);
            startAgentActivityForResult(P0_Plvideofragment.class, bundle, 200);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // -1 is Activity.RESULT_OK.
        if (-1 == resultCode) {
            if (requestCode == 100) {
                // Reloads page 1 of the stored group.
                resetRequestLinesDetailShowList(mLinesDetailShowGroupModel);
            }
        }
    }

    /**
     * An already praised post only gets a toast and no request is sent. Otherwise the image praise
     * endpoint is called with the dynamics id. The server's state decides the local change. For
     * example, "12" becomes "13" when praised and "11" when not. An unparsable count starts from
     * 0, and the result never goes below 0. The row is refreshed at the position captured when it
     * was bound.
     */
    private void reqLinesDynamicPicPraise(final RecyclerDelegateAdapter<LinesDetailShowModel> adapter, final LinesDetailShowModel model, final int position) {
        if (model.isPraise()) {
            ToastCompat.toast("已点赞");
        } else {
            ReqProductModel mReqProductModel = new ReqProductModel();
            mReqProductModel.setPicDynamicId(model.getDynamicsId());
            apiManager().showDialog().reqDynamicPicPraise(mReqProductModel, new DataObserver<TResult<StateModel>>() {
                @Override
                protected void onResult(boolean loadedOk, TResult<StateModel> result, Throwable throwable) {
                    if (loadedOk) {
                        boolean isPraise = result.getData().statue();
                        int mPraiseNum = 0;
                        try {
                            mPraiseNum = Integer.parseInt(model.getPraiseNum());
                        } catch (Exception e) {

                        }
                        if (isPraise) {
                            mPraiseNum++;
                        } else {
                            mPraiseNum--;
                        }
                        mPraiseNum = mPraiseNum < 0 ? 0 : mPraiseNum;
                        model.setPraise(isPraise);
                        model.setPraiseNum(String.valueOf(mPraiseNum));
                        adapter.notifyItemChanged(position);
                        if (isPraise) {
                            ToastCompat.toast("点赞成功");
                        } else {
                            ToastCompat.toast("点赞取消");
                        }
                    }
                }
            });
        }
    }

    /**
     * Same flow as reqLinesDynamicPicPraise, but the request is keyed on the video id and sent to
     * the video praise endpoint.
     */
    private void reqLinesDynamicVideoPraise(final RecyclerDelegateAdapter<LinesDetailShowModel> adapter, final LinesDetailShowModel model, final int position) {
        if (model.isPraise()) {
            ToastCompat.toast("已点赞");
        } else {
            ReqProductModel mReqProductModel = new ReqProductModel();
            mReqProductModel.setVideoId(model.getVideoId());
            apiManager().showDialog().reqVideoPraise(mReqProductModel, new DataObserver<TResult<StateModel>>() {
                @Override
                protected void onResult(boolean loadedOk, TResult<StateModel> result, Throwable throwable) {
                    if (loadedOk) {
                        boolean isPraise = result.getData().statue();
                        int mPraiseNum = 0;
                        try {
                            mPraiseNum = Integer.parseInt(model.getPraiseNum());
                        } catch (Exception e) {

                        }
                        if (isPraise) {
                            mPraiseNum++;
                        } else {
                            mPraiseNum--;
                        }
                        mPraiseNum = mPraiseNum < 0 ? 0 : mPraiseNum;
                        model.setPraise(isPraise);
                        model.setPraiseNum(String.valueOf(mPraiseNum));
                        adapter.notifyItemChanged(position);
                        if (isPraise) {
                            ToastCompat.toast("点赞成功");
                        } else {
                            ToastCompat.toast("点赞取消");
                        }
                    }
                }
            });
        }
    }
}
