/*
 * Request model carrying one search keyword on top of ReqModelBase.
 */
package com.r747223875.nfu.api.model;

import com.r747223875.nfu.model.LRModel;

/***
 * 去过哪里
 */
public class usergoPlaceModel extends ReqModelBase implements LRModel {
    public String keyWord;//关键字
}
