/*
 * Static helpers that all work through the Application stored by init. init must run before any
 * other method; until then targerAppContext is null. The helpers cover app and device info,
 * display size and unit conversion, the soft keyboard, network state, and the Intent that opens a
 * fragment inside LRAgentActivity.
 */
package com.r747223875.nfu.compat;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import com.r747223875.nfu.ui.LRAgentActivity;

/**
 * 应用级工具：应用上下文、版本、设备、屏幕尺寸、键盘与网络
 */
public class AppCompat {

    /**
     * Set once by init and read by every helper; it is never cleared.
     */
    private static Application sApplication;

    public static void init(Application application) {
        sApplication = application;
    }

    public static Context targerAppContext() {
        return sApplication;
    }

    /**
     * LRAgentActivity shows the fragment named under "Agent Fragment class key", with the bundle
     * as its arguments.
     */
    public static Intent createAgentIntent(Context context, Class<?> fragmentClass, Bundle bundle) {
        Intent mIntent = new Intent(context, LRAgentActivity.class);
        if (bundle != null) {
            mIntent.putExtras(bundle);
        }
        // Put after putExtras, so a bundle key with the same name is overwritten.
        mIntent.putExtra("Agent Fragment class key", fragmentClass.getName());
        return mIntent;
    }

    public static String getVersionName() {
        PackageInfo mInfo = getPackageInfo();
        // Falls back to "" when the package info is not found.
        return mInfo == null ? "" : mInfo.versionName;
    }

    public static int getVersionCode() {
        PackageInfo mInfo = getPackageInfo();
        // Falls back to 0 when the package info is not found.
        return mInfo == null ? 0 : mInfo.versionCode;
    }

    private static PackageInfo getPackageInfo() {
        try {
            // Flags 0 fetch only the basic package fields, which include the version name and
            // version code.
            return targerAppContext().getPackageManager().getPackageInfo(targerAppContext().getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }

    public static String getDeviceId() {
        return Settings.Secure.getString(targerAppContext().getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    /**
     * The device's own phone number, or "" when the system does not give it.
     */
    public static String getMobile() {
        try {
            TelephonyManager mManager = (TelephonyManager) targerAppContext().getSystemService(Context.TELEPHONY_SERVICE);
            // getLine1Number needs phone-state permission. Without it a SecurityException gives
            // "", and a null number also gives "".
            String mNumber = mManager == null ? null : mManager.getLine1Number();
            return mNumber == null ? "" : mNumber;
        } catch (SecurityException e) {
            return "";
        }
    }

    public static int getScreenWidth() {
        return getDisplayMetrics().widthPixels;
    }

    public static int getScreenHeight() {
        return getDisplayMetrics().heightPixels;
    }

    public static int getStatueBarHeight() {
        // Looks up the system dimen by name. An id of 0 means it was not found, and the height is
        // then 0.
        int resId = targerAppContext().getResources().getIdentifier("status_bar_height", "dimen", "android");
        return resId > 0 ? targerAppContext().getResources().getDimensionPixelSize(resId) : 0;
    }

    public static int dip2px(float dp) {
        // Adding 0.5 rounds to the nearest pixel. For example, 10 dp at density 2.75 is 27.5, and
        // adding 0.5 gives 28.
        return (int) (dp * getDisplayMetrics().density + 0.5f);
    }

    public static int px2dip(float px) {
        // For example, 100 px at density 3 is 33.33, and adding 0.5 truncates to 33 dp.
        return (int) (px / getDisplayMetrics().density + 0.5f);
    }

    private static DisplayMetrics getDisplayMetrics() {
        return targerAppContext().getResources().getDisplayMetrics();
    }

    public static void removeInParentView(View view) {
        // A view can have only one parent, so it is detached before being added elsewhere. A
        // detached or null view is left as it is.
        if (view != null && view.getParent() != null) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
    }

    public static void openKeyboard(EditText editText) {
        // The field must be focusable and focused before showSoftInput, which acts on the view
        // that has focus.
        editText.setFocusable(true);
        editText.setFocusableInTouchMode(true);
        editText.requestFocus();
        getInputMethodManager().showSoftInput(editText, InputMethodManager.SHOW_IMPLICIT);
    }

    public static void hideKeyboard(EditText editText) {
        getInputMethodManager().hideSoftInputFromWindow(editText.getWindowToken(), 0);
    }

    /**
     * Hides the keyboard of whatever view holds the focus in the activity.
     */
    public static void closeKeyboard(Activity activity) {
        View mView = activity.getCurrentFocus();
        // With no focused view, the decor view supplies a token for the same window.
        if (mView == null) {
            mView = activity.getWindow().getDecorView();
        }
        getInputMethodManager().hideSoftInputFromWindow(mView.getWindowToken(), 0);
    }

    private static InputMethodManager getInputMethodManager() {
        return (InputMethodManager) targerAppContext().getSystemService(Context.INPUT_METHOD_SERVICE);
    }

    public static boolean hasNetwork() {
        ConnectivityManager mManager = (ConnectivityManager) targerAppContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo mInfo = mManager == null ? null : mManager.getActiveNetworkInfo();
        // Only a network that is actually connected counts; one that is still connecting gives
        // false.
        return mInfo != null && mInfo.isConnected();
    }
}
