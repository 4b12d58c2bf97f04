/*
 * Records one voice clip at a time into an AMR file in the cache folder. startRecording drops any
 * earlier clip, then starts the MediaRecorder and a thread that polls the level. stopRecoding
 * keeps the file and returns its length, while discardRecording deletes it. Every method that
 * touches mRecorder is synchronized, so the polling thread's getAmplitude never runs while the
 * recorder is being released.
 */
package com.r747223875.nfu.im.service;

import android.content.Context;
import android.media.MediaRecorder;
import android.os.Handler;
import android.os.SystemClock;

import com.simple.lib.compat.FileCompat;

import java.io.File;

/**
 * 录制聊天语音（AMR）。录音时每 100ms 把音量等级 0..13 作为 msg.what 发给 handler。
 */
public class VoiceRecorderServer {

    private final Handler mHandler;
    private MediaRecorder mRecorder;
    private File mFile;
    private long mStartTime;
    private boolean isRecording = false;

    public VoiceRecorderServer(Handler handler) {
        this.mHandler = handler;
    }

    public synchronized String startRecording(Context context) {
        discardRecording();
        File mDir = new File(FileCompat.getCacheFilePath());
        mDir.mkdirs();
        // The current time in milliseconds in the name keeps successive clips from overwriting
        // each other.
        mFile = new File(mDir, "voice" + System.currentTimeMillis() + ".amr");
        mRecorder = new MediaRecorder();
        mRecorder.setAudioSource(MediaRecorder.AudioSource.MIC);
        mRecorder.setOutputFormat(MediaRecorder.OutputFormat.AMR_NB);
        mRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
        mRecorder.setAudioChannels(1);
        mRecorder.setAudioSamplingRate(8000);
        mRecorder.setAudioEncodingBitRate(64);
        mRecorder.setOutputFile(mFile.getAbsolutePath());
        try {
            mRecorder.prepare();
        } catch (Exception e) {
            throw new IllegalStateException("MediaRecorder prepare failed", e);
        }
        mRecorder.start();
        isRecording = true;
        mStartTime = SystemClock.elapsedRealtime();
        new Thread(new Runnable() {
            @Override
            public void run() {
                while (isRecording()) {
                    try {
                        // getMaxAmplitude gives 0 to 32767 since its last call: 16384 * 13 / 32767
                        // = 6, then clamped to 0..13.
                        int mLevel = getAmplitude() * 13 / 0x7FFF;
                        mHandler.sendEmptyMessage(Math.max(0, Math.min(13, mLevel)));
                        Thread.sleep(100);
                    } catch (Exception e) {
                        // Any failure, such as an interrupt during the sleep, ends the polling.
                        break;
                    }
                }
            }
        }).start();
        return mFile.getAbsolutePath();
    }

    private synchronized int getAmplitude() {
        return mRecorder == null ? 0 : mRecorder.getMaxAmplitude();
    }

    /**
     * Stops and drops the recording and its file.
     */
    public synchronized void discardRecording() {
        if (mRecorder != null) {
            try {
                // stop throws when called right after start with no data recorded; the recorder is
                // released either way.
                mRecorder.stop();
            } catch (RuntimeException ignored) {
            }
            mRecorder.release();
            mRecorder = null;
            if (mFile != null && mFile.exists() && !mFile.isDirectory()) {
                mFile.delete();
            }
            isRecording = false;
        }
    }

    /**
     * @return the length in seconds; 401 when nothing was recorded (no microphone permission)
     */
    public synchronized int stopRecoding() {
        if (mRecorder != null) {
            // Cleared first, so the polling thread stops on its next check.
            isRecording = false;
            try {
                mRecorder.stop();
            } catch (RuntimeException ignored) {
            }
            mRecorder.release();
            mRecorder = null;
            if (mFile == null || !mFile.exists() || !mFile.isFile() || mFile.length() == 0) {
                // A missing or empty file means nothing was captured, and it is reported as 401
                // rather than a length.
                return 401;
            }
            // Whole seconds, truncated: 1.9 s gives 1, and a clip under one second gives 0 and its
            // file is deleted.
            int mSeconds = (int) ((SystemClock.elapsedRealtime() - mStartTime) / 1000);
            if (mSeconds <= 0) {
                mFile.delete();
            }
            return mSeconds;
        }
        return 0;
    }

    public synchronized boolean isRecording() {
        return isRecording;
    }

    public String getVoiceFilePath() {
        return mFile == null ? null : mFile.getAbsolutePath();
    }
}
