/*
 * Tracks activity windows in one app-wide instance. addWindow records a decor view under a
 * readable name, setFocusedWindow marks one, and removeWindow drops one and clears the focus if it
 * pointed there.
 */
package com.r747223875.nfu.service;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Keeps the app's open windows (each activity's decor view, by its title) and which has the focus,
 * for a view-hierarchy inspector. No inspector server is started here.
 */
public class ViewServerManager {

    private static ViewServerManager sInstance;

    /**
     * Keyed by decor view, so adding the same activity again only replaces its name; insertion
     * order is kept.
     */
    private final Map<View, String> mWindows = new LinkedHashMap<>();
    private View mFocusedWindow;

    /**
     * The instance is built lazily on the first call, and the method is synchronized so only one
     * is made.
     */
    public static synchronized ViewServerManager get(Context context) {
        if (sInstance == null) {
            sInstance = new ViewServerManager();
        }
        return sInstance;
    }

    private ViewServerManager() {
    }

    public synchronized void addWindow(Activity activity) {
        String mName = activity.getTitle() == null ? null : activity.getTitle().toString();
        if (mName == null || mName.length() == 0) {
            // An empty or missing title falls back to the class name plus the identity hash, so
            // untitled activities of one class still get different names.
            mName = activity.getClass().getCanonicalName() + "/0x" + System.identityHashCode(activity);
        } else {
            mName += "(" + activity.getClass().getCanonicalName() + ")";
        }
        mWindows.put(activity.getWindow().getDecorView(), mName);
    }

    public synchronized void removeWindow(Activity activity) {
        View mView = activity.getWindow().getDecorView();
        mWindows.remove(mView);
        if (mFocusedWindow == mView) {
            mFocusedWindow = null;
        }
    }

    public synchronized void setFocusedWindow(Activity activity) {
        mFocusedWindow = activity.getWindow().getDecorView();
    }
}
