package chuangyuan.ycj.videolibrary.video;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import com.google.android.exoplayer2.ExoPlaybackException;
import com.google.android.exoplayer2.PlaybackException;

import java.io.IOException;

import chuangyuan.ycj.videolibrary.listener.LoadModelType;
import chuangyuan.ycj.videolibrary.listener.VideoInfoListener;
import chuangyuan.ycj.videolibrary.widget.VideoPlayerView;

/**
 * Stand-in for the video library's ManualPlayer (chuangyuan.ycj.videolibrary.video), the player a
 * screen drives by hand. There is no decoder here: the player keeps the URI, title and position,
 * runs a playback clock from the start position while playing, and reports to its
 * VideoInfoListener on the main thread as a player would (a start: onLoadingChanged, onPlayStart,
 * isPlaying(true); a pause: isPlaying(false); no URI: onPlayerError). The view's fullscreen button
 * turns the activity to landscape and back unless the screen gave it its own listener; the
 * activity's configuration change, passed in by the screen, puts the view in or out of fullscreen.
 */
public class ManualPlayer {
    private final Activity mActivity;
    private final VideoPlayerView mPlayerView;
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private VideoInfoListener mVideoInfoListener;
    private View.OnClickListener mOnPlayClickListener;
    private String mPlayUri;
    private String mTitle = "";
    private long mPosition;
    private long mStartedAt;
    private boolean mStarted;
    private boolean mPlaying;
    private boolean mPlayingBeforePause;
    private boolean mFullscreen;
    private int mPortraitHeight;

    public ManualPlayer(Activity activity, VideoPlayerView playerView) {
        this.mActivity = activity;
        this.mPlayerView = playerView;
        // The default; a screen's own listener, set before or after, takes its place.
        if (!playerView.getExoFullscreen().hasOnClickListeners()) playerView.getExoFullscreen().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mActivity.setRequestedOrientation(mFullscreen
                        ? ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
                        : ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
            }
        });
        playerView.setOnPlayClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Until startPlayer has run once, a set play-click listener decides what a tap does.
                if (mOnPlayClickListener != null && !mStarted) {
                    mOnPlayClickListener.onClick(v);
                } else {
                    setStartOrPause(true);
                }
            }
        });
    }

    public void setPlayUri(String uri) {
        this.mPlayUri = uri;
    }

    public void setTitle(String title) {
        this.mTitle = title;
        mPlayerView.showState(title, mPlaying);
    }

    /**
     * Where the next start begins, in milliseconds.
     */
    public void setPosition(long position) {
        this.mPosition = position;
    }

    /**
     * Accepted; with nothing to load there is no loading to show.
     */
    public void setLoadModel(LoadModelType type) {
    }

    public void setVideoInfoListener(VideoInfoListener listener) {
        this.mVideoInfoListener = listener;
    }

    public void setOnPlayClickListener(View.OnClickListener listener) {
        this.mOnPlayClickListener = listener;
    }

    /**
     * Any non-empty URI counts as playable: nothing is opened or buffered, so playing begins at
     * once, where the library would load the source and report a bad one through onPlayerError.
     */
    public void startPlayer() {
        if (TextUtils.isEmpty(mPlayUri)) {
            final ExoPlaybackException mError = ExoPlaybackException.createForSource(
                    new IOException("no video uri"), PlaybackException.ERROR_CODE_IO_FILE_NOT_FOUND);
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (mVideoInfoListener != null) {
                        mVideoInfoListener.onPlayerError(mError);
                    }
                }
            });
            return;
        }
        mPlaying = true;
        mStarted = true;
        mStartedAt = SystemClock.elapsedRealtime();
        mPlayerView.showState(mTitle, true);
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if (mVideoInfoListener != null) {
                    mVideoInfoListener.onLoadingChanged();
                    mVideoInfoListener.onPlayStart();
                    mVideoInfoListener.isPlaying(true);
                }
            }
        });
    }

    /**
     * True plays from the current position, false pauses there.
     */
    public void setStartOrPause(boolean start) {
        if (start == mPlaying) {
            return;
        }
        if (start) {
            startPlayer();
        } else {
            mPosition = getCurrentPosition();
            mPlaying = false;
            mPlayerView.showState(mTitle, false);
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (mVideoInfoListener != null) {
                        mVideoInfoListener.isPlaying(false);
                    }
                }
            });
        }
    }

    public boolean isPlaying() {
        return mPlaying;
    }

    /**
     * The clock runs on with no duration to stop at, so the position can pass the video's length
     * and onPlayEnd is never reported, unlike the library, whose ExoPlayer ends playback there.
     */
    public long getCurrentPosition() {
        if (mPlaying) {
            return mPosition + SystemClock.elapsedRealtime() - mStartedAt;
        }
        return mPosition;
    }

    public void onResume() {
        if (mPlayingBeforePause) {
            mPlayingBeforePause = false;
            setStartOrPause(true);
        }
    }

    public void onPause() {
        mPlayingBeforePause = mPlaying;
        setStartOrPause(false);
    }

    /**
     * Stops playback and goes back to the preview; the URI and position are kept for a new start.
     */
    public void releasePlayers() {
        setStartOrPause(false);
        mPlayerView.showPreview();
    }

    public void onDestroy() {
        releasePlayers();
        mHandler.removeCallbacksAndMessages(null);
        mVideoInfoListener = null;
    }

    public void onConfigurationChanged(Configuration newConfig) {
        boolean fullscreen = newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE;
        if (fullscreen == mFullscreen) {
            return;
        }
        mFullscreen = fullscreen;
        ViewGroup.LayoutParams mParams = mPlayerView.getLayoutParams();
        if (fullscreen) {
            mActivity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            if (mParams != null) {
                mPortraitHeight = mParams.height;
                mParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
                mPlayerView.setLayoutParams(mParams);
            }
        } else {
            mActivity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            if (mParams != null) {
                mParams.height = mPortraitHeight;
                mPlayerView.setLayoutParams(mParams);
            }
        }
    }

    /**
     * False when back only leaves fullscreen; true when the screen may handle back itself.
     */
    public boolean onBackPressed() {
        if (mFullscreen) {
            mActivity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            return false;
        }
        return true;
    }
}
