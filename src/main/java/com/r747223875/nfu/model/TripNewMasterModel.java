package com.r747223875.nfu.model;

/**
 * 首页新晋管家
 */
public class TripNewMasterModel implements LRModel {
}
