package chuangyuan.ycj.videolibrary.listener;

import android.support.annotation.Nullable;

import com.google.android.exoplayer2.ExoPlaybackException;

/**
 * Stand-in for the video library's VideoInfoListener (chuangyuan.ycj.videolibrary.listener): the
 * events of a ManualPlayer. A start reports onLoadingChanged, onPlayStart and isPlaying(true), in
 * that order; a pause isPlaying(false).
 */
public interface VideoInfoListener {
    void onPlayStart();

    void onLoadingChanged();

    void onPlayerError(@Nullable ExoPlaybackException e);

    void onPlayEnd();

    void onRepeatModeChanged(int repeatMode);

    void isPlaying(boolean playWhenReady);
}
