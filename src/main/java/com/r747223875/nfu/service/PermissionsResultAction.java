/*
 * Counts down the permissions one request asked for. Each granted result removes one and the last
 * removal fires onGranted, while any denied result fires onDenied at once. After that, mDone turns
 * every later result into a no-op that only returns true.
 */
package com.r747223875.nfu.service;

import android.content.pm.PackageManager;
import android.support.annotation.CallSuper;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

/**
 * Told the outcome of a permission request: onGranted once every asked permission is granted,
 * or onDenied for the first one refused. Each action is told once.
 */
public abstract class PermissionsResultAction {

    /**
     * Permissions still waiting for a grant. Duplicates collapse, so each permission counts once.
     */
    private final Set<String> mPermissions = new HashSet<>();
    private boolean mDone = false;

    public abstract void onGranted();

    public abstract void onDenied(String permission);

    synchronized void registerPermissions(String[] permissions) {
        Collections.addAll(mPermissions, permissions);
    }

    /**
     * @return true when the action has its answer and needs no more results
     */
    @CallSuper
    protected synchronized final boolean onResult(String permission, int result) {
        // Any status other than PERMISSION_GRANTED counts as denied.
        return onResult(permission, result == PackageManager.PERMISSION_GRANTED ? Permissions.GRANTED : Permissions.DENIED);
    }

    protected synchronized final boolean onResult(String permission, Permissions result) {
        if (mDone) {
            return true;
        }
        mPermissions.remove(permission);
        if (result == Permissions.GRANTED) {
            if (mPermissions.isEmpty()) {
                mDone = true;
                onGranted();
            }
        } else {
            mDone = true;
            onDenied(permission);
        }
        return mDone;
    }
}
