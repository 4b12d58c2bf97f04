package com.r747223875.nfu.model;

public class OrderreservecouponData implements LRModel {
}
