/*
 * Plays a dynamic's video through the shared player base and adds comment, praise and share
 * actions for one DynamicId. onTargetViewCreate reads the launch arguments, starts playback
 * through initVideoConfig and then fetches the detail. That fetch stores dataModel and refreshes
 * the count labels and praise icons. The comment and praise handlers do nothing until dataModel
 * has arrived, and the base class calls them only for a logged-in user.
 */
package com.r747223875.nfu.ui.fragment.agent;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;

import com.r747223875.nfu.R;
import com.r747223875.nfu.api.call.DataObserver;
import com.r747223875.nfu.api.model.videoDynamicModel;
import com.r747223875.nfu.compat.ToastCompat;
import com.r747223875.nfu.model.ShareModel;
import com.r747223875.nfu.model.dynamicvideoDetailModel;
import com.r747223875.nfu.model.praiseModel;
import com.r747223875.nfu.ui.dialog.ShareDialogFragment;
import com.r747223875.nfu.ui.dialog.VideoCommentDialog;

public class P1_DynamicVideofragment extends P_Videobasefragment implements View.OnClickListener {

    /**
     * Detail from the latest successful fetch. It stays null until then, and the action handlers
     * treat null as "not loaded yet".
     */
    private dynamicvideoDetailModel dataModel = null;

    /**
     * Created on first use and reused for every later open.
     */
    private VideoCommentDialog VideoDialog = null;
    /**
     * Playback offset handed to the player at start; it is 0 when the argument is absent.
     */
    private long currPosition;
    private String videoShow;
    private String cover;
    /**
     * Key for the detail fetch, the praise request, the comment dialog and the share.
     */
    private String DynamicId;

    @Override
    public void onTargetViewCreate(@Nullable Bundle savedInstanceState) {
        getNavigationBarController().cancel().setStateBar(false);
        String url = getSupportArguments().getString("VideoUrl", "");
        String title = getSupportArguments().getString("Title", "");
        cover = getSupportArguments().getString("cover", "");
        DynamicId = getSupportArguments().getString("DynamicId", "");
        videoShow = getSupportArguments().getString("videoShow", "");
        currPosition = getSupportArguments().getLong("currPosition", 0);
        // initVideoConfig binds the label and icon views that getvideoDetail writes into, so it
        // has to run first.
        initVideoConfig(url, cover, title, currPosition, videoShow);
        getvideoDetail();
    }

    @Override
    protected void reqbutton1(View view) {
        super.reqbutton1(view);
        if (dataModel != null) {
            showVideodialog();
        }
    }

    @Override
    protected void reqbutton2(View view) {
        super.reqbutton2(view);
        if (dataModel == null) {
            return;
        }
        // A status of 2 is the only case that sends a praise; any other value shows the
        // already-praised toast. After a successful request the detail is fetched again, so the
        // counts and icons come from the server.
        if (dataModel.getDynamic().getPraiseStatus() == 2) {
            videoDynamicModel mReqProductModel1 = new videoDynamicModel();
            mReqProductModel1.videoDynamicId = DynamicId;
            apiManager().postcommentvideoDynamic(mReqProductModel1, new DataObserver<praiseModel>() {
                @Override
                protected void onResult(boolean loadedOk, praiseModel result, Throwable throwable) {
                    if (loadedOk) {
                        getvideoDetail();
                    }
                }
            });
        } else {
            ToastCompat.toast("您已点过赞了");
        }
    }

    @Override
    protected void reqbutton3(View view) {
        super.reqbutton3(view);
    }

    @Override
    protected void reqend_button1(View view) {
        super.reqend_button1(view);
        if (dataModel == null) {
            return;
        }
        // Same check as reqbutton2, but on success the screen updates locally without refetching.
        // The status becomes 1, so a second tap shows the toast, and the shown count is the stored
        // praise plus one (for example "12" is shown as 13). dataModel's praise string keeps the
        // old value.
        if (dataModel.getDynamic().getPraiseStatus() == 2) {
            videoDynamicModel mReqProductModel1 = new videoDynamicModel();
            mReqProductModel1.videoDynamicId = DynamicId;
            apiManager().postcommentvideoDynamic(mReqProductModel1, new DataObserver<praiseModel>() {
                @Override
                protected void onResult(boolean loadedOk, praiseModel result, Throwable throwable) {
                    if (loadedOk) {
                        dataModel.getDynamic().setPraiseStatus(1);
                        praiseCount.setText("点赞." + (Integer.parseInt(dataModel.getDynamic().getPraise()) + 1));
                        iv_praiseCount.setImageResource(R.mipmap.ic_zan4);
                        iv_praiseCount1.setImageResource(R.mipmap.ic_zan4);
                    }
                }
            });
        } else {
            ToastCompat.toast("您已点过赞了");
        }
    }

    @Override
    protected void reqend_button3(View view) {
        super.reqend_button3(view);
        if (dataModel != null) {
            showVideodialog();
        }
    }

    @Override
    protected void reqshare(View view) {
        super.reqshare(view);
        ShareModel.Parame mShareParame = ShareModel.createParame();
        mShareParame.setId(DynamicId);
        mShareParame.setShareType(7);
        ShareDialogFragment mShareDialogFragment = new ShareDialogFragment();
        mShareDialogFragment.setShareParame(mShareParame);
        mShareDialogFragment.show(this);
    }

    @Override
    public boolean onAsyncDataLoading(boolean refresh) {
        // Returns false; this screen loads its data through getvideoDetail instead.
        return false;
    }

    private void getvideoDetail() {
        apiManager().showDialog().getdynamicvideoDetail(DynamicId, new DataObserver<dynamicvideoDetailModel>() {
            @Override
            protected void onResult(boolean loadedOk, dynamicvideoDetailModel result, Throwable throwable) {
                // On failure nothing changes, so the previous labels and dataModel stay as they
                // were.
                if (loadedOk) {
                    dataModel = result;
                    commentCount.setText("评论·" + result.getDynamic().getComments());
                    praiseCount.setText("点赞·" + result.getDynamic().getPraise());
                    viewing_num.setText("观看数·" + result.getDynamic().getViews());
                    // Status 1 puts ic_zan4 on both praise icons; any other value puts ic_zan3.
                    if (dataModel.getDynamic().getPraiseStatus() == 1) {
                        iv_praiseCount.setImageResource(R.mipmap.ic_zan4);
                        iv_praiseCount1.setImageResource(R.mipmap.ic_zan4);
                    } else {
                        iv_praiseCount.setImageResource(R.mipmap.ic_zan3);
                        iv_praiseCount1.setImageResource(R.mipmap.ic_zan3);
                    }
                }
            }
        });
    }

    //视频评论
    private void showVideodialog() {
        // Because the dialog is reused, its videoid and FloatRange are set again before each show.
        if (VideoDialog == null)
            VideoDialog = new VideoCommentDialog();
        VideoDialog.videoid = DynamicId;
        VideoDialog.FloatRange = 0.7f;
        VideoDialog.show(this);
    }
}
