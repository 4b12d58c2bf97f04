/*
 * Base for detail screens that put a video player header above a list; subclasses only supply data
 * and UI. At creation the navigation bar is opaque and the header layout is added. When the layout
 * reaches SHOW, the bar turns transparent and shows collect and share icons, which menu indexes 1
 * and 2 route to overridable hooks. A single ManualPlayer is built lazily and gets lifecycle,
 * configuration, back and result events only once it exists. Subclasses start playback with
 * initVideoConfig.
 */
package com.r747223875.nfu.ui.fragment.things;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.support.annotation.CallSuper;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ImageButton;

import chuangyuan.ycj.videolibrary.listener.LoadModelType;
import chuangyuan.ycj.videolibrary.video.ManualPlayer;
import chuangyuan.ycj.videolibrary.widget.VideoPlayerView;

import com.r747223875.nfu.R;
import com.r747223875.nfu.ui.base.CZListFragment;
import com.simple.lib.LayoutController;
import com.simple.lib.glide.ImageLoader;

/**
 * @描述 一般的处理流程都在这，子类仅仅关注数据的设置和ui的显示
 */
public abstract class VideoDetailBase<Model> extends CZListFragment<Model> {

    private ImageButton exo_video_fullscreen;
    /**
     * Cached header player view, filled by getVideoView or initVideoConfig.
     */
    private VideoPlayerView headerVideoPlayerView;
    /**
     * Null until getManualPlayer is first called; every lifecycle forward below checks for null
     * first.
     */
    private ManualPlayer mManualPlayer;
    @Override
    protected void onBindTargetViewCreate(@Nullable Bundle savedInstanceState) {
        super.onBindTargetViewCreate(savedInstanceState);
        // Starts fully opaque with content drawn under the navigation bar; onLayoutStateChange
        // later drops the alpha to 0.
        getNavigationController()
                .setNavigationAlpha(1.0f).contentUnderInNavigation();

        //放入Header
        getLayoutController().addHeaderView(R.layout.layout_header_video_view_base);
    }

    @Override
    public void onLayoutStateChange(LayoutController.State state) {
        super.onLayoutStateChange(state);
        // Only the SHOW state restyles the bar; other states leave it as set at creation.
        if (LayoutController.State.SHOW == state) {
            getNavigationController().setNavigationAlpha(0.0f)
                    .setTitleBarLine(false)
                    .setTitleBarMenuResource2(R.drawable.selector_product_collect_white)
                    .setTitleBarMenuResource3(R.drawable.selector_product_share_white);
            getLayoutController().find(R.id.navigationPopView).setActivated(true);
        }
    }

    @CallSuper
    @Override
    public void onTitleBarMenuClick(View view, int index) {
        super.onTitleBarMenuClick(view, index);
        // Index 0 is ignored, 1 goes to requestCollection and 2 to requestShare. Because of
        // @CallSuper, overriders must call super to keep this routing.
        switch (index) {
            case 0:
                break;
            case 1:
                requestCollection(view);
                break;
            case 2:
                requestShare(view);
                break;
        }
    }

    /**
     * Empty hook; subclasses override it to collect the item.
     */
    protected void requestCollection(View view) {

    }

    /**
     * Empty hook; subclasses override it to share the item.
     */
    protected void requestShare(View view) {

    }


    public VideoPlayerView getVideoView() {
        if (headerVideoPlayerView == null) {
            headerVideoPlayerView = findViewById(R.id.headerVideoPlayerView);
        }
        return headerVideoPlayerView;
    }

    public ManualPlayer getManualPlayer() {
        if (mManualPlayer == null) {
            // The player is built around headerVideoPlayerView as it is on the first call, which
            // is why initVideoConfig assigns that field before calling here.
            mManualPlayer = new ManualPlayer(getSupportActivity(), headerVideoPlayerView);
            mManualPlayer.setPosition(1);
            mManualPlayer.setTitle("");
            mManualPlayer.setLoadModel(LoadModelType.PERCENR);//设置进度条样式,显示进度条或百分比
        }
        return mManualPlayer;
    }

    @Override
    public void onResume() {
        super.onResume();
        if (mManualPlayer != null) {
            mManualPlayer.onResume();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (mManualPlayer != null) {
            mManualPlayer.onPause();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mManualPlayer != null) {

            mManualPlayer.onDestroy();
        }
    }

    /**
     * The player handles the new configuration before super. After that, the fullscreen button
     * icon is reset to the white fullscreen image.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        if (mManualPlayer != null) {
            mManualPlayer.onConfigurationChanged(newConfig);
        }
        super.onConfigurationChanged(newConfig);
        getVideoView().getExoFullscreen().setImageResource(R.mipmap.ic_fullscreen_white);
    }

    @Override
    public boolean onBackPressed() {
        // Returns true only when a player exists and its own onBackPressed returns false. With no
        // player, it returns false.
        return mManualPlayer !=null && !mManualPlayer.onBackPressed();
    }

    /**
     * Final, so every subclass starts playback the same way. It looks up the view, loads the cover
     * centre-cropped into the preview, makes sure the player exists, then sets the URI and
     * position 1 and starts playing.
     */
    public final void initVideoConfig(String videoPic, String videoUrl){
        headerVideoPlayerView = findViewById(R.id.headerVideoPlayerView);
        ImageLoader.self(this).load(videoPic).options().centerCrop().into(headerVideoPlayerView.getPreviewImage());
        getManualPlayer();
        mManualPlayer.setPlayUri(videoUrl);
        mManualPlayer.setPosition(1);
        mManualPlayer.startPlayer();
    }
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // For request 200, with any result code, playback restarts at the returned "currPosition".
        // That is 0 when no Intent comes back, and nothing happens when no player exists.
        if(requestCode==200){
            long currPosition = data != null ? data.getLongExtra("currPosition",0) : 0;
            if (mManualPlayer != null) {
               mManualPlayer.setPosition(currPosition);
                mManualPlayer.startPlayer();
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }
}
