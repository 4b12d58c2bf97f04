/*
 * Plays a single video from a URL passed in the arguments, with a cover image, a title and an
 * optional share button. When the user goes back, it reports the playback position and whether the
 * video ended. onTargetViewCreate reads the arguments, finds the views and creates the
 * ManualPlayer before video() configures and starts it. The fragment's lifecycle callbacks then
 * forward resume, pause, configuration changes and destroy to that player. The end flag set by the
 * player listener and the player's current position form the result handed back on back press.
 */
package com.r747223875.nfu.ui.fragment.agent;

import android.content.Intent;
import android.content.res.Configuration;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import chuangyuan.ycj.videolibrary.listener.LoadModelType;
import chuangyuan.ycj.videolibrary.listener.VideoInfoListener;
import chuangyuan.ycj.videolibrary.video.ManualPlayer;
import chuangyuan.ycj.videolibrary.widget.VideoPlayerView;

import com.google.android.exoplayer2.ExoPlaybackException;
import com.r747223875.nfu.R;
import com.r747223875.nfu.compat.ToastCompat;
import com.r747223875.nfu.compat.ViewCompat;
import com.r747223875.nfu.model.ShareModel;
import com.r747223875.nfu.ui.base.LRFragment;
import com.r747223875.nfu.ui.dialog.ShareDialogFragment;
import com.simple.lib.glide.ImageLoader;

public class Playerfragment extends LRFragment  implements View.OnClickListener{
    private VideoPlayerView exo_play_context_id;
    private ImageButton exo_video_fullscreen;
    private TextView title1;
    private ManualPlayer exoPlayerManager = null;
    /**
     * type selects the share page and kind, id is the shared item, and mMasterId is an extra share
     * parameter used only for type "6".
     */
    private String type,id,mMasterId;
    /**
     * Start position read from the arguments, 1 when the key is missing.
     */
    private long currPosition ;
    /**
     * Set once the player reports the end of playback and never cleared.
     */
    private boolean isEnd;

    @Override
    protected int onTargetLayoutId() {
        return R.layout.plvideo_layout;
    }
    @Override
    public void onClick(View v) {
        // The share button is the only view wired to this listener.
        switch (v.getId()){
            case R.id.share:
                ShareModel.Parame mShareParame = ShareModel.createParame();
                mShareParame.setId(id);
                // The button is shown only for types "2", "5" and "6", so one of these branches
                // runs. Types "2" and "5" share pages "4" and "5" with type 9, and "6" shares page
                // "4" with type 10 plus mMasterId.
                if(type.equals("2")) {
                    mShareParame.setSharePage("4");
                    mShareParame.setShareType(9);
                }else if(type.equals("5")){
                    mShareParame.setSharePage("5");
                    mShareParame.setShareType(9);
                }else if(type.equals("6")){
                    mShareParame.setSharePage("4");
                    mShareParame.setShareParam(mMasterId);
                    mShareParame.setShareType(10);
                }

                final ShareDialogFragment mShareDialogFragment = new ShareDialogFragment();
                mShareDialogFragment.setShareParame(mShareParame);
                mShareDialogFragment.show(this);
                break;

        }
    }
    private String cover;
    private String videoShow;
    @Override
    public void onTargetViewCreate(@Nullable Bundle savedInstanceState) {
        getParentView().setAnimLoading(false);
        getNavigationBarController().cancel();
        ViewCompat.onlyStateBarByView(getLayoutController().findViewById(R.id.contentStateBar));
        String url = getSupportArguments().getString("VideoUrl", "");
        String Title = getSupportArguments().getString("Title", "");
        cover = getSupportArguments().getString("cover", "");
        videoShow = getSupportArguments().getString("videoShow", "");
        type = getSupportArguments().getString("type", "");
        currPosition = getSupportArguments().getLong("currPosition", 1);
        id = getSupportArguments().getString("id", "0");
        mMasterId = getSupportArguments().getString("mMasterId", "0");
        exo_play_context_id = (VideoPlayerView)getLayoutController().findViewById(R.id.exo_play_context_id) ;
        exoPlayerManager = new ManualPlayer(getActivity(), exo_play_context_id);
        exo_video_fullscreen = (ImageButton)getLayoutController().findViewById(R.id.exo_video_fullscreen);
        title1 = (TextView)getLayoutController().findViewById(R.id.title1);
        // The share button appears only for the types that onClick can map to a share page.
        getLayoutController().with(R.id.share)
                .setOnClickListener(this)
                .setVisibility(type.equals("2")||type.equals("5")||type.equals("6") ? View.VISIBLE : View.GONE);
         // video uses the player, the player view and the title view set up above, so it must run
         // after them.
         video(url,cover,Title);
        // A videoShow of "1" simulates a tap on the fullscreen button right after playback starts.
        if(videoShow.equals("1")){
            exo_video_fullscreen.performClick();
        }
    }
    private void video(String URL,String COVER,String name){
        // The start position is set before the URI and the start call, so playback begins from the
        // position passed in.
        exoPlayerManager.setPosition(currPosition);
        title1.setText(name);
        //设置加载模式
        exoPlayerManager.setLoadModel(LoadModelType.SPEED);
        //设置播放地址
        exoPlayerManager.setPlayUri(URL);
        ImageLoader.self(this).load(COVER).options().into(exo_play_context_id.getPreviewImage());
        ConnectivityManager connectMgr = (ConnectivityManager) getActivity()
                .getSystemService(getActivity().CONNECTIVITY_SERVICE);
        NetworkInfo mobNetInfo = connectMgr.getActiveNetworkInfo();
        // No active network counts as not Wi-Fi, so the mobile-data toast also shows when offline.
        if(mobNetInfo == null || mobNetInfo.getType() != ConnectivityManager.TYPE_WIFI){
            ToastCompat.toast("正在使用流量播放");
        }
        //开始播放
        exoPlayerManager.startPlayer();
        // The listener is attached after startPlayer; of its callbacks only onPlayEnd does
        // anything, setting isEnd.
        exoPlayerManager.setVideoInfoListener(new VideoInfoListener() {
            @Override
            public void onPlayStart() {
            }

            @Override
            public void onLoadingChanged() {

            }

            @Override
            public void onPlayerError(@Nullable ExoPlaybackException error) {

            }

            @Override
            public void onPlayEnd() {
                isEnd=true;
            }

            @Override
            public void onRepeatModeChanged(int repeatModel) {

            }

            @Override
            public void isPlaying(boolean playWhenReady) {

            }
        });
    }

    @Override
    public boolean onAsyncDataLoading(boolean refresh) {
        return false;
    }

    @Override
    public void onResume() {
        super.onResume();
        // The player follows the fragment's lifecycle: it is resumed and paused after the base
        // class, and destroyed before it in onDestroy.
        exoPlayerManager.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
        exoPlayerManager.onPause();
    }
    @Override
    public void onDestroy() {
        exoPlayerManager.onDestroy();
        super.onDestroy();
    }
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        // After forwarding the configuration change, the fullscreen button is reset to the
        // fullscreen icon.
        exoPlayerManager.onConfigurationChanged(newConfig);
        super.onConfigurationChanged(newConfig);
        exo_video_fullscreen.setImageResource(R.mipmap.ic_fullscreen_white);
    }

    @Override
    public boolean onBackPressed() {
        // The result carries isEnd and the player's current position under "currPosition", the
        // same key this fragment reads its start position from.
        Intent intent = new Intent();
        intent.putExtra("isEnd", isEnd);
        intent.putExtra("currPosition", exoPlayerManager.getCurrentPosition());
        setFragmentResult(intent);
        return false;
    }
}
