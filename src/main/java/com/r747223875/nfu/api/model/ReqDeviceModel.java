/*
 * Tracks a current and a previous device id to tell when they differ.
 */
package com.r747223875.nfu.api.model;

import android.text.TextUtils;

public class ReqDeviceModel extends ReqModelBase {
    public String deviceId;
    public String deviceIdOld;

    public void resetOldDeviceId() {
        this.deviceIdOld = this.deviceId;
    }

    public boolean notequalsDeviceId() {
        // True when no old id is stored. Example: old a and new b gives true, while old a and new
        // a gives false.
        return TextUtils.isEmpty(this.deviceIdOld) || !this.deviceIdOld.equals(this.deviceId);
    }
}
