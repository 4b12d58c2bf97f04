package com.hyphenate.chat;

import android.os.Handler;
import android.os.Looper;

import com.hyphenate.EMCallBack;
import com.hyphenate.EMConversationListener;
import com.hyphenate.EMMessageListener;
import com.hyphenate.exceptions.HyphenateException;

import java.io.File;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Stand-in for Hyphenate IM's EMChatManager (com.hyphenate.chat): the logged-in user's
 * conversations, kept in memory. A sent message joins its conversation in progress and is held by
 * the in-memory server a moment later (SEND_TIME_MS, the round trip a server would take), when its
 * status callback is told. A message for the user arrives through receiveMessage, the SDK's
 * receive path: it joins its conversation unread and goes to the message listeners (a command
 * message to onCmdMessageReceived, without joining a conversation), then the conversation
 * listeners hear of the change.
 */
public class EMChatManager {
    private static final long SEND_TIME_MS = 300;

    private final Map<String, EMConversation> mConversations =
            Collections.synchronizedMap(new LinkedHashMap<String, EMConversation>());
    private final List<EMMessageListener> mMessageListeners = new CopyOnWriteArrayList<>();
    private final List<EMConversationListener> mConversationListeners = new CopyOnWriteArrayList<>();

    EMChatManager() {
    }

    void clear() {
        mConversations.clear();
    }

    public void addMessageListener(EMMessageListener listener) {
        if (!mMessageListeners.contains(listener)) {
            mMessageListeners.add(listener);
        }
    }

    public void removeMessageListener(EMMessageListener listener) {
        mMessageListeners.remove(listener);
    }

    public void addConversationListener(EMConversationListener listener) {
        if (!mConversationListeners.contains(listener)) {
            mConversationListeners.add(listener);
        }
    }

    public void removeConversationListener(EMConversationListener listener) {
        mConversationListeners.remove(listener);
    }

    private static EMConversation.EMConversationType conversationType(EMMessage message) {
        switch (message.getChatType()) {
            case GroupChat:
                return EMConversation.EMConversationType.GroupChat;
            case ChatRoom:
                return EMConversation.EMConversationType.ChatRoom;
            default:
                return EMConversation.EMConversationType.Chat;
        }
    }

    private EMConversation conversationOf(EMMessage message) {
        return getConversation(message.getUserName(), conversationType(message), true);
    }

    /**
     * Sending again a message that failed puts it through once more; it stays where it is in its
     * conversation.
     */
    public void sendMessage(final EMMessage message) {
        EMConversation mConversation = conversationOf(message);
        if (mConversation.findMessage(message.getMsgId()) == null) {
            mConversation.addMessage(message);
        }
        message.setStatus(EMMessage.Status.INPROGRESS);
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                EMCallBack mCallBack = message.getMessageStatusCallback();
                if (!EMClient.getInstance().isLoggedInBefore()) {
                    message.setStatus(EMMessage.Status.FAIL);
                    if (mCallBack != null) {
                        mCallBack.onError(201, "not logged in");
                    }
                    return;
                }
                message.getBody().onServerHeld();
                message.setStatus(EMMessage.Status.SUCCESS);
                if (mCallBack != null) {
                    mCallBack.onSuccess();
                }
            }
        }, SEND_TIME_MS);
    }

    /**
     * The receive path: hands a message that came for the logged-in user to the app, as the SDK
     * does when the server delivers one. It is called on the caller's thread.
     */
    public void receiveMessage(EMMessage message) {
        message.setDirection(EMMessage.Direct.RECEIVE);
        message.getBody().onServerHeld();
        message.setStatus(EMMessage.Status.SUCCESS);
        List<EMMessage> mMessages = Collections.singletonList(message);
        if (message.getType() == EMMessage.Type.CMD) {
            for (EMMessageListener mListener : mMessageListeners) {
                mListener.onCmdMessageReceived(mMessages);
            }
            return;
        }
        message.unread = true;
        conversationOf(message).addMessage(message);
        for (EMMessageListener mListener : mMessageListeners) {
            mListener.onMessageReceived(mMessages);
        }
        for (EMConversationListener mListener : mConversationListeners) {
            mListener.onCoversationUpdate();
        }
    }

    /**
     * The conversation with the id, made when there is none and createIfNotExists; otherwise null.
     */
    public EMConversation getConversation(String id, EMConversation.EMConversationType type, boolean createIfNotExists) {
        synchronized (mConversations) {
            EMConversation mConversation = mConversations.get(id);
            if (mConversation == null && createIfNotExists) {
                mConversation = new EMConversation(id, type);
                mConversations.put(id, mConversation);
            }
            return mConversation;
        }
    }

    /**
     * The live map of conversations by id; iterate it while holding its lock.
     */
    public Map<String, EMConversation> getAllConversations() {
        return mConversations;
    }

    /**
     * The conversations are in memory already, so there is nothing to load.
     */
    public void loadAllConversations() {
    }

    /**
     * @param deleteMessages whether the stored messages go too; in memory they go with the
     *                       conversation either way
     */
    public boolean deleteConversation(String id, boolean deleteMessages) {
        boolean deleted = mConversations.remove(id) != null;
        if (deleted) {
            for (EMConversationListener mListener : mConversationListeners) {
                mListener.onCoversationUpdate();
            }
        }
        return deleted;
    }

    public int getUnreadMessageCount() {
        int count = 0;
        synchronized (mConversations) {
            for (EMConversation mConversation : mConversations.values()) {
                count += mConversation.getUnreadMsgCount();
            }
        }
        return count;
    }

    /**
     * Sends the read receipt of a received message to its sender: the message is then acked. No
     * receipt goes when read receipts are off (EMOptions.setRequireAck(false)).
     */
    public void ackMessageRead(String to, String messageId) throws HyphenateException {
        if (!EMClient.getInstance().isLoggedInBefore()) {
            throw new HyphenateException("not logged in");
        }
        if (!EMClient.getInstance().getOptions().requireAck) {
            return;
        }
        EMConversation mConversation = mConversations.get(to);
        EMMessage mMessage = mConversation == null ? null : mConversation.findMessage(messageId);
        if (mMessage != null) {
            mMessage.setAcked(true);
        }
    }

    public void setVoiceMessageListened(EMMessage message) {
        message.setListened(true);
    }

    /**
     * The in-memory server's attachments are the files themselves: the download succeeds when the
     * file is there and fails otherwise; the status callback is told either way.
     */
    public void downloadAttachment(EMMessage message) {
        String mPath = null;
        EMMessageBody mBody = message.getBody();
        if (mBody instanceof EMVoiceMessageBody) {
            mPath = ((EMVoiceMessageBody) mBody).getLocalUrl();
        } else if (mBody instanceof EMImageMessageBody) {
            mPath = ((EMImageMessageBody) mBody).getLocalUrl();
        } else if (mBody instanceof EMVideoMessageBody) {
            mPath = ((EMVideoMessageBody) mBody).getLocalUrl();
        }
        EMCallBack mCallBack = message.getMessageStatusCallback();
        if (mPath != null && new File(mPath).isFile()) {
            message.setStatus(EMMessage.Status.SUCCESS);
            if (mCallBack != null) {
                mCallBack.onSuccess();
            }
        } else {
            message.setStatus(EMMessage.Status.FAIL);
            if (mCallBack != null) {
                mCallBack.onError(400, "attachment file not found");
            }
        }
    }
}
