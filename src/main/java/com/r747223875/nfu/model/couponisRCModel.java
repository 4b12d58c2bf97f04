/*
 * Wraps a single MuserCouponModel.DataBean rather than a list; data is null if the reply lacks it.
 */
package com.r747223875.nfu.model;

import com.r747223875.nfu.api.model.Result;

public class couponisRCModel extends Result {
    private MuserCouponModel.DataBean data;

    public MuserCouponModel.DataBean getData() {
        return data;
    }
}
