/*
 * Shows one anchor's media items as a paged list and opens an item when it is clicked.
 * onAsyncDataSourceLoad asks the API for a page, filtered by the anchor id and by the media type
 * from getMultiMediaType, and appends the result to the list controller. onBindItemViewHolder then
 * fills each row. Media type 2 adds a play icon and a duration to each row, and a click opens the
 * video dynamics screen. Any other type makes a click preview every loaded cover as a picture
 * gallery.
 */
package com.r747223875.nfu.ui.fragment.things;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.r747223875.nfu.R;
import com.r747223875.nfu.api.call.DataObserver;
import com.r747223875.nfu.model.DynamicMediaModel;
import com.r747223875.nfu.model.TResult;
import com.r747223875.nfu.service.Picture;
import com.r747223875.nfu.service.PictureManager;
import com.r747223875.nfu.ui.fragment.agent.L4_VideoDynamicsFragment;
import com.simple.lib.ViewController;
import com.simple.lib.glide.ImageLoader;
import com.simple.lib.widget.adapter.RecyclerAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 主分类视频列表
 */
public class HomeMultiMediaVideoListFragment extends MultiMediaListBase<DynamicMediaModel>{

    /**
     * Cover URLs in list order. Rebuilt from the loaded data on each picture preview, so later
     * page loads and refreshes are included.
     */
    private List<String> mAllPhotoList;
    /**
     * Read from the "AnchorId" argument when the view is created and sent as "expertId" with every
     * page request, so it stays null until onBindTargetViewCreate has run.
     */
    private String mAnchorId;

    @Override
    protected void onBindTargetViewCreate(@Nullable Bundle savedInstanceState) {
        super.onBindTargetViewCreate(savedInstanceState);
        mAnchorId = getSupportArguments().getString("AnchorId");
    }

    @Override
    public void onBindItemViewHolder(RecyclerAdapter.ViewHolder<DynamicMediaModel> holder, ViewController controller, int position, List<Object> payloads) {
        super.onBindItemViewHolder(holder, controller, position, payloads);
        DynamicMediaModel mDynamicMediaModel = holder.getDataSource();
        String mUrl = mDynamicMediaModel.getCover();
        // The play icon and the duration appear only in video mode (type 2). The city row is
        // hidden when the position name is null or empty, so rows without a place keep no blank
        // line.
        controller
                .find(R.id.playerImageView).setVisibility((2 == getMultiMediaType()) ? View.VISIBLE : View.GONE)
                .find(R.id.timeTextView).setText(mDynamicMediaModel.getVideoTime()).setVisibility((2 == getMultiMediaType()) ? View.VISIBLE : View.GONE)
                .find(R.id.titleTextView).setText(mDynamicMediaModel.getTitle())
                .find(R.id.cityTextView).setText(mDynamicMediaModel.getPositionName())
                .find(R.id.cityLayout).setVisibility(!TextUtils.isEmpty(mDynamicMediaModel.getPositionName()) ? View.VISIBLE : View.GONE)
                .find(R.id.viewsCountTextView).setText(mDynamicMediaModel.getViews())
                .find(R.id.commentCountTextView).setText(mDynamicMediaModel.getComments())
                .find(R.id.praiseCountTextView).setText(mDynamicMediaModel.getPraise());

        ImageView mImageView = (ImageView) controller.findViewById(R.id.picImageView);
        // fitCenter scales the cover to fit inside the image view without cropping.
        ImageLoader.self(this).load(mUrl).options().fitCenter().into(mImageView);
    }

    @Override
    public void onItemClick(View childView, RecyclerAdapter.ViewHolder<DynamicMediaModel> holder, int position) {
        // In video mode the click opens the dynamics detail by its dynamics id. Otherwise the
        // clicked position is the start index into the cover list, which is built in the same
        // order as the data source.
        if (2 == getMultiMediaType()) {
            DynamicMediaModel mDynamicMediaModel = holder.getDataSource();
            Bundle mBundle = new Bundle();
            mBundle.putString("id", mDynamicMediaModel.getDynamicsId());
            startAgentActivity(L4_VideoDynamicsFragment.class, mBundle);
        } else {
            // Dropping the cached list makes getAllPhotoList build it again from the list as it is
            // now.
            mAllPhotoList = null;
            PictureManager.previewPicture(HomeMultiMediaVideoListFragment.this, Picture.create()
                    .setPreviewDataSourceList(getAllPhotoList())
                    .setPreviewCurPosition(position)
                    .setIndicatorType(1));
        }
    }

    /**
     * Builds the list lazily, one cover per loaded item in data-source order. Null covers are
     * added as they are, so index n still matches item n.
     */
    private List<String> getAllPhotoList() {
        if (null == mAllPhotoList) {
            mAllPhotoList = new ArrayList<>();
            for(DynamicMediaModel mDynamicMediaModel : getListObjectController().getDataSourceController().getDataSourceList()) {
                mAllPhotoList.add(mDynamicMediaModel.getCover());
            }
        }
        return mAllPhotoList;
    }

    @Override
    public boolean onAsyncDataSourceLoad(int page, int limit) {
        // 视频资源
        Map<String, Object> mParameMap = new HashMap<>();
        mParameMap.put("expertId", mAnchorId);//主播id
        mParameMap.put("page", page);
        mParameMap.put("pageSize", limit);
        mParameMap.put("type", getMultiMediaType());
        // requestParames receives the map after page, size, anchor and type are set, so it can add
        // to them.
        apiManager().getDynamicMediaList(requestParames(mParameMap), new DataObserver<TResult<List<DynamicMediaModel>>>() {
            @Override
            protected void onResult(boolean loadedOk, TResult<List<DynamicMediaModel>> result, Throwable throwable) {
                // On failure null is passed in place of result.getData(), so result is never read
                // when loadedOk is false.
                getListObjectController().addDataSourceList(loadedOk ? result.getData() : null);
            }
        });
        return true;
    }

    /**
     * 多媒体类型，2 为视频
     */
    protected int getMultiMediaType() {
        // The base class always returns 2, which keeps it in video mode. A subclass overrides this
        // to show pictures instead, and the value is also sent as the "type" request parameter.
        return 2;
    }
}
