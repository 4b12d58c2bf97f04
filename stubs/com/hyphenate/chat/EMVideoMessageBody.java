package com.hyphenate.chat;

/**
 * Stand-in for Hyphenate IM's EMVideoMessageBody (com.hyphenate.chat): a video, kept as its file,
 * with its thumbnail file, its duration in seconds and the file's length in bytes.
 */
public class EMVideoMessageBody extends EMMessageBody {
    private final String mLocalUrl;
    private final String mLocalThumb;
    private final int mDuration;
    private final long mVideoFileLength;
    private String mRemoteUrl = "";
    private String mThumbnailUrl = "";

    public EMVideoMessageBody(String localUrl, String localThumb, int duration, long videoFileLength) {
        this.mLocalUrl = localUrl;
        this.mLocalThumb = localThumb;
        this.mDuration = duration;
        this.mVideoFileLength = videoFileLength;
    }

    public String getLocalUrl() {
        return mLocalUrl;
    }

    public String getRemoteUrl() {
        return mRemoteUrl;
    }

    public String getLocalThumb() {
        return mLocalThumb;
    }

    public String getThumbnailUrl() {
        return mThumbnailUrl;
    }

    public int getDuration() {
        return mDuration;
    }

    public long getVideoFileLength() {
        return mVideoFileLength;
    }

    @Override
    void onServerHeld() {
        mRemoteUrl = remoteUrlOf(mLocalUrl);
        mThumbnailUrl = remoteUrlOf(mLocalThumb);
    }

    @Override
    EMMessage.Type type() {
        return EMMessage.Type.VIDEO;
    }
}
