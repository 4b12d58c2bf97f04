package com.r747223875.nfu.ui.widget;

import android.view.View;

/**
 * Position is a float, so implementations may receive values between whole item positions.
 */
public interface DiscreteScrollItemTransformer {
    /**
     * @param item     item view
     * @param position position of item
     */
    void transformItem(View item, float position);
}
