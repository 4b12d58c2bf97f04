/*
 * Gives the property's view a white ShadowViewDrawable background with zero extra parameters, and
 * forces software layer rendering on that view.
 */
package com.r747223875.nfu.ui.other;

import android.graphics.Color;
import android.support.v4.view.ViewCompat;
import android.view.View;

public class ShadowViewHelper {

    public static void bindShadowHelper(ShadowProperty property) {
        ShadowViewDrawable mShadowViewDrawable = new ShadowViewDrawable(property, Color.WHITE, 0, 0);
        ViewCompat.setBackground(property.getView(),mShadowViewDrawable);
        ViewCompat.setLayerType(property.getView(), View.LAYER_TYPE_SOFTWARE, null);
    }
}
