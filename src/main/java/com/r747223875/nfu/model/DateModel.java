/*
 * One calendar day, with year, month and day fixed at construction and week, price, sign-up and
 * the other flags set afterwards. The month runs from 1 to 12, since isObsolete compares it with
 * Calendar.MONTH plus one.
 */
package com.r747223875.nfu.model;

import java.util.Calendar;

public class DateModel implements LRModel {
    private int year;
    private int month;
    private int day;
    private int week;
    private int mothFlag;
    private String curDate;
    private String price;
    private String dayId;
    private boolean signUp;
    private int beforeDay;

    public int getYear() {
        return year;
    }

    public int getMonth() {
        return month;
    }

    public int getDay() {
        return day;
    }

    public int getWeek() {
        return week;
    }

    public void setWeek(int week) {
        this.week = week;
    }

    public int getMothFlag() {
        return mothFlag;
    }

    public void setMothFlag(int mothFlag) {
        this.mothFlag = mothFlag;
    }

    public String getCurDate() {
        return curDate;
    }

    public void setCurDate(String curDate) {
        this.curDate = curDate;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getDayId() {
        return dayId;
    }

    public void setDayId(String dayId) {
        this.dayId = dayId;
    }

    public boolean isSignUp() {
        return signUp;
    }

    public void setSignUp(boolean signUp) {
        this.signUp = signUp;
    }

    public int getBeforeDay() {
        return beforeDay;
    }

    public void setBeforeDay(int beforeDay) {
        this.beforeDay = beforeDay;
    }

    public DateModel(int year, int month, int day) {
        this.year = year;
        this.month = month;
        this.day = day;
    }

    /**
     * Compares only the three date fields; week and the other extras do not matter.
     */
    public boolean isSameDay(int year, int month, int day) {
        return this.year == year && this.month == month && this.day == day;
    }

    /**
     * A day before today can no longer be chosen.
     */
    public boolean isObsolete() {
        Calendar mToday = Calendar.getInstance();
        int y = mToday.get(Calendar.YEAR);
        int m = mToday.get(Calendar.MONTH) + 1;
        int d = mToday.get(Calendar.DAY_OF_MONTH);
        // Compares year, then month, then day, stopping at the first that differs. With today at
        // day 10 of month 5, month 5 day 9 of the same year is obsolete, while month 6 day 1 and
        // today itself are not.
        return year != y ? year < y : month != m ? month < m : day < d;
    }
}
