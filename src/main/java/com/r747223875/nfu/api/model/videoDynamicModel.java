/*
 * Request model carrying one video dynamic id on top of ReqModelBase.
 */
package com.r747223875.nfu.api.model;

import com.r747223875.nfu.model.LRModel;

/***
 * 视频评论
 */
public class videoDynamicModel extends ReqModelBase implements LRModel {
    public String videoDynamicId;//视频编号
}
