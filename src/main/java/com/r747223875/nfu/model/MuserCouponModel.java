/*
 * Coupon list response that extends Result. Its data holds DataBean coupons, each with an id,
 * title, number, price, start and end times and a status. Every field except status is read-only,
 * so status is the one value a caller can change on a coupon already received. The data list is
 * null until filled.
 */
package com.r747223875.nfu.model;

import com.r747223875.nfu.api.model.Result;

import java.util.List;

public class MuserCouponModel extends Result {
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean implements LRModel {
        private String couponId;
        private String title;
        private String number;
        private String price;
        private String starttime;
        private String endtime;
        /**
         * Starts as "", so getStatus returns "" instead of null until it is set. setStatus accepts
         * null, and getStatus then returns null.
         */
        private String status = "";

        public String getCouponId() {
            return couponId;
        }

        public String getTitle() {
            return title;
        }

        public String getNumber() {
            return number;
        }

        public String getPrice() {
            return price;
        }

        public String getStarttime() {
            return starttime;
        }

        public String getEndtime() {
            return endtime;
        }

        public String getStatus() {
            return status;
        }

        public void setStatus(String status) {
            this.status = status;
        }
    }
}
