/*
 * Request model carrying a single video id on top of ReqModelBase.
 */
package com.r747223875.nfu.api.model;

import com.r747223875.nfu.model.LRModel;

/***
 * 视频点赞
 */
public class praisetripModel extends ReqModelBase implements LRModel {
    public String tripVideoId;//视频Id
}
