/*
 * Immutable month container built through the nested Builder: a year, a month and a list of
 * PriceTimeModel days, each with a day, a flag and a generic payload. The constructor takes the
 * builder's fields directly, so the days list is the same list object the builder holds.
 */
package com.r747223875.nfu.model;

import java.util.ArrayList;
import java.util.List;

public class PriceDateModel<T> implements LRModel {

    private final int year;
    private final int month;
    private final List<PriceTimeModel<T>> days;

    public static class Builder<T> {
        private int year;
        private int month;
        private List<PriceTimeModel<T>> days = new ArrayList<>();


        public Builder<T> setYear(int year) {
            this.year = year;
            return this;
        }

        public Builder<T> setMonth(int month) {
            this.month = month;
            return this;
        }


        public Builder<T> addTime(PriceTimeModel<T> time) {

            return this;
        }

        public PriceDateModel build() {

            return new PriceDateModel<>(this);
        }
    }

    PriceDateModel(Builder<T> builder) {
        this.year = builder.year;
        this.month = builder.month;
        this.days = builder.days;
    }


    /**
     * It has no setters or constructor arguments, so day, flag and data can be filled only through
     * reflection.
     */
    public static class PriceTimeModel<T> implements LRModel {
        private int day;
        private int flag;
        private T data;

        public int getDay() {
            return day;
        }

        public int getFlag() {
            return flag;
        }

        public T getData() {
            return data;
        }
    }

    /**
     * Joins year and month as decimal text and parses the result. For example, 2024 with 3 gives
     * "20243" → 20243, and 2024 with 11 gives 202411, so one-digit months produce shorter ids.
     */
    public int getId() {
        return Integer.parseInt(String.format("%s%s", year, month));
    }

    public int getYear() {
        return year;
    }

    public int getMonth() {
        return month;
    }

    public List<PriceTimeModel<T>> getDays() {
        return days;
    }
}
