package com.r747223875.nfu.model;

/**
 * 更多目的地群组
 */
public class MoreDestinatGroupModel implements LRModel {
}
