/*
 * Each element has every MuserCouponModel.DataBean field plus an int isReceive, which isReceive()
 * reports as true only when it is 1.
 */
package com.r747223875.nfu.model;

import com.r747223875.nfu.api.model.Result;

import java.util.List;

public class linescouponModel extends Result {
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean extends MuserCouponModel.DataBean {
        private int isReceive;

        public boolean isReceive() {
            return isReceive == 1;
        }
    }
}
