/*
 * Holds one row of an order list and extends ReqModelBase rather than Result. It carries order
 * ids, prices as doubles, head counts and the expert's id, name and photo. expertId is a string
 * here while orderData keeps it as an int, so matching the two needs a conversion.
 */
package com.r747223875.nfu.model;

import com.r747223875.nfu.api.model.ReqModelBase;

public class orderlistdata extends ReqModelBase {
    private String ordersn;
    private int ispay;
    private int orderId;
    private double orderPrice;
    private String usedate;
    /**
     * The expert fields use lower-case accessors such as getexpertId and setexpertName.
     */
    private String expertId;
    private String expertName;
    private String expertPhoto;

    public double getSettlementPrice() {
        return settlementPrice;
    }

    /**
     * Writes settlementPrice even though the parameter is named payPrice. The payPrice field is
     * set only through setpayPrice.
     */
    public void setSettlementPrice(double payPrice) {
        this.settlementPrice = payPrice;
    }

    /**
     * settlementPrice and totalPrice are declared after their first accessor, which Java allows
     * because members can appear in any order.
     */
    private double settlementPrice;
    private double totalPrice;

    public int getChildnum() {
        return childnum;
    }

    public void setChildnum(int childnum) {
        this.childnum = childnum;
    }

    private String lineName;
    private int childnum;
    private int lineId;
    private String mainpic;
    private int childnobednum;
    private int dingnum;
    /**
     * status is a raw int, as is ispay, and this class does not decode either.
     */
    private int status;
    private double payPrice;

    /**
     * travelItinerary has a getter but no setter in this class.
     */
    public String getTravelItinerary() {
        return travelItinerary;
    }

    private String travelItinerary;

    public String getexpertId() {
        return expertId;
    }

    public void setexpertId(String expertId) {
        this.expertId = expertId;
    }

    public String getexpertName() {
        return expertName;
    }

    public void setexpertName(String expertName) {
        this.expertName = expertName;
    }

    public String getexpertPhoto() {
        return expertPhoto;
    }

    public void setexpertPhoto(String expertPhoto) {
        this.expertPhoto = expertPhoto;
    }

    public String getOrdersn() {
        return ordersn;
    }

    public void setOrdersn(String ordersn) {
        this.ordersn = ordersn;
    }

    public int getDingnum() {
        return dingnum;
    }

    public void setDingnum(int dingnum) {
        this.dingnum = dingnum;
    }

    public double getOrderPrice() {
        return orderPrice;
    }

    /**
     * Takes an int though orderPrice is a double. A value of 3999 is stored as 3999.0, and
     * fractional amounts cannot be passed through this setter.
     */
    public void setOrderPrice(int orderPrice) {
        this.orderPrice = orderPrice;
    }

    public String getUsedate() {
        return usedate;
    }

    public void setUsedate(String usedate) {
        this.usedate = usedate;
    }

    public int getIspay() {
        return ispay;
    }

    public void setIspay(int ispay) {
        this.ispay = ispay;
    }

    public int getLineId() {
        return lineId;
    }

    public void setLineId(int lineId) {
        this.lineId = lineId;
    }

    public String getMainpic() {
        return mainpic;
    }

    public void setMainpic(String mainpic) {
        this.mainpic = mainpic;
    }

    public int getChildnobednum() {
        return childnobednum;
    }

    public void setChildnobednum(int childnobednum) {
        this.childnobednum = childnobednum;
    }

    public String getLineName() {
        return lineName;
    }

    public void setLineName(String lineName) {
        this.lineName = lineName;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public double getTotalPrice() {
        return totalPrice;
    }

    public void setTotalPrice(double totalPrice) {
        this.totalPrice = totalPrice;
    }

    public double getpayPrice() {
        return payPrice;
    }

    public void setpayPrice(double payPrice) {
        this.payPrice = payPrice;
    }

    public int getOrderId() {
        return orderId;
    }

    public void setOrderId(int orderId) {
        this.orderId = orderId;
    }
}
