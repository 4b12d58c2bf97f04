/*
 * Plays a fixed list of video URLs in an embedded player and, when a clip ends, counts down five
 * seconds in a title label before starting the next one. Fragment arguments supply the title,
 * cover image, start position and whether to open fullscreen. onTargetViewCreate builds the
 * ManualPlayer, and video() starts the first clip and registers the end listener. The end
 * listener, a Handler countdown and the URL index field together drive advancing through the list.
 * The lifecycle overrides forward resume, pause, destroy, configuration and back events to the
 * player.
 */
package com.r747223875.nfu.ui.fragment.agent;

import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.TextView;

import chuangyuan.ycj.videolibrary.listener.LoadModelType;
import chuangyuan.ycj.videolibrary.listener.VideoInfoListener;
import chuangyuan.ycj.videolibrary.video.ManualPlayer;
import chuangyuan.ycj.videolibrary.widget.VideoPlayerView;

import com.google.android.exoplayer2.ExoPlaybackException;
import com.r747223875.nfu.R;
import com.r747223875.nfu.compat.ViewCompat;
import com.r747223875.nfu.ui.base.LRFragment;
import com.simple.lib.glide.ImageLoader;

public class Playerfragment1 extends LRFragment implements View.OnClickListener {

    /**
     * Cover image URL taken from the "cover" argument and loaded into the player's preview image.
     */
    private String cover;
    /**
     * When the "videoShow" argument is "1", the player switches to fullscreen right after it is
     * created.
     */
    private String videoShow;
    private int orientation = 1;
    private ManualPlayer exoPlayerManager = null;
    /**
     * Start position handed to the player before the first clip starts; it defaults to 1 when the
     * argument is absent.
     */
    private long currPosition;
    private VideoPlayerView exo_play_context_id;
    private TextView title;
    private boolean isEnd;

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

        }
    }

    @Override
    protected int onTargetLayoutId() {
        return R.layout.plvideo_layout;
    }
    /**
     * Clips played in order, where URL holds the index of the clip currently loaded.
     */
    String test[] = new String[]{
            "http://203.0.113.21/vrMobile/travelVideo/zhejiang_xuanchuanpian.mp4",
            "http://mp4.vjshi.com/2013-07-25/2013072519392517096.mp4",
            "http://203.0.113.21/vrMobile/travelVideo/zhejiang_xuanchuanpian.mp4",
            "http://mp4.vjshi.com/2013-07-25/2013072519392517096.mp4"
    };
    /**
     * Index into test that starts at 0 and only grows, by one step per finished countdown.
     */
    private int URL = 0;

    @Override
    public void onTargetViewCreate(@Nullable Bundle savedInstanceState) {
        getParentView().setAnimLoading(false);
        getNavigationBarController().cancel();
        ViewCompat.onlyStateBarByView(getLayoutController().findViewById(R.id.contentStateBar));
        getSupportArguments().getString("VideoUrl", "");
        String Title = getSupportArguments().getString("Title", "");
        cover = getSupportArguments().getString("cover", "");
        videoShow = getSupportArguments().getString("videoShow", "");
        currPosition = getSupportArguments().getLong("currPosition", 1);
        exo_play_context_id = (VideoPlayerView) getLayoutController().findViewById(R.id.exo_play_context_id);
        title = (TextView) getLayoutController().findViewById(R.id.Title);
        exoPlayerManager = new ManualPlayer(getActivity(), exo_play_context_id);
        // A missing "videoShow" argument yields the empty default, so equals is called on a
        // non-null string.
        if (videoShow.equals("1")) {
            exo_play_context_id.getExoFullscreen().performClick();
        }
        video(cover, Title);

    }

    /**
     * Seconds left in the countdown. The handler resets it to 5 after each switch, so the next
     * clip's end starts a fresh countdown.
     */
    private int remainingTime = 5;
    /**
     * Each message with what 1 decrements the counter, then either reschedules itself one second
     * later or, at zero, advances to the next clip. Starting from 5, the label reads 4, 3, 2 and 1
     * at one-second steps. The fifth tick, about five seconds after the clip ended, clears the
     * label and plays the next URL.
     */
    final Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:

                    remainingTime--;
                    title.setText(remainingTime + "秒后自动播放下一视频");
                    if (remainingTime > 0) {
                        handler.sendMessageDelayed(handler.obtainMessage(1), 1000);
                    } else {
                        title.setText("");
                        // The loop finds the index equal to URL and moves to the one after it: for
                        // example, URL 0 becomes 1 and test[1] starts. onPlayEnd only starts a
                        // countdown while URL is below the last index, so URL + 1 stays inside the
                        // array.
                        for (int i = 0; i < test.length; i++) {
                            if (URL == i&&test.length-1>=i) {
                                URL = i + 1;
                                exoPlayerManager.setPlayUri(test[URL]);
                                exoPlayerManager.startPlayer();
                                remainingTime=5;
                                break;
                            }
                        }

                    }
                    break;
            }
            super.handleMessage(msg);
        }
    };

    private void video(String COVER, String name) {
        // Position, title and load model are set before setPlayUri and startPlayer, so the first
        // clip begins with them applied.
        exoPlayerManager.setPosition(currPosition);
        exoPlayerManager.setTitle(name);
        exoPlayerManager.setLoadModel(LoadModelType.SPEED);
        exoPlayerManager.setPlayUri(test[URL]);
        exoPlayerManager.startPlayer();
        ImageLoader.self(this)
                .load(COVER)
                .into(exo_play_context_id.getPreviewImage());

        exoPlayerManager.setVideoInfoListener(new VideoInfoListener() {
            @Override
            public void onPlayStart() {
            }

            @Override
            public void onLoadingChanged() {
            }

            @Override
            public void onPlayerError(@Nullable ExoPlaybackException e) {
            }

            @Override
            public void onPlayEnd() {
                // With four URLs, the countdown runs after clips 0, 1 and 2; after the last clip
                // nothing is scheduled and playback stops.
                if (test.length - 1 > URL) {
                    handler.sendMessageDelayed(handler.obtainMessage(1), 1000);
                }
            }

            @Override
            public void onRepeatModeChanged(int repeatMode) {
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
        exoPlayerManager.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
        exoPlayerManager.onPause();
    }

    @Override
    public void onDestroy() {
        // Pending countdown messages are dropped before the player is destroyed, so a later tick
        // cannot start playback on a released player.
        handler.removeCallbacksAndMessages(null);
        exoPlayerManager.onDestroy();
        super.onDestroy();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        exoPlayerManager.onConfigurationChanged(newConfig);
        super.onConfigurationChanged(newConfig);
    }

    @Override
    public boolean onBackPressed() {
        // Back is forwarded to the player, and false is returned whatever the player does with it.
        exoPlayerManager.onBackPressed();
        return false;
    }

}
