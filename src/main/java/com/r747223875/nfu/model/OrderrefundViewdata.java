/*
 * Refund view response that extends Result: an int order id, the amount applied for as a double,
 * and a list of reason strings that stays null until filled.
 */
package com.r747223875.nfu.model;

import com.r747223875.nfu.api.model.Result;

import java.util.List;

public class OrderrefundViewdata extends Result {
    private int orderId;
    private double amountApply;
    private List<String> reasons;

    public int getOrderId() {
        return orderId;
    }

    public double getAmountApply() {
        return amountApply;
    }

    public List<String> getReasons() {
        return reasons;
    }
}
