/*
 * Plays a trip video through the shared player base and adds comment, praise and share actions for
 * one tripVideoId. onTargetViewCreate reads the arguments, starts playback, then fetches the video
 * detail using the city ID from the cached location. A successful fetch stores dataModel, replaces
 * mTripId with the trip ID from the response, and refreshes the icons and counts. Both praise
 * buttons send the same request and refetch the detail on a 200 code, so the screen shows server
 * state after a praise.
 */
package com.r747223875.nfu.ui.fragment.agent;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;

import com.r747223875.nfu.R;
import com.r747223875.nfu.api.call.DataObserver;
import com.r747223875.nfu.api.model.praisetripModel;
import com.r747223875.nfu.cache.DataACache;
import com.r747223875.nfu.compat.ToastCompat;
import com.r747223875.nfu.model.ShareModel;
import com.r747223875.nfu.model.praiseModel;
import com.r747223875.nfu.model.videoDetailModel;
import com.r747223875.nfu.ui.dialog.ShareDialogFragment;
import com.r747223875.nfu.ui.dialog.TripVideoCommentDialog;

public class P2_TripVideoIdfragment extends P_Videobasefragment implements View.OnClickListener {

    /**
     * Null until the first successful detail fetch; the praise and comment handlers check it
     * before acting.
     */
    private videoDetailModel dataModel;
    /**
     * Starts as the TripId argument and is overwritten by each successful detail fetch. reqshare
     * sends whichever value is current.
     */
    private String mTripId;

    private TripVideoCommentDialog VideoDialog = null;
    private long currPosition;
    private String videoShow;
    private String DynamicId;
    /**
     * Taken only from the arguments, never from the response. It keys the detail fetch, the
     * comment dialog and the share ID.
     */
    private String tripVideoId;
    private String cover;

    @Override
    public void onTargetViewCreate(@Nullable Bundle savedInstanceState) {
        getNavigationBarController().cancel();
        String url = getSupportArguments().getString("VideoUrl", "");
        String title = getSupportArguments().getString("Title", "");
        cover = getSupportArguments().getString("cover", "");
        tripVideoId = getSupportArguments().getString("tripVideoId", "");
        mTripId = getSupportArguments().getString("TripId", "");
        videoShow = getSupportArguments().getString("videoShow", "");
        currPosition = getSupportArguments().getLong("currPosition", 0);
        // initVideoConfig binds the views that getvideoDetail fills, so it must run first.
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
        // 2 is the only status that sends a praise. The request uses the ID from the loaded
        // detail, not the tripVideoId argument.
        if (dataModel.getVideoData().getIsPraise() == 2) {
            praisetripModel model = new praisetripModel();
            model.tripVideoId = dataModel.getVideoData().getTripVideoId();
            apiManager().showDialog().reqpraisetrip(model, new DataObserver<praiseModel>() {
                @Override
                public void onResult(boolean ok, praiseModel result, Throwable throwable) {
                    if (ok) {
                        // Both ok and a 200 code are required. Otherwise nothing changes and no
                        // message is shown.
                        if (result.getCode() == 200) {
                            getvideoDetail();
                        }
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
        // Same logic as reqbutton2, so the end-screen button and the main praise button behave
        // alike.
        if (dataModel.getVideoData().getIsPraise() == 2) {
            praisetripModel model = new praisetripModel();
            model.tripVideoId = dataModel.getVideoData().getTripVideoId();
            apiManager().showDialog().reqpraisetrip(model, new DataObserver<praiseModel>() {
                @Override
                public void onResult(boolean ok, praiseModel result, Throwable throwable) {
                    if (ok) {
                        if (result.getCode() == 200) {
                            getvideoDetail();
                        }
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
        mShareParame.setId(String.valueOf(tripVideoId));
        mShareParame.setShareParam(mTripId);
        // Share type 10 carries the trip video ID as the ID and the current trip ID as the extra
        // parameter.
        mShareParame.setShareType(10);
        ShareDialogFragment mShareDialogFragment = new ShareDialogFragment();
        mShareDialogFragment.setShareParame(mShareParame);
        mShareDialogFragment.show(this);
    }

    @Override
    public boolean onAsyncDataLoading(boolean refresh) {
        return false;
    }

    private void getvideoDetail() {
        // The city ID is read through the cached location model at call time, so every refetch
        // uses the current cached city.
        apiManager().showDialog().getvideoDetail(
                DataACache.getInstance().getLocationNoteModel().getCurLocationModel().getCityId(),
                tripVideoId,
                new DataObserver<videoDetailModel>() {
                    @Override
                    public void onResult(boolean ok, videoDetailModel result, Throwable throwable) {
                        // A null result is skipped before ok is checked, so a call with no body
                        // leaves the screen unchanged.
                        if (result != null) {
                            if (ok) {
                                dataModel = result;
                                // Replaces the argument value, so later shares use the trip ID the
                                // server reports.
                                mTripId = dataModel.getVideoData().getTripId();
                                // Status 1 puts ic_zan4 on both praise icons; any other value puts
                                // ic_zan3.
                                if (dataModel.getVideoData().getIsPraise() == 1) {
                                    iv_praiseCount.setImageResource(R.mipmap.ic_zan4);
                                    iv_praiseCount1.setImageResource(R.mipmap.ic_zan4);
                                } else {
                                    iv_praiseCount.setImageResource(R.mipmap.ic_zan3);
                                    iv_praiseCount1.setImageResource(R.mipmap.ic_zan3);
                                }
                                commentCount.setText("评论·" + result.getVideoData().getCommentCount());
                                praiseCount.setText("点赞·" + result.getVideoData().getPraiseCount());
                                viewing_num.setText("观看数·" + result.getVideoData().getViewCount());
                            }
                        }
                    }
                });
    }

    //视频评论
    private void showVideodialog() {
        // Created once and reused; tripVideoId and FloatRange are set again before every show.
        if (VideoDialog == null)
            VideoDialog = new TripVideoCommentDialog();
        VideoDialog.tripVideoId = tripVideoId;
        VideoDialog.FloatRange = 0.7f;
        VideoDialog.show(this);
    }
}
