/*
 * Hosts a hold-to-talk button. It updates a hint label as the finger moves and forwards every
 * touch on the button to an OnVoiceRecordListener, whose answer decides whether the event is
 * consumed.
 */
package com.r747223875.nfu.im.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.r747223875.nfu.R;

public class IMChatVoiceView extends RelativeLayout implements View.OnTouchListener {

    private TextView mHintTextView;
    private OnVoiceRecordListener mVoiceRecordListener;

    public IMChatVoiceView(Context context) {
        this(context, null);
    }

    public IMChatVoiceView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);

    }

    public IMChatVoiceView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs) {
        LayoutInflater.from(context).inflate(R.layout.layout_chat_bottom_voice_view, this);
        View mRecordingView = findViewById(R.id.chatRecordVoiceImageView);
        mRecordingView.setOnTouchListener(this);
        mHintTextView = findViewById(R.id.chatRecordVoiceTextView);
    }

    /**
     * With no listener set, touches are consumed and the hint stays unchanged. Otherwise the hint
     * follows the gesture: slide up to cancel on press, release to cancel while the finger is
     * above the button's top edge (negative y), and back to hold to talk on lift. The listener's
     * return value becomes the result.
     */
    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        if (mVoiceRecordListener == null) {
            return true;
        } else {
            switch (motionEvent.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    mHintTextView.setText("上滑 取消");//上滑 取消

                    break;
                case MotionEvent.ACTION_MOVE:
                    if (motionEvent.getY() < 0) {
                        mHintTextView.setText("松开 取消");//松开 取消
                    } else {
                        mHintTextView.setText("上滑 取消");//上滑 取消
                    }
                    break;
                case MotionEvent.ACTION_UP:
                    mHintTextView.setText("按住 說话");//按住 說话
                    break;
            }
            return mVoiceRecordListener.onVoiceRecordTouch(view, motionEvent);
        }
    }

    /**
     * Returning true keeps the record button receiving the rest of the gesture.
     */
    public interface OnVoiceRecordListener {
        boolean onVoiceRecordTouch(View view, MotionEvent motionEvent);
    }

    public void setOnVoiceRecordListener(OnVoiceRecordListener listener) {
        mVoiceRecordListener = listener;
    }
}
