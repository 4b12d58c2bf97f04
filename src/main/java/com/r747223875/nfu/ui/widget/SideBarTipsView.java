/*
 * Draws one translucent black circle with a white letter in its centre, at the height last given
 * to setText. setText stores the letter and a screen Y and asks for a redraw. onDraw turns the
 * screen Y into local coordinates using this view's own place on screen, and clamps it so the
 * whole circle stays inside the view. Nothing is drawn until a letter is set.
 */
package com.r747223875.nfu.ui.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * Shows the letter touched on the SideBarView in a round bubble, level with that letter and left
 * of a side bar on its right edge.
 */
public class SideBarTipsView extends View {
    private final Paint mBubblePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float mRadius;
    private String mLetter;
    private float mScreenY;

    public SideBarTipsView(Context context) {
        this(context, null);
    }

    public SideBarTipsView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SideBarTipsView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // A 25 dp radius in pixels, also used for the horizontal inset and the vertical clamp.
        mRadius = 25 * getResources().getDisplayMetrics().density;
        mBubblePaint.setColor(0xB3000000);
        mTextPaint.setColor(Color.WHITE);
        mTextPaint.setTextAlign(Paint.Align.CENTER);
        mTextPaint.setTextSize(24 * getResources().getDisplayMetrics().scaledDensity);
    }

    /**
     * @param letter   the letter to show
     * @param position its index on the side bar
     * @param y        the middle of the letter on the screen
     */
    public void setText(String letter, int position, float y) {
        mLetter = letter;
        mScreenY = y;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (mLetter == null) {
            return;
        }
        int[] mLocation = new int[2];
        getLocationOnScreen(mLocation);
        // The view's screen top is subtracted to get a local Y, which is clamped to [radius,
        // height - radius]. With a 50 px radius, an 800 px height and the view at screen Y 100, a
        // letter at 120 is drawn at 50, not 20.
        float centerY = Math.max(mRadius, Math.min(mScreenY - mLocation[1], getHeight() - mRadius));
        // One bubble's width in from the right edge, clear of a side bar along that edge.
        float centerX = Math.max(mRadius, getWidth() - 3 * mRadius);
        canvas.drawCircle(centerX, centerY, mRadius, mBubblePaint);
        Paint.FontMetrics mMetrics = mTextPaint.getFontMetrics();
        // Ascent is negative, so moving the baseline down by half of ascent plus descent centres
        // the glyphs on centerY.
        canvas.drawText(mLetter, centerX, centerY - (mMetrics.ascent + mMetrics.descent) / 2f, mTextPaint);
    }
}
