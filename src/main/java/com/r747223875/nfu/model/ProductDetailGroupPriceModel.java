/*
 * Holds a product's group-date price data (suit name, suit id, unit and a list of schedule
 * entries) and builds four month grids from those entries, starting at the current month.
 * createDateModelList reads scheduleData, so it gives useful output only after that list is
 * filled. getDateModelList lazily creates the outer list that createDateModelList clears and
 * refills. Each ScheduleDataModel carries one entry's prices, time and booking flags, with helpers
 * that turn the flags and the lead-day text into usable values.
 */
package com.r747223875.nfu.model;

import android.text.TextUtils;

import com.r747223875.nfu.compat.DateCompat;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * 线路详情 团期报价模型
 */
public class ProductDetailGroupPriceModel implements LRModel  {
    private String suitName;
    private String suitId;
    private String unit;
    /**
     * Passed unchanged to DateCompat.obtainDateList for every month; stays null if it was never
     * set.
     */
    private List<ScheduleDataModel> scheduleData;
    /**
     * Outer index 0 to 3 is the month offset from the current month when createDateModelList last
     * ran.
     */
    private List<List<DateModel>> dateModelList;

    public String getSuitName() {
        return suitName;
    }

    public String getSuitId() {
        return suitId;
    }

    public String getUnit() {
        return unit;
    }

    /**
     * Rebuilds from scratch on each call. Example: if the current month is November of year Y, the
     * four passes give November Y, December Y, January Y+1 and February Y+1.
     */
    public void createDateModelList() {
        getDateModelList().clear();
        // If any call throws, the loop stops and the months added so far stay in the list; the
        // exception is only printed.
        try {
            Calendar mCalendar = Calendar.getInstance();
            int mYear = mCalendar.get(Calendar.YEAR);
            int mMonth;
            int mYearValue;
            for (int index = 0; index < 4; index++) {
                // Reset on each pass so that one overflowing month does not push later months
                // forward by a second year.
                mYearValue = mYear;
                // Calendar.MONTH is zero-based, hence the +1. The result ranges from 1 to 15,
                // since 11+1+3 is 15.
                mMonth = mCalendar.get(Calendar.MONTH) + 1 + index;
                if (mMonth > 12) {
                    mYearValue += 1;
                }
                // One subtraction is enough because mMonth never exceeds 15. For example, 13
                // becomes 1.
                if (mMonth > 12) {
                    mMonth -= 12;
                }
                getDateModelList().add(DateCompat.obtainDateList(mYearValue, mMonth, scheduleData));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Never returns null; the list is created and stored on first use.
     */
    public List<List<DateModel>> getDateModelList() {
        if (dateModelList == null) {
            dateModelList = new ArrayList<>();
        }


        return dateModelList;
    }

    public List<ScheduleDataModel> getScheduleData() {
        return scheduleData;
    }


    public static class ScheduleDataModel implements LRModel {
        private String adultprice;
        private String beforeDay;// 距离可预订天数 0 不需要
        private String childnobedprice;
        private String childprice;
        private String hour;
        private String minute;
        private String dayId;
        private String number;
        private String mday;
        private String day;
        private String week;

        private int isSaleLine;// 0 不能预订，1可以预订
        private int isSignUp;// 1 报名费

        /**
         * True only for exactly 1; 0 and every other value give false.
         */
        public boolean isSignUp() {
            return isSignUp == 1;
        }

        public String getAdultprice() {
            return adultprice;
        }

        public void setAdultprice(String adultprice) {
            this.adultprice = adultprice;
        }

        public String getChildnobedprice() {
            return childnobedprice;
        }

        public void setChildnobedprice(String childnobedprice) {
            this.childnobedprice = childnobedprice;
        }

        public String getChildprice() {
            return childprice;
        }

        public void setChildprice(String childprice) {
            this.childprice = childprice;
        }

        /**
         * Null or empty text gives 0. Non-numeric text makes Integer.parseInt throw
         * NumberFormatException.
         */
        public int getBeforeDay() {
            return TextUtils.isEmpty(beforeDay) ? 0 : Integer.parseInt(beforeDay);
        }

        public void setBeforeDay(String beforeDay) {
            this.beforeDay = beforeDay;
        }

        public String getHour() {
            return hour;
        }

        public void setHour(String hour) {
            this.hour = hour;
        }

        public String getMinute() {
            return minute;
        }

        public void setMinute(String minute) {
            this.minute = minute;
        }

        public String getDayId() {
            return dayId;
        }

        public void setDayId(String dayId) {
            this.dayId = dayId;
        }

        public String getNumber() {
            return number;
        }

        public void setNumber(String number) {
            this.number = number;
        }

        public String getMday() {
            return mday;
        }

        public void setMday(String mday) {
            this.mday = mday;
        }

        public String getDay() {
            return day;
        }

        public void setDay(String day) {
            this.day = day;
        }

        public String getWeek() {
            return week;
        }

        public void setWeek(String week) {
            this.week = week;
        }

        public int getIsSaleLine() {
            return isSaleLine;
        }

        public void setIsSaleLine(int isSaleLine) {
            this.isSaleLine = isSaleLine;
        }
    }
}
