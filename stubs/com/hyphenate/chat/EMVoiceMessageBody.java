package com.hyphenate.chat;

/**
 * Stand-in for Hyphenate IM's EMVoiceMessageBody (com.hyphenate.chat): a voice clip, kept as its
 * file, with its length in seconds.
 */
public class EMVoiceMessageBody extends EMMessageBody {
    private final String mLocalUrl;
    private final int mLength;
    private String mRemoteUrl = "";

    EMVoiceMessageBody(String localUrl, int length) {
        this.mLocalUrl = localUrl;
        this.mLength = length;
    }

    public String getLocalUrl() {
        return mLocalUrl;
    }

    public String getRemoteUrl() {
        return mRemoteUrl;
    }

    public int getLength() {
        return mLength;
    }

    @Override
    void onServerHeld() {
        mRemoteUrl = remoteUrlOf(mLocalUrl);
    }

    @Override
    EMMessage.Type type() {
        return EMMessage.Type.VOICE;
    }
}
