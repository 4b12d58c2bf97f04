/*
 * Wraps a list of MuserCouponModel.DataBean entries under data, reusing that nested type; getData
 * returns null when unset.
 */
package com.r747223875.nfu.model;

import com.r747223875.nfu.api.model.Result;

import java.util.List;

public class userLineCouponModel extends Result {
    private List<MuserCouponModel.DataBean> data;

    public List<MuserCouponModel.DataBean> getData() {
        return data;
    }
}
