package com.hyphenate.chat;

/**
 * Stand-in for Hyphenate IM's EMImageMessageBody (com.hyphenate.chat): a picture, kept as its file;
 * the file is its own thumbnail.
 */
public class EMImageMessageBody extends EMMessageBody {
    private final String mLocalUrl;
    private String mRemoteUrl = "";

    EMImageMessageBody(String localUrl) {
        this.mLocalUrl = localUrl;
    }

    public String getLocalUrl() {
        return mLocalUrl;
    }

    public String getRemoteUrl() {
        return mRemoteUrl;
    }

    public String thumbnailLocalPath() {
        return mLocalUrl;
    }

    @Override
    void onServerHeld() {
        mRemoteUrl = remoteUrlOf(mLocalUrl);
    }

    @Override
    EMMessage.Type type() {
        return EMMessage.Type.IMAGE;
    }
}
