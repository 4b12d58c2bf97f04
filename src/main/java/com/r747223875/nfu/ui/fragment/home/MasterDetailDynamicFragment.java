/*
 * Lists one master's posts in a vertical list with pull-to-refresh turned off, loading each page
 * from getMasterDetailDynamicList. Each row shows either a video cover (type "2") or an image
 * grid, and a delete button that appears only when the cached login's anchor id equals the master
 * id. Delete confirms with a dialog, calls the delete endpoint and removes the row by its current
 * index. A row click opens the detail screen, and every onResume resets the list's data source.
 */
package com.r747223875.nfu.ui.fragment.home;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.r747223875.nfu.R;
import com.r747223875.nfu.adapter.base.RecyclerDelegateAdapter;
import com.r747223875.nfu.adapter.decorat.RecyclerDivider;
import com.r747223875.nfu.adapter.delegate.FullImageGridViewDelegate;
import com.r747223875.nfu.api.call.DataObserver;
import com.r747223875.nfu.cache.DataACache;
import com.r747223875.nfu.compat.AppCompat;
import com.r747223875.nfu.compat.ContentTextCompat;
import com.r747223875.nfu.compat.ResCompat;
import com.r747223875.nfu.compat.ToastCompat;
import com.r747223875.nfu.model.MasterDetailDynamicModel;
import com.r747223875.nfu.model.StateModel;
import com.r747223875.nfu.model.TResult;
import com.r747223875.nfu.service.Picture;
import com.r747223875.nfu.service.PictureManager;
import com.r747223875.nfu.ui.base.LRListFragment;
import com.r747223875.nfu.ui.dialog.DialogFactory;
import com.r747223875.nfu.ui.fragment.agent.F1_videoFragment;
import com.r747223875.nfu.ui.fragment.agent.Playerfragment;
import com.r747223875.nfu.ui.widget.FullImageGridView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class MasterDetailDynamicFragment extends LRListFragment<MasterDetailDynamicModel> implements RecyclerDelegateAdapter.OnItemClickListener {

    /**
     * Read from the "MasterId" argument. It is used for paging requests, the ownership check and
     * the player bundle.
     */
    private String mMasterId;
    /**
     * Computed once at view creation. It sets the delete button's visibility on every row.
     */
    private boolean isCurUser;

    @Override
    public void onTargetViewCreate(@Nullable Bundle savedInstanceState) {
        super.onTargetViewCreate(savedInstanceState);
        getNavigationBarController().cancel();
        // A 10dp divider in the background color separates rows.
        getListFragmentController().setRefresh(false).setOnItemClickListener(this)
                .setLayoutManager(new LinearLayoutManager(getContext()))
                .addItemDecoration(RecyclerDivider.newColorDivider(R.color.appBackgroupColor).setDividerSize(0, AppCompat.dip2px(10)))
                .getRecyclerView().setBackgroundColor(ResCompat.getColor(R.color.appBackgroupColor));
        mMasterId = getSupportArguments().getString("MasterId");
        // equals is called on the cached login's anchor id, so that id must be present when the
        // view is created.
        isCurUser = DataACache.getInstance().getLoginModel().getAnchorId().equals(mMasterId);
    }

    @Override
    public View onDelegateCreateView(LayoutInflater inflater, RecyclerView parent, RecyclerDelegateAdapter<MasterDetailDynamicModel> adapter, int viewType) {
        // Every row uses one layout holding both the video block and the image grid. Binding
        // toggles between them.
        return inflater.inflate(R.layout.adapter_detail_dynamic_layout, parent, false);
    }

    @Override
    public void onDelegateViewCreate(RecyclerDelegateAdapter<MasterDetailDynamicModel> adapter, final RecyclerDelegateAdapter.DelegateViewHolder<MasterDetailDynamicModel> holder, int position, final MasterDetailDynamicModel data) {
        TextView mTextView = holder.getLayoutController().with(R.id.cityTextView).setText(data.getPositionName())
                .with(R.id.dateTextView).setText(data.getAddTime1())
                .with(R.id.commentCountTextView).setText(data.getComments())
                .with(R.id.praiseCountTextView).setText(data.getPraise())
                .with(R.id.contentTextView).view();
        // With a line name, the text becomes "#line#title" (line "A" and title "B" give "#A#B").
        // Without one, only the title is shown. The span helper also receives the line id.
        String mContentString = data.getLineName();
        if (TextUtils.isEmpty(mContentString)) {
            mContentString = data.getTitle();
        } else {
            mContentString = String.format("#%s#%s", mContentString, data.getTitle());
        }
        SpannableStringBuilder mBuilder = ContentTextCompat.getContentSpan(getContext(), mContentString, mTextView, data.getLineId());
        mTextView.setText(mBuilder);
        // Both blocks are set to shown or hidden on every bind because holders are recycled
        // between video and image posts.
        if ("2".equals(data.getType())) {
            holder.getLayoutController().with(R.id.nineGridView).setVisibility(View.GONE)
                    .with(R.id.videoPicImageView).setImageUrl(data.getCover())
                    .with(R.id.videoRootView).setVisibility(View.VISIBLE).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The player receives the video URL, title, cover, show flag, type, an id
                    // picked from the type, and the master id.
                    Bundle mBundle = new Bundle();
                    mBundle.putString("VideoUrl", data.getVideoUrl());
                    mBundle.putString("Title", data.getTitle());
                    mBundle.putString("cover", data.getCover());
                    mBundle.putString("videoShow", data.getVideoShow());
                    mBundle.putString("type", data.getType());
                    if (data.getType().equals("6")) {
                        mBundle.putString("id", data.getVideoId());
                    } else if (data.getType().equals("2")) {
                        mBundle.putString("id", data.getDynamicsId());
                    }
                    mBundle.putString("mMasterId", mMasterId);
                    startAgentActivity(Playerfragment.class, mBundle);
                }
            });
        } else {
            FullImageGridView mFullImageGridView = holder.getLayoutController()
                    .with(R.id.videoRootView).setVisibility(View.GONE)
                    .with(R.id.nineGridView).setVisibility(View.VISIBLE).view();
            // Images come as a comma-separated string. "a.jpg,b.jpg" gives two entries, and an
            // empty or null string gives an empty grid. A new grid delegate is built on every
            // bind.
            final List<String> mImageList = new ArrayList<>();
            String mImages = data.getImages();
            if (!TextUtils.isEmpty(mImages)) {
                String[] mImageArr = mImages.split(",");
                mImageList.addAll(Arrays.asList(mImageArr));
            }
            FullImageGridView.Delegate<String> mDelegate = new FullImageGridViewDelegate();
            mDelegate.getAdapterController().addDataSourceList(mImageList);
            mFullImageGridView.setDelegate(mDelegate);
            // The preview opens at the tapped index within the same image list.
            mFullImageGridView.setOnItemClickListener(new FullImageGridView.OnItemClickListener() {
                @Override
                public void onItemClick(FullImageGridView parent, View view, int position) {
                    PictureManager.previewPicture(MasterDetailDynamicFragment.this, Picture.create()
                                    .setPreviewCurPosition(position)
                                    .setPreviewDataSourceList(mImageList)
                            , view);
                }
            });
        }
        // The delete button is visible only on the logged-in master's own posts.
        holder.getLayoutController().with(R.id.deleteView).setVisibility(isCurUser ? View.VISIBLE : View.GONE).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DialogFactory.obtainContentDialog(getChildFragmentManager(), "确认删除动态?", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The dialog is dismissed before the delete request is sent.
                        DialogFactory.cancelContentDialog(getChildFragmentManager());
                        apiManager().showDialog().reqUserDetailDynamicDelete(data.getDynamicsId(), new DataObserver<TResult<StateModel>>() {
                            @Override
                            protected void onResult(boolean loadedOk, TResult<StateModel> result, Throwable throwable) {
                                if (loadedOk) {
                                    boolean isDeleted = result.getData().statue();
                                    if (isDeleted) {
                                        // This removes the row by its current position, if the
                                        // post is still in the list.
                                        int mCurPosition = getListFragmentController().getAdapterController().indexOf(data);
                                        // indexOf returns -1 when the post is gone. The index is
                                        // looked up again because the position at bind time may no
                                        // longer match after other rows were removed.
                                        if (mCurPosition >= 0) {
                                            getListFragmentController().getAdapterController().removeDataSource(mCurPosition);
                                        }
                                        ToastCompat.toast("删除成功");
                                    } else {
                                        ToastCompat.toast("删除失败, 请重试");
                                    }
                                }
                            }
                        });
                    }
                }).show();
            }
        });
    }

    @Override
    public void onTargetListDataSourceLoader(int pid, int limit) {
        // The response is handled even on failure. A null result passes null to the controller.
        apiManager().getMasterDetailDynamicList(mMasterId, pid, limit, new DataObserver<TResult<List<MasterDetailDynamicModel>>>() {
            @Override
            protected void onResult(boolean loadedOk, TResult<List<MasterDetailDynamicModel>> result, Throwable throwable) {
                // Page 1 replaces the list and later pages append.
                getListFragmentController().addDataSourceList(result != null ? result.getData() : null, pid == 1);
            }
        });
    }

    @Override
    public void onItemClick(View childView, int position) {
        // A row click opens the detail screen with the post's dynamics id and type, using request
        // code 100.
        MasterDetailDynamicModel mMasterDetailDynamicModel = findDataSourceByPosition(position);
        Bundle bundle = new Bundle();
        bundle.putString("id", mMasterDetailDynamicModel.getDynamicsId());
        bundle.putString("Type", mMasterDetailDynamicModel.getType());
        startAgentActivityForResult(F1_videoFragment.class, bundle, 100);
    }

    @Override
    public void onResume() {
        super.onResume();
        // The data source is reset on every resume, including the first one and each return from
        // the player, detail or preview screens.
        getListFragmentController().resetDataSource();
    }
}
