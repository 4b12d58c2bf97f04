package com.r747223875.nfu.api.model;

import com.r747223875.nfu.model.LRModel;

/***
 * 视频评论的点赞 或 取消点赞
 */
public class praisevideoModel extends ReqModelBase implements LRModel {
    /**
     * Only the id is carried; nothing here says whether to like or unlike.
     */
    public String videoId;//视频编号
}
