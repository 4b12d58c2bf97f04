/*
 * Carries the fields of a custom chat message that describes a route or an order, and exposes them
 * only through getters. The constructor sets type to "line" and leaves every other field null.
 * This class has no setters, so these values are only ever read here.
 */
package com.r747223875.nfu.im.model;

import com.r747223875.nfu.model.LRModel;

/**
 * Des：封装成发送的自定义ext消息.
 */
public class IMTxtMessage implements LRModel {
    private String type;//预留,模板类型
    private String text;//当文本消息时显示的文字
    private String lineId;//线路id
    private String lineTitle;//路线标题
    private String lineCon;//路线简介
    private String lineImg;//路线封面
    private String orderId;//订单id
    private String orderType;//订单类型
    private String orderName;//预留，订单名称
    private String orderPic;//预留，订单封面
    private String orderPrice;//预留，价钱
    private String adultNum;//成人人数
    private String childNum;//儿童人数
    /**
     * Held as a string even though it describes a timestamp, so callers must parse it themselves.
     */
    private String startTime;// 预留，开始日期(用yyyy-mm-dd hh:mm)的时间戳

    public IMTxtMessage() {
        type = "line";//默认的时候是line
    }

    public String getType() {
        return type;
    }

    public String getText() {
        return text;
    }

    public String getLineId() {
        return lineId;
    }

    public String getLineTitle() {
        return lineTitle;
    }

    public String getLineCon() {
        return lineCon;
    }

    public String getLineImg() {
        return lineImg;
    }

    public String getOrderId() {
        return orderId;
    }

    public String getOrderType() {
        return orderType;
    }

    public String getOrderName() {
        return orderName;
    }

    public String getOrderPic() {
        return orderPic;
    }

    public String getOrderPrice() {
        return orderPrice;
    }

    /**
     * Returns the adultNum field under a different name. getOrderChildNum and getOrderStartDate do
     * the same, returning childNum and startTime.
     */
    public String getOrderAdultNum() {
        return adultNum;
    }

    public String getOrderChildNum() {
        return childNum;
    }

    public String getOrderStartDate() {
        return startTime;
    }
}
