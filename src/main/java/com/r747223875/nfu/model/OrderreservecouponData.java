/*
 * One coupon for an order reservation: id, title, number and price, all kept as read-only strings
 * that callers parse themselves.
 */
package com.r747223875.nfu.model;

public class OrderreservecouponData implements LRModel {
    private String couponId;
    private String title;
    private String number;
    private String price;

    public String getCouponId() {
        return couponId;
    }

    public String getTitle() {
        return title;
    }

    public String getNumber() {
        return number;
    }

    public String getPrice() {
        return price;
    }
}
