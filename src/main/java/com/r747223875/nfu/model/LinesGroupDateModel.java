/*
 * Date entry for IndicatorAdapter. Its title is month_day, given as "" when null or empty so the
 * title is never null, while day is returned as stored.
 */
package com.r747223875.nfu.model;

import android.text.TextUtils;

import com.r747223875.nfu.adapter.IndicatorAdapter;

public class LinesGroupDateModel extends IndicatorAdapter.IndicatorModel implements LRModel {
    private String day;
    private String month_day;

    public String getDay() {
        return day;
    }

    @Override
    public String getTitle() {
        return getMonth_day();
    }

    public String getMonth_day() {
        return TextUtils.isEmpty(month_day)?  "" :month_day;
    }
}
