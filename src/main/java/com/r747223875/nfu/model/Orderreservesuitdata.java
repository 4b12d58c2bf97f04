/*
 * Holds one suit's booking data as mapped by Gson: a name and a day string, int fields hour,
 * minute and beforeDay, a unit, and seat counts. Prices come as doubles in three parallel sets
 * covering child, child without bed and adult. One set has plain names, one is prefixed with sale,
 * and one is prefixed with agentRate. The room fees sit apart in roomFee and agentRoomFee. Every
 * field has a plain getter and setter. Unset numbers read as 0, so a zero price cannot be told
 * apart from a missing one.
 */
package com.r747223875.nfu.model;

import com.google.gson.annotations.SerializedName;
import com.r747223875.nfu.api.model.Result;

public class Orderreservesuitdata extends Result {

    /**
     * Plain ints with no range checks; nothing here keeps hour within 0–23 or minute within 0–59.
     */
    private int hour;
    private int minute;
    private int beforeDay;
    private String suitname;
    private String day;
    private int unit;
    private double roomFee;
    private double childprice;  //销售价
    private double childnobedprice;
    private double adultprice;
    /**
     * Separate counterparts of the three prices above; nothing here keeps a price and its sale
     * version in step.
     */
    private double saleChildprice;
    private double saleChildnobedprice;
    private double saleAdultprice;


    private int saleNumber;  //余位
    /**
     * An int, not a boolean; the meaning of its values is left to callers.
     */
    private int isSaleLine;
    //门市价
    private double agentRateChild;
    private double agentRateChildno;  //无床
    private double agentRateInt;
    private double agentRoomFee;  //门市
    /**
     * Gson fills this field from the JSON key "number--1000", which cannot be a Java identifier.
     * The field can be renamed safely, but changing the annotation string breaks the mapping.
     */
    @SerializedName("number--1000")
    private int number1000;

    public int getSaleNumber() {
        return saleNumber;
    }

    public void setSaleNumber(int saleNumber) {
        this.saleNumber = saleNumber;
    }

    public double getChildnobedprice() {
        return childnobedprice;
    }

    public void setChildnobedprice(double childnobedprice) {
        this.childnobedprice = childnobedprice;
    }

    public int getMinute() {
        return minute;
    }

    public void setMinute(int minute) {
        this.minute = minute;
    }

    public int getBeforeDay() {
        return beforeDay;
    }

    public void setBeforeDay(int beforeDay) {
        this.beforeDay = beforeDay;
    }

    public String getSuitname() {
        return suitname;
    }

    public void setSuitname(String suitname) {
        this.suitname = suitname;
    }

    public String getDay() {
        return day;
    }

    public void setDay(String day) {
        this.day = day;
    }

    public double getRoomFee() {
        return roomFee;
    }

    public void setRoomFee(double roomFee) {
        this.roomFee = roomFee;
    }

    public double getAgentRateChildno() {
        return agentRateChildno;
    }

    public void setAgentRateChildno(double agentRateChildno) {
        this.agentRateChildno = agentRateChildno;
    }

    public double getAgentRateInt() {
        return agentRateInt;
    }

    public void setAgentRateInt(double agentRateInt) {
        this.agentRateInt = agentRateInt;
    }

    public double getSaleAdultprice() {
        return saleAdultprice;
    }

    public void setSaleAdultprice(double saleAdultprice) {
        this.saleAdultprice = saleAdultprice;
    }

    public double getAgentRoomFee() {
        return agentRoomFee;
    }

    public void setAgentRoomFee(double agentRoomFee) {
        this.agentRoomFee = agentRoomFee;
    }

    public int getUnit() {
        return unit;
    }

    public void setUnit(int unit) {
        this.unit = unit;
    }

    public double getAgentRateChild() {
        return agentRateChild;
    }

    public void setAgentRateChild(double agentRateChild) {
        this.agentRateChild = agentRateChild;
    }

    public double getSaleChildnobedprice() {
        return saleChildnobedprice;
    }

    public void setSaleChildnobedprice(double saleChildnobedprice) {
        this.saleChildnobedprice = saleChildnobedprice;
    }

    public double getChildprice() {
        return childprice;
    }

    public void setChildprice(double childprice) {
        this.childprice = childprice;
    }

    public double getSaleChildprice() {
        return saleChildprice;
    }

    public void setSaleChildprice(double saleChildprice) {
        this.saleChildprice = saleChildprice;
    }

    public int getNumber1000() {
        return number1000;
    }

    public void setNumber1000(int number1000) {
        this.number1000 = number1000;
    }

    public double getAdultprice() {
        return adultprice;
    }

    public void setAdultprice(double adultprice) {
        this.adultprice = adultprice;
    }

    public int getIsSaleLine() {
        return isSaleLine;
    }

    public void setIsSaleLine(int isSaleLine) {
        this.isSaleLine = isSaleLine;
    }

    public int getHour() {
        return hour;
    }

    public void setHour(int hour) {
        this.hour = hour;
    }
}
