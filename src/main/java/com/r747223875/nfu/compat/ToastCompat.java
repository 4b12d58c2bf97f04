/*
 * Shows short toasts from any thread, posting to the main looper when needed. sToast holds the
 * last toast, so a new one cancels it instead of queueing behind it.
 */
package com.r747223875.nfu.compat;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.widget.Toast;

import com.r747223875.nfu.BuildConfig;

/**
 * 提示：在主线程显示一个短 Toast
 */
public class ToastCompat {

    /**
     * Touched only inside show, which always runs on the main thread.
     */
    private static Toast sToast;

    public static void toast(final CharSequence text) {
        if (TextUtils.isEmpty(text)) {
            return;
        }
        if (Looper.myLooper() == Looper.getMainLooper()) {
            show(text);
        } else {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    show(text);
                }
            });
        }
    }

    /**
     * Shown only in a debug build.
     */
    public static void toastDebug(CharSequence text) {
        if (BuildConfig.LUCKY_DEBUG) {
            toast(text);
        }
    }

    private static void show(CharSequence text) {
        if (sToast != null) {
            // Cancelling first makes the new text replace the visible toast at once.
            sToast.cancel();
        }
        sToast = Toast.makeText(AppCompat.targerAppContext(), text, Toast.LENGTH_SHORT);
        sToast.show();
    }
}
