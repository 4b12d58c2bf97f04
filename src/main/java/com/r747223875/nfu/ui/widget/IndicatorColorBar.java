/*
 * Supplies a plain View, filled with a color or a drawable resource, as an indicator bar. It
 * reports its own height and width, or uses the caller's size when its own is 0. Scroll events are
 * ignored, so the bar does not move itself.
 */
package com.r747223875.nfu.ui.widget;

import android.content.Context;
import android.view.View;

public class IndicatorColorBar implements IndicatorScrollBar {
    protected int color;
    protected int height;
    protected int width;
    protected IndicatorScrollBar.Gravity gravity;
    protected View view;

    public IndicatorColorBar(Context context, int color, int height) {
        this(context, color, height, Gravity.BOTTOM);
    }

    public IndicatorColorBar(Context context, int color, int height, Gravity gravity) {
        this.view = new View(context);
        this.color = color;
        this.view.setBackgroundColor(color);
        this.height = height;
        this.gravity = gravity;
    }

    /**
     * Replaces the background with a drawable; the color field is left unchanged, so getColor
     * still returns the last color set.
     */
    public IndicatorColorBar setResId(int resId) {
        this.view.setBackgroundResource(resId);
        return this;
    }

    public int getColor() {
        return this.color;
    }

    public void setColor(int color) {
        this.color = color;
        this.view.setBackgroundColor(color);
    }

    public void setHeight(int height) {
        this.height = height;
    }

    @Override
    public int getHeight(int tableHeight) {
        // A height of 0 means "use the caller's size": with height 0 and tableHeight 48 it returns
        // 48, and with height 6 it returns 6.
        return this.height != 0 ? this.height : tableHeight;
    }

    public IndicatorColorBar setWidth(int width) {
        this.width = width;
        return this;
    }

    @Override
    public int getWidth(int tabWidth) {
        // Same rule as getHeight: a width of 0 falls back to tabWidth.
        return this.width != 0 ? this.width : tabWidth;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public View getSlideView() {
        return this.view;
    }

    @Override
    public Gravity getGravity() {
        return this.gravity;
    }

    public void setGravity(Gravity gravity) {
        this.gravity = gravity;
    }
}
