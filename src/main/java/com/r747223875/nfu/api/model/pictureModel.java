package com.r747223875.nfu.api.model;

import com.r747223875.nfu.model.LRModel;

/***
 * 图片编辑上传的信息
 */
public class pictureModel extends ReqModelBase implements LRModel {
    /**
     * Every field is a String, so any field left unset stays null rather than empty.
     */
    public String startId;//出发地id
    public String destinationId;//目的地id
    public String lineIds;//主题路线id
    public String label;//标签
    public String content;//内容
    public String images;//图片地址
    public String cover;//封面的图片
    /**
     * May stay null when there is no video; the field comment describes the fallback.
     */
    public String videOurl;//视频地址（如果没传取后台intType的值）
    public String videID;//视频ID（如果没传取后台intType的值）
}
