/*
 * Order placement request; getParams reads all of its public fields.
 */
package com.r747223875.nfu.api.model;

public class Reqplace_orderModel extends ReqModelBase {


    /**
     * Int fields are sent even when unset, as 0, while String fields are left out while null.
     * Example: a new instance yields dayid 0 but no expertId key.
     */
    public int dayid;
    public int lineId;
    public int dingnum;
    public int childnum;
    public int childnobednum;
    public String expertId;
    public String traverIds;
    public String linkman;
    public String telephone;
    public String linkmobile;
    public String region;
    public String province;
    public String city;
    public int isSaleLine;
    public int isneedpiao;
    public int insuranceIds;
    public String address;
    public String suitId;
    public String day;
    public String couponId;
    public String recordId;
    public int read;
    public String receiver;
    public String invoiceName;
    public String invoiceDetail;

}
