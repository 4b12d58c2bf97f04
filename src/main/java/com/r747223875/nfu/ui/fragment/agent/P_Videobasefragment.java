/*
 * Base fragment for the video detail screens. It inflates one shared layout, binds its views to
 * public fields, runs a lazily created ManualPlayer, and routes button clicks to empty protected
 * hooks that subclasses override. A subclass calls initVideoConfig from onTargetViewCreate; that
 * call binds the views, configures and starts playback, loads the cover, and replaces the
 * fullscreen button's handler so that it returns the current position and closes the screen.
 * Lifecycle and configuration callbacks are forwarded to the player, and the top margin of ll_End
 * switches between two dimensions with orientation.
 */
package com.r747223875.nfu.ui.fragment.agent;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import chuangyuan.ycj.videolibrary.listener.LoadModelType;
import chuangyuan.ycj.videolibrary.video.ManualPlayer;
import chuangyuan.ycj.videolibrary.widget.VideoPlayerView;

import com.r747223875.nfu.R;
import com.r747223875.nfu.cache.DataACache;
import com.r747223875.nfu.compat.ResCompat;
import com.r747223875.nfu.ui.base.LRFragment;
import com.simple.lib.glide.ImageLoader;

public class P_Videobasefragment extends LRFragment implements View.OnClickListener {
    /**
     * Stays null until the first getVideoPlayerView call, so read it through that getter.
     */
    public VideoPlayerView exo_play_context_id;
    /**
     * Created on the first getPlayerManager call. The Replay case in onClick uses this field
     * directly and relies on it already existing.
     */
    public ManualPlayer exoPlayerManager = null;
    public RecyclerView recyclerview_horizontal;
    public ImageView image_text, iv_praiseCount, iv_praiseCount1;
    public TextView viewing_num, praiseCount, commentCount, Title, title1;
    /**
     * Layout params of ll_End, captured in initialization and changed in onConfigurationChanged;
     * null until initialization has run.
     */
    public LinearLayout.LayoutParams params;
    @Override
    public int onTargetLayoutId() {
        return R.layout.p1_video_layout;
    }

    @Override
    public void onTargetViewCreate(@Nullable Bundle savedInstanceState) {

    }

    /**
     * Hook for button1, called only when logged in; empty here.
     */
    protected void reqbutton1(View view) {
    }

    protected void reqbutton2(View view) {
    }

    /**
     * Hook for button3, called without a login check.
     */
    protected void reqbutton3(View view) {
    }

    protected void reqend_button1(View view) {
    }

    protected void reqend_button3(View view) {
    }

    protected void reqshare(View view) {
    }

    /**
     * Hook for image_text, called without a login check.
     */
    protected void reqimage_text(View view) {
    }

    /**
     * Registers this fragment as click listener on every action button, including both share
     * buttons, and stores the views that subclasses fill with counts and icons. The parent of
     * ll_End must be a LinearLayout, because its params are cast to LinearLayout.LayoutParams. The
     * 178dp top margin set here is the portrait value.
     */
    public void initialization() {
        getLayoutController().findViewById(R.id.button1).setOnClickListener(this);
        getLayoutController().findViewById(R.id.button2).setOnClickListener(this);
        getLayoutController().findViewById(R.id.button3).setOnClickListener(this);
        getLayoutController().findViewById(R.id.end_button3).setOnClickListener(this);
        getLayoutController().findViewById(R.id.end_button1).setOnClickListener(this);
        getLayoutController().findViewById(R.id.Replay).setOnClickListener(this);
        getLayoutController().findViewById(R.id.share).setOnClickListener(this);
        getLayoutController().findViewById(R.id.share1).setOnClickListener(this);
        recyclerview_horizontal = findViewById(R.id.recyclerview_horizontal);
        image_text = (ImageView) getLayoutController().findViewById(R.id.image_text);
        image_text.setOnClickListener(this);
        viewing_num = getLayoutController().findViewById(R.id.viewing_num);
        praiseCount = getLayoutController().findViewById(R.id.praiseCount);
        commentCount = getLayoutController().findViewById(R.id.commentCount);
        iv_praiseCount = findViewById(R.id.iv_praiseCount);
        iv_praiseCount1 = findViewById(R.id.iv_praiseCount1);
        Title = getLayoutController().findViewById(R.id.Title);
        title1 = getLayoutController().findViewById(R.id.title1);
        params = (LinearLayout.LayoutParams) getLayoutController().findViewById(R.id.ll_End).getLayoutParams();
        params.setMargins(0, ResCompat.getDimensionPixelOffset(R.dimen.dimen178DP), 0, 0);
    }

    /**
     * Must run after the layout exists and before any subclass writes to the bound views, because
     * initialization assigns them. The steps run in this order: fullscreen window flag, view
     * binding, optional fullscreen click, player setup and start, cover load, titles, then the
     * fullscreen handler.
     */
    public final void initVideoConfig(String URL, String COVER, String name, Long currPosition, String videoShow) {
        getActivity().getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        getNavigationBarController().cancel();
        initialization();
        // The fullscreen button is clicked here before its handler is replaced below. This click
        // therefore reaches whatever handler the player view already had, not the one that
        // finishes this screen.
        if (videoShow.equals("1")) {
            getVideoPlayerView().getExoFullscreen().performClick();
        }
        // Position, title and load model are all set before setPlayUri and startPlayer are called.
        getPlayerManager().setPosition(currPosition);
        getPlayerManager().setTitle(name);
        getPlayerManager().setLoadModel(LoadModelType.SPEED);
        getPlayerManager().setPlayUri(URL);
        getPlayerManager().startPlayer();
        ImageLoader.self(this).
                load(COVER)
                .options()
                .into(getVideoPlayerView().getPreviewImage());
        Title.setText(name);
        title1.setText(name);
        // Replaces the fullscreen click handler. It reports the current playback position under
        // "currPosition", the same key the subclasses read from their arguments, and then closes
        // this screen.
        getVideoPlayerView().getExoFullscreen().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.putExtra("currPosition", getPlayerManager().getCurrentPosition());
                setFragmentResult(intent);
                finish();
            }
        });
    }

    /**
     * The first call builds the player from the activity and the video view, so it needs an
     * attached activity; later calls return the same instance.
     */
    public ManualPlayer getPlayerManager() {
        if (exoPlayerManager == null) {
            exoPlayerManager = new ManualPlayer(getActivity(), getVideoPlayerView());
        }
        return exoPlayerManager;
    }

    /**
     * Looks the view up once and caches it for later calls.
     */
    public VideoPlayerView getVideoPlayerView() {
        if (exo_play_context_id == null) {
            exo_play_context_id = getLayoutController().findViewById(R.id.exo_play_context_id);
        }
        return exo_play_context_id;
    }


    @Override
    public boolean onAsyncDataLoading(boolean refresh) {
        return false;
    }

    @Override
    public void onResume() {
        super.onResume();
        // getPlayerManager creates the player when it is missing and returns a constructed object.
        // exoPlayerManager is therefore set by the time the next line uses it.
        if (getPlayerManager() != null) {
            exoPlayerManager.onResume();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (getPlayerManager() != null) {
            exoPlayerManager.onPause();
        }
    }

    @Override
    public void onDestroy() {
        // The player is released before super.onDestroy runs.
        if (getPlayerManager() != null) {
            exoPlayerManager.onDestroy();
        }
        super.onDestroy();
    }

    @Override
    public void onConfigurationChanged(Configuration config) {
        // The player gets the new configuration before the base class handles it.
        if (getPlayerManager() != null) {
            getPlayerManager().onConfigurationChanged(config);
        }
        super.onConfigurationChanged(config);
        // Portrait restores the 178dp top margin from initialization and landscape uses 50dp.
        // Other orientation values leave the margin unchanged.
        if (config.orientation == Configuration.ORIENTATION_PORTRAIT) {

            params.setMargins(0, ResCompat.getDimensionPixelOffset(R.dimen.dimen178DP), 0, 0);
        }
        if (config.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            params.setMargins(0, ResCompat.getDimensionPixelOffset(R.dimen.dimen50DP), 0, 0);
        }

        // After every configuration change the fullscreen icon is reset to ic_fullscreen_white,
        // whatever the orientation.
        getVideoPlayerView().getExoFullscreen().setImageResource(R.mipmap.ic_fullscreen_white);
    }

    @Override
    public boolean onBackPressed() {
        // Back reports the current position under the same "currPosition" key as the fullscreen
        // handler.
        Intent intent = new Intent();
        intent.putExtra("currPosition", getPlayerManager().getCurrentPosition());
        setFragmentResult(intent);
        return false;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.Replay:
                // Seeks to 0 and starts again through the field that initVideoConfig caused to be
                // created.
                exoPlayerManager.setPosition(0);
                exoPlayerManager.startPlayer();
                break;
            // Gated actions open A0_LoginFragment and return without calling the hook. button1,
            // button2, end_button1 and end_button3 are gated; button3, image_text and both share
            // buttons are not.
            case R.id.button1:
                if (!DataACache.getInstance().isLogin()) {
                    startAgentActivity(A0_LoginFragment.class);
                    return;
                }
                reqbutton1(v);
                break;
            case R.id.button2:
                if (!DataACache.getInstance().isLogin()) {
                    startAgentActivity(A0_LoginFragment.class);
                    return;
                }
                reqbutton2(v);
                break;
            case R.id.button3:
                reqbutton3(v);
                break;
            case R.id.end_button1:
                if (!DataACache.getInstance().isLogin()) {
                    startAgentActivity(A0_LoginFragment.class);
                    return;
                }
                reqend_button1(v);
                break;
            case R.id.end_button3:
                if (!DataACache.getInstance().isLogin()) {
                    startAgentActivity(A0_LoginFragment.class);
                    return;
                }
                reqend_button3(v);
                break;
            case R.id.image_text:
                reqimage_text(v);
                break;

            // share and share1 both lead to the same reqshare hook.
            case R.id.share:
                reqshare(v);
                break;

            case R.id.share1:
                reqshare(v);
                break;
        }
    }
}
