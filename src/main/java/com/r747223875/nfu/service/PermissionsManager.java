/*
 * Requests every permission the app's manifest lists and routes the answers to
 * PermissionsResultAction objects waiting in a shared list.
 * requestAllManifestPermissionsIfNecessary registers the action, reports the permissions already
 * held, and then either asks the system or, when nothing is missing, posts an all-granted answer
 * itself. In both cases the activity's onRequestPermissionsResult is expected to call
 * notifyPermissionsChange, which feeds each result to the pending actions and drops those that are
 * done.
 */
package com.r747223875.nfu.service;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;

/**
 * Asks for the permissions the manifest names and tells the waiting actions the outcome, as
 * notifyPermissionsChange passes on the activity's onRequestPermissionsResult.
 */
public class PermissionsManager {

    private static final int REQUEST_CODE = 1;

    /**
     * Actions still waiting for an answer; they are read and changed only inside the synchronized
     * methods.
     */
    private final List<PermissionsResultAction> mPendingActions = new ArrayList<>();

    public static PermissionsManager getInstance() {
        return PermissionsManagerHelper.INSTANCE;
    }

    private static class PermissionsManagerHelper {
        private static final PermissionsManager INSTANCE = new PermissionsManager();
    }

    private PermissionsManager() {
    }

    /**
     * Granted permissions are reported at once. If some are missing, the manifest's permissions are
     * passed to the system, which asks the user for the missing ones and answers through the
     * activity's onRequestPermissionsResult.
     */
    public synchronized void requestAllManifestPermissionsIfNecessary(Activity activity, PermissionsResultAction action) {
        String[] mPermissions = getManifestPermissions(activity);
        if (action != null) {
            // Registering before the granted checks lets each onResult remove its permission, so
            // when every permission is held the action calls onGranted inside the loop below.
            action.registerPermissions(mPermissions);
            mPendingActions.add(action);
        }
        List<String> mMissing = new ArrayList<>();
        for (String mPermission : mPermissions) {
            if (ContextCompat.checkSelfPermission(activity, mPermission) == PackageManager.PERMISSION_GRANTED) {
                if (action != null) {
                    action.onResult(mPermission, Permissions.GRANTED);
                }
            } else {
                mMissing.add(mPermission);
            }
        }
        if (mMissing.isEmpty()) {
            if (action != null) {
                // The action already has its answer, so it is dropped before the posted answer
                // reaches notifyPermissionsChange.
                mPendingActions.remove(action);
            }
            answerGranted(activity, mPermissions);
        } else {
            ActivityCompat.requestPermissions(activity, mPermissions, REQUEST_CODE);
        }
    }

    /**
     * With nothing to ask, the activity gets the all-granted answer at once, as the system gives it.
     */
    private void answerGranted(final Activity activity, final String[] permissions) {
        final int[] mResults = new int[permissions.length];
        Arrays.fill(mResults, PackageManager.PERMISSION_GRANTED);
        // Posting to the main looper delivers the answer after this call returns, in the same way
        // the system answers later.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                // A finishing activity, or one without the callback, gets no answer.
                if (activity instanceof ActivityCompat.OnRequestPermissionsResultCallback && !activity.isFinishing()) {
                    ((ActivityCompat.OnRequestPermissionsResultCallback) activity).onRequestPermissionsResult(REQUEST_CODE, permissions, mResults);
                }
            }
        });
    }

    public synchronized void notifyPermissionsChange(String[] permissions, int[] results) {
        for (Iterator<PermissionsResultAction> mIterator = mPendingActions.iterator(); mIterator.hasNext(); ) {
            PermissionsResultAction mAction = mIterator.next();
            // The loop stops at the shorter of the two arrays.
            for (int i = 0; i < permissions.length && i < results.length; i++) {
                // Results are fed in order until the action reports it is done. An action that
                // finished earlier answers true on the first result and is removed at once.
                if (mAction.onResult(permissions[i], results[i])) {
                    mIterator.remove();
                    break;
                }
            }
        }
    }

    private String[] getManifestPermissions(Context context) {
        try {
            PackageInfo mInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), PackageManager.GET_PERMISSIONS);
            if (mInfo.requestedPermissions != null) {
                return mInfo.requestedPermissions;
            }
        } catch (PackageManager.NameNotFoundException ignored) {
        }
        // Without package info, or with no requested permissions, the list is empty.
        return new String[0];
    }
}
