/*
 * Reuses one static Toast for all calls, so a new message replaces the text of the current one
 * instead of queuing another toast.
 */
package com.r747223875.nfu.ui.widget;

import android.content.Context;
import android.widget.LinearLayout;
import android.widget.Toast;

public class ToastManager {
    public static Toast mToast;
    public static LinearLayout mToastLayout;

    public static void showShortToast(Context context, int res) {
        // Only the first call creates the Toast and fixes its duration and context; later calls
        // only change the text, so showLongToast after showShortToast still shows for the short
        // duration.
        if (mToast == null) {
            mToast = Toast.makeText(context, res, Toast.LENGTH_SHORT);
            mToastLayout = (LinearLayout) mToast.getView();
        } else {
            mToast.setText(res);
        }
        mToast.show();
    }

    public static void showShortToast(Context context, String res) {
        if (mToast == null) {
            mToast = Toast.makeText(context, res, Toast.LENGTH_SHORT);
            mToastLayout = (LinearLayout) mToast.getView();
        } else {
            mToast.setText(res);
        }
        mToast.show();
    }

    public static void showLongToast(Context context, int res) {
        if (mToast == null) {
            mToast = Toast.makeText(context, res, Toast.LENGTH_LONG);
            mToastLayout = (LinearLayout) mToast.getView();
        } else {
            mToast.setText(res);
        }
        mToast.show();
    }

    public static void showLongToast(Context context, String res) {
        if (mToast == null) {
            mToast = Toast.makeText(context, res, Toast.LENGTH_LONG);
            mToastLayout = (LinearLayout) mToast.getView();
        } else {
            mToast.setText(res);
        }
        mToast.show();
    }
}
