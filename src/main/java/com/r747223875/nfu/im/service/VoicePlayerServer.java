/*
 * Plays the voice clip of one chat message and drives its bubble's icon animation and read state.
 * Each instance is bound to one view holder and one message. The static fields record which
 * instance and which message id are playing now, so a tap on any bubble can stop a clip that
 * another instance started. play() decides whether to toggle, play or start a download;
 * playVoice() starts the MediaPlayer and the animation; stopPlayVoice() undoes both and refreshes
 * the list.
 */
package com.r747223875.nfu.im.service;

import android.annotation.SuppressLint;
import android.graphics.drawable.AnimationDrawable;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.chat.EMVoiceMessageBody;
import com.hyphenate.exceptions.HyphenateException;
import com.r747223875.nfu.R;
import com.r747223875.nfu.compat.ToastCompat;
import com.r747223875.nfu.im.ui.adapter.ChatViewHolder;

import java.io.File;

public class VoicePlayerServer {

    private final EMMessage mMessage;
    private final ChatViewHolder mViewHolder;
    private final EMVoiceMessageBody mMessageBody;
    private final ImageView mVoiceImageView;
    private final View mUnreadStatusView;
    private AnimationDrawable mAnimationDrawable;
    private MediaPlayer mMediaPlayer;
    /**
     * Set only once a clip has started, so it is non-null whenever isPlaying is true, which play()
     * relies on before calling stopPlayVoice() on it.
     */
    public static VoicePlayerServer mVoicePlayerServer = null;
    public static String mPlayMessageId = null;
    public static boolean isPlaying = false;
    private AudioManager mAudioManager;

    /**
     * Only received messages have an unread marker, so mUnreadStatusView stays null for sent ones,
     * and showPlayerAnimation checks for that null.
     */
    public VoicePlayerServer(ChatViewHolder viewHolder, EMMessage message) {
        mMessage = message;
        mViewHolder = viewHolder;
        mMessageBody = (EMVoiceMessageBody) mMessage.getBody();
        mVoiceImageView = (ImageView) viewHolder.getLayoutController().findViewById(R.id.chatVoiceImageView);
        mAudioManager = (AudioManager) viewHolder.getLayoutController().getContext().getSystemService(android.content.Context.AUDIO_SERVICE);

        if (message.direct() == EMMessage.Direct.RECEIVE) {
            mUnreadStatusView = viewHolder.getLayoutController().findViewById(R.id.chatVoiceUnreadImageView);
        } else {
            mUnreadStatusView = null;
        }
    }

    @SuppressLint("StaticFieldLeak")
    public void play() {
        // Tapping the bubble that is playing stops it and returns, which makes the tap a toggle.
        // Tapping a different bubble stops the old clip first, then falls through to start this
        // one.
        if (isPlaying) {
            if (!TextUtils.isEmpty(mPlayMessageId) && mPlayMessageId.equals(mMessage.getMsgId())) {
                mVoicePlayerServer.stopPlayVoice();
                return;
            } else {
                mVoicePlayerServer.stopPlayVoice();
            }
        }
        // A sent message plays its local file directly. A received one depends on its download
        // status, and any status other than SUCCESS, INPROGRESS or FAIL does nothing.
        if (mMessage.direct() == EMMessage.Direct.SEND) {
            playVoice(mMessageBody.getLocalUrl());
        } else {
            if (mMessage.status() == EMMessage.Status.SUCCESS) {
                File file = new File(mMessageBody.getLocalUrl());
                if (file.exists() && file.isFile()) {
                    playVoice(mMessageBody.getLocalUrl());
                } else {
                    ToastCompat.toast("file not exist");
                }

            } else if (mMessage.status() == EMMessage.Status.INPROGRESS) {
                ToastCompat.toast("正在下载语音，稍后点击");
            } else if (mMessage.status() == EMMessage.Status.FAIL) {
                ToastCompat.toast("正在下载语音，稍后点击");

                // After a failed download, the attachment is fetched again off the main thread.
                // The list is refreshed when that finishes so the bubble shows the new status, and
                // the user must tap again to play.
                new AsyncTask<Void, Void, Void>() {

                    @Override
                    protected Void doInBackground(Void... params) {
                        EMClient.getInstance().chatManager().downloadAttachment(mMessage);
                        return null;
                    }

                    @Override
                    protected void onPostExecute(Void result) {
                        mViewHolder.notifyDataSetChanged();
                    }
                }.execute();
            }

        }
    }

    /**
     * Reached from a tap, from the completion listener and from other instances. It resets the
     * shared static state and puts back the still icon that matches the message direction.
     */
    public final void stopPlayVoice() {
        if (mAnimationDrawable != null) {
            mAnimationDrawable.stop();
        }
        // stop play voice
        if (mMessage.direct() == EMMessage.Direct.RECEIVE) {
            mVoiceImageView.setImageResource(R.drawable.ease_chatfrom_voice_playing);
        } else {
            mVoiceImageView.setImageResource(R.drawable.ease_chatto_voice_playing);
        }
        // On natural completion the listener has already released and nulled the player. This
        // check therefore skips calling stop() on a released MediaPlayer, which would throw
        // IllegalStateException.
        if (mMediaPlayer != null) {
            mMediaPlayer.stop();
            mMediaPlayer.release();
        }
        isPlaying = false;
        mPlayMessageId = null;
        mViewHolder.notifyDataSetChanged();
    }

    private void playVoice(String filePath) {
        // A missing file returns silently, with no toast and no change to the playing state.
        if (!(new File(filePath).exists())) {
            return;
        }
        mPlayMessageId = mMessage.getMsgId();
        mMediaPlayer = new MediaPlayer();
        mAudioManager.setMode(AudioManager.MODE_NORMAL);
        mAudioManager.setSpeakerphoneOn(true);
        mMediaPlayer.setAudioStreamType(AudioManager.STREAM_RING);
        try {
            mMediaPlayer.setDataSource(filePath);
            mMediaPlayer.prepare();
            mMediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    mMediaPlayer.release();
                    mMediaPlayer = null;
                    stopPlayVoice(); // stop animation
                }

            });
            // The shared state is set only after prepare() succeeds. If setDataSource or prepare
            // throws, the catch leaves isPlaying false and no animation starts.
            isPlaying = true;
            mVoicePlayerServer = this;
            mMediaPlayer.start();
            showPlayerAnimation();

        } catch (Exception e) {
            System.out.println();
        }

    }

    private void showPlayerAnimation() {

        if (mMessage.direct() == EMMessage.Direct.RECEIVE) {
            mVoiceImageView.setImageResource(R.drawable.voice_from_icon);
        } else {
            mVoiceImageView.setImageResource(R.drawable.voice_to_icon);
        }
        // Both drawables must be animation lists, or this cast throws ClassCastException.
        mAnimationDrawable = ((AnimationDrawable) mVoiceImageView.getDrawable());
        mAnimationDrawable.start();


        try {
            // For received messages, a read ack is sent only in one-to-one chats and only if the
            // message is not yet acked. The unread dot is hidden and the message marked listened
            // only while the dot is still visible.
            if (mMessage.direct() == EMMessage.Direct.RECEIVE) {
                if (!mMessage.isAcked()) {
                    if (mMessage.getChatType() == EMMessage.ChatType.Chat) {
                        EMClient.getInstance().chatManager().ackMessageRead(mMessage.getFrom(), mMessage.getMsgId());
                    }
                }
                if (!mMessage.isListened() && mUnreadStatusView != null) {
                    if (mUnreadStatusView.getVisibility() == View.VISIBLE) {
                        mUnreadStatusView.setVisibility(View.GONE);
                        mMessage.setListened(true);
                        EMClient.getInstance().chatManager().setVoiceMessageListened(mMessage);
                    }
                }
            }
        } catch (HyphenateException e) {
            e.printStackTrace();
        }
    }
}
