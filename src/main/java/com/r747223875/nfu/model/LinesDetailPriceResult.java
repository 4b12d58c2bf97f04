/*
 * Price result carrying a list of group price entries, plus isReserve and packagePrice. isSignUp
 * is true for any non-zero isReserve, as in LinesDetailModel.LineDataModel.
 */
package com.r747223875.nfu.model;

import java.util.List;

public class LinesDetailPriceResult extends TResult<List<ProductDetailGroupPriceModel>> {
    private int    isReserve;
    private String packagePrice;


    public boolean isSignUp() {
        return isReserve != 0;
    }
    public int getReserve() {
        return isReserve;
    }

    public String getPackagePrice() {
        return packagePrice;
    }
}
