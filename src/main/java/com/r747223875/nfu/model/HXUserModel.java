/*
 * Mutable holder of an hxId, an int status and an hxPassword, each with a plain getter and setter
 * and no checks on the values.
 */
package com.r747223875.nfu.model;

public class HXUserModel implements LRModel {

    private String hxId;
    private int status;
    private String hxPassword;

    public String getHxId() {
        return hxId;
    }

    public void setHxId(String hxId) {
        this.hxId = hxId;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getHxPassword() {
        return hxPassword;
    }

    public void setHxPassword(String hxPassword) {
        this.hxPassword = hxPassword;
    }
}
