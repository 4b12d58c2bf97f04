/*
 * Binds voice messages: it shows the length, a voice icon that animates while VoicePlayerServer
 * reports this message as playing, and an unread dot for received messages not yet listened to.
 * Tapping the root starts a new VoicePlayerServer for this holder and its message. Sent messages
 * take their length from the body. For received ones the length is computed from the local file on
 * a background task, cached per message id in this holder, and applied through
 * notifyDataSetChanged once the task finishes.
 */
package com.r747223875.nfu.im.ui.adapter;

import android.annotation.SuppressLint;
import android.graphics.drawable.AnimationDrawable;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.hyphenate.chat.EMMessage;
import com.hyphenate.chat.EMVoiceMessageBody;
import com.r747223875.nfu.R;
import com.r747223875.nfu.compat.IMCompat;
import com.r747223875.nfu.im.service.VoicePlayerServer;

/**
 * 语音
 */

public class ItemVoiceViewHolder extends ChatViewHolder implements View.OnClickListener {

    /**
     * Duration for the message in mReceiveVoiceMsgId; zero means it is not known yet.
     */
    private double mReceiveVoiceDuration;
    /**
     * Id of the received message that mReceiveVoiceDuration belongs to.
     */
    private String mReceiveVoiceMsgId;
    /**
     * The pending duration lookup; it is cancelled before a new one starts, so its onPostExecute
     * does not run.
     */
    private AsyncTask mAsyncTask;

    public static ChatViewHolder create(LayoutInflater inflater, ViewGroup parent, int type) {
        int mLayoutId;
        // View type 7 picks the right layout, and any other type the left.
        if (7 == type) {
            mLayoutId = R.layout.adapter_chat_item_voice_right_layout;
        } else {
            mLayoutId = R.layout.adapter_chat_item_voice_left_layout;
        }
        return new ItemVoiceViewHolder(inflater.inflate(mLayoutId, parent, false));
    }

    ItemVoiceViewHolder(View itemView) {
        super(itemView);
    }

    @Override
    public void createOther(ChatAdapter adapter, int position, EMMessage message) {
        final EMVoiceMessageBody mMessageBody = (EMVoiceMessageBody) message.getBody();
        int mLength = getVoiceDuration(mMessageBody);
        ImageView mVoiceImageView = getLayoutController()
                .with(R.id.chatVoiceLengthTextView)
                .setText(String.format("%s\"", mLength))
                .setVisibility(mLength > 0 ? View.VISIBLE : View.INVISIBLE)
                .with(R.id.chatVoiceRootView)
                .setOnClickListener(this)
                .with(R.id.chatVoiceImageView)
                .view();
        // All three checks must hold: VoicePlayerServer has a non-empty id, that id equals this
        // message's id, and its playing flag is set.
        if (!TextUtils.isEmpty(VoicePlayerServer.mPlayMessageId)
                && VoicePlayerServer.mPlayMessageId.equals(message.getMsgId())
                && VoicePlayerServer.isPlaying) {
            if (message.direct() == EMMessage.Direct.RECEIVE) {
                mVoiceImageView.setImageResource(R.drawable.voice_from_icon);
            } else {
                mVoiceImageView.setImageResource(R.drawable.voice_to_icon);
            }
            // These drawables are cast to AnimationDrawable, so they must be animation lists.
            AnimationDrawable mVoiceAnimation = (AnimationDrawable) mVoiceImageView.getDrawable();
            mVoiceAnimation.start();
        } else {
            if (message.direct() == EMMessage.Direct.RECEIVE) {
                mVoiceImageView.setImageResource(R.drawable.ease_chatfrom_voice_playing);
            } else {
                mVoiceImageView.setImageResource(R.drawable.ease_chatto_voice_playing);
            }
        }
        if (message.direct() == EMMessage.Direct.RECEIVE) {
            getLayoutController().with(R.id.chatVoiceUnreadImageView)
                    .setVisibility(message.isListened() ? View.GONE : View.VISIBLE);
        }
    }

    @Override
    public void onClick(View view) {
        // Each tap creates a fresh player for this holder and the message it is currently bound
        // to.
        new VoicePlayerServer(this, getMessage()).play();
    }

    @SuppressLint("StaticFieldLeak")
    private int getVoiceDuration(final EMVoiceMessageBody body) {
        int length;
        // Sent messages use the body's length directly.
        if (getMessage().direct() == EMMessage.Direct.SEND) {
            length = body.getLength();
        } else {
            String msgId = getMessage().getMsgId();
            // A holder rebound to a different received message resets the cached duration, so the
            // old value is not shown.
            if (!TextUtils.equals(msgId, mReceiveVoiceMsgId)) {
                mReceiveVoiceMsgId = msgId;
                mReceiveVoiceDuration = 0;
            }
            if (mReceiveVoiceDuration > 0) {
                // The stored value is divided by 1000 and truncated, so 4500 becomes 4.
                length = (int) (mReceiveVoiceDuration / 1000);
            } else {
                if (mAsyncTask != null && !mAsyncTask.isCancelled()) {
                    // cancel(true) stops the old task's onPostExecute from running, so an earlier
                    // bind cannot overwrite the duration.
                    mAsyncTask.cancel(true);
                    mAsyncTask = null;
                }
                mAsyncTask = new AsyncTask<Void, Void, Double>() {
                    @Override
                    protected Double doInBackground(Void... voids) {
                        return IMCompat.getVoiceDuration(body.getLocalUrl());
                    }

                    @Override
                    protected void onPostExecute(Double duration) {
                        // The result is stored first; notifyDataSetChanged then rebinds, and for
                        // the same message id the next call takes the cached branch.
                        mReceiveVoiceDuration = duration;
                        notifyDataSetChanged();
                    }
                }.execute();
                // The task has not finished, so this is the current value, which is not above
                // zero, and the label stays hidden until the rebind.
                length = (int) mReceiveVoiceDuration;
            }
        }
        return length;
    }

    @Override
    protected synchronized void onMessageSendState(boolean success, int progress, int statusCode, String reason) {
        // Only received messages recompute the duration, and the file is read on the calling
        // thread here, not on a background task.
        if (getMessage().direct() == EMMessage.Direct.RECEIVE) {
            mReceiveVoiceDuration = IMCompat.getVoiceDuration(
                    ((EMVoiceMessageBody) getMessage().getBody()).getLocalUrl());
            notifyDataSetChanged();
        }
    }
}
