/*
 * Shares through ShareSDK using one parameter map. The map names the platform and may carry the
 * completion listener. A platform's action listener is set before the map becomes
 * Platform.ShareParams, and every outcome reaches the listener as one of the ACTION_ codes
 * together with a non-null data map.
 */
package com.r747223875.nfu.api;

import com.r747223875.nfu.listener.OnThirdPartyShareListener;
import com.r747223875.nfu.share.OneShareParams;

import java.util.HashMap;
import java.util.Map;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;

/**
 * 第三方（分享）接口：通过 ShareSDK 把内容分享到参数中的平台，结果交给参数中的监听
 */
public class ThirdPartyApi {

    /**
     * The action passed to OnThirdPartyShareListener: done, failed (data holds "error"), cancelled.
     */
    public static final int ACTION_COMPLETE = 1;
    /**
     * On failure, data holds the error text under "error".
     */
    public static final int ACTION_ERROR = 2;
    /**
     * On cancel, data is an empty map.
     */
    public static final int ACTION_CANCEL = 3;

    public static void share(OneShareParams params) {
        final Map<String, Object> mParams = params.map();
        // String.valueOf turns a missing "platform" entry into the text "null", which then goes to
        // ShareSDK as the name.
        final String mPlatformName = String.valueOf(mParams.get("platform"));
        final Object mCall = mParams.get("shareCompleteCall");
        // A missing or wrongly typed "shareCompleteCall" gives a null listener, and every report
        // below is then skipped without error.
        final OnThirdPartyShareListener mListener = mCall instanceof OnThirdPartyShareListener ? (OnThirdPartyShareListener) mCall : null;
        Platform mPlatform = ShareSDK.getPlatform(mPlatformName);
        // An unknown platform is reported at once, on the caller's thread, and nothing is shared.
        if (mPlatform == null) {
            if (mListener != null) {
                HashMap<String, Object> mData = new HashMap<>();
                mData.put("error", "unknown platform " + mPlatformName);
                mListener.onShareComplete(mPlatformName, ACTION_ERROR, mData);
            }
            return;
        }
        // Set before share() so that no result can arrive without a listener.
        mPlatform.setPlatformActionListener(new PlatformActionListener() {
            @Override
            public void onComplete(Platform platform, int action, HashMap<String, Object> data) {
                if (mListener != null) {
                    // A null data map is replaced by an empty one, so listeners can always read
                    // it.
                    mListener.onShareComplete(platform.getName(), ACTION_COMPLETE, data == null ? new HashMap<String, Object>() : data);
                }
            }

            @Override
            public void onError(Platform platform, int action, Throwable throwable) {
                if (mListener != null) {
                    HashMap<String, Object> mData = new HashMap<>();
                    // A null throwable gives an empty "error"; getMessage itself may still be
                    // null.
                    mData.put("error", throwable == null ? "" : throwable.getMessage());
                    mListener.onShareComplete(platform.getName(), ACTION_ERROR, mData);
                }
            }

            @Override
            public void onCancel(Platform platform, int action) {
                if (mListener != null) {
                    mListener.onShareComplete(platform.getName(), ACTION_CANCEL, new HashMap<String, Object>());
                }
            }
        });
        // The whole map, including the "platform" and listener entries, becomes the share
        // parameters.
        mPlatform.share(new Platform.ShareParams(mParams));
    }
}
