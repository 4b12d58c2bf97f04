/*
 * Shows a paged, vertically scrolling list of video entries tied to a product, and opens a video
 * screen when one is tapped. During view creation the list controller is set up with load-more
 * paging, this fragment as its click listener, transparent spacing and a background colour. The
 * base list class calls the loader with a page id and limit, and each successful page is appended
 * through the list controller. Rows are bound from the loaded models, and a tap reads the model at
 * that position to build the video screen's arguments.
 */
package com.r747223875.nfu.ui.fragment.home;

import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;

import com.arjinmc.recyclerviewdecoration.RecyclerViewItemDecoration;
import com.r747223875.nfu.R;
import com.r747223875.nfu.adapter.base.RecyclerDelegateAdapter;
import com.r747223875.nfu.api.call.DataObserver;
import com.r747223875.nfu.compat.AppCompat;
import com.r747223875.nfu.compat.ResCompat;
import com.r747223875.nfu.model.ProductDetailMoreModel;
import com.r747223875.nfu.ui.base.LRListFragment;
import com.r747223875.nfu.ui.fragment.agent.L3_videoFragment;

/**
 * The fragment is its own item click listener, registered on the list controller in
 * onTargetViewCreate.
 */
public class ProductDetailMoreMasterFragment extends LRListFragment<ProductDetailMoreModel.MasterModel> implements RecyclerDelegateAdapter.OnItemClickListener {

    @Override
    public void onTargetViewCreate(@Nullable Bundle savedInstanceState) {
        super.onTargetViewCreate(savedInstanceState);
        getNavigationBarController().setNavigationBarTitle("达人推荐");
        getListFragmentController().setLoadMore(true).setOnItemClickListener(this)
                .setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false))
                .addItemDecoration(new RecyclerViewItemDecoration.Builder(getContext())
                        .thickness(ResCompat.getDimensionPixelOffset(R.dimen.dimen8DP))
                        .color(Color.TRANSPARENT)
                        .lastLineVisible(true)
                        .firstLineVisible(true)
                        .create())
                .getRecyclerView().setBackgroundColor(ResCompat.getColor(R.color.appBackgroupColor));
    }

    @Override
    public View onDelegateCreateView(LayoutInflater inflater, RecyclerView parent, RecyclerDelegateAdapter<ProductDetailMoreModel.MasterModel> adapter, int viewType) {
        return inflater.inflate(R.layout.adapter_video_style_1_layout, parent, false);
    }

    @Override
    public void onDelegateViewCreate(RecyclerDelegateAdapter<ProductDetailMoreModel.MasterModel> adapter, RecyclerDelegateAdapter.DelegateViewHolder<ProductDetailMoreModel.MasterModel> holder, int position, ProductDetailMoreModel.MasterModel data) {
        holder.getLayoutController()
                .with(R.id.videoPicImageView).setImageUrl(data.getCover())
                .with(R.id.titleTextView).setText(data.getTitle())
                .with(R.id.kindNameTextView).setText(data.getKindname())
                .with(R.id.viewCountTextView).setText(data.getViewCount())
                .with(R.id.labelTextView).setText(String.format("#%s/%s", data.getLabelName(), data.getDuration()));

        // The 13dp side margins are applied on every bind, so each row is inset from both screen
        // edges.
        RecyclerView.LayoutParams mParams = (RecyclerView.LayoutParams) holder.itemView.getLayoutParams();
        mParams.leftMargin = AppCompat.dip2px(13);
        mParams.rightMargin = AppCompat.dip2px(13);
    }


    @Override
    public void onTargetListDataSourceLoader(int pid, int limit) {
        // The product id is read from the arguments on every page load instead of being kept in a
        // field.
        String mProductId=getSupportArguments().getString("ProductId");
        // The page id and limit come straight from the base list's paging, and are forwarded
        // unchanged.
        apiManager().getProductDetailMoreMaster(mProductId,pid, limit, new DataObserver<ProductDetailMoreModel>() {
            @Override
            protected void onResult(boolean loadedOk, ProductDetailMoreModel result, Throwable throwable) {
                // A failed page adds nothing to the list.
                if (loadedOk){
                    getListFragmentController().addDataSourceList(result.getData());
                }
            }
        });
    }

    @Override
    public void onItemClick(View childView, int position) {
        ProductDetailMoreModel.MasterModel mMasterModel=findDataSourceByPosition(position);
        Bundle bundle=new Bundle();
        // The trip id and video id together identify the video opened in L3_videoFragment.
        bundle.putString("TripId",mMasterModel.getTripId());
        bundle.putString("tripVideoId",mMasterModel.getTripVideoId());
        startAgentActivity(L3_videoFragment.class,bundle);
    }
}
