/*
 * Request model with one file string field, on top of ReqModelBase.
 */
package com.r747223875.nfu.api.model;

import com.r747223875.nfu.model.LRModel;

/***
 * 上传视频
 */
public class uploadvideoModel extends ReqModelBase implements LRModel {
    public String file;//图片地址
}
