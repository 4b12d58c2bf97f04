/*
 * Contract for an indicator bar: its size given the available size, its view, its placement and a
 * scroll callback.
 */
package com.r747223875.nfu.ui.widget;

import android.view.View;

public interface IndicatorScrollBar {
        enum Gravity {
        TOP, TOP_FLOAT, BOTTOM, BOTTOM_FLOAT,CENTENT,CENTENT_BACKGROUND;
    }

    int getHeight(int totalHeight);

    int getWidth(int totalWidth);

    View getSlideView();

    Gravity getGravity();

    void onPageScrolled(int position, float positionOffset, int positionOffsetPixels);
}
