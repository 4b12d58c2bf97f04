/*
 * Base holder for every chat row. create fills the parts common to all message layouts, hands the
 * rest to the subclass through createOther, and ends by setting the send-state views. It shows a
 * timestamp when a message is first or not close in time to the previous one, loads the avatar and
 * sender name, and for sent messages sets the delivery or read label and the resend button. A
 * ChatCallBack attached to each bound message forwards every report to the adapter's IMAction, but
 * touches this holder's views only while the holder, which RecyclerView reuses, still shows that
 * same message.
 */
package com.r747223875.nfu.im.ui.adapter;

import android.os.Looper;
import android.support.annotation.IdRes;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.hyphenate.EMCallBack;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.exceptions.HyphenateException;
import com.hyphenate.util.DateUtils;
import com.r747223875.nfu.R;
import com.r747223875.nfu.compat.IMCompat;
import com.r747223875.nfu.compat.LogCompat;
import com.r747223875.nfu.compat.ResCompat;
import com.r747223875.nfu.im.HXUser;
import com.r747223875.nfu.im.IMManager;
import com.r747223875.nfu.ui.bar.LayoutController;
import com.r747223875.nfu.ui.bar.LayoutView;
import com.simple.lib.glide.ImageLoader;

import java.util.Date;

import net.qiujuer.genius.kit.handler.Run;
import net.qiujuer.genius.kit.handler.runable.Action;

public abstract class ChatViewHolder extends RecyclerView.ViewHolder implements ChatViewPresenter {

    /**
     * Every findViewById call in this holder goes through this controller.
     */
    private final LayoutController mLayoutController;
    private ChatAdapter mAdapter;
    /**
     * A list index, as passed by ChatAdapter.onBindViewHolder, not an adapter position.
     */
    private int mPosition;
    private EMMessage mEMMessage;

    ChatViewHolder(View itemView) {
        super(itemView);
        this.mLayoutController = LayoutView.create(itemView);
    }

    public final
    @Override
    void create(final ChatAdapter adapter, int position, final EMMessage eMMessage) {
        this.mAdapter = adapter;
        this.mPosition = position;
        this.mEMMessage = eMMessage;
        // 时间
        final TextView mChatTimeTextView = findViewById(R.id.chatTimeTextView);
        // Index 0 always shows its time. Later messages show it only when no previous message is
        // found or DateUtils.isCloseEnough says the two times are not close.
        if (position == 0) {
            mChatTimeTextView.setText(DateUtils.getTimestampString(new Date(eMMessage.getMsgTime())));
            mChatTimeTextView.setVisibility(View.VISIBLE);
        } else {
            EMMessage prevMessage = adapter.findMessageByPosition(position - 1);
            if (prevMessage == null || !DateUtils.isCloseEnough(eMMessage.getMsgTime(), prevMessage.getMsgTime())) {
                mChatTimeTextView.setText(DateUtils.getTimestampString(new Date(eMMessage.getMsgTime())));
                mChatTimeTextView.setVisibility(View.VISIBLE);
            } else {
                mChatTimeTextView.setVisibility(View.GONE);
            }
        }
        // 头像
        final ImageView mChatUserPicImageView = findViewById(R.id.chatUserPicImageView);
        // The action is read at click time, so the adapter's IMAction must be set by then.
        mChatUserPicImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                adapter.getAction().onIMHeadPhotoClick(eMMessage);
            }
        });

        // Own messages use the current user's avatar. Received non-one-to-one messages try the
        // image URL in the "photo" attribute, and fall back to the contact avatar when
        // getStringAttribute throws because that attribute is absent.
        if (eMMessage.direct() == EMMessage.Direct.SEND) {
            IMCompat.setUserAvatar(EMClient.getInstance().getCurrentUser(), mChatUserPicImageView);
        } else {
            if (EMMessage.ChatType.Chat != eMMessage.getChatType()) {
                try {
                    ImageLoader.self(mChatUserPicImageView.getContext()).load(eMMessage.getStringAttribute("photo")).options()
                            .roundCrop(ResCompat.getDimensionPixelOffset(R.dimen.radius))
                            .into(mChatUserPicImageView);
                } catch (HyphenateException e) {
                    IMCompat.setUserAvatar(eMMessage.getFrom(), mChatUserPicImageView);
                }
            } else {
                IMCompat.setUserAvatar(eMMessage.getFrom(), mChatUserPicImageView);
            }
        }
        // 名称
        if (eMMessage.direct() == EMMessage.Direct.RECEIVE) {
            final TextView mChatNameTextView = findViewById(R.id.chatNameTextView);
            if (EMMessage.ChatType.Chat != eMMessage.getChatType()) {
                // For non-one-to-one chats the name comes from the "nickname" attribute first,
                // then the contact's nickname from IMManager, then the raw sender id. One-to-one
                // chats hide the name.
                String chatName = eMMessage.getStringAttribute("nickname", "");
                if (TextUtils.isEmpty(chatName)) {
                    HXUser user = IMManager.getInstance().getContact(eMMessage.getFrom());
                    if (user != null) {
                        chatName = user.getNickname();
                    } else {
                        chatName = eMMessage.getFrom();
                    }
                }
                mChatNameTextView.setText(chatName);
            } else {
                mChatNameTextView.setVisibility(View.GONE);
            }
        }

        if (eMMessage.direct() == EMMessage.Direct.SEND) {
            final TextView messageStateView = findViewById(R.id.chatStateTextView);
            messageStateView.setVisibility(View.VISIBLE);
            messageStateView.setText("发送中");
            // b is true once the message is acked, delivered or listened. The read label overrides
            // the delivered one because it is set last, so a message both delivered and acked
            // shows the read text.
            Boolean b = (eMMessage.isAcked() || eMMessage.isDelivered() || eMMessage.isListened());
            if (eMMessage.isDelivered()) {
                messageStateView.setText("已送达");
            }
            if (eMMessage.isAcked() || eMMessage.isListened()) {
                messageStateView.setText("已读取");
            }
            // INVISIBLE rather than GONE keeps the label's space in the row before any
            // acknowledgement arrives.
            messageStateView.setVisibility(b ? View.VISIBLE : View.INVISIBLE);
        }

        if (eMMessage.direct() == EMMessage.Direct.SEND) {
            final ImageView mResendView = findViewById(R.id.chatResendView);
            // Hidden here; handleSendMessageState shows it only for FAIL. The click uses
            // getMessage(), so it resends whatever message the holder shows at that moment.
            mResendView.setVisibility(View.INVISIBLE);
            mResendView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    mAdapter.getAction().onIMResendMessage(getMessage(), ChatViewHolder.this);
                }
            });
        }
        // 环信平台订阅
        eMMessage.setMessageStatusCallback(new ChatCallBack(eMMessage));
        // Subclass views are filled after the shared parts and before the send-state views are
        // set.
        createOther(adapter, position, eMMessage);
        handleSendMessageState();
    }

    public abstract void createOther(ChatAdapter adapter, int position, EMMessage eMMessage);

    public final <T extends View> T findViewById(@IdRes int resId) {
        return this.getLayoutController().findViewById(resId);
    }

    public final EMMessage getMessage() {
        return mEMMessage;
    }

    public final LayoutController getLayoutController() {
        return mLayoutController;
    }

    /**
     * Only sent messages are affected. The resend view shows only for FAIL and the progress bar
     * only for INPROGRESS; both hide otherwise. Also run on the UI thread after success or error
     * callbacks.
     */
    protected void handleSendMessageState() {
        if (getMessage().direct() == EMMessage.Direct.SEND) {
            final ImageView mResendView = findViewById(R.id.chatResendView);
            final ProgressBar mProgressBar = findViewById(R.id.chatProgressView);
            switch (getMessage().status()) {
                case SUCCESS:
                    mResendView.setVisibility(View.INVISIBLE);
                    mProgressBar.setVisibility(View.INVISIBLE);
                    break;
                case FAIL:
                    mResendView.setVisibility(View.VISIBLE);
                    mProgressBar.setVisibility(View.INVISIBLE);
                    break;
                case INPROGRESS:
                    mResendView.setVisibility(View.INVISIBLE);
                    mProgressBar.setVisibility(View.VISIBLE);
                    break;
                case CREATE:
                default:
                    mResendView.setVisibility(View.INVISIBLE);
                    mProgressBar.setVisibility(View.INVISIBLE);
            }
        }
    }

    /**
     * Posts through Run.onUiSync so it can be called from SDK callback threads. It redraws the
     * item at the stored mPosition.
     */
    public final synchronized void notifyDataSetChanged() {
        Run.onUiSync(new Action() {
            @Override
            public void call() {
                mAdapter.notifyItemChanged(mPosition);
            }
        });
    }

    /**
     * Empty hook for subclasses. It is called on the callback's own thread, without switching to
     * the UI thread, and only while the holder still shows the reporting message.
     */
    protected synchronized void onMessageSendState(final boolean isSuccess, final int progress, final int error, final String message) {
    }

    /**
     * Keeps the message it was created for, so that late reports can be matched against whatever
     * the reused holder now shows.
     */
    private class ChatCallBack implements EMCallBack {
        private final EMMessage mMessage;

        ChatCallBack(EMMessage message) {
            this.mMessage = message;
        }

        @Override
        public void onSuccess() {
            // Logs whether the callback arrived on the main thread.
            LogCompat.e("ChatCallBack >>> onSuccess() " + (Thread.currentThread() == Looper.getMainLooper().getThread()));
            mAdapter.getAction().onIMMessageSendState(mMessage, true, 1, 200, null);
            // The adapter-level action is told in every case, but holder views are touched only if
            // the holder still shows this message.
            if (mMessage != getMessage()) {
                return;
            }
            onMessageSendState(true, 1, 200, null);
            Run.onUiSync(new Action() {
                @Override
                public void call() {
                    // Checked again on the UI thread because the holder may be rebound between
                    // posting and running.
                    if (mMessage == getMessage()) {
                        handleSendMessageState();
                    }
                }
            });
        }

        @Override
        public void onError(int error, final String message) {
            LogCompat.e(String.format("ChatCallBack >>> onError(%s, %s, %s)", error, message, (Thread.currentThread() == Looper.getMainLooper().getThread())));
            mAdapter.getAction().onIMMessageSendState(mMessage, false, 0, error, message);
            if (mMessage != getMessage()) {
                return;
            }
            onMessageSendState(false, 0, error, message);
            Run.onUiSync(new Action() {
                @Override
                public void call() {
                    if (mMessage == getMessage()) {
                        handleSendMessageState();
                    }
                }
            });
        }

        @Override
        public void onProgress(final int progress, final String status) {
            LogCompat.e(String.format("ChatCallBack >>> onProgress(%s, %s, %s)", progress, status, (Thread.currentThread() == Looper.getMainLooper().getThread())));
            // Progress reports pass isSuccess false and error 0. Unlike success and error, they do
            // not refresh the send-state views.
            mAdapter.getAction().onIMMessageSendState(mMessage, false, progress, 0, status);
            if (mMessage != getMessage()) {
                return;
            }
            onMessageSendState(false, progress, 0, status);
        }
    }
}
