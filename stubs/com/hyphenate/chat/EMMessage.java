package com.hyphenate.chat;

import com.hyphenate.EMCallBack;
import com.hyphenate.exceptions.HyphenateException;

import java.util.Hashtable;
import java.util.Map;
import java.util.UUID;

/**
 * Stand-in for Hyphenate IM's EMMessage (com.hyphenate.chat): one message of a conversation, with
 * its body, sender and recipient, direction, chat type, time, attributes, sending status and the
 * flags of its receipts (delivered, read) and of a voice clip being listened to.
 */
public class EMMessage {
    public enum Type {
        TXT, IMAGE, VIDEO, LOCATION, VOICE, FILE, CMD
    }

    public enum ChatType {
        Chat, GroupChat, ChatRoom
    }

    public enum Direct {
        SEND, RECEIVE
    }

    public enum Status {
        SUCCESS, FAIL, INPROGRESS, CREATE
    }

    private final String mMsgId = UUID.randomUUID().toString();
    private final long mMsgTime = System.currentTimeMillis();
    private final Map<String, Object> mAttributes = new Hashtable<>();
    private EMMessageBody mBody;
    private String mFrom;
    private String mTo;
    private Direct mDirect = Direct.SEND;
    private ChatType mChatType = ChatType.Chat;
    private volatile Status mStatus = Status.CREATE;
    private volatile EMCallBack mStatusCallback;
    private boolean mAcked;
    private boolean mDelivered;
    private boolean mListened;
    /**
     * Kept by the conversation: a received message stays unread until it is marked read.
     */
    boolean unread;

    private EMMessage(EMMessageBody body, String to) {
        this.mBody = body;
        this.mFrom = EMClient.getInstance().getCurrentUser();
        this.mTo = to;
    }

    public static EMMessage createTxtSendMessage(String content, String username) {
        return new EMMessage(new EMTextMessageBody(content), username);
    }

    /**
     * @param length the clip's length in seconds
     */
    public static EMMessage createVoiceSendMessage(String filePath, int length, String username) {
        return new EMMessage(new EMVoiceMessageBody(filePath, length), username);
    }

    /**
     * The picture always goes as it is, so sendOriginal changes nothing here.
     */
    public static EMMessage createImageSendMessage(String filePath, boolean sendOriginal, String username) {
        return new EMMessage(new EMImageMessageBody(filePath), username);
    }

    /**
     * Puts another body in the message, which then takes that body's type; this is how a message
     * of a kind without its own create method (a video, a place, a file, a command) is made.
     */
    public void addBody(EMMessageBody body) {
        this.mBody = body;
    }

    public EMMessageBody getBody() {
        return mBody;
    }

    public Type getType() {
        return mBody.type();
    }

    public String getMsgId() {
        return mMsgId;
    }

    public long getMsgTime() {
        return mMsgTime;
    }

    public String getFrom() {
        return mFrom;
    }

    public void setFrom(String from) {
        this.mFrom = from;
    }

    public String getTo() {
        return mTo;
    }

    public Direct direct() {
        return mDirect;
    }

    public void setDirection(Direct direct) {
        this.mDirect = direct;
    }

    public ChatType getChatType() {
        return mChatType;
    }

    public void setChatType(ChatType chatType) {
        this.mChatType = chatType;
    }

    /**
     * The other side of the conversation the message belongs to: the group or room it went to, or
     * in a one-to-one chat the peer (the recipient of a sent message, the sender of a received one).
     */
    public String getUserName() {
        if (mChatType != ChatType.Chat || mDirect == Direct.SEND) {
            return mTo;
        }
        return mFrom;
    }

    public void setAttribute(String name, String value) {
        if (value == null) {
            mAttributes.remove(name);
        } else {
            mAttributes.put(name, value);
        }
    }

    public void setAttribute(String name, boolean value) {
        mAttributes.put(name, value);
    }

    public String getStringAttribute(String name) throws HyphenateException {
        Object mValue = mAttributes.get(name);
        if (!(mValue instanceof String)) {
            throw new HyphenateException("no string attribute " + name);
        }
        return (String) mValue;
    }

    public String getStringAttribute(String name, String defaultValue) {
        Object mValue = mAttributes.get(name);
        return mValue instanceof String ? (String) mValue : defaultValue;
    }

    public boolean getBooleanAttribute(String name, boolean defaultValue) {
        Object mValue = mAttributes.get(name);
        return mValue instanceof Boolean ? (Boolean) mValue : defaultValue;
    }

    public Map<String, Object> ext() {
        return mAttributes;
    }

    public Status status() {
        return mStatus;
    }

    void setStatus(Status status) {
        this.mStatus = status;
    }

    /**
     * The callback told when the sending (or the download of a received attachment) ends; the one
     * set last is told.
     */
    public void setMessageStatusCallback(EMCallBack callback) {
        this.mStatusCallback = callback;
    }

    EMCallBack getMessageStatusCallback() {
        return mStatusCallback;
    }

    public boolean isAcked() {
        return mAcked;
    }

    public void setAcked(boolean acked) {
        this.mAcked = acked;
    }

    public boolean isDelivered() {
        return mDelivered;
    }

    public void setDelivered(boolean delivered) {
        this.mDelivered = delivered;
    }

    public boolean isListened() {
        return mListened;
    }

    public void setListened(boolean listened) {
        this.mListened = listened;
    }

    @Override
    public String toString() {
        return "EMMessage{msgId=" + mMsgId + ", type=" + getType() + ", chatType=" + mChatType
                + ", direct=" + mDirect + ", from=" + mFrom + ", to=" + mTo + ", status=" + mStatus
                + ", time=" + mMsgTime + '}';
    }
}
