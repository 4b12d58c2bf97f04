/*
 * Shows a paged list of video entries fetched from the server, built on the filterable multimedia
 * list base. Each row gets the model's title, duration, place, counts and cover image. A tap picks
 * one of three detail screens by the model's type string and opens it with request code 100. Pages
 * come from onAsyncDataSourceLoad, which calls getDynamicVideoList and appends the returned data
 * on success. initAdverts builds a horizontal advert strip as a list header on its first call and
 * only swaps that strip's data on later calls.
 */
package com.r747223875.nfu.ui.fragment.things;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.r747223875.nfu.R;
import com.r747223875.nfu.adapter.base.RecyclerDelegateAdapter;
import com.r747223875.nfu.adapter.delegate.DiscoverRecommendDelegate;
import com.r747223875.nfu.api.call.DataObserver;
import com.r747223875.nfu.compat.OverCompat;
import com.r747223875.nfu.listener.ListenerProxy;
import com.r747223875.nfu.model.AdvertModel;
import com.r747223875.nfu.model.DynamicVideoModel;
import com.r747223875.nfu.model.DynamicVideoResult;
import com.r747223875.nfu.ui.fragment.agent.L3_TripshootFragment;
import com.r747223875.nfu.ui.fragment.agent.L4_VideoDynamicsFragment;
import com.r747223875.nfu.ui.fragment.agent.P0_LineVideofragment;
import com.simple.lib.ViewController;
import com.simple.lib.glide.ImageLoader;
import com.simple.lib.widget.adapter.RecyclerAdapter;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ThingsListVideoFragment extends MultiMediaListFilterFragment<DynamicVideoModel>{

    /**
     * Runs after the base setup and turns on pull-to-refresh, damped pulling and automatic loading
     * of the next page at the end of the list.
     */
    @Override
    protected void onBindTargetViewCreate(@Nullable Bundle savedInstanceState) {
        super.onBindTargetViewCreate(savedInstanceState);

        getListObjectController()
                .setRecyclerRefresh(true)
                .setRefreshViewDamp(true)
                .setRecyclerAutoLoadMore(true);


    }

    @Override
    public void onBindItemViewHolder(RecyclerAdapter.ViewHolder<DynamicVideoModel> holder, ViewController controller, int position, List<Object> payloads) {
        super.onBindItemViewHolder(holder, controller, position, payloads);

        // Each holder carries its own DynamicVideoModel, so the values bound below always match
        // the row at this position.
        DynamicVideoModel mDynamicVideoModel = holder.getDataSource();
        ImageView mImageView =controller.findViewById(R.id.picImageView);

        // One chain finds each view by id and sets it. The player icon and duration are forced
        // visible because rows in this list are always videos.
        controller
                .find(R.id.playerImageView)
                .setVisibility(View.VISIBLE)

                .find(R.id.timeTextView)
                .setText(mDynamicVideoModel.getVideoTime()).setVisibility(View.VISIBLE)



                .find(R.id.titleTextView)
                .setText(mDynamicVideoModel.getTitle())

                .find(R.id.cityTextView)
                .setText(mDynamicVideoModel.getPositionName())

                .find(R.id.cityLayout)
                .setVisibility(TextUtils.isEmpty(mDynamicVideoModel.getPositionName())?View.GONE:View.VISIBLE)

                .find(R.id.viewsCountTextView)
                .setText(mDynamicVideoModel.getViews())

                .find(R.id.commentCountTextView)
                .setText(mDynamicVideoModel.getComments())

                .find(R.id.praiseCountTextView)
                .setText(mDynamicVideoModel.getPraise());

        // The cover is loaded with the item view's context, so the request follows the row's host.
        ImageLoader.self(holder.itemView.getContext())
                .load(mDynamicVideoModel.getCover())
                .options()
                .into(mImageView);


    }

    @Override
    public void onItemClick(View childView, RecyclerAdapter.ViewHolder<DynamicVideoModel> holder, int position) {
        super.onItemClick(childView, holder, position);
        DynamicVideoModel mDynamicVideoModel = holder.getDataSource();
        // Comparing with "1".equals(...) keeps a null type safe: it matches no branch and the tap
        // does nothing.
        if("1".equals(mDynamicVideoModel.getType())){
            //视频动态
            Bundle mBundle =new Bundle();
            // The screen for type "1" gets the content id under "id" and the video id under
            // "VideoId".
            mBundle.putString("id",mDynamicVideoModel.getTypeContentId());
            mBundle.putString("VideoId",mDynamicVideoModel.getVideoId());
            startAgentActivityForResult(L4_VideoDynamicsFragment.class,mBundle,100);

        }else if("2".equals(mDynamicVideoModel.getType())){
            //线路视频
            Bundle bundle = new Bundle();
            bundle.putString("videoShow", mDynamicVideoModel.getVideoShow());
            bundle.putString("VideoUrl", mDynamicVideoModel.getVideoUrl());
            bundle.putString("Title", mDynamicVideoModel.getTitle());
            // currPosition 0 makes the line video start from the beginning.
            bundle.putLong("currPosition", 0);
            bundle.putString("cover",mDynamicVideoModel.getCover());
            bundle.putString("LineId", mDynamicVideoModel.getTypeContentId());
            bundle.putString("VideoId",mDynamicVideoModel.getVideoId());
            bundle.putString("DynamicId",mDynamicVideoModel.getVideoId());
            // The int type 3 is passed along to the line video screen together with the string
            // extras above.
            bundle.putInt("type",3);
            startAgentActivityForResult(P0_LineVideofragment.class,bundle,100);

        }else if("3".equals(mDynamicVideoModel.getType())){
            //足迹分享
            Bundle bundle =new Bundle();
            // For type "3", the content id is sent under both keys "TripId" and "tripVideoId".
            bundle.putString("TripId", mDynamicVideoModel.getTypeContentId());
            bundle.putString("tripVideoId", mDynamicVideoModel.getTypeContentId());
            startAgentActivityForResult(L3_TripshootFragment.class,bundle,100);

        }
    }
    @Override
    public boolean onAsyncDataSourceLoad(int page, int limit) {
        // The paging values go under the keys "page" and "pageSize", and requestParames wraps the
        // map before the API call.
        Map<String, Object> mParameMap = new HashMap<>();
        mParameMap.put("page", page);
        mParameMap.put("pageSize", limit);
        apiManager().getDynamicVideoList(requestParames(mParameMap), new DataObserver<DynamicVideoResult>() {
            @Override
            protected void onResult(boolean loadedOk, DynamicVideoResult result, Throwable throwable) {
                // On failure nothing is added, so the list keeps what it already has.
                if(loadedOk){
                   getListObjectController().addDataSourceList(result.getData());
                }
            }
        });
        // Returns true right away, before the request finishes; the rows arrive later through the
        // observer.
        return true;
    }

    /**
     * Stays null until initAdverts first runs, and that null check decides whether the strip still
     * has to be built.
     */
    private RecyclerDelegateAdapter<AdvertModel> mAdvertAdapter;
    /**
     * Resolves a tapped position against the list it was built with.
     */
    private class OnAdvertItemClickListener implements RecyclerDelegateAdapter.OnItemClickListener{
        private final List<AdvertModel> mAdDataModelList;

        OnAdvertItemClickListener(List<AdvertModel> data){
            this.mAdDataModelList = data;
        }
        @Override
        public void onItemClick(View childView, int position) {
            // ListenerProxy returns a click handler for the advert at the tapped position, and
            // that handler is run at once with the tapped view.
            ListenerProxy.registAdvertClickProxy(mAdDataModelList.get(position)).onClick(childView);
        }
    }

    private void initAdverts(final List<AdvertModel> adDataModels) {
        // Building happens only on the first call. Later calls skip straight to refreshing the
        // adapter's data.
        if (mAdvertAdapter == null) {
            mAdvertAdapter = RecyclerDelegateAdapter.create(new DiscoverRecommendDelegate());
            // The listener keeps the list from this first call, so later taps are resolved against
            // that list object.
            mAdvertAdapter.setOnItemClickListener(new OnAdvertItemClickListener(adDataModels));

            LinearLayoutManager mLinearLayoutManager = new LinearLayoutManager(getContext());
            mLinearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);

            // Adds the header layout to the main list before looking up R.id.recyclerView through
            // the layout controller below.
            getListObjectController().addRecyclerHeaderView(R.layout.adapter_recyclerview_layout);

            RecyclerView mRecyclerView = getLayoutController()
                    .find(R.id.recyclerView)
                    .setBackgroundResource(R.mipmap.icon_gallery_backgroup)
                    .setLayoutManager(mLinearLayoutManager)
                    .setAdapter(mAdvertAdapter).view();
            // Turning off focus in touch mode before requesting focus changes how the strip takes
            // focus when touched.
            mRecyclerView.setFocusableInTouchMode(false);
            mRecyclerView.requestFocus();

            OverCompat.overView(mRecyclerView);
        }
        // Passes true, the same flag the test lists pass when they load page 1.
        mAdvertAdapter.getAdapterController().addDataSourceList(adDataModels, true);
    }


}
