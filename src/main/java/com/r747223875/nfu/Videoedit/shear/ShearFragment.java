/*
 * Lets the user pick a window of at most MAX_SECONDS from a local video and writes that window to
 * a new MP4 without re-encoding. On view creation the fragment reads the duration in whole
 * seconds, sets the seek bar so that each progress value is a possible start second, and begins
 * the preview. Moving the bar updates the shown range, and releasing it seeks the preview to that
 * start. The done button runs clip inside an Observable; on success the output path goes back as
 * the fragment result, and on failure a toast is shown and the page stays open.
 */
package com.r747223875.nfu.Videoedit.shear;

import android.content.Intent;
import android.graphics.Color;
import android.media.MediaCodec;
import android.media.MediaExtractor;
import android.media.MediaFormat;
import android.media.MediaMetadataRetriever;
import android.media.MediaMuxer;
import android.os.Bundle;
import android.os.Environment;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.SeekBar;
import android.widget.VideoView;

import com.r747223875.nfu.R;
import com.r747223875.nfu.compat.RxCompat;
import com.r747223875.nfu.compat.ToastCompat;
import com.r747223875.nfu.ui.bar.NavigationBarController;
import com.r747223875.nfu.ui.base.LRFragment;
import com.simple.lib.compat.FileCompat;

import java.io.File;
import java.nio.ByteBuffer;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.concurrent.Callable;

import io.reactivex.Observable;
import io.reactivex.functions.Consumer;

/**
 * Cuts a video ("path") to at most 30 seconds: the seek bar picks where the part starts, the
 * preview plays from there, and done copies that part into a new file without re-encoding, handed
 * back as "Path".
 */
public class ShearFragment extends LRFragment implements SeekBar.OnSeekBarChangeListener {
    /**
     * Window length in seconds. It also bounds the seek bar, so start plus this never passes the
     * end of a longer video.
     */
    private static final int MAX_SECONDS = 30;

    private String mPath;
    /**
     * Whole seconds, truncated from milliseconds. It is 0 when the path can't be read or has no
     * duration.
     */
    private int mDurationSeconds;
    /**
     * Always equal to the seek bar's progress, which onProgressChanged copies here.
     */
    private int mStartSeconds;
    private VideoView mVideoView;

    @Override
    protected int onTargetLayoutId() {
        return R.layout.shear_layout;
    }

    @Override
    public void onTargetViewCreate(@Nullable Bundle savedInstanceState) {
        getParentView().setAnimLoading(false);
        getNavigationBarController().setNavigationBarTitle("剪辑视频")
                .setNavigationBarOtherText("完成", Color.parseColor("#222222"))
                .setOnClickListener(new NavigationBarController.OnClickListener() {
                    @Override
                    public void onNavigationBarBackClick(View view) {
                        finish();
                    }

                    @Override
                    public void onNavigationBarOtherClick(View view) {
                        shear();
                    }
                });
        // A missing argument gives an empty path, so setDataSource throws and the duration falls
        // back to 0.
        mPath = getSupportArguments().getString("path", "");
        MediaMetadataRetriever mRetriever = new MediaMetadataRetriever();
        try {
            mRetriever.setDataSource(mPath);
            String mDuration = mRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
            // Duration metadata is in milliseconds. For example, 95,800 ms becomes 95 seconds.
            mDurationSeconds = mDuration == null ? 0 : (int) (Long.parseLong(mDuration) / 1000);
        } catch (Exception e) {
            mDurationSeconds = 0;
        } finally {
            try {
                mRetriever.release();
            } catch (Exception ignored) {
            }
        }
        SeekBar mSeekBar = findViewById(R.id.shear_seekbar);
        // For a 95-second video the max is 65, so the last window is 65 to 95. A video of 30
        // seconds or less gets max 0, leaving only start 0.
        mSeekBar.setMax(Math.max(0, mDurationSeconds - MAX_SECONDS));
        mSeekBar.setOnSeekBarChangeListener(this);
        mVideoView = findViewById(R.id.shear_video);
        mVideoView.setVideoPath(mPath);
        mVideoView.start();
        showRange();
    }

    @Override
    public boolean onAsyncDataLoading(boolean refresh) {
        return false;
    }

    private void showRange() {
        // The end is clamped only for display. A 20-second video shows 00:00 - 00:20.
        int mEndSeconds = Math.min(mDurationSeconds, mStartSeconds + MAX_SECONDS);
        getLayoutController().with(R.id.shear_range).setText(String.format(Locale.US, "%s - %s", time(mStartSeconds), time(mEndSeconds)));
    }

    private static String time(int seconds) {
        // Minutes and seconds, zero-padded. For example, 95 seconds gives "01:35".
        return String.format(Locale.US, "%02d:%02d", seconds / 60, seconds % 60);
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // This fires for every change, from the user or from code, but it only updates the label.
        // The preview seeks once the touch ends.
        mStartSeconds = progress;
        showRange();
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        // VideoView seeks in milliseconds, so the start in seconds is scaled by 1000.
        mVideoView.seekTo(mStartSeconds * 1000);
        mVideoView.start();
    }

    private void shear() {
        mVideoView.pause();
        // The directory is created before the muxer opens the file, because MediaMuxer does not
        // create parent directories.
        String mCachePath = FileCompat.getCacheVideoPath();
        new File(Environment.getExternalStorageDirectory(), mCachePath).mkdirs();
        final String mOutPath = Environment.getExternalStorageDirectory() + mCachePath + "VIDEO_"
                + new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.US).format(new Date()) + ".mp4";
        // MediaExtractor times are in microseconds. The end may lie past the video's end; clip
        // then stops at the last sample.
        final long mStartUs = mStartSeconds * 1000000L;
        final long mEndUs = (mStartSeconds + MAX_SECONDS) * 1000000L;
        onlyProgressDialog(false);
        // clip runs inside the Observable, under whatever schedulers RxCompat's helper applies.
        Observable.fromCallable(new Callable<Boolean>() {
            @Override
            public Boolean call() throws Exception {
                return clip(mPath, mOutPath, mStartUs, mEndUs);
            }
        }).compose(RxCompat.<Boolean>rxSchedulerHelper())
                .subscribe(new Consumer<Boolean>() {
                    @Override
                    public void accept(Boolean ok) {
                        unonlyProgressDialog();
                        Intent mIntent = new Intent();
                        mIntent.putExtra("Path", mOutPath);
                        setFragmentResult(mIntent);
                        finish();
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) {
                        unonlyProgressDialog();
                        ToastCompat.toast("剪辑失败");
                    }
                });
    }

    /**
     * Copies the samples of every audio and video track between startUs and endUs into a new MP4,
     * starting at the key frame before startUs.
     */
    static boolean clip(String srcPath, String dstPath, long startUs, long endUs) throws Exception {
        // Copies raw samples with no decoding, so the output keeps the source codecs and formats.
        MediaExtractor mExtractor = new MediaExtractor();
        MediaMuxer mMuxer = null;
        try {
            mExtractor.setDataSource(srcPath);
            mMuxer = new MediaMuxer(dstPath, MediaMuxer.OutputFormat.MUXER_OUTPUT_MPEG_4);
            int mTrackCount = mExtractor.getTrackCount();
            // Maps each source track index to its muxer track. Tracks that are neither audio nor
            // video get -1 and are never written.
            int[] mTrackMap = new int[mTrackCount];
            // At least 1 MiB, raised to the largest KEY_MAX_INPUT_SIZE seen, so that
            // readSampleData has room for any sample of the selected tracks.
            int mBufferSize = 1024 * 1024;
            for (int i = 0; i < mTrackCount; i++) {
                MediaFormat mFormat = mExtractor.getTrackFormat(i);
                String mMime = mFormat.getString(MediaFormat.KEY_MIME);
                if (mMime != null && (mMime.startsWith("video/") || mMime.startsWith("audio/"))) {
                    mExtractor.selectTrack(i);
                    mTrackMap[i] = mMuxer.addTrack(mFormat);
                    if (mFormat.containsKey(MediaFormat.KEY_MAX_INPUT_SIZE)) {
                        mBufferSize = Math.max(mBufferSize, mFormat.getInteger(MediaFormat.KEY_MAX_INPUT_SIZE));
                    }
                } else {
                    mTrackMap[i] = -1;
                }
            }
            // The rotation tag is copied so that a rotated recording plays the same way.
            // MediaMuxer only accepts the hint before start, so this step has to come first.
            MediaMetadataRetriever mRetriever = new MediaMetadataRetriever();
            mRetriever.setDataSource(srcPath);
            String mRotation = mRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_ROTATION);
            mRetriever.release();
            if (mRotation != null) {
                mMuxer.setOrientationHint(Integer.parseInt(mRotation));
            }
            // Seeking to the key frame at or before startUs makes the first video sample
            // decodable. The output can therefore begin a little before the chosen second.
            mExtractor.seekTo(startUs, MediaExtractor.SEEK_TO_PREVIOUS_SYNC);
            // Called only after every addTrack, as MediaMuxer requires.
            mMuxer.start();
            ByteBuffer mBuffer = ByteBuffer.allocate(mBufferSize);
            MediaCodec.BufferInfo mInfo = new MediaCodec.BufferInfo();
            // The time of the first sample written becomes zero in the output. For example, with
            // startUs 60,000,000 and a key frame at 58,400,000, that frame is written at 0 and a
            // sample at 60,000,000 at 1,600,000.
            long mBaseUs = -1;
            while (true) {
                mInfo.offset = 0;
                mInfo.size = mExtractor.readSampleData(mBuffer, 0);
                // A negative size means every selected track is exhausted.
                if (mInfo.size < 0) {
                    break;
                }
                long mSampleUs = mExtractor.getSampleTime();
                // Samples from all tracks arrive interleaved by time, so the first one past endUs
                // ends the copy for every track.
                if (mSampleUs > endUs) {
                    break;
                }
                if (mBaseUs < 0) {
                    mBaseUs = mSampleUs;
                }
                int mTrack = mTrackMap[mExtractor.getSampleTrackIndex()];
                if (mTrack >= 0) {
                    mInfo.presentationTimeUs = mSampleUs - mBaseUs;
                    // The extractor's sync flag is turned into the muxer's key-frame flag, so
                    // seeking in the output file still finds its key frames.
                    mInfo.flags = (mExtractor.getSampleFlags() & MediaExtractor.SAMPLE_FLAG_SYNC) != 0 ? MediaCodec.BUFFER_FLAG_KEY_FRAME : 0;
                    mMuxer.writeSampleData(mTrack, mBuffer, mInfo);
                }
                mExtractor.advance();
            }
            // stop writes the finished MP4. If an exception skips it, the finally block still
            // releases both objects.
            mMuxer.stop();
            return true;
        } finally {
            mExtractor.release();
            if (mMuxer != null) {
                mMuxer.release();
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mVideoView != null) {
            // Stops the player when the fragment goes, so the preview doesn't keep holding the
            // file.
            mVideoView.stopPlayback();
        }
    }
}
