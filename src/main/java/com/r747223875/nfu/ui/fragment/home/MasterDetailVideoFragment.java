/*
 * Lists a master's dynamics in a two-column staggered grid, with the kind of dynamic fixed by
 * getDynamicType: it is 2, video, here, and subclasses override it, for example to 1 for images.
 * That single value sets the row layout, how the cover is picked, whether a title is bound, the
 * request's "type" parameter and what a tap does. A video tap opens Playerfragment, and an image
 * tap previews that dynamic's pictures. Loading pages by pid and limit, and the data source is
 * reset on every onResume.
 */
package com.r747223875.nfu.ui.fragment.home;

import android.os.Bundle;
import android.support.annotation.LayoutRes;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.LayoutInflater;
import android.view.View;

import com.r747223875.nfu.R;
import com.r747223875.nfu.adapter.base.RecyclerDelegateAdapter;
import com.r747223875.nfu.adapter.decorat.ListSpacingDecoration;
import com.r747223875.nfu.api.call.DataObserver;
import com.r747223875.nfu.compat.ResCompat;
import com.r747223875.nfu.model.DynamicNewModel;
import com.r747223875.nfu.model.TResult;
import com.r747223875.nfu.service.Picture;
import com.r747223875.nfu.service.PictureManager;
import com.r747223875.nfu.ui.base.LRListFragment;
import com.r747223875.nfu.ui.fragment.agent.Playerfragment;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * @description 视频动态
 */
public class MasterDetailVideoFragment extends LRListFragment<DynamicNewModel> implements RecyclerDelegateAdapter.OnItemClickListener {

    /**
     * Set once in onTargetViewCreate from the "MasterId" argument. It is later sent as "expertId"
     * and passed to the player under "mMasterId".
     */
    private String mMasterId;

    @Override
    public void onTargetViewCreate(@Nullable Bundle savedInstanceState) {
        super.onTargetViewCreate(savedInstanceState);
        getNavigationBarController().cancel();

        StaggeredGridLayoutManager mStaggeredGridLayoutManager = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
        // GAP_HANDLING_NONE stops the layout manager from moving items between the two columns to
        // close gaps while scrolling, so cells keep their column.
        mStaggeredGridLayoutManager.setGapStrategy(StaggeredGridLayoutManager.GAP_HANDLING_NONE);
        mStaggeredGridLayoutManager.setAutoMeasureEnabled(true);

        getListFragmentController()
                .setRefresh(false)
                .setOnItemClickListener(this)
                .setLayoutManager(mStaggeredGridLayoutManager)
                .addItemDecoration(new ListSpacingDecoration(getContext(), R.dimen.dimen8DP))
                .setRecyclerViewBackgroupColor(ResCompat.getColor(R.color.appBackgroupColor));

        mMasterId = getSupportArguments().getString("MasterId");
    }

    @Override
    public int onDelegateViewType(RecyclerDelegateAdapter<DynamicNewModel> adapter, int position) {
        // The type is constant for the whole fragment, so every row shares one layout.
        return 1 == getDynamicType() ? R.layout.adapter_dynamic_image_layout : R.layout.adapter_dynamic_video_layout;
    }


    @Override
    public View onDelegateCreateView(LayoutInflater inflater, RecyclerView parent, RecyclerDelegateAdapter<DynamicNewModel> adapter, @LayoutRes int viewType) {
        return inflater.inflate(viewType, parent, false);
    }

    @Override
    public void onDelegateViewCreate(RecyclerDelegateAdapter<DynamicNewModel> adapter, RecyclerDelegateAdapter.DelegateViewHolder<DynamicNewModel> holder, int position, DynamicNewModel data) {

        // A video uses its cover. An image dynamic uses its first image, or "" when the list is
        // empty. For example, images ["a","b"] give "a".
        String coverUrl = 2 == getDynamicType() ? data.getCover() : data.getImages().size() > 0 ? data.getImages().get(0) : "";

        holder.getLayoutController()
                .with(R.id.picImageView)
                .setImageUrl(coverUrl);

        // Only the video layout has a title to bind.
        if (getDynamicType() == 2) {
            holder.getLayoutController()
                    .with(R.id.titleTextView)
                    .setText(data.getTitle());
        }

    }

    @Override
    public void onTargetListDataSourceLoader(int pid, int limit) {
        Map<String, Object> mParameMap = new HashMap<>();
        mParameMap.put("expertId", mMasterId);
        mParameMap.put("page", pid);
        mParameMap.put("pageSize", limit);
        // The same type value that picks layout and binding is sent to the server, so the rows
        // returned match the layout used.
        mParameMap.put("type", getDynamicType());  // 1：图片  2：视频
        apiManager().getDynamicNewList(mParameMap, new DataObserver<TResult<List<DynamicNewModel>>>() {
            @Override
            protected void onResult(boolean loadedOk, TResult<List<DynamicNewModel>> result, Throwable throwable) {
                // On failure a null list is passed. The second argument is true only for page 1.
                getListFragmentController().addDataSourceList(
                        loadedOk ? result.getData() : null, pid == 1);
            }
        });
    }

    @Override
    public void onItemClick(View childView, int position) {
        DynamicNewModel mDynamicNewModel = findDataSourceByPosition(position);
        if (2 == getDynamicType()) {
            Bundle mBundle = new Bundle();
            mBundle.putString("VideoUrl", mDynamicNewModel.getVideoUrl());
            mBundle.putString("Title", mDynamicNewModel.getTitle());
            mBundle.putString("cover", mDynamicNewModel.getCover());
            mBundle.putString("videoShow", mDynamicNewModel.getVideoShow());
           mBundle.putString("type", mDynamicNewModel.getType());
           // The "id" extra depends on the item's type string: the video id for "6", the dynamics
           // id for "2", and no "id" at all for any other type.
           if(mDynamicNewModel.getType().equals("6")){
               mBundle.putString("id", mDynamicNewModel.getVideoId());
           }else if(mDynamicNewModel.getType().equals("2")){
               mBundle.putString("id", mDynamicNewModel.getDynamicsId());
           }
            mBundle.putString("mMasterId", mMasterId);
            startAgentActivity(Playerfragment.class, mBundle);
        } else {
            // The preview covers only the tapped dynamic's images, starting from the first of
            // them.
            PictureManager.previewPicture(this, Picture.create()
                    .setPreviewDataSourceList(mDynamicNewModel.getImages())
                    .setPreviewCurPosition(0));
        }
    }


    /**
     * Override point that decides list content and behaviour: 2 is video, and any other value
     * takes the image paths.
     */
    protected int getDynamicType() {
        return 2;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, including the first, so returning from the player or the preview
        // resets the list controller's data.
        getListFragmentController().resetDataSource();
    }
}
