/*
 * Lists the posts of the user whose "AnchorId" is passed in the arguments, as a paged vertical
 * list that the base list fragment drives through onTargetListDataSourceLoader. Each row shows
 * location, date, counts and the text with an optional line tag. Below that is either a video
 * cover for type "2" or an image grid. Rows get a delete button only when the logged-in user's
 * anchor id equals the shown one; deleting asks for confirmation, calls the server and removes the
 * row. The list is reset on every resume, and tapping a row opens the post detail for a result.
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
import com.r747223875.nfu.model.DetailDynamicModel;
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

public class UserDetailDynamicFragment extends LRListFragment<DetailDynamicModel>
        implements RecyclerDelegateAdapter.OnItemClickListener {

    /**
     * True when the logged-in user's anchor id equals mAnchorId; it controls whether rows show the
     * delete button.
     */
    private boolean isCurUser;
    private String mAnchorId;

    @Override
    public void onTargetViewCreate(@Nullable Bundle savedInstanceState) {
        super.onTargetViewCreate(savedInstanceState);
        getNavigationBarController().cancel();
        getListFragmentController()
                .setRefresh(false)
                .setOnItemClickListener(this)
                .setLayoutManager(new LinearLayoutManager(getContext()))
                .addItemDecoration(RecyclerDivider.newColorDivider(R.color.appBackgroupColor)
                        .setDividerSize(0, AppCompat.dip2px(10.0F)))
                .getRecyclerView()
                .setBackgroundColor(ResCompat.getColor(R.color.appBackgroupColor));
        mAnchorId = getSupportArguments().getString("AnchorId");
        // equals is called on the cached login anchor id, so a missing "AnchorId" argument makes
        // isCurUser false.
        isCurUser = DataACache.getInstance().getLoginModel().getAnchorId().equals(mAnchorId);
    }

    @Override
    public View onDelegateCreateView(LayoutInflater inflater, RecyclerView parent,
                                     RecyclerDelegateAdapter<DetailDynamicModel> adapter, int viewType) {
        return inflater.inflate(R.layout.adapter_detail_dynamic_layout, parent, false);
    }

    @Override
    public void onDelegateViewCreate(RecyclerDelegateAdapter<DetailDynamicModel> adapter,
                                     RecyclerDelegateAdapter.DelegateViewHolder<DetailDynamicModel> holder,
                                     int position, final DetailDynamicModel data) {
        TextView fullTagTextView = (TextView) holder.getLayoutController()
                .with(R.id.cityTextView).setText(data.getPositionName())
                .with(R.id.dateTextView).setText(data.getAddTime1())
                .with(R.id.commentCountTextView).setText(data.getComments())
                .with(R.id.praiseCountTextView).setText(data.getPraise())
                .with(R.id.contentTextView)
                .view();
        // The text prefixes the line name as a hashtag when there is one. For example, line
        // "Coast" and title "Day one" give "#Coast#Day one"; an empty line name leaves only the
        // title. The span helper also receives the line id.
        String mContentString = data.getLineName();
        if (TextUtils.isEmpty(mContentString)) {
            mContentString = data.getTitle();
        } else {
            mContentString = String.format("#%s#%s", mContentString, data.getTitle());
        }
        SpannableStringBuilder mBuilder = ContentTextCompat.
                getContentSpan(getContext(), mContentString, fullTagTextView, data.getLineId());
        fullTagTextView.setText(mBuilder);

        // Type "2" shows the video cover and hides the image grid. Every other type does the
        // reverse, so each bound row resets both views' visibility.
        if ("2".equals(data.getType())) {
            holder.getLayoutController().with(R.id.nineGridView).setVisibility(View.GONE)
                    .with(R.id.videoPicImageView).setImageUrl(data.getCover())
                    .with(R.id.videoRootView).setVisibility(View.VISIBLE)
                    .setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Passes the player the video URL, title, cover, show value and post
                            // id, with type fixed to "5".
                            Bundle mBundle = new Bundle();
                            mBundle.putString("VideoUrl", data.getVideoUrl());
                            mBundle.putString("Title", data.getTitle());
                            mBundle.putString("cover", data.getCover());
                            mBundle.putString("videoShow", data.getVideoShow());
                            mBundle.putString("type", "5");
                            mBundle.putString("id", data.getDynamicsId());
                            startAgentActivity(Playerfragment.class, mBundle);
                        }
                    });
        } else {
            FullImageGridView mFullImageGridView = (FullImageGridView) holder.getLayoutController()
                    .with(R.id.videoRootView).setVisibility(View.GONE)
                    .with(R.id.nineGridView).setVisibility(View.VISIBLE)
                    .view();
            // The images string is comma-separated. For example, "a.jpg,b.jpg" gives two entries,
            // while a null or empty string gives an empty list that still gets a new grid
            // delegate.
            final List<String> mImageList = new ArrayList<>();
            String mImages = data.getImages();
            if (!TextUtils.isEmpty(mImages)) {
                final String[] mImageArr = mImages.split(",");
                mImageList.addAll(Arrays.asList(mImageArr));
            }
            FullImageGridView.Delegate<String> mDelegate = new FullImageGridViewDelegate();
            mDelegate.getAdapterController().addDataSourceList(mImageList);
            mFullImageGridView.setDelegate(mDelegate);
            mFullImageGridView.setOnItemClickListener(new FullImageGridView.OnItemClickListener() {
                @Override
                public void onItemClick(FullImageGridView parent, View view, int position) {
                    // The preview opens at the tapped image within this row's full image list.
                    PictureManager.previewPicture(UserDetailDynamicFragment.this,
                            Picture.create()
                                    .setPreviewCurPosition(position)
                                    .setPreviewDataSourceList(mImageList),
                            view);
                }
            });
        }

        // Visibility is set on every bind, so recycled rows do not keep a delete button from
        // another user's list.
        holder.getLayoutController().with(R.id.deleteView)
                .setVisibility(isCurUser ? View.VISIBLE : View.GONE)
                .setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        DialogFactory.obtainContentDialog(getChildFragmentManager(), "确认删除动态?",
                                new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        // The confirm dialog is dismissed before the delete
                                        // request is sent.
                                        DialogFactory.cancelContentDialog(getChildFragmentManager());
                                        apiManager().showDialog().reqUserDetailDynamicDelete(data.getDynamicsId(),
                                                new DataObserver<TResult<StateModel>>() {
                                                    @Override
                                                    protected void onResult(boolean loadedOk, TResult<StateModel> result, Throwable throwable) {
                                                        if (loadedOk) {
                                                            // The row is removed only when the request succeeded
                                                            // and the server state reports true; a failed
                                                            // request shows no toast here.
                                                            boolean isDeleted = result.getData().statue();
                                                            if (isDeleted) {
                                                                getListFragmentController().
                                                                        getAdapterController().removeDataSource(position);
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
    public void onTargetListDataSourceLoader(final int pid, int limit) {
        apiManager().
                getUserDetailDynamicList(mAnchorId, pid, limit,
                        new DataObserver<TResult<List<DetailDynamicModel>>>() {
                            @Override
                            protected void onResult(boolean loadedOk, TResult<List<DetailDynamicModel>> result, Throwable throwable) {
                                getListFragmentController().
                                        addDataSourceList(result != null ? result.getData() : null, pid == 1);
                            }
                        });
    }

    @Override
    public void onItemClick(View childView, int position) {
        DetailDynamicModel mDetailDynamicModel = findDataSourceByPosition(position);
        Bundle bundle = new Bundle();
        bundle.putString("id", mDetailDynamicModel.getDynamicsId());
        bundle.putString("Type", mDetailDynamicModel.getType());
        // Opens the post detail with its id and type, using request code 100.
        startAgentActivityForResult(F1_videoFragment.class, bundle, 100);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Resets the list on every resume, including the first.
        getListFragmentController().resetDataSource();
    }
}
