/*
 * Thin wrappers over android.util.Log at info, debug and error level with the fixed tag "project";
 * every call first checks debug(), which returns false, so none of them log anything.
 */
package com.r747223875.nfu.compat;

import android.util.Log;

public class LogCompat {

    /**
     * Single switch for all nine methods; while it returns false the Throwable overloads never
     * call getMessage(), so a null tr does not throw.
     */
    public static boolean debug() {
        return false;
    }

    public static void i(String msg) {
        if (debug()) {
            Log.i("project", msg, null);
        }
    }

    public static void i(Throwable tr) {
        if (debug()) {
            Log.i("project", tr.getMessage(), tr);
        }
    }

    public static void i(String msg, Throwable tr) {
        if (debug()) {
            Log.i("project", msg, tr);
        }
    }

    public static void d(String msg) {
        if (debug()) {
            Log.d("project", msg, null);
        }
    }

    public static void d(Throwable tr) {
        if (debug()) {
            Log.d("project", tr.getMessage(), tr);
        }
    }

    public static void d(String msg, Throwable tr) {
        if (debug()) {
            Log.d("project", msg, tr);
        }
    }
    public static void e(String msg) {
        if (debug()) {
            Log.e("project", msg, null);
        }
    }

    public static void e(Throwable tr) {
        if (debug()) {
            Log.e("project", tr.getMessage(), tr);
        }
    }

    public static void e(String msg, Throwable tr) {
        if (debug()) {
            Log.e("project", msg, tr);
        }
    }
}
