/*
 * Interpolates each ARGB channel linearly between two colours by step / steps, returning the exact
 * end colours at and past the ends.
 */
package com.r747223875.nfu.ui.widget;

import android.graphics.Color;

/**
 * Splits the way from one colour to another into a number of steps. Step 0 is the start colour
 * and the last step the end colour, e.g. with 100 steps step 50 lies halfway.
 */
public class IndicatorColorGradient {
    private final int mStartColor;
    private final int mEndColor;
    private final int mSteps;

    public IndicatorColorGradient(int startColor, int endColor, int steps) {
        this.mStartColor = startColor;
        this.mEndColor = endColor;
        this.mSteps = steps;
    }

    /**
     * Steps outside 0..steps are clamped to the nearer end.
     */
    public int getColor(int step) {
        // With no steps at all, every step gives the end colour.
        if (mSteps <= 0 || step >= mSteps) {
            return mEndColor;
        }
        if (step <= 0) {
            return mStartColor;
        }
        // The float cast keeps the division from truncating to 0.
        float fraction = (float) step / mSteps;
        int alpha = blend(Color.alpha(mStartColor), Color.alpha(mEndColor), fraction);
        int red = blend(Color.red(mStartColor), Color.red(mEndColor), fraction);
        int green = blend(Color.green(mStartColor), Color.green(mEndColor), fraction);
        int blue = blend(Color.blue(mStartColor), Color.blue(mEndColor), fraction);
        return Color.argb(alpha, red, green, blue);
    }

    private static int blend(int start, int end, float fraction) {
        // Adding 0.5 before the cast rounds the blend: going from 0 to 255, step 1 of 4 gives
        // 63.75 + 0.5, so 64.
        return (int) (start + (end - start) * fraction + 0.5f);
    }
}
