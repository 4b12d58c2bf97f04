/*
 * Starts the picker screen for a fragment or an activity and keeps the opener and config in static
 * fields that outlive the call. The picker screen reads the config back through getImageConfig. A
 * config must therefore be set by open or open1 before any start, and start does nothing while it
 * is null. Only the latest opener is held, so opening from another screen replaces it.
 */
package com.r747223875.nfu.ui.imagespickers;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.r747223875.nfu.compat.AppCompat;

/**
 * 图片选择器入口. The picker (an {@link ImageSelectorFragment} screen) lists the device's images;
 * the chosen paths come back to the opener's onActivityResult under the config's request code, in
 * the string list extra {@link #EXTRA_RESULT}, and also fill the config's path list and container.
 * <p>
 * The last opener and config are kept, so the container's add button and {@link #open()} can open
 * the picker again.
 */
public class ImageSelector {

    public static final String EXTRA_RESULT = "select_result";
    public static final int IMAGE_REQUEST_CODE = 1002;

    /**
     * Static, so these survive across screens; each call to open or open1 replaces them.
     */
    private static Fragment mFragment;
    private static Activity mActivity;
    private static ImageConfig mImageConfig;

    /**
     * Opens the picker from the fragment, which gets the result; takePhoto opens the camera at once.
     */
    public static void open(Fragment fragment, ImageConfig config, boolean takePhoto) {
        mFragment = fragment;
        // A null fragment keeps the previously kept activity, so the result then goes to that
        // activity.
        if (fragment != null) {
            mActivity = fragment.getActivity();
        }
        mImageConfig = config;
        start(takePhoto);
    }

    /**
     * Keeps the activity and config for a later {@link #open()} or the container's add button,
     * without opening the picker; the result then goes to the activity.
     */
    public static void open1(Activity activity, ImageConfig config) {
        mFragment = null;
        mActivity = activity;
        mImageConfig = config;
    }

    /**
     * Opens the picker again with the kept opener and config.
     */
    public static void open() {
        start(false);
    }

    public static ImageConfig getImageConfig() {
        return mImageConfig;
    }

    public static Fragment getFragment() {
        return mFragment;
    }

    private static void start(boolean takePhoto) {
        if (mImageConfig == null) {
            return;
        }
        Bundle mBundle = new Bundle();
        mBundle.putBoolean(ImageSelectorFragment.EXTRA_TAKE_PHOTO, takePhoto);
        // A fragment that is no longer attached (getActivity is null) falls back to the kept
        // activity, which then gets the result; with neither, nothing opens.
        if (mFragment != null && mFragment.getActivity() != null) {
            Intent mIntent = AppCompat.createAgentIntent(mFragment.getActivity(), ImageSelectorFragment.class, mBundle);
            // Started from the fragment itself, so the fragment's own onActivityResult receives
            // the request code.
            mFragment.startActivityForResult(mIntent, mImageConfig.getRequestCode());
        } else if (mActivity != null) {
            Intent mIntent = AppCompat.createAgentIntent(mActivity, ImageSelectorFragment.class, mBundle);
            mActivity.startActivityForResult(mIntent, mImageConfig.getRequestCode());
        }
    }
}
