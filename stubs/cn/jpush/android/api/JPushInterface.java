package cn.jpush.android.api;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.UUID;

/**
 * Stand-in for JPush's JPushInterface (cn.jpush.android.api). No push server is reached: the
 * stand-in keeps, per install (in the app's own preferences), whether push is stopped and the
 * registration id and udid it hands out. Pushes reach the app as the broadcasts that
 * JPushMessageServer receives.
 */
public final class JPushInterface {
    private static final String PREFS = "jpush_stand_in";
    private static final String KEY_STOPPED = "stopped";
    private static final String KEY_REGISTRATION_ID = "registrationId";
    private static final String KEY_UDID = "udid";

    private JPushInterface() {
    }

    private static SharedPreferences prefs(Context context) {
        return context.getApplicationContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    /**
     * Gives this install its registration id and udid on the first call.
     */
    public static void init(Context context) {
        SharedPreferences mPrefs = prefs(context);
        // Both ids are made here from random UUIDs and stored at once, where JPush has its server
        // assign the registration id after init, so the real one can still be empty right after
        // the call.
        if (!mPrefs.contains(KEY_REGISTRATION_ID)) {
            mPrefs.edit()
                    .putString(KEY_REGISTRATION_ID, UUID.randomUUID().toString().replace("-", "").substring(0, 18))
                    .putString(KEY_UDID, UUID.randomUUID().toString())
                    .apply();
        }
    }

    /**
     * The flag is ignored in this stub, where JPush turns its SDK's debug logging on or off.
     */
    public static void setDebugMode(boolean debug) {
    }

    /**
     * Only the flag is stored; no push connection is stopped or resumed, unlike JPush.
     */
    public static void stopPush(Context context) {
        prefs(context).edit().putBoolean(KEY_STOPPED, true).apply();
    }

    public static void resumePush(Context context) {
        prefs(context).edit().putBoolean(KEY_STOPPED, false).apply();
    }

    public static boolean isPushStopped(Context context) {
        return prefs(context).getBoolean(KEY_STOPPED, false);
    }

    /**
     * The notification permission is the app's own to ask for; nothing is asked here.
     */
    public static void requestPermission(Context context) {
    }

    /**
     * Empty until init has run, as before registration.
     */
    public static String getRegistrationID(Context context) {
        return prefs(context).getString(KEY_REGISTRATION_ID, "");
    }

    public static String getUdid(Context context) {
        return prefs(context).getString(KEY_UDID, "");
    }
}
