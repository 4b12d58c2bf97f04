package com.r747223875.nfu.model;

/**
 * 心愿
 */
public class StyleLoveModel implements LRModel {
}
