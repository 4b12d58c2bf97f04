/*
 * Player-share screen for a product, built from one request keyed by the "ProductId" argument that
 * returns both pictures and videos. The loader folds the pictures into a synthetic VideoDataModel
 * inserted at index 0. Position 0 is therefore a header holding a horizontal picture strip, and
 * positions from 1 up are video rows. onDelegateViewType, onDelegateViewCreate and onItemClick all
 * rely on that position-0 rule. A picture tap previews every picture starting at the tapped one,
 * and a video tap opens L4_videoFragment.
 */
package com.r747223875.nfu.ui.fragment.home;

import android.os.Bundle;
import android.support.annotation.LayoutRes;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;

import com.arjinmc.recyclerviewdecoration.RecyclerViewItemDecoration;
import com.r747223875.nfu.R;
import com.r747223875.nfu.adapter.base.RecyclerDelegateAdapter;
import com.r747223875.nfu.adapter.delegate.ProductPlayerImageDelegate;
import com.r747223875.nfu.api.call.DataObserver;
import com.r747223875.nfu.compat.AppCompat;
import com.r747223875.nfu.compat.ResCompat;
import com.r747223875.nfu.model.ProductDetailMoreModel;
import com.r747223875.nfu.service.Picture;
import com.r747223875.nfu.service.PictureManager;
import com.r747223875.nfu.ui.base.LRListFragment;
import com.r747223875.nfu.ui.fragment.agent.L4_videoFragment;

public class ProductDetailMoreGamePlayerFragment extends LRListFragment<ProductDetailMoreModel.VideoDataModel> implements RecyclerDelegateAdapter.OnItemClickListener {


    @Override
    public void onTargetViewCreate(@Nullable Bundle savedInstanceState) {
        super.onTargetViewCreate(savedInstanceState);
        getNavigationBarController().setNavigationBarTitle("玩家分享");
        // Adds a 10dp divider after every item, including the last. The color 0 is a fully
        // transparent ARGB value, so the divider acts as spacing only.
        getListFragmentController()
                .overViewBottomScroll()
                .setOnItemClickListener(this)
                .setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false))
                .addItemDecoration(new RecyclerViewItemDecoration.Builder(getContext()).thickness(AppCompat.dip2px(10)).color(0).lastLineVisible(true).create())
                .getRecyclerView()
                .setBackgroundColor(ResCompat.getColor(R.color.appBackgroupColor));
    }


    @Override
    public int onDelegateViewType(RecyclerDelegateAdapter<ProductDetailMoreModel.VideoDataModel> adapter, int position) {
        // Position 0 is always the picture header inserted by the loader, so the layout is chosen
        // by index rather than by data.
        return position == 0 ? R.layout.layout_header_more_master_view : R.layout.adapter_video_style_1_layout;
    }

    @Override
    public View onDelegateCreateView(LayoutInflater inflater, RecyclerView parent, RecyclerDelegateAdapter<ProductDetailMoreModel.VideoDataModel> adapter, @LayoutRes int viewType) {
        return inflater.inflate(viewType, parent, false);
    }

    @Override
    public void onDelegateViewCreate(RecyclerDelegateAdapter<ProductDetailMoreModel.VideoDataModel> adapter, RecyclerDelegateAdapter.DelegateViewHolder<ProductDetailMoreModel.VideoDataModel> holder, int position, ProductDetailMoreModel.VideoDataModel data) {
        if (position == 0) {
            // A fresh inner adapter is built each time the header binds, filled from the
            // placeholder's picture list.
            RecyclerDelegateAdapter<ProductDetailMoreModel.PicDataModel> mAdapter = RecyclerDelegateAdapter.create(new ProductPlayerImageDelegate());
            mAdapter.getAdapterController().addDataSourceList(data.getPicDataModelList());
            mAdapter.setOnItemClickListener(new RecyclerDelegateAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(View childView, int position) {
                    // This position is the index in the inner picture strip, not in the outer
                    // list. Tapping the third of five pictures previews all five covers, starting
                    // at index 2.
                    Picture mPicture = Picture.create().setPreviewCurPosition(position);
                    for (ProductDetailMoreModel.PicDataModel mPicDataModel : mAdapter.getAdapterController().getDataSourceList()) {
                        mPicture.addPreviewDataSource(mPicDataModel.getCover());
                    }
                    PictureManager.previewPicture(ProductDetailMoreGamePlayerFragment.this, mPicture);
                }
            });
            // The header holder is kept out of recycling, so its nested list and adapter are never
            // reused for a video row.
            holder.setIsRecyclable(false);
            RecyclerView mRecyclerView = (RecyclerView) holder.getLayoutController()
                    .with(R.id.recyclerView)
                    .setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false))
                    .setAdapter(mAdapter)
                    .overView()
                    .view();   // layout_header_more_master_view
            mRecyclerView.setFocusableInTouchMode(false);
            mRecyclerView.requestFocus();
        } else {
            holder.getLayoutController()
                    .with(R.id.videoPicImageView)
                    .setImageUrl(data.getCover())
                    .with(R.id.titleTextView)
                    .setText(data.getTitle())
                    .with(R.id.viewCountTextView)
                    .setText(data.getView())
                    .with(R.id.kindNameTextView)
                    .setText(data.getPositionName())
                    .with(R.id.labelTextView)
                    .setText(String.format("#%s/%s", data.getCatName(), data.getVideoTime()));
            // The 13dp side margins are applied only to video rows, which leaves the header strip
            // at full width. They are written straight onto the row's layout params.
            RecyclerView.LayoutParams mParams = (RecyclerView.LayoutParams) holder.itemView.getLayoutParams();
            mParams.leftMargin = AppCompat.dip2px(13);
            mParams.rightMargin = AppCompat.dip2px(13);
        }
    }

    @Override
    public void onTargetListDataSourceLoader(int pid, int limit) {
        String mProductId = getSupportArguments().getString("ProductId");
        apiManager().getProductDetailMoreShare(mProductId, new DataObserver<ProductDetailMoreModel>() {
            @Override
            protected void onResult(boolean loadedOk, ProductDetailMoreModel result, Throwable throwable) {
                if (loadedOk) {
                    ProductDetailMoreModel.VideoDataModel mVideoDataModel = new ProductDetailMoreModel.VideoDataModel();
                    mVideoDataModel.setPicDataModelList(result.getPicData());
                    // The placeholder goes in front of the server's video list, so position 0
                    // exists even when there are no videos.
                    result.getVideoData().add(0, mVideoDataModel);
                    // The second argument is true only for page 1.
                    getListFragmentController().addDataSourceList(result.getVideoData(), pid == 1);
                }
            }
        });
    }

    @Override
    public void onItemClick(View childView, int position) {
        ProductDetailMoreModel.VideoDataModel mVideoDataModel = findDataSourceByPosition(position);
        // Position 0 is the header, whose picture taps are handled by the inner adapter, so only
        // rows from 1 up open a video.
        if (position >= 1) {
            Bundle mBundle = new Bundle();
            // The row's trip video id is passed under the key "id".
            mBundle.putString("id", mVideoDataModel.getTripVideoId());
            startAgentActivity(L4_videoFragment.class, mBundle);
        }
    }
}
