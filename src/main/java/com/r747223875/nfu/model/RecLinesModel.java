/*
 * Carries one recommended line's id, name, image, price, booking and view counts and departure
 * city, all as read-only strings. It implements both LRModel and the RecLinesModel interface
 * nested in DynamicKnowDetailResult, so it can be passed wherever either type is expected.
 */
package com.r747223875.nfu.model;

public class RecLinesModel implements LRModel, DynamicKnowDetailResult.RecLinesModel {
    private String lineId;//	线路id
    private String name;//	线路名字
    private String images;//	主图
    private String price;//	线路价格
    private String interaction;//	已预定人数
    private String views;//	浏览次数
    private String startplace;//	出发城市id
    private String cityName;//	出发城市名字

    public String getLineId() {
        return lineId;
    }

    public String getName() {
        return name;
    }

    public String getImages() {
        return images;
    }

    public String getPrice() {
        return price;
    }

    public String getInteraction() {
        return interaction;
    }

    public String getViews() {
        return views;
    }

    public String getStartplace() {
        return startplace;
    }

    public String getCityName() {
        return cityName;
    }
}
