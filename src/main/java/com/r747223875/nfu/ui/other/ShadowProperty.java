/*
 * Holds shadow settings with setters that return the object, so a property can be built in one
 * chained expression and passed to ShadowViewDrawable.
 */
package com.r747223875.nfu.ui.other;

import android.view.View;

/**
 * The view a shadow is drawn behind, and the shadow's colour, blur radius and offset (in pixels).
 */
public class ShadowProperty {
    private View mView;
    private int mShadowColor = 0x33000000;
    /**
     * Radius and offsets default to 0. ShadowViewDrawable reads all these values once, when it is
     * built, so later changes do not reach an existing drawable.
     */
    private int mShadowRadius;
    private int mShadowDx;
    private int mShadowDy;

    public View getView() {
        return mView;
    }

    public ShadowProperty setView(View view) {
        mView = view;
        return this;
    }

    public int getShadowColor() {
        return mShadowColor;
    }

    public ShadowProperty setShadowColor(int shadowColor) {
        mShadowColor = shadowColor;
        return this;
    }

    public int getShadowRadius() {
        return mShadowRadius;
    }

    public ShadowProperty setShadowRadius(int shadowRadius) {
        mShadowRadius = shadowRadius;
        return this;
    }

    public int getShadowDx() {
        return mShadowDx;
    }

    public ShadowProperty setShadowDx(int shadowDx) {
        mShadowDx = shadowDx;
        return this;
    }

    public int getShadowDy() {
        return mShadowDy;
    }

    public ShadowProperty setShadowDy(int shadowDy) {
        mShadowDy = shadowDy;
        return this;
    }
}
