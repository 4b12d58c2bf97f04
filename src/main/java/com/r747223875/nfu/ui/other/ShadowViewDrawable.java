/*
 * Draws a filled rounded rectangle with a paint that carries a shadow layer. The constructor
 * copies the shadow settings into the paint; onBoundsChange shrinks the drawing rect by the
 * shadow's reach on each side, and draw paints that rect. Bounds must therefore be set before
 * anything shows.
 */
package com.r747223875.nfu.ui.other;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;

/**
 * A view background: a rounded rect in the fill colour with the property's shadow around it. The
 * rect is inset by the shadow's reach, so the shadow stays inside the view's bounds (the view
 * needs a software layer for the shadow to show).
 */
public class ShadowViewDrawable extends Drawable {
    private final ShadowProperty mShadowProperty;
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF mDrawRect = new RectF();
    private final float mRx;
    private final float mRy;

    /**
     * @param color fill colour of the rect
     * @param rx    corner radius along x
     * @param ry    corner radius along y
     */
    public ShadowViewDrawable(ShadowProperty shadowProperty, int color, float rx, float ry) {
        mShadowProperty = shadowProperty;
        mRx = rx;
        mRy = ry;
        mPaint.setColor(color);
        mPaint.setShadowLayer(shadowProperty.getShadowRadius(), shadowProperty.getShadowDx(),
                shadowProperty.getShadowDy(), shadowProperty.getShadowColor());
    }

    @Override
    protected void onBoundsChange(Rect bounds) {
        super.onBoundsChange(bounds);
        int radius = mShadowProperty.getShadowRadius();
        // A positive offset takes room on the far side and a negative one on the near side.
        // Example: bounds 0,0,100,100 with radius 8, dx -4 and dy 4 give the rect 12,8,92,88.
        mDrawRect.set(bounds.left + radius - Math.min(0, mShadowProperty.getShadowDx()),
                bounds.top + radius - Math.min(0, mShadowProperty.getShadowDy()),
                bounds.right - radius - Math.max(0, mShadowProperty.getShadowDx()),
                bounds.bottom - radius - Math.max(0, mShadowProperty.getShadowDy()));
    }

    @Override
    public void draw(Canvas canvas) {
        // The corner radii stay fixed; they are not shrunk along with the rect.
        canvas.drawRoundRect(mDrawRect, mRx, mRy, mPaint);
    }

    @Override
    public void setAlpha(int alpha) {
        mPaint.setAlpha(alpha);
        invalidateSelf();
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        mPaint.setColorFilter(colorFilter);
        invalidateSelf();
    }

    @Override
    public int getOpacity() {
        // Reported as translucent because the corners and the shadow leave see-through pixels.
        return PixelFormat.TRANSLUCENT;
    }
}
