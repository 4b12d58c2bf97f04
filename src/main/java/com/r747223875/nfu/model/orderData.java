/*
 * Holds the full detail of one order on top of Result: ids, contact fields, dates as strings, head
 * counts and several prices. Fields and accessors are interleaved, which Java allows because
 * member order does not affect access. Most money values are doubles, but agentFee is an int and
 * couponPrice a string, so callers convert before combining them.
 */
package com.r747223875.nfu.model;

import com.r747223875.nfu.api.model.Result;

public class orderData extends Result {
    /**
     * Reads settlementPrice, which is declared further down. It stays 0.0 until setSettlementPrice
     * runs.
     */
    public double getSettlementPrice() {
        return settlementPrice;
    }

    /**
     * travelItinerary has a getter but no setter in this class.
     */
    private String travelItinerary;
    private String addtime;

    private int orderId;
    /**
     * agentFee is an int, so a fee with a fractional part cannot be held here.
     */
    private int agentFee;
    private String usedate;
    public int getAgentFee() {
        return agentFee;
    }
    /**
     * couponPrice is a string, unlike the other prices. Parse it before adding it to or
     * subtracting it from a double price.
     */
    public void setcouponPrice(String couponPrice) {
        this.couponPrice = couponPrice;
    }
    public void setAgentFee(int agentFee) {
        this.agentFee = agentFee;
    }
    public String getcouponPrice() {
        return couponPrice;
    }
    public String getLinkman() {
        return linkman;
    }
    public void setLinkman(String linkman) {
        this.linkman = linkman;
    }
    /**
     * lineClassify uses the lower-case accessor names setlineClassify and getlineClassify.
     */
    public void setlineClassify(int lineClassify) {
        this.lineClassify = lineClassify;
    }
    public int getlineClassify() {
        return lineClassify;
    }
    private int lineClassify;
    private String couponPrice;
    private String linkman;
    public double getChildprice() {
        return childprice;
    }

    /**
     * Takes an int although childprice is a double. A value of 1200 is stored as 1200.0, and a
     * fractional child price cannot be passed through this setter.
     */
    public void setChildprice(int childprice) {
        this.childprice = childprice;
    }

    public double getChildnobedprice() {
        return childnobedprice;
    }

    /**
     * Takes a double, unlike setChildprice, so fractional values are kept.
     */
    public void setChildnobedprice(double childnobedprice) {
        this.childnobedprice = childnobedprice;
    }

    private double childprice;
    private double childnobedprice;
    /**
     * ispay is kept as a raw int; no boolean conversion is done here.
     */
    private int ispay;
    private String ordersn;
    /**
     * suitnum, childnum, childnobednum and dingnum are separate head counts, each 0 until set.
     */
    private  int suitnum;
    public int getSuitnum() {
        return suitnum;
    }

    private double orderPrice;
    public void setSuitnum(int suitnum) {
        this.suitnum = suitnum;
    }

    public double getOrderPrice() {
        return orderPrice;
    }

    public void setOrderPrice(double orderPrice) {
        this.orderPrice = orderPrice;
    }

    public int getOrderId() {
        return orderId;
    }

    public void setOrderId(int orderId) {
        this.orderId = orderId;
    }

    public String getLinkmobile() {
        return linkmobile;
    }

    public void setLinkmobile(String linkmobile) {
        this.linkmobile = linkmobile;
    }

    public double getTotalPrice() {
        return totalPrice;
    }

    public void setTotalPrice(double totalPrice) {
        this.totalPrice = totalPrice;
    }

    /**
     * totalPrice and price are declared on one line, and both default to 0.0.
     */
    private double totalPrice;  private  double price;
    private String linkmobile;

    public int getUserId() {
        return userId;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    public String getAddtime() {
        return addtime;
    }

    public void setAddtime(String addtime) {
        this.addtime = addtime;
    }

    public String getLineName() {
        return lineName;
    }

    public void setLineName(String lineName) {
        this.lineName = lineName;
    }

    public int getRemainingTime() {
        return remainingTime;
    }

    public void setRemainingTime(int remainingTime) {
        this.remainingTime = remainingTime;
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

    public int getExpertId() {
        return expertId;
    }

    public void setExpertId(int expertId) {
        this.expertId = expertId;
    }

    public String getPayTime() {
        return payTime;
    }

    public void setPayTime(String payTime) {
        this.payTime = payTime;
    }

    /**
     * Lower-case accessor names are used for payPrice.
     */
    public double getpayPrice() {
        return payPrice;
    }

    public void setpayPrice(double payPrice) {
        this.payPrice = payPrice;
    }

    public void setSettlementPrice(double settlementPrice) {
        this.settlementPrice = settlementPrice;
    }

    public int getChildnum() {
        return childnum;
    }

    public void setChildnum(int childnum) {
        this.childnum = childnum;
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

    public String getOrdersn() {
        return ordersn;
    }

    public void setOrdersn(String ordersn) {
        this.ordersn = ordersn;
    }

    public double getPrice() {
        return price;
    }

    public void setPrice(double price) {
        this.price = price;
    }



    /**
     * Unset numeric fields read as 0 or 0.0 and unset strings read as null, so a 0 id may mean the
     * value never arrived.
     */
    private double settlementPrice;
    private int userId;

    private int lineId;

    private String lineName;
    private int remainingTime;

    private String payTime;
    private int childnum;
    /**
     * status and supplierId are raw ints, and this class does not decode their meaning.
     */
    private int status;
    private int supplierId;
    private int expertId;

    private int childnobednum;
    private int dingnum;

    private String mainpic;
    private double payPrice;

    private String linkemail;
    private String startCityName;
    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public int getSupplierId() {
        return supplierId;
    }

    public void setSupplierId(int supplierId) {
        this.supplierId = supplierId;
    }

    public String getLinkemail() {
        return linkemail;
    }

    public void setLinkemail(String linkemail) {
        this.linkemail = linkemail;
    }

    public String getStartCityName() {
        return startCityName;
    }

    public void setStartCityName(String startCityName) {
        this.startCityName = startCityName;
    }




    /**
     * The only accessor for travelItinerary. It returns null until the field holds a value.
     */
    public String getTravelItinerary() {
        return travelItinerary;
    }


    public int getChildnobednum() {
        return childnobednum;
    }

    public void setChildnobednum(int childnobednum) {
        this.childnobednum = childnobednum;
    }

    public int getDingnum() {
        return dingnum;
    }

    public void setDingnum(int dingnum) {
        this.dingnum = dingnum;
    }

}
