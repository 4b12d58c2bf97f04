/*
 * Shows player-shared posts for one route, either image sets or videos, filtered by a horizontal
 * row of group tabs in the list header. A page-1 load first fetches the groups. initUserShareMenu
 * builds the tab adapter once, refills it, selects the first tab and requests page 1 of posts.
 * Later pages and tab switches go through requestUserShareList, which uses the selected tab's id
 * and type. mProductId and mAdapter are the state shared by these steps. Tapping a post opens an
 * image preview for type 1 and a video screen with request code 200 otherwise.
 */
package com.r747223875.nfu.ui.fragment.home;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.r747223875.nfu.R;
import com.r747223875.nfu.adapter.delegate.LinesDetailUserShowDelegate;
import com.r747223875.nfu.api.call.DataObserver;
import com.r747223875.nfu.compat.LogCompat;
import com.r747223875.nfu.compat.OverCompat;
import com.r747223875.nfu.model.LinesDetailShowGroupModel;
import com.r747223875.nfu.model.LinesDetailShowModel;
import com.r747223875.nfu.model.TResult;
import com.r747223875.nfu.service.Picture;
import com.r747223875.nfu.service.PictureManager;
import com.r747223875.nfu.ui.fragment.agent.P0_LineVideofragment;
import com.r747223875.nfu.ui.fragment.things.MultiMediaListBase;
import com.simple.lib.ViewController;
import com.simple.lib.glide.ImageLoader;
import com.simple.lib.widget.adapter.RecyclerAdapter;

import java.util.List;

/**
 * 线路视屏分享
 */

public class LinesDetailUserShareFragment extends MultiMediaListBase<LinesDetailShowModel> {

    /**
     * Taken from the "ProductId" argument. It is sent with the group and post requests and passed
     * on when a post is tapped.
     */
    private String mProductId;
    /**
     * Tab adapter for the share groups. It stays null until the first group load succeeds, and
     * requestUserShareList does nothing while it is null.
     */
    private RecyclerAdapter<LinesDetailShowGroupModel> mAdapter;

    @Override
    protected void onBindTargetViewCreate(@Nullable Bundle savedInstanceState) {
        super.onBindTargetViewCreate(savedInstanceState);
        getNavigationController().setTitleBarTitle("玩家分享").showNavigationView();
        // Pull-to-refresh and auto load-more are both on, so onAsyncDataSourceLoad runs for page 1
        // on refresh and for later pages on scroll.
        getListObjectController()
                .setRecyclerRefresh(true)
                .setRefreshViewDamp(true)
                .setRecyclerAutoLoadMore(true);
        mProductId = getSupportArguments().getString("ProductId");
    }

    @Override
    public void onBindItemViewHolder(RecyclerAdapter.ViewHolder<LinesDetailShowModel> holder, ViewController controller, int position, List<Object> payloads) {
        super.onBindItemViewHolder(holder, controller, position, payloads);
        LinesDetailShowModel mLinesDetailShowModel = holder.getDataSource();

        // type 1 is an image post, anything else is a video
        controller
                .find(R.id.playerImageView)
                .setVisibility(1 == mLinesDetailShowModel.getType() ? View.GONE : View.VISIBLE)
                .find(R.id.timeTextView)
                .setText(mLinesDetailShowModel.getDuration())
                .setVisibility(1 == mLinesDetailShowModel.getType() ? View.GONE : View.VISIBLE)
                .find(R.id.titleTextView)
                .setText(mLinesDetailShowModel.getTitle())
                .find(R.id.cityTextView)
                .setText(mLinesDetailShowModel.getDestinationName())
                .find(R.id.cityLayout)
                .setVisibility(!TextUtils.isEmpty(mLinesDetailShowModel.getDestinationName()) ? View.VISIBLE : View.GONE)
                .find(R.id.viewsCountTextView)
                .setText(mLinesDetailShowModel.getView())
                .find(R.id.commentCountTextView)
                .setText(mLinesDetailShowModel.getComment())
                .find(R.id.praiseCountTextView)
                .setText(mLinesDetailShowModel.getPraiseNum());

        // The cover is loaded separately from the controller chain because it goes through the
        // image loader into picImageView.
        ImageLoader
                .self(holder.itemView.getContext())
                .load(mLinesDetailShowModel.getCover())
                .options()
                .into(((ImageView) controller.findViewById(R.id.picImageView)));
    }

    @Override
    public void onItemClick(View childView, RecyclerAdapter.ViewHolder<LinesDetailShowModel> holder, int position) {
        super.onItemClick(childView, holder, position);
        LinesDetailShowModel mLinesDetailShowModel = holder.getDataSource();
        // The tapped list item itself is stamped with the route id and the "LineName" argument
        // before being handed to the preview as its model.
        mLinesDetailShowModel.setLineId(mProductId);
        mLinesDetailShowModel.setLineName(getSupportArguments().getString("LineName"));
        if (1 == mLinesDetailShowModel.getType()) {
            // Image posts open the preview at the first image with request code 100.
            PictureManager.previewPicture(this,
                    Picture
                            .create()
                            .setIndicatorType(1)
                            .setRequestCode(100)
                            .setModel(mLinesDetailShowModel)
                            .setPreviewCurPosition(0)
                            .setPreviewDataSourceList(mLinesDetailShowModel.getImgArrString()),
                    childView);
        } else {
            // Extras for the video screen: the video is started from position 0, and type 3 is
            // passed with the ids it needs.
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
            startAgentActivityForResult(P0_LineVideofragment.class, bundle, 200);
        }
    }

    @Override
    public boolean onAsyncDataSourceLoad(int page, int limit) {
        // Page 1 loads the groups instead of posts. Posts arrive once initUserShareMenu has
        // selected a tab. A failed group load reports null to the list controller, so the page-1
        // load still gets an answer.
        if (page == 1) {
            apiManager().getLinesDetailShowGroup(mProductId, new DataObserver<TResult<List<LinesDetailShowGroupModel>>>() {
                @Override
                protected void onResult(boolean loadedOk, TResult<List<LinesDetailShowGroupModel>> result, Throwable throwable) {
                    if (loadedOk) {
                        initUserShareMenu(result.getData());
                    } else {
                        getListObjectController().addDataSourceList(null);
                    }
                }
            });
        } else {
            requestUserShareList(page);
        }
        // Always returns true, including when the posts will come from a later callback.
        return true;
    }

    /**
     * Requests one page of posts for the first marked tab, with a fixed size of 20 instead of the
     * caller's limit. Any exception, such as get(0) with no marked tab, is reported to the list as
     * null.
     */
    private void requestUserShareList(int page) {
        if (mAdapter != null) {
            try {
                LogCompat.e(mAdapter.getDataSourceController().getMarkSelectedList().size() + ">>>>");
                LinesDetailShowGroupModel mLinesDetailShowGroupModel = mAdapter.getDataSourceController().getMarkSelectedList().get(0);
                apiManager().getLinesDetailShow(mProductId, String.valueOf(mLinesDetailShowGroupModel.getId()), String.valueOf(mLinesDetailShowGroupModel.getType()), page, 20, new DataObserver<TResult<List<LinesDetailShowModel>>>() {
                    @Override
                    protected void onResult(boolean loadedOk, TResult<List<LinesDetailShowModel>> result, Throwable throwable) {
                        // A failed request passes null, just as the exception path does.
                        getListObjectController().addDataSourceList(loadedOk ? result.getData() : null);
                    }
                });
            } catch (Exception e) {
                getListObjectController().addDataSourceList(null);
            }
        }
    }

    private void initUserShareMenu(final List<LinesDetailShowGroupModel> linesDetailShowGroupModels) {
        // The adapter, its listeners and the header are set up only once. Later page-1 loads skip
        // straight to refilling the tabs.
        if (mAdapter == null) {
            mAdapter = RecyclerAdapter.create(new LinesDetailUserShowDelegate());
            // Only insertions are observed, so the tab strip is shown or hidden (GONE when empty)
            // each time tabs are added.
            mAdapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
                @Override
                public void onItemRangeInserted(int positionStart, int itemCount) {
                    super.onItemRangeInserted(positionStart, itemCount);
                    int visibility = mAdapter.getDataSourceController().isEmpty() ? View.GONE : View.VISIBLE;
                    getLayoutController()
                            .find(R.id.recyclerLayout)
                            .setVisibility(visibility);
                }
            });
            mAdapter.setOnItemClickListener(new RecyclerAdapter.OnItemClickListener<LinesDetailShowGroupModel>() {
                @Override
                public void onItemClick(View childView, RecyclerAdapter.ViewHolder<LinesDetailShowGroupModel> holder, int position) {
                    // Page 1 of the tapped group is requested only when markSingleSelect returns
                    // true.
                    if (mAdapter.getDataSourceController().markSingleSelect(position))
                        requestUserShareList(1);
                }
            });
            // The header layout is added first. The horizontal tab RecyclerView is then found
            // through the layout controller and given its manager and adapter.
            getListObjectController().addRecyclerHeaderView(R.layout.layout_header_recycler_view, true);
            RecyclerView mRecyclerView = (RecyclerView) getLayoutController()
                    .find(R.id.recyclerView)
                    .setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false))
                    .setAdapter(mAdapter)
                    .view();

            mRecyclerView.setFocusableInTouchMode(false);
            mRecyclerView.requestFocus();
            OverCompat.overView(mRecyclerView);
        }
        // Passing true replaces the tabs, and the first one is marked, so each page-1 load resets
        // to the first group before its posts are requested.
        mAdapter.getDataSourceController().addDataSourceList(linesDetailShowGroupModels, true).markSingleSelect(0);
        requestUserShareList(1);
    }
}
