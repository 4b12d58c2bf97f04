/*
 * Plays one video full screen on top of the inherited video base, then loads the video's details
 * and a horizontal list of related videos from the server. onTargetViewCreate copies the launch
 * arguments into fields, starts playback through initVideoConfig and then calls getfullScreen.
 * getfullScreen stores its result in dataModel, and the comment, like and share handlers inherited
 * from the base read that model and the fields. Tapping a related video opens a new instance of
 * this fragment with that video's arguments and finishes the current one. Leaving through back or
 * image_text hands a result Intent to the caller.
 */
package com.r747223875.nfu.ui.fragment.agent;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;

import com.r747223875.nfu.R;
import com.r747223875.nfu.adapter.base.RecyclerDelegate;
import com.r747223875.nfu.adapter.base.RecyclerDelegateAdapter;
import com.r747223875.nfu.api.call.DataObserver;
import com.r747223875.nfu.api.model.praisevideoModel;
import com.r747223875.nfu.compat.AppCompat;
import com.r747223875.nfu.compat.ToastCompat;
import com.r747223875.nfu.model.ShareModel;
import com.r747223875.nfu.model.linesfullScreenModel;
import com.r747223875.nfu.model.praiseModel;
import com.r747223875.nfu.ui.dialog.LineVideoCommentDialog;
import com.r747223875.nfu.ui.dialog.ShareDialogFragment;

/**
 *@describe 全屏播放视频
 */
public class P0_LineVideofragment extends P_Videobasefragment implements View.OnClickListener {
    /**
     * Stays null until getfullScreen succeeds, and while it is null the comment and like handlers
     * do nothing.
     */
    private linesfullScreenModel dataModel = null;
    /**
     * Taken from the "type" argument, defaulting to 1. It is sent with the details request, picks
     * the share parameters in mShareDialog, and when it is 3 onBackPressed reports no playback
     * position.
     */
    private int type = 1;
    /**
     * Created on first use and then reused for every later opening of the comment dialog.
     */
    private LineVideoCommentDialog VideoDialog = null;
    private String LineId, VideoId, DynamicId,cover,videoShow;
    private long currPosition;

    /**
     * Every item uses view type 0 and the same share_item layout, and the adapter is attached to
     * recyclerview_horizontal only once details arrive in share().
     */
    RecyclerDelegateAdapter<linesfullScreenModel.VideoListBean> mAdapter = RecyclerDelegateAdapter.create(new RecyclerDelegate<linesfullScreenModel.VideoListBean>() {
        @Override
        public int onDelegateViewType(RecyclerDelegateAdapter<linesfullScreenModel.VideoListBean> adapter, int position) {
            return 0;
        }

        @Override
        public View onDelegateCreateView(LayoutInflater inflater, RecyclerView parent, RecyclerDelegateAdapter<linesfullScreenModel.VideoListBean> adapter, int viewType) {
            return inflater.inflate(R.layout.share_item, parent, false);
        }

        @Override
        public void onDelegateViewCreate(RecyclerDelegateAdapter<linesfullScreenModel.VideoListBean> adapter, RecyclerDelegateAdapter.DelegateViewHolder<linesfullScreenModel.VideoListBean> holder, int position, linesfullScreenModel.VideoListBean data) {
            // The margins give the row 15dp at both outer edges and 6dp between items: the first
            // item gets 15 left and 6 right, middle items 0 and 6, the last 0 and 15. With a
            // single item only the first branch runs, so its right margin is 6.
            RecyclerView.LayoutParams mParams = (RecyclerView.LayoutParams) holder.itemView.getLayoutParams();
            if (position == 0) {
                mParams.leftMargin = AppCompat.dip2px(15);
                mParams.rightMargin = AppCompat.dip2px(6);
            } else if (position < adapter.getRealItemCount() - 1) {
                mParams.leftMargin = AppCompat.dip2px(0);
                mParams.rightMargin = AppCompat.dip2px(6);
            } else {
                mParams.leftMargin = AppCompat.dip2px(0);
                mParams.rightMargin = AppCompat.dip2px(15);
            }
            holder.getLayoutController().with(R.id.cover).setImageUrl(data.getCover());
            holder.getLayoutController().with(R.id.title).setText(data.getTitle());
            holder.getLayoutController().with(R.id.destName).setText(data.getDestName());
            holder.getLayoutController().with(R.id.viewCount).setText(data.getViewCount());
            // Builds the label as "#", then the category name, then "/", then the duration.
            holder.getLayoutController().with(R.id.Label).setText("#"+data.getCateName()+"/"+data.getDuration());
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Bundle mBundle = new Bundle();
                    mBundle.putString("videoShow", data.getVideoShow() + "");
                    mBundle.putString("VideoUrl", data.getUrl());
                    mBundle.putString("Title", data.getTitle());
                    // The chosen video always starts from position 0, unlike the launch position
                    // this screen read for itself.
                    mBundle.putLong("currPosition", 0);
                    mBundle.putString("LineId",LineId);
                    mBundle.putString("VideoId", data.getVideoId());
                    mBundle.putString("DynamicId", data.getVideoId());
                    mBundle.putString("cover", data.getCover());
                    mBundle.putInt("type", data.getType());
                    // The new screen gets the tapped item's ids and type, keeps the current
                    // LineId, and this screen then finishes itself.
                    startAgentActivity(P0_LineVideofragment.class, mBundle);
                    finish();
                }
            });
        }
    });

    @Override
    public void onTargetViewCreate(@Nullable Bundle savedInstanceState) {
        // Any missing argument falls back to an empty string, position 0 or type 1.
        String VideoUrl = getSupportArguments().getString("VideoUrl", "");
        String Title = getSupportArguments().getString("Title", "");
        cover = getSupportArguments().getString("cover", "");
        LineId = getSupportArguments().getString("LineId","");
        VideoId = getSupportArguments().getString("VideoId","");
        DynamicId = getSupportArguments().getString("DynamicId","");
        videoShow = getSupportArguments().getString("videoShow","");
        currPosition = getSupportArguments().getLong("currPosition",0);
        type = getSupportArguments().getInt("type",1);
        // Playback starts before the details request, so the video plays while getfullScreen is
        // still pending.
        initVideoConfig(VideoUrl, cover,Title, currPosition,videoShow);
        image_text.setVisibility(View.VISIBLE);
        getfullScreen();
    }

    @Override
    protected void reqbutton1(View view) {
        super.reqbutton1(view);
        // The comment dialog needs the video id from dataModel, so taps before the details load
        // are ignored.
        if(dataModel!=null) {
            showVideodialog();
        }
    }

    @Override
    protected void reqbutton2(View view) {
        super.reqbutton2(view);
        // Requires loaded details with a praise count. An isPraise of 2 sends the like request,
        // and any other value only shows a toast.
        if(dataModel!=null&&dataModel.getVideoData().getPraiseCount()!=null) {
            if (dataModel.getIsPraise() == 2) {
                praisevideoModel mModel = new praisevideoModel();
                mModel.videoId = dataModel.getVideoData().getVideoId();
                apiManager().showDialog().praisevideo(mModel, new DataObserver<praiseModel>() {
                    @Override
                    public void onResult(boolean success, praiseModel result, Throwable error) {
                        if (success) {
                            // Only a response code of 200 updates the screen. The shown count is
                            // the loaded string plus one, so "12" displays 13. The stored count is
                            // not changed, so the displayed number always comes from the loaded
                            // value.
                            if (result.getCode() == 200) {
                                dataModel.setIsPraise(1);
                                praiseCount.setText("点赞·" + (Integer.parseInt(dataModel.getVideoData().getPraiseCount()) + 1));
                                iv_praiseCount.setImageResource(R.mipmap.ic_zan4);
                                iv_praiseCount1.setImageResource(R.mipmap.ic_zan4);
                            }

                        }

                    }
                });
            } else {
                ToastCompat.toast("您已经点过赞了");
            }
        }
    }

    @Override
    protected void reqbutton3(View view) {
        super.reqbutton3(view);
    }

    @Override
    protected void reqend_button1(View view) {
        super.reqend_button1(view);
        // Applies the same like rules as reqbutton2, for the button on the end screen.
        if(dataModel!=null&&dataModel.getVideoData().getPraiseCount()!=null) {
            if (dataModel.getIsPraise() == 2) {
                praisevideoModel mModel = new praisevideoModel();
                mModel.videoId = dataModel.getVideoData().getVideoId();
                apiManager().showDialog().praisevideo(mModel, new DataObserver<praiseModel>() {
                    @Override
                    public void onResult(boolean success, praiseModel result, Throwable error) {
                        if (success) {
                            if (result.getCode() == 200) {
                                dataModel.setIsPraise(1);
                                praiseCount.setText("点赞·" + (Integer.parseInt(dataModel.getVideoData().getPraiseCount()) + 1));
                                iv_praiseCount.setImageResource(R.mipmap.ic_zan4);
                                iv_praiseCount1.setImageResource(R.mipmap.ic_zan4);
                            }

                        }

                    }
                });
            } else {
                ToastCompat.toast("您已经点过赞了");
            }
        }
    }

    @Override
    protected void reqend_button3(View view) {
        super.reqend_button3(view);
        // Opens the same comment dialog as reqbutton1 and also waits for dataModel.
        if(dataModel!=null) {
            showVideodialog();
        }
    }

    @Override
    protected void reqshare(View view) {
        super.reqshare(view);
        mShareDialog();
    }

    @Override
    protected void reqimage_text(View view) {
        super.reqimage_text(view);
        Intent mIntent = new Intent();
        // Returns "image_text" set to "1" to the caller, then closes this screen.
        mIntent.putExtra("image_text", "1");
        setFragmentResult(mIntent);
        finish();
    }

    private void getfullScreen() {
        // Uses the LineId, VideoId and type read at creation. On failure nothing changes, so
        // dataModel stays null and the comment and like buttons stay inactive.
        apiManager().showDialog().getfullScreen(LineId,VideoId,type,new DataObserver<com.r747223875.nfu.model.linesfullScreenModel>() {
            @Override
            public void onResult(boolean success, com.r747223875.nfu.model.linesfullScreenModel result, Throwable error) {
                if(success){
                    dataModel = result;
                    // Fills the related list first, then sets the counters from the same result.
                    share();
                    commentCount.setText("评论·"+result.getVideoData().getCommentCount());
                    praiseCount.setText("点赞·"+result.getVideoData().getPraiseCount());
                    viewing_num.setText("观看数·"+result.getVideoData().getViewCount());
                    // An isPraise of 1 shows ic_zan4 and any other value shows ic_zan3. Only
                    // iv_praiseCount is set here, not iv_praiseCount1.
                    if(dataModel.getIsPraise()==1) {
                        iv_praiseCount.setImageResource(R.mipmap.ic_zan4);
                    }else{
                        iv_praiseCount.setImageResource(R.mipmap.ic_zan3);
                    }
                }
            }
        });
    }


    private void share(){
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(getActivity());
        mLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        recyclerview_horizontal.setLayoutManager(mLayoutManager);
        recyclerview_horizontal.setAdapter(mAdapter);
        // Runs on every successful load and hands the whole video list to the adapter's data
        // source.
        mAdapter.getAdapterController().addDataSourceList(dataModel.getVideoList());
    }

    @Override
    public boolean onAsyncDataLoading(boolean onRefresh) {
        // Returns false because this screen has no paged data loading of its own.
        return false;
    }

    @Override
    public boolean onBackPressed() {
        // For any type other than 3, the caller receives the player's current position under
        // "currPosition" so it can resume from there.
        if (type != 3) {
            Intent mIntent = new Intent();
            mIntent.putExtra("currPosition", getPlayerManager().getCurrentPosition());
            setFragmentResult(mIntent);
        }
        return false;
    }

    private void mShareDialog() {

        // The id defaults to VideoId. Type 1 shares LineId with share type 8, type 2 shares
        // DynamicId with LineId and share type 10, and type 3 replaces the id with DynamicId and
        // uses share type 9. Any other type sets only the id.
        ShareModel.Parame mShareParame = ShareModel.createParame();
        mShareParame.setId(VideoId);
        if(type == 1) {
            mShareParame.setSharePage("2");
            mShareParame.setShareParam(LineId);
            mShareParame.setShareType(8);
        }else if(type == 2) {
            mShareParame.setSharePage("2");
            mShareParame.setLineId(LineId);
            mShareParame.setShareParam(DynamicId);
            mShareParame.setShareType(10);
        }else if(type == 3){
            mShareParame.setSharePage("1");
            mShareParame.setId(DynamicId);
            mShareParame.setShareType(9);
        }
        ShareDialogFragment mShareDialogFragment = new ShareDialogFragment();
        mShareDialogFragment.setShareParame(mShareParame);
        mShareDialogFragment.show(this);
    }

    private void showVideodialog() {
        if (VideoDialog == null) {
            VideoDialog = new LineVideoCommentDialog();
        }
        // The video id and size are set again on each opening, so the reused dialog always shows
        // the current dataModel.
        VideoDialog.videoid = dataModel.getVideoData().getVideoId();
        VideoDialog.FloatRange = 0.7f;
        VideoDialog.show(this);
    }

}
