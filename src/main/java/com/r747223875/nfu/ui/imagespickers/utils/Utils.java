/*
 * Converts dp values to pixels using the display density of the given context's resources.
 */
package com.r747223875.nfu.ui.imagespickers.utils;

import android.content.Context;

/**
 * 图片选择器工具类
 */
public class Utils {

    /**
     * dp to px, rounded: 8dp at density 2.75 gives 22px.
     */
    public static int dip2px(Context context, float dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }
}
