/*
 * A Result gathering line, suit, member and coupon data objects plus a list of insurance entries.
 * Each field stays null until it is assigned.
 */
package com.r747223875.nfu.model;

import com.r747223875.nfu.api.model.Result;

import java.util.ArrayList;

public class OrderreserveModel extends Result {
    public Orderreservelinedata lineData;
    public Orderreservesuitdata suitData;
    public Orderreservememberdata memberData;
    public ArrayList<OrderreserveinsuranceData> insuranceData;
    public OrderreservecouponData couponData;
}
