/*
 * A Result subclass whose public fields hold one order's details: names, picture, a date string,
 * several counts kept as strings, an expert id, an int orderId and a total price. It has getters
 * but no setters, so its values arrive through direct field writes or reflection.
 */
package com.r747223875.nfu.model;

import com.r747223875.nfu.api.model.Result;

public class Orderadddata extends Result {
    public String lineName;
    public String mainPic;
    public String usedate;
    public String dingnum;
    public String expertId;
    public String childnum;
    public String childnobednum;
    public String nickName;
    public String smallPhoto;

    public int orderId;
    public String getLineName() {
        return lineName;
    }

    public int getOrderId() {
        return orderId;
    }

    /**
     * Stored as a double, so a total computed from it can carry binary floating-point rounding.
     */
    public double totalPrice;

    public double getTotalPrice() {
        return totalPrice;
    }



    public String getMainPic() {

        return mainPic;
    }

    public String getUsedate() {
        return usedate;
    }

    public String getDingnum() {
        return dingnum;
    }

    public String getExpertId() {
        return expertId;
    }

    public String getChildnum() {
        return childnum;
    }

    public String getChildnobednum() {
        return childnobednum;
    }

    public String getNickName() {
        return nickName;
    }
    public String getSmallPhoto() {
        return smallPhoto;
    }
}
