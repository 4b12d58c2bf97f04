/*
 * Plain bean for one insurance option: a name, a settlement price, a short explanation and two int
 * values, insuranceId and insuranceDate. Each field has a matching getter and setter that do no
 * checks. Any int or double field that is never set reads as 0.
 */
package com.r747223875.nfu.model;

import com.r747223875.nfu.api.model.Result;

public class OrderreserveinsuranceData extends Result {

    private String insuranceName;
    /**
     * A double, so summing several of these prices can pick up floating-point rounding.
     */
    private double settlementPrice;

    private String simpleExplain;
    private int insuranceId;
    private int insuranceDate;

    public String getSimpleExplain() {
        return simpleExplain;
    }

    public void setSimpleExplain(String simpleExplain) {
        this.simpleExplain = simpleExplain;
    }

    public int getInsuranceId() {
        return insuranceId;
    }

    public void setInsuranceId(int insuranceId) {
        this.insuranceId = insuranceId;
    }

    public int getInsuranceDate() {
        return insuranceDate;
    }

    public void setInsuranceDate(int insuranceDate) {
        this.insuranceDate = insuranceDate;
    }

    public String getInsuranceName() {
        return insuranceName;
    }

    public void setInsuranceName(String insuranceName) {
        this.insuranceName = insuranceName;
    }

    public double getSettlementPrice() {
        return settlementPrice;
    }

    public void setSettlementPrice(double settlementPrice) {
        this.settlementPrice = settlementPrice;
    }
}
