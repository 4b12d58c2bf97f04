/*
 * Request pairing chosen subject ids with this device's id.
 */
package com.r747223875.nfu.api.model;

import com.r747223875.nfu.compat.AppCompat;

public class ReqCustomedStyleModel extends ReqModelBase {
    public ReqCustomedStyleModel(String subjectIds) {
        super();
        this.subjectIds = subjectIds;
        // The device id is read once here, at construction, from AppCompat.
        this.deviceId = AppCompat.getDeviceId();
    }


    public String subjectIds;
    public String deviceId;
}
