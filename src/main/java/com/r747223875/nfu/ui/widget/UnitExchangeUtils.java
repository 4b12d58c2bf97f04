/*
 * Converts between dp, sp and pixels with a density the caller supplies, rounding to the nearest
 * integer.
 */
package com.r747223875.nfu.ui.widget;

import android.content.Context;

public class UnitExchangeUtils {

    public static int dip2px(Context context, float dpValue, float mDensity) {
        // Adding 0.5 before truncating rounds, for example 2 dp at density 2.75 gives 5.5 + 0.5 =
        // 6 px.
        return (int) (dpValue * mDensity + 0.5f);
    }

    public static int px2sp(Context context, float pxValue, float scaledDensity) {
        return (int) (pxValue / scaledDensity + 0.5f);
    }

    public static int sp2px(Context context, float spValue, float scaledDensity) {
        return (int) (spValue * scaledDensity + 0.5f);
    }

}
