/*
 * Shows a recording overlay with an animated microphone and runs voice recording through
 * VoiceRecorderServer from the touch events of a record button. onVoiceRecordTouch maps a press to
 * startRecording, a release above the button's top edge to discardRecording, and any other release
 * to stopRecoding. The duration that stopRecoding returns decides between a toast and a call to
 * OnVoiceRecordCompleteListener with the recorder's file path. A screen-dim wake lock is held and
 * the overlay is visible from the start of recording until it is stopped or discarded. The
 * recorder receives mHandler so that it can change the microphone frame.
 */
package com.r747223875.nfu.im.ui.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.PowerManager;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.r747223875.nfu.R;
import com.r747223875.nfu.compat.ResCompat;
import com.r747223875.nfu.compat.ToastCompat;
import com.r747223875.nfu.im.service.VoicePlayerServer;
import com.r747223875.nfu.im.service.VoiceRecorderServer;
import com.simple.lib.compat.FileCompat;

public class IMChatVoiceMicView extends RelativeLayout {

    private ImageView mMicImageView;
    private Drawable[] mMicImages;
    private PowerManager.WakeLock mWakeLock;
    private VoiceRecorderServer mVoiceRecorderServer;
    private OnVoiceRecordCompleteListener mVoiceRecordCompleteListener;

    /**
     * Runs on the main looper, so messages the recorder posts update the image on the UI thread.
     * msg.what is used directly as an index into the 14 frames of mMicImages, so only 0–13 are
     * valid.
     */
    private Handler mHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            mMicImageView.setImageDrawable(mMicImages[msg.what]);
        }
    };

    public IMChatVoiceMicView(Context context) {
        this(context, null);
    }

    public IMChatVoiceMicView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public IMChatVoiceMicView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs) {
        LayoutInflater.from(context).inflate(R.layout.layout_chat_voice_mic_view, this);
        // The recorder gets mHandler so its messages reach handleMessage above.
        mVoiceRecorderServer = new VoiceRecorderServer(mHandler);

        PowerManager mPowerManager = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
        // Created once per view; startRecording acquires it, and stopRecoding and discardRecording
        // release it.
        mWakeLock = mPowerManager.newWakeLock(PowerManager.SCREEN_DIM_WAKE_LOCK, "BangU");

        if (mMicImages == null) {
            mMicImages = new Drawable[]{
                    ResCompat.getDrawable(R.drawable.ease_record_animate_01),
                    ResCompat.getDrawable(R.drawable.ease_record_animate_02),
                    ResCompat.getDrawable(R.drawable.ease_record_animate_03),
                    ResCompat.getDrawable(R.drawable.ease_record_animate_04),
                    ResCompat.getDrawable(R.drawable.ease_record_animate_05),
                    ResCompat.getDrawable(R.drawable.ease_record_animate_06),
                    ResCompat.getDrawable(R.drawable.ease_record_animate_07),
                    ResCompat.getDrawable(R.drawable.ease_record_animate_08),
                    ResCompat.getDrawable(R.drawable.ease_record_animate_09),
                    ResCompat.getDrawable(R.drawable.ease_record_animate_10),
                    ResCompat.getDrawable(R.drawable.ease_record_animate_11),
                    ResCompat.getDrawable(R.drawable.ease_record_animate_12),
                    ResCompat.getDrawable(R.drawable.ease_record_animate_13),
                    ResCompat.getDrawable(R.drawable.ease_record_animate_14),
            };
        }
        mMicImageView = findViewById(R.id.chatMicImageView);
    }

    /**
     * Every handled action returns true so the touched view keeps receiving the rest of the
     * gesture.
     */
    public final boolean onVoiceRecordTouch(View view, MotionEvent motionEvent) {
        switch (motionEvent.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Any voice already playing through the shared player is stopped first so that
                // playback and recording do not overlap. A failure here unpresses the view but
                // still consumes the event.
                try {
                    if (VoicePlayerServer.mVoicePlayerServer != null) {
                        VoicePlayerServer.mVoicePlayerServer.stopPlayVoice();
                    }
                    view.setPressed(true);
                    startRecording();
                    return true;
                } catch (Exception e) {
                    view.setPressed(false);
                    return true;
                }
            case MotionEvent.ACTION_MOVE:
                return true;
            case MotionEvent.ACTION_UP:
                view.setPressed(false);
                // A negative y means the finger was lifted above the top edge of the touched view,
                // the same condition IMChatVoiceView uses to show its release-to-cancel hint.
                if (motionEvent.getY() < 0) {
                    //断开录音连接，丢弃语音
                    discardRecording();
                    return true;
                }
                try {
                    // For example, a return of 401 shows the no-permission toast, 3 goes to the
                    // listener with the file path, and 0 shows the too-short toast. An exception
                    // from stopping shows the send-failure toast instead.
                    int mDuration = stopRecoding();
                    // Only a positive duration other than 401 (nothing recorded) delivers the file
                    // path and length to the listener. Any other value ends in a toast.
                    if (mDuration == 401) {
                        ToastCompat.toast("无录音权限");
                    } else if (mDuration > 0) {
                        if (mVoiceRecordCompleteListener != null) {
                            mVoiceRecordCompleteListener.onVoiceRecordComplete(mVoiceRecorderServer.getVoiceFilePath(), mDuration);
                        }
                    } else {
                        ToastCompat.toast("录音时间太短");
                    }
                } catch (Exception e) {
                    ToastCompat.toast("发送失败，请检测服务器是否连接");
                }
                return true;
        }
        // Actions outside the switch, such as ACTION_CANCEL, throw away any recording in progress
        // and report the event as not handled.
        discardRecording();
        return false;
    }

    /**
     * The wake lock is taken without a timeout, so it stays held until stopRecoding or
     * discardRecording releases it. Without external storage nothing starts and only a toast is
     * shown.
     */
    @SuppressLint("WakelockTimeout")
    public final void startRecording() {
        if (!FileCompat.isSdcardExist()) {
            ToastCompat.toast("发送语音需要sdcard支持");
        } else {
            try {
                mWakeLock.acquire();
                setVisibility(View.VISIBLE);
                mVoiceRecorderServer.startRecording(getContext());
            } catch (Exception e) {
                // On failure each step of the start is undone: the lock is released, the partial
                // recording is discarded and the overlay is hidden.
                if (mWakeLock.isHeld()) {
                    mWakeLock.release();
                }
                if (mVoiceRecorderServer != null) {
                    mVoiceRecorderServer.discardRecording();
                }
                setVisibility(View.INVISIBLE);
                ToastCompat.toast("录音失败，请重试！");
            }
        }
    }

    /**
     * Releases the lock in any case but hides the overlay only when the recorder reports an active
     * recording. Exceptions from the recorder are swallowed here and never reach callers.
     */
    public final void discardRecording() {
        if (mWakeLock.isHeld()) {
            mWakeLock.release();
        }
        try {
            if (mVoiceRecorderServer.isRecording()) {
                mVoiceRecorderServer.discardRecording();
                setVisibility(View.INVISIBLE);
            }
        } catch (Exception e) {
        }
    }

    /**
     * Hides the overlay and releases the lock before asking the recorder to stop, so both happen
     * even if the stop call throws. The recorder's return value is passed through unchanged as the
     * duration.
     */
    public final int stopRecoding() {
        setVisibility(View.INVISIBLE);
        if (mWakeLock.isHeld()) {
            mWakeLock.release();
        }
        return mVoiceRecorderServer.stopRecoding();
    }

    public void setOnVoiceRecordCompleteListener(OnVoiceRecordCompleteListener listener) {
        mVoiceRecordCompleteListener = listener;
    }

    /**
     * Receives the recorder's file path and the duration value returned by stopRecoding.
     */
    public interface OnVoiceRecordCompleteListener {
        void onVoiceRecordComplete(String voiceFilePath, int voiceTimeLength);
    }
}
