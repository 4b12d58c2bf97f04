/*
 * Records a video through MovieRecorderView and returns the file path to the caller. One button
 * starts and stops a take after a camera and audio permission check. When the take ends, the
 * controls switch to confirm and delete: confirm sends the path back under "Path", and delete
 * removes the recording folder and resets the recorder. Recorder callbacks post codes to handler,
 * which re-enables the stop button or stops a take that ran out of time. A screen wake lock is
 * held from onResume to onPause, and pausing mid-take stops it.
 */
package com.r747223875.nfu.ui.fragment.agent;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.PowerManager;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import com.r747223875.nfu.R;
import com.r747223875.nfu.ui.base.LRFragment;
import com.r747223875.nfu.ui.widget.MovieRecorderView;
import com.r747223875.nfu.ui.widget.ToastManager;

import java.io.File;
import java.lang.reflect.Field;

/**
 * 录制视频的页面
 *
 */
public class RecordFragment extends LRFragment implements View.OnClickListener {


    /**
     * Request code sent with the camera and audio request in checkPerssion and matched again in
     * onRequestPermissionsResult.
     */
    private static final int PERMISSIONS_REQUEST_CAMERA = 1;
    /**
     * Starts true. checkPerssion sets it from the current grant state, and onRequestPermissionsResult
     * from the user's answer, so a tap made before permission is granted does not record.
     */
    private boolean isPassPerssion = true;
    /**
     * Message code posted by the recorder's can-over callback; TIME_UP is posted by its time-up
     * callback, and both are handled in handler.
     */
    public static final int ENABLE_STOP = 0;
    // 是否正在录制
    private boolean isStartRecord = false;


    public static final int TIME_UP = 2;
    PowerManager powerManager = null;
    /**
     * Full wake lock taken in onResume and released in onPause, keeping the screen on while this
     * page is in front.
     */
    PowerManager.WakeLock wakeLock = null;
    // 录制控件
    public MovieRecorderView mRecordView;
    // 录制按钮
    public ImageView mTurn;
    private ImageView iv_return;
    private ImageView iv_delete;
    private ImageView im_determine;
    // 切换摄像头按钮
    public ImageView mCamera;
    // 底部控制面板
    public View mCotrolLay;

    public float mDensity;
    public int mHeight;
    public int mWidth;

    // 是否是前置摄像头,默认是后置
    private boolean isFront;
    // 是否开启了闪光灯,默认是false
    private boolean isFlashOn;

    @Override
    protected int onTargetLayoutId() {
        return R.layout.record_layout;
    }

    @Override
    protected void onTargetViewCreate(@Nullable Bundle savedInstanceState) {
        getNavigationBarController().cancel();
        getParentView().setAnimLoading(false);
        initView();
        initListener();
    }

    /**
     * 初始化视图
     */
    private void initView() {
        // 录制控件
        mRecordView = (MovieRecorderView) findViewById(R.id.vr_record);
        // 切换摄像头按钮
        mCamera = (ImageView) findViewById(R.id.vr_change_ca);
        // 录制按钮
        mTurn = (ImageView) findViewById(R.id.vr_turn);
        iv_return = (ImageView) findViewById(R.id.iv_return);
        iv_delete = (ImageView) findViewById(R.id.iv_delete);
        im_determine = (ImageView) findViewById(R.id.im_determine);
        // 底部控制面板
        mCotrolLay = findViewById(R.id.vr_controller_lay);
        powerManager = (PowerManager) getActivity().getSystemService(Context.POWER_SERVICE);
        wakeLock = powerManager.newWakeLock(PowerManager.FULL_WAKE_LOCK,"My Lock");
    }

    /**
     * 初始化点击事件
     */
    private void initListener() {
        mTurn.setOnClickListener(this);
        // 删除视频按钮
        iv_delete.setOnClickListener(this);
        mCamera.setOnClickListener(this);

        //退出视频按钮
        iv_return.setOnClickListener(this);
        // 确定按钮
        im_determine.setOnClickListener(this);
        mRecordView.setOnCanOverRecordListener(mOnCanOverListener);
        mRecordView.setOnTimeUpListener(mOnTimeUpListener);

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.im_determine:// 保存录制的视频
                Intent intent = new Intent();
                // im_determine is made visible only by the stop branch of turnRecord and by the
                // record-finish callback, so a take has ended before this path is read.
                intent.putExtra("Path",mRecordView.getmVecordFile().getAbsolutePath());
                setFragmentResult(intent);
                finish();
                break;
            case R.id.iv_delete:// 删除视频
                // Removes the recording's folder tree, brings back the pre-recording controls,
                // then lets the recorder view reset for a new take.
                deleteDir(mRecordView.VecordFile);
                mTurn.setVisibility(View.VISIBLE);
                mCamera.setVisibility(View.VISIBLE);
                iv_return.setVisibility(View.VISIBLE);
                im_determine.setVisibility(View.GONE);
                iv_delete.setVisibility(View.GONE);
                mRecordView.resetRecord();
                break;
            case R.id.vr_change_ca:// 切换摄像头
                changeCamera();
                break;
            case R.id.iv_return:// 退出录制
                mRecordView.stopRecord();
                finish();
                break;
            case R.id.vr_turn:// 开始或停止录制
                turnRecord();
                break;
            default:
                break;
        }
    }

    public static void deleteDir(String pPath) {
        File dir = new File(pPath);
        deleteDirWihtFile(dir);
    }

    public static void deleteDirWihtFile(File dir) {
        // Does nothing unless the argument is an existing directory, so a path naming a plain file
        // is left in place.
        if (dir == null || !dir.exists() || !dir.isDirectory())
            return;
        for (File file : dir.listFiles()) {
            if (file.isFile())
                file.delete(); // 删除所有文件
            else if (file.isDirectory())
                deleteDirWihtFile(file); // 递规的方式删除文件夹
        }
        // Deleted last because File.delete removes a directory only once it is empty, which the
        // loop above works toward for its files and subfolders.
        dir.delete();// 删除目录本身
    }

    // 录制
    private void turnRecord() {
        // Start branch: puts the controls in their pre-recording layout before checking
        // permission, so a refused start still leaves them consistent.
        if (!isStartRecord) {
            mTurn.setVisibility(View.VISIBLE);
            mCamera.setVisibility(View.VISIBLE);
            iv_return.setVisibility(View.VISIBLE);
            im_determine.setVisibility(View.GONE);
            iv_delete.setVisibility(View.GONE);
            // 检查权限
            checkPerssion();
            // 如果有权限执行接下来的拍摄
            if (isPassPerssion) {
                if (!mRecordView.isCameraValid()) {
                    ToastManager.showShortToast(this.getActivity(), R.string.camera_not_open_normal);
                } else {
                    // 开始拍摄
                    mTurn.setEnabled(false);
                    setViewsEnable(false);
                    // Runs when the recorder ends the take itself: it clears isStartRecord and
                    // shows confirm and delete, the same end state as the stop branch below.
                    mRecordView.startRecord(new MovieRecorderView.OnRecordFinishListener() {
                        @Override
                        public void onRecordFinish(String url) {
                            setViewsEnable(true);
                            isStartRecord = false;
                            mTurn.setBackgroundResource(R.mipmap.camera);
                            mTurn.setVisibility(View.GONE);
                            mCamera.setVisibility(View.GONE);
                            iv_return.setVisibility(View.GONE);
                            im_determine.setVisibility(View.VISIBLE);
                            iv_delete.setVisibility(View.VISIBLE);
                        }
                    });
                    isStartRecord = true;
                    mTurn.setBackgroundResource(R.mipmap.record);
                }
            }
        } else {
            // 停止
            isStartRecord = false;
            mTurn.setBackgroundResource(R.mipmap.camera);
            // 停止拍摄
            mRecordView.stopRecord();
            mTurn.setVisibility(View.GONE);
            mCamera.setVisibility(View.GONE);
            iv_return.setVisibility(View.GONE);
            im_determine.setVisibility(View.VISIBLE);
            iv_delete.setVisibility(View.VISIBLE);
            Toast.makeText(getActivity(),"录制成功！"+mRecordView.getmVecordFile().getAbsolutePath(),Toast.LENGTH_SHORT).show();

        }
    }


    // 切换摄像头
    private void changeCamera() {
        if (!mRecordView.isCameraValid()) {
            ToastManager.showShortToast(this.getActivity(), R.string.camera_not_open_normal);
        } else {
            // isFront starts false, so the first tap switches to the front camera and the next one
            // back to the rear.
            if (!isFront) {
                mRecordView.switchFrontCamera(true);
                isFront = true;
            } else {
                mRecordView.switchFrontCamera(false);
                isFront = false;
            }
        }
    }

    // 闪光灯
    private void changeFlash() {
        if (!mRecordView.isCameraValid()) {
            ToastManager.showShortToast(this.getActivity(), R.string.camera_not_open_normal);
        } else {
            // Flips the flash through updateFlashImage: off goes to on and on goes to off.
            if (!isFlashOn) {
                updateFlashImage(true, true);
            } else {
                updateFlashImage(true, false);
            }
        }
    }

    // 检查权限
    private void checkPerssion() {
        // Below Android M permissions are granted at install time, so isPassPerssion keeps its
        // current value there.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if ((ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.RECORD_AUDIO)
                    != PackageManager.PERMISSION_GRANTED)
                    || (ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.CAMERA)
                    != PackageManager.PERMISSION_GRANTED)) {
                isPassPerssion = false;
                ActivityCompat.requestPermissions(getActivity(),
                        new String[]{Manifest.permission.RECORD_AUDIO, Manifest.permission.CAMERA},
                        PERMISSIONS_REQUEST_CAMERA);
            } else {
                isPassPerssion = true;
            }
        }
    }

    /**
     * false keeps the flash as it is and blocks camera switching during a take; true turns the
     * flash off, re-enables switching and clears any tint on the switch button.
     */
    public void setViewsEnable(boolean isClickable) {
        if (!isClickable) {
            if (isFlashOn) {
                updateFlashImage(false, true);
            } else {
                updateFlashImage(false, false);
            }
            mCamera.setClickable(false);
        } else {
            updateFlashImage(true, false);
            mCamera.setClickable(true);
            mCamera.setColorFilter(null);
        }
    }

    public void updateFlashImage(boolean isClickable, boolean isOpenFlash) {
        // Calls the recorder only when the state actually changes, so repeated calls with the same
        // value leave the camera alone and just keep isFlashOn in step.
        if (isOpenFlash) {
            if (!isFlashOn) {
                mRecordView.setmCameraLight(true);
            }
            isFlashOn = true;
        } else {
            if (isFlashOn) {
                mRecordView.setmCameraLight(false);
            }

            isFlashOn = false;
        }
    }



    /**
     * The callbacks post message codes rather than touching views, so the view changes run in
     * handleMessage on the thread the Handler was bound to when created.
     */
    MovieRecorderView.OnCanOverRecordListener mOnCanOverListener = new MovieRecorderView.OnCanOverRecordListener() {
        @Override
        public void onCanOver() {
            handler.sendEmptyMessage(ENABLE_STOP);
        }
    };

    MovieRecorderView.OnTimeUpListener mOnTimeUpListener = new MovieRecorderView.OnTimeUpListener() {
        @Override
        public void onTimeUp() {
            handler.sendEmptyMessage(TIME_UP);
        }
    };

    @Override
    public boolean onAsyncDataLoading(boolean refresh) {
        return false;
    }

    private Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case ENABLE_STOP:// 提示可以停止
                    if (!mTurn.isEnabled()) {
                        mTurn.setEnabled(true);
                    }
                    break;
                case TIME_UP:// 视频录制超过时间
                    // Simulates a tap on the record button, which runs turnRecord's stop branch
                    // while isStartRecord is true.
                    mTurn.performClick();
                    break;
                default:
                    break;
            }
        }

    };

    // dp转px
    public int dip2px(Context context, float dpValue) {
        // Rounds to the nearest pixel by adding 0.5 before truncating: 3 dp at density 1.5 gives
        // 4.5 + 0.5 = 5.0, so 5 px.
        return (int) (dpValue * mDensity + 0.5f);
    }

    // 获取状态栏高度
    public int getStatusBarHeight(Context context) {
        int statusBarHeight = 0;
        try {
            // Reads the framework's internal status_bar_height resource id by reflection and
            // converts it to pixels; any failure on the way leaves the result at 0.
            Class<?> c = Class.forName("com.android.internal.R$dimen");
            Object obj = c.newInstance();
            Field field = c.getField("status_bar_height");
            int x = Integer.parseInt(field.get(obj).toString());
            statusBarHeight = context.getResources().getDimensionPixelSize(x);
        } catch (Exception e1) {
            e1.printStackTrace();
        }
        return statusBarHeight;
    }




    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == PERMISSIONS_REQUEST_CAMERA) {
            // Results follow the requested order, audio then camera, and 0 is PERMISSION_GRANTED,
            // so both must be granted: {0, -1} (camera denied) sets false and shows the toast.
            if (grantResults[0]!=0||grantResults[1]!=0) {
                isPassPerssion = false;
                Toast.makeText(getActivity(),R.string.camera_not_open_normal,Toast.LENGTH_LONG).show();
            } else {
                isPassPerssion = true;
            }
        }

    }

    @Override
    public void onPause() {
        // A take in progress is stopped through a simulated tap, so the controls switch to confirm
        // and delete as on a normal stop.
        wakeLock.release();
        if (mRecordView.isRecording()) {
            mTurn.performClick();
        }
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        // The lock is not taken again while a take is marked as running.
        if (!isStartRecord)
        wakeLock.acquire();
    }

}
