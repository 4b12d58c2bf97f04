package com.r747223875.nfu.api.model;

import com.r747223875.nfu.model.LRModel;

public class topicModel  extends ReqModelBase implements LRModel {
    /**
     * Held as a String "1" or "2", not an int.
     */
    public  String mediaType;//1为图片 2为视频
    public  String topicId;//视频ID
    public  String lineId;//主题路线id
    public  String title;//标题
    public  String content;//内容
    public String images;//图片地址
}
