/*
 * Builds calendar grids of DateModel cells for a month view and formats dates with per-thread
 * SimpleDateFormat instances. Both grid builders get the weekday of the 1st from getDayOfWeek and
 * the month length from getDayOfMaonth. They then emit leading cells from the previous month, the
 * month's own days and trailing cells from the next month, 42 in all. obtainDateList also copies
 * price and booking fields from matching schedule entries onto each cell. getDateModel relies on
 * Calendar's lenient roll-over, so out-of-range day numbers become real neighbouring dates.
 */
package com.r747223875.nfu.compat;

import com.r747223875.nfu.model.DateModel;
import com.r747223875.nfu.model.ProductDetailGroupPriceModel;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class DateCompat {
    /**
     * SimpleDateFormat is not thread-safe, so each thread gets its own instance on its first
     * get(); all three use the default locale and time zone.
     */
    private static ThreadLocal<SimpleDateFormat> mDateLocal = new ThreadLocal<SimpleDateFormat>() {
        @Override
        protected SimpleDateFormat initialValue() {
            return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        }
    };
    private static ThreadLocal<SimpleDateFormat> mDateLocalFormatYMD = new ThreadLocal<SimpleDateFormat>() {
        @Override
        protected SimpleDateFormat initialValue() {
            return new SimpleDateFormat("yyyy-MM-dd");
        }
    };
    private static ThreadLocal<SimpleDateFormat> mDateLocalFormatYMDDecimal = new ThreadLocal<SimpleDateFormat>() {
        @Override
        protected SimpleDateFormat initialValue() {
            return new SimpleDateFormat("yyyy.MM.dd");
        }
    };

    /**
     * Returns the calling thread's shared instance; changing its pattern or time zone affects
     * every later caller on that thread.
     */
    public static SimpleDateFormat format() {
        return mDateLocal.get();
    }

    public static SimpleDateFormat formatYMD() {
        return mDateLocalFormatYMD.get();
    }
    public static SimpleDateFormat formatYMDDecimal() {
        return mDateLocalFormatYMDDecimal.get();
    }

    public static String getYMDHMSDate() {
        return format().format(new Date());
    }

    public static List<DateModel> obtainDateList(int year, int month, List<ProductDetailGroupPriceModel.ScheduleDataModel> scheduleDataModels) throws ParseException {
        List<DateModel> mDateModelList = new ArrayList<>();
        // DAY_OF_WEEK runs from 1 for Sunday to 7 for Saturday, so fweek - 1 leading cells put the
        // 1st in its column of a Sunday-first grid.
        int fweek = getDayOfWeek(year, month, 1);
        int total = getDayOfMaonth(year, month);
        Calendar mTempCalendar = Calendar.getInstance();
        // Example: if the 1st is a Wednesday, fweek is 4 and i runs 3, 2, 1, giving days -2, -1
        // and 0, which getDateModel turns into the last three days of the previous month.
        for (int i = fweek - 1; i > 0; i--) {
            DateModel mDateModel = getDateModel(year, month, 1 - i);
            // Every cell parses every schedule day again; when several entries fall on one day the
            // last in the list wins, and a day string not in yyyy-MM-dd form throws ParseException
            // out of the whole call.
            for (ProductDetailGroupPriceModel.ScheduleDataModel mScheduleDataModel : scheduleDataModels) {
                Date mDate = formatYMD().parse(mScheduleDataModel.getDay());
                mTempCalendar.setTime(mDate);
                int sYear = mTempCalendar.get(Calendar.YEAR);
                int sMonth = mTempCalendar.get(Calendar.MONTH) + 1;
                int sDay = mTempCalendar.get(Calendar.DAY_OF_MONTH);
                if (mDateModel.isSameDay(sYear, sMonth, sDay)) {
                    mDateModel.setPrice(mScheduleDataModel.getAdultprice());
                    mDateModel.setDayId(mScheduleDataModel.getDayId());
                    mDateModel.setSignUp(mScheduleDataModel.isSignUp());
                    mDateModel.setBeforeDay(mScheduleDataModel.getBeforeDay());
                }
            }
            mDateModel.setMothFlag(-1);
            // curDate holds the displayed year and month even on cells from neighbouring months.
            mDateModel.setCurDate(String.format("%s年%s月", year, month));
            mDateModelList.add(mDateModel);
        }
        for (int i = 0; i < total; i++) {
            DateModel mDateModel = getDateModel(year, month, i + 1);
            for (ProductDetailGroupPriceModel.ScheduleDataModel mScheduleDataModel : scheduleDataModels) {
                Date mDate = formatYMD().parse(mScheduleDataModel.getDay());
                mTempCalendar.setTime(mDate);
                int sYear = mTempCalendar.get(Calendar.YEAR);
                int sMonth = mTempCalendar.get(Calendar.MONTH) + 1;
                int sDay = mTempCalendar.get(Calendar.DAY_OF_MONTH);
                if (mDateModel.isSameDay(sYear, sMonth, sDay)) {
                    mDateModel.setPrice(mScheduleDataModel.getAdultprice());
                    mDateModel.setDayId(mScheduleDataModel.getDayId());
                    mDateModel.setSignUp(mScheduleDataModel.isSignUp());
                    mDateModel.setBeforeDay(mScheduleDataModel.getBeforeDay());
                }
            }
            mDateModel.setMothFlag(0);
            mDateModel.setCurDate(String.format("%s年%s月", year, month));
            mDateModelList.add(mDateModel);
        }
        // Fills the grid to 42: a 30-day month starting on Wednesday gets 42 - 3 - 30 = 9 cells,
        // and since leading plus month days is at most 6 + 31 = 37 there are always at least five.
        for (int i = 0; i < 42 - (fweek - 1) - total; i++) {
            DateModel mDateModel = getDateModel(year, month, total + i + 1);
            for (ProductDetailGroupPriceModel.ScheduleDataModel mScheduleDataModel : scheduleDataModels) {
                Date mDate = formatYMD().parse(mScheduleDataModel.getDay());
                mTempCalendar.setTime(mDate);
                int sYear = mTempCalendar.get(Calendar.YEAR);
                int sMonth = mTempCalendar.get(Calendar.MONTH) + 1;
                int sDay = mTempCalendar.get(Calendar.DAY_OF_MONTH);
                if (mDateModel.isSameDay(sYear, sMonth, sDay)) {
                    mDateModel.setPrice(mScheduleDataModel.getAdultprice());
                    mDateModel.setDayId(mScheduleDataModel.getDayId());
                    mDateModel.setSignUp(mScheduleDataModel.isSignUp());
                    mDateModel.setBeforeDay(mScheduleDataModel.getBeforeDay());
                }
            }
            mDateModel.setMothFlag(1);
            mDateModel.setCurDate(String.format("%s年%s月", year, month));
            mDateModelList.add(mDateModel);
        }
        return mDateModelList;
    }

    /**
     * 获取当前月的日期列表（含前后月补位，共42天）
     */
    public static List<DateModel> getMonthOfDayList(int year, int month) {
        // Same 42-cell layout as obtainDateList without schedule data; cells of the month itself
        // leave mothFlag at DateModel's default.
        List<DateModel> mDateModelList = new ArrayList<>();
        int fweek = getDayOfWeek(year, month, 1);
        int total = getDayOfMaonth(year, month);
        for (int i = fweek - 1; i > 0; i--) {
            DateModel mDateModel = getDateModel(year, month, 1 - i);
            mDateModel.setMothFlag(-1);
            mDateModelList.add(mDateModel);
        }
        for (int i = 0; i < total; i++) {
            DateModel mDateModel = getDateModel(year, month, i + 1);
            mDateModelList.add(mDateModel);
        }
        for (int i = 0; i < 42 - (fweek - 1) - total; i++) {
            DateModel mDateModel = getDateModel(year, month, total + i + 1);
            mDateModel.setMothFlag(1);
            mDateModelList.add(mDateModel);
        }
        return mDateModelList;
    }

    /**
     * 获取日期对象
     */
    public static DateModel getDateModel(int year, int month, int day) {
        Calendar calendar = Calendar.getInstance();
        // Calendar is lenient by default, so day 0 of month 3 becomes the last day of month 2 and
        // day 32 of month 12 becomes day 1 of month 1 in the next year; the fields are read back
        // so the model holds the normalised date.
        calendar.set(year, month - 1, day);
        int _Y = calendar.get(Calendar.YEAR);
        int _M = calendar.get(Calendar.MONTH) + 1;
        int _D = calendar.get(Calendar.DAY_OF_MONTH);
        DateModel mDateModel = new DateModel(_Y, _M, _D);
        mDateModel.setWeek(getDayOfWeek(_Y, _M, _D));
        return mDateModel;
    }

    /**
     * 获取某天是星期几
     */
    public static int getDayOfWeek(int year, int month, int day) {
        Calendar calendar = Calendar.getInstance();
        calendar.set(year, month - 1, day);
        // month is 1-based here and shifted for Calendar; the result is 1 for Sunday through 7 for
        // Saturday.
        return calendar.get(Calendar.DAY_OF_WEEK);
    }

    /**
     * 获取当地月份的大小
     */
    public static int getDayOfMaonth(int y, int m) {
        Calendar cal = Calendar.getInstance();
        cal.set(y, m - 1, 1);//注意,Calendar对象默认一月为0
        // getActualMaximum follows leap years, so month 2 gives 28 or 29.
        return cal.getActualMaximum(Calendar.DATE);
    }


}
