package com.r747223875.nfu.model;

/**
 * 首页专栏
 */
public class TripSpecialColumnModel implements LRModel {
}
