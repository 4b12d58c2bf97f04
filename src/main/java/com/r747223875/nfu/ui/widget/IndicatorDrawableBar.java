/*
 * Supplies an indicator scroll bar as a plain View whose background is a drawable from resources.
 * Its sizes are taken from that drawable, and its gravity defaults to BOTTOM.
 */
package com.r747223875.nfu.ui.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.view.View;

/**
 * A bar drawn with a drawable. Its size is the drawable's own size; a drawable without one takes
 * the tab's size.
 */
public class IndicatorDrawableBar implements IndicatorScrollBar {
    protected Gravity gravity;
    protected View view;
    protected Drawable drawable;

    public IndicatorDrawableBar(Context context, int drawableResId) {
        this(context, drawableResId, Gravity.BOTTOM);
    }

    public IndicatorDrawableBar(Context context, int drawableResId, Gravity gravity) {
        this.view = new View(context);
        this.drawable = ContextCompat.getDrawable(context, drawableResId);
        this.view.setBackground(drawable);
        this.gravity = gravity;
    }

    @Override
    public int getHeight(int tabHeight) {
        int height = drawable == null ? 0 : drawable.getIntrinsicHeight();
        // A drawable with no intrinsic height (a colour drawable reports -1) gets the tab's
        // height.
        return height > 0 ? height : tabHeight;
    }

    @Override
    public int getWidth(int tabWidth) {
        int width = drawable == null ? 0 : drawable.getIntrinsicWidth();
        return width > 0 ? width : tabWidth;
    }

    /**
     * The same view is returned on every call.
     */
    @Override
    public View getSlideView() {
        return view;
    }

    @Override
    public Gravity getGravity() {
        return gravity;
    }

    /**
     * The bar keeps no scroll state, so scroll callbacks change nothing here.
     */
    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }
}
