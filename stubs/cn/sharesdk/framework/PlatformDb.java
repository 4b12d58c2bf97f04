package cn.sharesdk.framework;

/**
 * Stand-in for ShareSDK's PlatformDb: the signed-in user of a platform. No client app signs anyone in
 * here, so it holds no user.
 */
public class PlatformDb {
    private String mUserId;
    private String mUserName;
    private String mUserIcon;

    public String getUserId() {
        return mUserId;
    }

    public String getUserName() {
        return mUserName;
    }

    public String getUserIcon() {
        return mUserIcon;
    }
}
