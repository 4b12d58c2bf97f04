package cn.sharesdk.framework;

import android.os.Handler;
import android.os.Looper;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for ShareSDK's Platform (cn.sharesdk.framework): one share target, named by its NAME.
 * None of the target apps (WeChat, QQ) is on this device, so a share ends in onError on the main
 * thread, as the real SDK reports a missing client.
 */
public class Platform {
    public static final int ACTION_SHARE = 9;
    public static final int ACTION_USER_INFOR = 8;

    private static ShareParams sLastShare;

    private final String mName;
    private PlatformActionListener mListener;
    private final PlatformDb mDb = new PlatformDb();

    protected Platform(String name) {
        this.mName = name;
    }

    public String getName() {
        return mName;
    }

    public void setPlatformActionListener(PlatformActionListener listener) {
        this.mListener = listener;
    }

    public PlatformDb getDb() {
        return mDb;
    }

    public void share(ShareParams params) {
        sLastShare = params;
        reportNoClient(ACTION_SHARE);
    }

    /**
     * What the app last handed a platform to share (no client is here to take it), for tests to see.
     */
    public static ShareParams lastShare() {
        return sLastShare;
    }

    /**
     * Sign-in: asks the client app for its user, which it can't, so it ends in onError as a share does.
     */
    public void showUser(String account) {
        // The account is ignored here; in ShareSDK it names the user to fetch, with null meaning
        // the signed-in one.
        reportNoClient(ACTION_USER_INFOR);
    }

    private void reportNoClient(final int action) {
        final PlatformActionListener mCall = mListener;
        if (mCall == null) {
            return;
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                mCall.onError(Platform.this, action,
                        new IllegalStateException(mName + " client is not installed"));
            }
        });
    }

    /**
     * The content of one share, keyed as the app's share parameters are.
     */
    public static class ShareParams {
        private final HashMap<String, Object> mParams = new HashMap<>();

        public ShareParams(Map<String, Object> params) {
            mParams.putAll(params);
        }

        public String getTitle() {
            return (String) mParams.get("title");
        }

        public String getUrl() {
            return (String) mParams.get("url");
        }
    }
}
