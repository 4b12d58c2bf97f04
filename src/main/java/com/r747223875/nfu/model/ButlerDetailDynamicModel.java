package com.r747223875.nfu.model;

/**
 * 动态
 */
public class ButlerDetailDynamicModel implements LRModel{
}
