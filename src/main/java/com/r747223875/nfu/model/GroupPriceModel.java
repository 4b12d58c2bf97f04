/*
 * Holds a list of DateModel entries and a month label derived from them.
 */
package com.r747223875.nfu.model;

import android.text.TextUtils;

import java.util.List;

public class GroupPriceModel implements LRModel {
    private String date;
    private List<DateModel> dateList;

    public List<DateModel> getDateList() {
        return dateList;
    }

    public void setDateList(List<DateModel> dateList) {
        this.dateList = dateList;
    }

    /**
     * Fills date lazily from the first entry whose getMothFlag() is 0, formatted as year, 年,
     * month, 月. If no entry matches, the scan repeats on each call. Once set, the label is not
     * recomputed after setDateList.
     */
    public String getDate() {
        if (dateList != null && !dateList.isEmpty() && TextUtils.isEmpty(date)) {
            for (DateModel mDateModel : dateList) {
                if (0 == mDateModel.getMothFlag()) {
                    date = String.format("%s年%s月", mDateModel.getYear(), mDateModel.getMonth());
                    break;
                }
            }
        }
        return date;
    }
}
