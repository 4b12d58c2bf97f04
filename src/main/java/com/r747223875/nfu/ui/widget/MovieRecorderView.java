/*
 * Shows a camera preview in a SurfaceView and records video with microphone audio from it into MP4
 * files. The camera opens when the preview surface is created and is released when the surface is
 * destroyed, so startRecord can only start while a camera is open. startRecord unlocks the camera
 * to a MediaRecorder and starts a one-second ticker on the main looper that counts seconds and
 * signals at MIN_RECORD_TIME and MAX_RECORD_TIME. stopRecord stops the recorder, locks the camera
 * back and reports the file path. The isRecording flag lets the finish listener be called once per
 * recording.
 */
package com.r747223875.nfu.ui.widget;

import android.content.Context;
import android.hardware.Camera;
import android.media.MediaRecorder;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import java.io.File;
import java.io.IOException;

/**
 * Camera preview and video recorder. The camera opens with the preview surface; a recording goes
 * to a new file in the folder VecordFile. After MIN_RECORD_TIME seconds the recording may be
 * stopped (OnCanOverRecordListener), and at MAX_RECORD_TIME seconds the time is up
 * (OnTimeUpListener).
 */
@SuppressWarnings("deprecation")
public class MovieRecorderView extends FrameLayout implements SurfaceHolder.Callback, MediaRecorder.OnErrorListener {
    /**
     * Both are in seconds; MAX_RECORD_TIME also caps the recorder through setMaxDuration at 15 *
     * 1000 ms.
     */
    private static final int MIN_RECORD_TIME = 3;
    private static final int MAX_RECORD_TIME = 15;

    /**
     * The folder the recordings are written to.
     */
    public String VecordFile;
    /**
     * File of the latest recording, set by startRecord and still readable after stopRecord.
     */
    private File mVecordFile;

    private final SurfaceView mSurfaceView;
    private SurfaceHolder mSurfaceHolder;
    private Camera mCamera;
    private MediaRecorder mMediaRecorder;
    private boolean isFrontCamera = false;
    private boolean isRecording = false;
    /**
     * Whole seconds since the recording started, advanced by mTimeRunnable.
     */
    private int mTimeCount;

    private OnRecordFinishListener mOnRecordFinishListener;
    private OnCanOverRecordListener mOnCanOverRecordListener;
    private OnTimeUpListener mOnTimeUpListener;

    /**
     * Bound to the main looper, so the ticks and listener calls run on the UI thread.
     */
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private final Runnable mTimeRunnable = new Runnable() {
        @Override
        public void run() {
            mTimeCount++;
            // The == test fires the can-over signal once, on the third tick.
            if (mTimeCount == MIN_RECORD_TIME && mOnCanOverRecordListener != null) {
                mOnCanOverRecordListener.onCanOver();
            }
            // At the limit the ticker stops posting itself and only calls the listener; it does
            // not stop the recording itself.
            if (mTimeCount >= MAX_RECORD_TIME) {
                if (mOnTimeUpListener != null) {
                    mOnTimeUpListener.onTimeUp();
                }
            } else {
                mHandler.postDelayed(this, 1000);
            }
        }
    };

    public interface OnRecordFinishListener {
        void onRecordFinish(String url);
    }

    public interface OnCanOverRecordListener {
        void onCanOver();
    }

    public interface OnTimeUpListener {
        void onTimeUp();
    }

    public MovieRecorderView(Context context) {
        this(context, null);
    }

    public MovieRecorderView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MovieRecorderView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // The default folder is a record folder under the app's cache directory; the public field
        // may be changed before startRecord.
        VecordFile = new File(context.getCacheDir(), "record").getAbsolutePath();
        mSurfaceView = new SurfaceView(context);
        addView(mSurfaceView, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        mSurfaceHolder = mSurfaceView.getHolder();
        // Registers this view for surfaceCreated and surfaceDestroyed, which open and release the
        // camera.
        mSurfaceHolder.addCallback(this);
    }

    public void setOnCanOverRecordListener(OnCanOverRecordListener listener) {
        mOnCanOverRecordListener = listener;
    }

    public void setOnTimeUpListener(OnTimeUpListener listener) {
        mOnTimeUpListener = listener;
    }

    /**
     * False when no camera could be opened.
     */
    public boolean isCameraValid() {
        return mCamera != null;
    }

    public boolean isRecording() {
        return isRecording;
    }

    public File getmVecordFile() {
        return mVecordFile;
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        mSurfaceHolder = holder;
        openCamera();
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        // Any recording is ended and reported first, while the recorder still holds its camera.
        stopRecord();
        releaseCamera();
    }

    /**
     * Opens the front or back camera and starts its preview; mCamera stays null when that fails.
     */
    private void openCamera() {
        // Releases any camera already open first, so switching never holds two cameras.
        releaseCamera();
        int facing = isFrontCamera ? Camera.CameraInfo.CAMERA_FACING_FRONT : Camera.CameraInfo.CAMERA_FACING_BACK;
        Camera.CameraInfo mCameraInfo = new Camera.CameraInfo();
        // Takes the first camera whose facing matches; if none matches, mCamera stays null.
        for (int cameraId = 0; cameraId < Camera.getNumberOfCameras(); cameraId++) {
            Camera.getCameraInfo(cameraId, mCameraInfo);
            if (mCameraInfo.facing == facing) {
                try {
                    mCamera = Camera.open(cameraId);
                    // Turns the preview by 90 degrees; the recording's own rotation is set
                    // separately in initRecord.
                    mCamera.setDisplayOrientation(90);
                    mCamera.setPreviewDisplay(mSurfaceHolder);
                    mCamera.startPreview();
                } catch (IOException | RuntimeException e) {
                    // Any failure while opening or starting the preview leaves no camera open,
                    // which isCameraValid then reports.
                    releaseCamera();
                }
                break;
            }
        }
    }

    private void releaseCamera() {
        if (mCamera != null) {
            mCamera.stopPreview();
            mCamera.release();
            mCamera = null;
        }
    }

    /**
     * Reopens the camera at once; the stored facing also picks the orientation hint of later
     * recordings.
     */
    public void switchFrontCamera(boolean front) {
        isFrontCamera = front;
        openCamera();
    }

    /**
     * Turns the torch on or off, where the camera has one.
     */
    public void setmCameraLight(boolean on) {
        if (mCamera == null) {
            return;
        }
        Camera.Parameters mParameters = mCamera.getParameters();
        // A null list of flash modes means the camera has no flash, and the parameters are then
        // left untouched.
        if (mParameters.getSupportedFlashModes() != null) {
            mParameters.setFlashMode(on ? Camera.Parameters.FLASH_MODE_TORCH : Camera.Parameters.FLASH_MODE_OFF);
            mCamera.setParameters(mParameters);
        }
    }

    public void startRecord(OnRecordFinishListener listener) {
        mOnRecordFinishListener = listener;
        File mRecordDir = new File(VecordFile);
        mRecordDir.mkdirs();
        // Each recording gets a new name from the current time in milliseconds, so earlier files
        // are not overwritten.
        mVecordFile = new File(mRecordDir, "recording_" + System.currentTimeMillis() + ".mp4");
        try {
            initRecord();
            // The flag and the ticker are set only after start succeeded, so after a failed start
            // stopRecord does nothing.
            isRecording = true;
            mTimeCount = 0;
            mHandler.postDelayed(mTimeRunnable, 1000);
        } catch (IOException | RuntimeException e) {
            // Frees a half-built recorder and locks the camera again.
            releaseRecord();
        }
    }

    private void initRecord() throws IOException {
        mMediaRecorder = new MediaRecorder();
        // The camera must be unlocked before MediaRecorder can use it; releaseRecord locks it
        // again.
        mCamera.unlock();
        mMediaRecorder.setCamera(mCamera);
        mMediaRecorder.setOnErrorListener(this);
        mMediaRecorder.setPreviewDisplay(mSurfaceHolder.getSurface());
        // MediaRecorder needs this order: sources, then the output format, then the size, encoders
        // and output file, then prepare and start. Another order throws IllegalStateException,
        // which startRecord catches.
        mMediaRecorder.setVideoSource(MediaRecorder.VideoSource.CAMERA);
        mMediaRecorder.setAudioSource(MediaRecorder.AudioSource.MIC);
        mMediaRecorder.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4);
        // 640 by 480 video at 1024 * 1024 bits per second.
        mMediaRecorder.setVideoSize(640, 480);
        mMediaRecorder.setVideoEncodingBitRate(1024 * 1024);
        mMediaRecorder.setVideoEncoder(MediaRecorder.VideoEncoder.H264);
        mMediaRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);
        // Rotation stored in the file for players: 270 for the front camera and 90 for the back.
        mMediaRecorder.setOrientationHint(isFrontCamera ? 270 : 90);
        mMediaRecorder.setMaxDuration(MAX_RECORD_TIME * 1000);
        mMediaRecorder.setOutputFile(mVecordFile.getAbsolutePath());
        mMediaRecorder.prepare();
        mMediaRecorder.start();
    }

    /**
     * Ends a recording in progress and reports its file to the listener given to startRecord.
     */
    public void stopRecord() {
        // Clears any pending tick even when nothing is recording, for example after time up or a
        // failed start.
        mHandler.removeCallbacks(mTimeRunnable);
        if (!isRecording) {
            return;
        }
        isRecording = false;
        try {
            mMediaRecorder.stop();
        } catch (RuntimeException e) {
            // A recording stopped at once holds no data; the file stays empty.
        }
        // Releases before reporting, so the camera is locked back when the listener runs.
        releaseRecord();
        if (mOnRecordFinishListener != null) {
            // The path is reported even when stop threw.
            mOnRecordFinishListener.onRecordFinish(mVecordFile.getAbsolutePath());
        }
    }

    private void releaseRecord() {
        if (mMediaRecorder != null) {
            // The error listener is detached first, so a late error cannot call stopRecord again.
            mMediaRecorder.setOnErrorListener(null);
            mMediaRecorder.reset();
            mMediaRecorder.release();
            mMediaRecorder = null;
        }
        if (mCamera != null) {
            // Takes the camera back from the recorder after the unlock in initRecord.
            mCamera.lock();
        }
    }

    /**
     * Back to the preview, ready for a new recording.
     */
    public void resetRecord() {
        // Ends and reports any running recording; the preview then restarts, or a camera is opened
        // if there is none.
        stopRecord();
        if (mCamera == null) {
            openCamera();
        } else {
            mCamera.startPreview();
        }
    }

    @Override
    public void onError(MediaRecorder mr, int what, int extra) {
        // A recorder error ends the recording like a normal stop, so the finish listener still
        // gets the path.
        stopRecord();
    }
}
