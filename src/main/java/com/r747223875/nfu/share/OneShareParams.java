/*
 * Collects the options for one third-party share in a single string-keyed map. Callers get an
 * instance from create, fill it through chained setters that each store one entry and return the
 * same object, and read the result through map(). Some setters share keys. setVideoUrl writes both
 * "url" and "shareType", so whichever of setUrl, setShareType and setVideoUrl runs last decides
 * those two values.
 */
package com.r747223875.nfu.share;

import android.graphics.Bitmap;
import android.text.TextUtils;

import com.r747223875.nfu.listener.OnThirdPartyShareListener;
import com.r747223875.nfu.model.LRModel;

import java.util.HashMap;

/**
 * 分享参数类
 */
public class OneShareParams implements LRModel {

    /**
     * The single store for every option. Keys are the literal strings used by the setters. Values
     * mix strings, boxed numbers, booleans, a Bitmap, a listener and a string array, which is why
     * the value type is Object.
     */
    private HashMap<String, Object> mParams = new HashMap<String, Object>();

    public static OneShareParams create() {
        // The platform entry starts as an empty string rather than being absent; setPlatform can
        // replace it later.
        return create("");
    }

    public static OneShareParams create(String platform ) {
        return new OneShareParams(platform);
    }

    /**
     * @param platform 要分享到的平台
     */
    private OneShareParams(String platform) {
        mParams.put("platform", platform);

    }

    public OneShareParams setPlatform(String platform) {
        mParams.put("platform", platform);
        return this;
    }

    /**
     * Only ever stores true, and no setter clears the flag once it is set.
     */
    public OneShareParams disableSSOWhenAuthorize() {
        mParams.put("disableSSO", true);
        return this;
    }

    public OneShareParams setOnThirdPartyShareListener(
            OnThirdPartyShareListener listener) {
        // Stored under "shareCompleteCall". writeReplace drops this entry, so a deserialized
        // instance carries no listener.
        mParams.put("shareCompleteCall", listener);
        return this;
    }

    public OneShareParams setAddress(String address) {
        mParams.put("address", address);
        return this;
    }

    public OneShareParams setTitle(String title) {
        mParams.put("title", title);
        return this;
    }

    public OneShareParams setTitleUrl(String titleUrl) {
        mParams.put("titleUrl", titleUrl);
        return this;
    }

    public OneShareParams setText(String text) {
        mParams.put("text", text);
        return this;
    }

    public OneShareParams setImagePath(String imagePath) {
        // A null or empty path is ignored, so an earlier "imagePath" value stays in place instead
        // of being cleared.
        if (!TextUtils.isEmpty(imagePath))
            mParams.put("imagePath", imagePath);
        return this;
    }

    public OneShareParams setShareType(int shareType) {
        mParams.put("shareType", shareType);
        return this;
    }

    public OneShareParams setImageData(Bitmap imageData) {
        mParams.put("imageData", imageData);
        return this;
    }

    public OneShareParams setImageUrl(String imageUrl) {
        // Same rule as setImagePath: null or empty input leaves any earlier "imageUrl" unchanged.
        if (!TextUtils.isEmpty(imageUrl))
            mParams.put("imageUrl", imageUrl);
        return this;
    }

    public OneShareParams setUrl(String url) {
        mParams.put("url", url);
        return this;
    }

    public OneShareParams setFilePath(String filePath) {
        mParams.put("filePath", filePath);
        return this;
    }

    public OneShareParams setComment(String comment) {
        mParams.put("comment", comment);
        return this;
    }

    public OneShareParams setSite(String site) {
        mParams.put("site", site);
        return this;
    }

    public OneShareParams setSiteUrl(String siteUrl) {
        mParams.put("siteUrl", siteUrl);
        return this;
    }

    public OneShareParams setVenueName(String venueName) {
        mParams.put("venueName", venueName);
        return this;
    }

    public OneShareParams setVenueDescription(String venueDescription) {
        mParams.put("venueDescription", venueDescription);
        return this;
    }

    public OneShareParams setLatitude(float latitude) {
        // Autoboxed to Float, so readers of the map must cast to Float, not Double.
        mParams.put("latitude", latitude);
        return this;
    }

    public OneShareParams setLongitude(float longitude) {
        mParams.put("longitude", longitude);
        return this;
    }

    public OneShareParams setInstallUrl(String installurl) {
        mParams.put("installurl", installurl);
        return this;
    }

    public OneShareParams setExecuteUrl(String executeurl) {
        mParams.put("executeurl", executeurl);
        return this;
    }

    public OneShareParams setMusicUrl(String musicUrl) {
        mParams.put("musicUrl", musicUrl);
        return this;
    }

    public OneShareParams setVideoUrl(String videoUrl) {
        // Shares the "url" key with setUrl. A later setUrl call replaces the video address while
        // shareType keeps its video value.
        mParams.put("url", videoUrl);
        // 6 = video share type
        mParams.put("shareType", 6);
        return this;
    }

    public OneShareParams setShareTencentWeibo(boolean isShareTencentWeibo) {
        mParams.put("isShareTencentWeibo", isShareTencentWeibo);
        return this;
    }

    public OneShareParams setImageArray(String[] imageUrlPaths) {
        // The array reference itself is stored, so later changes to its elements show up in the
        // map.
        mParams.put("imageArray", imageUrlPaths);
        return this;
    }

    public HashMap<String, Object> map() {
        // Returns the internal map itself, not a copy. Writes through it change this object, and
        // it still holds the bitmap and listener entries that serialization drops.
        return mParams;
    }

    /**
     * Serialized (e.g. in WebManager's bundle) as a copy without the bitmap and the share
     * listener, which can't be serialized.
     */
    private Object writeReplace() {
        // The copy is built through the private constructor and then putAll, so its empty platform
        // entry is overwritten with this object's. Entry values are shared by reference, not
        // cloned.
        OneShareParams mCopy = new OneShareParams("");
        mCopy.mParams.putAll(mParams);
        // Removing from the copy leaves the original map untouched, so the bitmap and listener
        // stay usable in memory after serialization.
        mCopy.mParams.remove("imageData");
        mCopy.mParams.remove("shareCompleteCall");
        return mCopy;
    }
}
