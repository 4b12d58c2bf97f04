/*
 * Shows the dynamic's detail in a list header and its comments as the paged list rows. loadDetail
 * fetches the detail into mDynamic and bindDetail fills the header; header clicks do nothing until
 * that has arrived. Praise and comment need a login, set the fragment result and then reload only
 * the part they changed: praise reloads the detail, and a new comment resets the comment list. The
 * comment pages come from onTargetListDataSourceLoader, which also refreshes the comment count
 * shown in the header.
 */
package com.r747223875.nfu.ui.fragment.agent;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.r747223875.nfu.R;
import com.r747223875.nfu.adapter.base.RecyclerDelegateAdapter;
import com.r747223875.nfu.api.call.DataObserver;
import com.r747223875.nfu.api.model.commentdynamicModel;
import com.r747223875.nfu.api.model.ReqProductModel;
import com.r747223875.nfu.cache.DataACache;
import com.r747223875.nfu.compat.ToastCompat;
import com.r747223875.nfu.listener.ListenerProxy;
import com.r747223875.nfu.model.CommenttripModel;
import com.r747223875.nfu.model.DynamicCommunityCommentDetailResult;
import com.r747223875.nfu.model.StateModel;
import com.r747223875.nfu.model.TResult;
import com.r747223875.nfu.model.dynamicpictureDetailModel;
import com.r747223875.nfu.model.videoCommentModel;
import com.r747223875.nfu.service.Picture;
import com.r747223875.nfu.service.PictureManager;
import com.r747223875.nfu.ui.bar.LayoutController;
import com.r747223875.nfu.ui.bar.LayoutView;
import com.r747223875.nfu.ui.base.LRListFragment;
import com.r747223875.nfu.ui.dialog.commentDialog;
import com.r747223875.nfu.ui.fragment.home.LinesDetailFragment;
import com.simple.lib.glide.ImageLoader;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * A dynamic's detail ("id", "Type" "2" for a video): its author, text, pictures or video, line and
 * praise, then its comments. Praising or commenting sets the result, so the list that opened it
 * reloads.
 */
public class F1_videoFragment extends LRListFragment<videoCommentModel.DataBean> implements View.OnClickListener {
    /**
     * The "Type" value for a video; it also picks the video praise request over the picture one.
     */
    private static final String TYPE_VIDEO = "2";

    private String mId;
    private String mType;
    /**
     * Null until loadDetail succeeds; onClick ignores header clicks until then.
     */
    private DynamicCommunityCommentDetailResult.DynamicModel mDynamic;
    private View mHeaderView;
    /**
     * Kept in a field so the send callback can read its text and dismiss it.
     */
    private commentDialog mCommentDialog;

    @Override
    public void onTargetViewCreate(@Nullable Bundle savedInstanceState) {
        super.onTargetViewCreate(savedInstanceState);
        getNavigationBarController().setNavigationBarTitle("动态详情");
        mId = getSupportArguments().getString("id", "");
        mType = getSupportArguments().getString("Type", "");
        // Inflated without a parent because the list adds it as its header.
        mHeaderView = LayoutInflater.from(getContext()).inflate(R.layout.f1_header_layout, null);
        mHeaderView.findViewById(R.id.f1_praise).setOnClickListener(this);
        mHeaderView.findViewById(R.id.f1_comment).setOnClickListener(this);
        mHeaderView.findViewById(R.id.f1_line).setOnClickListener(this);
        mHeaderView.findViewById(R.id.f1_video_cover).setOnClickListener(this);
        getListFragmentController()
                .setLayoutManager(new LinearLayoutManager(getContext()))
                .setLoadMore(true)
                .addHeaderView(mHeaderView, true);
        // The detail is requested on its own, apart from the comment pages the list loads.
        loadDetail();
    }

    private void loadDetail() {
        apiManager().getpictureDetail(mId, new DataObserver<dynamicpictureDetailModel>() {
            @Override
            protected void onResult(boolean loadedOk, dynamicpictureDetailModel result, Throwable throwable) {
                if (loadedOk && result.getDynamic() != null) {
                    mDynamic = result.getDynamic();
                    bindDetail();
                }
            }
        });
    }

    private void bindDetail() {
        LayoutController mHeader = LayoutView.create(mHeaderView);
        mHeader.with(R.id.f1_user_photo).setRoundedImageUrl(mDynamic.getUserPhoto(), 12)
                .setOnClickListener(ListenerProxy.registUserClickProxy(mDynamic.getUserType(), mDynamic.getUserId(), mDynamic.getMid()))
                .with(R.id.f1_user_name).setText(mDynamic.getUserName())
                .with(R.id.f1_time).setText(mDynamic.getAddTime())
                .with(R.id.f1_content).setText(TextUtils.isEmpty(mDynamic.getContent()) ? mDynamic.getTitle() : mDynamic.getContent())
                .with(R.id.f1_line).setVisibility(TextUtils.isEmpty(mDynamic.getLineName()) ? View.GONE : View.VISIBLE)
                .setText("关联线路：" + mDynamic.getLineName())
                .with(R.id.f1_views).setText("浏览 " + (mDynamic.getViews() == null ? "0" : mDynamic.getViews()));
        bindPraise();

        // It counts as a video when "Type" says so or when the dynamic carries a video URL, and a
        // video hides the pictures.
        boolean isVideo = TYPE_VIDEO.equals(mType) || !TextUtils.isEmpty(mDynamic.getVideo());
        mHeader.with(R.id.f1_video_layout).setVisibility(isVideo ? View.VISIBLE : View.GONE);
        LinearLayout mImageLayout = (LinearLayout) mHeaderView.findViewById(R.id.f1_images);
        // Cleared first because loadDetail runs again after a praise and would otherwise add the
        // pictures twice.
        mImageLayout.removeAllViews();
        if (!isVideo && !TextUtils.isEmpty(mDynamic.getImages())) {
            // Comma-separated URLs: "a.jpg,b.jpg" gives two picture views, and the full list goes
            // to the preview so it opens at the tapped one.
            final List<String> mImages = new ArrayList<>(Arrays.asList(mDynamic.getImages().split(",")));
            for (int i = 0; i < mImages.size(); i++) {
                // A final copy of the index for the click listener.
                final int position = i;
                ImageView mImageView = (ImageView) LayoutInflater.from(getContext()).inflate(R.layout.f1_image_item, mImageLayout, false);
                ImageLoader.self(this).load(mImages.get(i)).centerCrop().into(mImageView);
                mImageView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        PictureManager.previewPicture(F1_videoFragment.this,
                                Picture.create()
                                        .setPreviewDataSourceList(mImages)
                                        .setPreviewCurPosition(position),
                                view);
                    }
                });
                mImageLayout.addView(mImageView);
            }
        }
    }

    private void bindPraise() {
        LayoutView.create(mHeaderView)
                .with(R.id.f1_praise)
                .setSelected(mDynamic.getPraiseStatus() == 1)
                .setText("赞 " + (mDynamic.getPraise() == null ? "0" : mDynamic.getPraise()));
    }

    @Override
    public void onClick(View view) {
        if (mDynamic == null) {
            return;
        }
        switch (view.getId()) {
            case R.id.f1_praise:
                praise();
                break;
            case R.id.f1_comment:
                comment();
                break;
            case R.id.f1_line:
                Bundle mLineBundle = new Bundle();
                // The line page reads the line id as "ProductId".
                mLineBundle.putString("ProductId", mDynamic.getLineId());
                startAgentActivity(LinesDetailFragment.class, mLineBundle);
                break;
            case R.id.f1_video_cover:
                Bundle mVideoBundle = new Bundle();
                mVideoBundle.putString("VideoUrl", mDynamic.getVideo());
                startAgentActivity(Playerfragment.class, mVideoBundle);
                break;
        }
    }

    private void praise() {
        // Without a login the login page opens instead of praising.
        if (!DataACache.getInstance().isLogin()) {
            startAgentActivity(A0_LoginFragment.class);
            return;
        }
        // A praise is never withdrawn here; a second tap only shows a toast.
        if (mDynamic.getPraiseStatus() == 1) {
            ToastCompat.toast("已点赞");
            return;
        }
        ReqProductModel mReqProductModel = new ReqProductModel();
        DataObserver<TResult<StateModel>> mObserver = new DataObserver<TResult<StateModel>>() {
            @Override
            protected void onResult(boolean loadedOk, TResult<StateModel> result, Throwable throwable) {
                if (loadedOk) {
                    setFragmentResult();
                    // Reloads the detail rather than counting locally, so the header shows the
                    // server's praise count and status.
                    loadDetail();
                }
            }
        };
        // Both requests share one observer, so the follow-up is the same for pictures and videos.
        if (TYPE_VIDEO.equals(mType)) {
            mReqProductModel.setVideoDynamicId(mId);
            apiManager().showDialog().reqDynamicVideoPraise(mReqProductModel, mObserver);
        } else {
            mReqProductModel.setPicDynamicId(mId);
            apiManager().showDialog().reqDynamicPicPraise(mReqProductModel, mObserver);
        }
    }

    private void comment() {
        if (!DataACache.getInstance().isLogin()) {
            startAgentActivity(A0_LoginFragment.class);
            return;
        }
        // A new dialog each time, replacing the one kept in mCommentDialog.
        mCommentDialog = new commentDialog(getActivity());
        mCommentDialog.show();
        mCommentDialog.comment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String mContent = mCommentDialog.et_content.getText().toString().trim();
                // Content made only of spaces counts as empty after the trim.
                if (mContent.isEmpty()) {
                    ToastCompat.toast("评论内容不能为空");
                    return;
                }
                commentdynamicModel mModel = new commentdynamicModel();
                mModel.dynamicId = mId;
                mModel.content = mContent;
                apiManager().showDialog().postcommentdynamic(mModel, new DataObserver<CommenttripModel>() {
                    @Override
                    protected void onResult(boolean loadedOk, CommenttripModel result, Throwable throwable) {
                        if (loadedOk) {
                            mCommentDialog.dismiss();
                            setFragmentResult();
                            // Resets the comment list so it loads again from the first page with
                            // the new comment and its count.
                            getListFragmentController().resetDataSource();
                        }
                    }
                });
            }
        });
    }

    @Override
    public View onDelegateCreateView(LayoutInflater inflater, RecyclerView parent, RecyclerDelegateAdapter<videoCommentModel.DataBean> adapter, int viewType) {
        return inflater.inflate(R.layout.comment_item, parent, false);
    }

    @Override
    public void onDelegateViewCreate(RecyclerDelegateAdapter<videoCommentModel.DataBean> adapter, RecyclerDelegateAdapter.DelegateViewHolder<videoCommentModel.DataBean> holder, int position, videoCommentModel.DataBean data) {
        holder.getLayoutController()
                .with(R.id.im_photo).setRoundedImageUrl(data.getPhoto(), 12)
                .with(R.id.tv_nickname).setText(data.getNickname())
                .with(R.id.tv_content).setText(data.getContent())
                .with(R.id.tv_time).setText(data.getTime());
    }

    @Override
    public void onTargetListDataSourceLoader(final int pid, int limit) {
        // pid is the page number; page 1 replaces the rows, later pages append to them.
        apiManager().getcommentdynamic(pid, limit, mId, new DataObserver<videoCommentModel>() {
            @Override
            protected void onResult(boolean loadedOk, videoCommentModel result, Throwable throwable) {
                if (loadedOk) {
                    getListFragmentController().addDataSourceList(result.getData(), pid == 1);
                    LayoutView.create(mHeaderView)
                            .with(R.id.f1_comment_count)
                            .setText("评论(" + (TextUtils.isEmpty(result.getCount()) ? "0" : result.getCount()) + ")");
                } else if (throwable == null) {
                    getListFragmentController().addDataSourceList(null);
                }
            }
        });
    }
}
