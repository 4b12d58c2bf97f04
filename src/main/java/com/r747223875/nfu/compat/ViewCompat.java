/*
 * Sets a view's height to the status bar height from AppCompat, keeping the view's existing layout
 * params when it has them.
 */
package com.r747223875.nfu.compat;

import android.os.Build;
import android.view.View;
import android.view.ViewGroup;

/**
 * 视图工具
 */
public class ViewCompat {

    /**
     * Gives a placeholder view the height of the system status bar (0 before KitKat), so content
     * drawn under a translucent status bar starts below it.
     */
    public static void onlyStateBarByView(View view) {
        if (view != null) {
            ViewGroup.LayoutParams mParams = view.getLayoutParams();
            int mHeight = Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT ? AppCompat.getStatueBarHeight() : 0;
            if (mParams == null) {
                // A view not yet in a layout has no params, so new ones are made at full width.
                mParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, mHeight);
            } else {
                mParams.height = mHeight;
            }
            // Setting the params again makes the view lay out with the new height.
            view.setLayoutParams(mParams);
        }
    }
}
