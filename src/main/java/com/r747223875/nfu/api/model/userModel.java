package com.r747223875.nfu.api.model;

import com.r747223875.nfu.model.LRModel;

/***
 * 编辑个人资料
 */
public class userModel extends ReqModelBase implements LRModel {
    public String nickname;//昵称
    public String photo;//图片地址
    /**
     * Kept as a String; no fixed set of values is enforced here.
     */
    public String gender;//性别
    public String whereHaveBeen;//去过哪
    public String cityId;//目前所在城市的地址
    public String talk;//个人简介
}
