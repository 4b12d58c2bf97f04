/*
 * Read-only holder of one refund entry: the applied amount as a double, a reason, an int status
 * and the add time kept as a string.
 */
package com.r747223875.nfu.model;

public class refundData implements LRModel {
    private double amountApply;
    private String reason;
    private int status;
    private String addtime;

    public double getAmountApply() {
        return amountApply;
    }

    public String getReason() {
        return reason;
    }

    public int getStatus() {
        return status;
    }

    public String getAddtime() {
        return addtime;
    }
}
