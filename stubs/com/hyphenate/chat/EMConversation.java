package com.hyphenate.chat;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for Hyphenate IM's EMConversation (com.hyphenate.chat): the messages exchanged with one
 * peer, group or chat room, oldest first. The in-memory store is the only store, so every message
 * is in memory: getAllMessages gives them all, and loadMoreMsgFromDB pages back through them.
 */
public class EMConversation {
    public enum EMConversationType {
        Chat, GroupChat, ChatRoom
    }

    private final String mId;
    private final EMConversationType mType;
    private final List<EMMessage> mMessages = new ArrayList<>();

    EMConversation(String id, EMConversationType type) {
        this.mId = id;
        this.mType = type;
    }

    public String conversationId() {
        return mId;
    }

    public EMConversationType getType() {
        return mType;
    }

    synchronized void addMessage(EMMessage message) {
        mMessages.add(message);
    }

    synchronized EMMessage findMessage(String msgId) {
        for (EMMessage mMessage : mMessages) {
            if (mMessage.getMsgId().equals(msgId)) {
                return mMessage;
            }
        }
        return null;
    }

    public synchronized List<EMMessage> getAllMessages() {
        return new ArrayList<>(mMessages);
    }

    public synchronized int getAllMsgCount() {
        return mMessages.size();
    }

    public synchronized EMMessage getLastMessage() {
        return mMessages.isEmpty() ? null : mMessages.get(mMessages.size() - 1);
    }

    /**
     * Up to pageSize stored messages older than the one with startMsgId (older than the newest
     * stored one when startMsgId is null), oldest first.
     */
    public synchronized List<EMMessage> loadMoreMsgFromDB(String startMsgId, int pageSize) {
        int end = mMessages.size();
        if (startMsgId != null) {
            EMMessage mStart = findMessage(startMsgId);
            end = mStart == null ? 0 : mMessages.indexOf(mStart);
        }
        int start = Math.max(0, end - pageSize);
        return new ArrayList<>(mMessages.subList(start, end));
    }

    public synchronized int getUnreadMsgCount() {
        int count = 0;
        for (EMMessage mMessage : mMessages) {
            if (mMessage.unread) {
                count++;
            }
        }
        return count;
    }

    public synchronized void markAllMessagesAsRead() {
        for (EMMessage mMessage : mMessages) {
            mMessage.unread = false;
        }
    }

    public synchronized void markMessageAsRead(String msgId) {
        EMMessage mMessage = findMessage(msgId);
        if (mMessage != null) {
            mMessage.unread = false;
        }
    }

    public synchronized void removeMessage(String msgId) {
        EMMessage mMessage = findMessage(msgId);
        if (mMessage != null) {
            mMessages.remove(mMessage);
        }
    }
}
