/*
 * Draws optional overlays on top of the image painted by its superclass. One is a translucent dark
 * fill with centered text, such as a "+N" count of hidden items; the other is a drawable resource
 * centered in the view. The setters store an option and invalidate, and onDraw renders both from
 * the stored fields.
 */
package com.simple.lib.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.support.annotation.DrawableRes;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;

/**
 * 朋友圈九宫格
 *
 */
public class NineImageView extends NestedImageViewStub {

    private static final int MAX_COUNT = 9;

    private CharSequence mText;
    private Paint mPaint;

    @DrawableRes
    private int mResId;

    private int mTextSizeSP = 32;
    private int mTextColorInt = Color.parseColor("#FFFFFF");
    private int mBackgroupColorInt = 0x88000000;

    public NineImageView(Context context) {
        this(context, null);
    }

    public NineImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public NineImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // 32sp converted to pixels with the current display metrics, so text keeps its size across
        // screen densities.
        int mTextSize = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, mTextSizeSP, context.getResources().getDisplayMetrics());
        mPaint = new Paint();
        mPaint.setAntiAlias(true);
        mPaint.setDither(true);
        mPaint.setColor(mTextColorInt);
        mPaint.setTextSize(mTextSize);
        mPaint.setTextAlign(Paint.Align.CENTER);
    }

    @SuppressLint("DrawAllocation")
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (!TextUtils.isEmpty(mText)) {
            canvas.drawColor(mBackgroupColorInt);
            Paint.FontMetricsInt fontMetrics = mPaint.getFontMetricsInt();
            // Centers text vertically: half the height minus the midpoint of the font's top and
            // bottom. E.g. height 300, top -30 and bottom 8 give 150 - (-22 / 2) = 161.
            float baseLine = getHeight() / 2 - (fontMetrics.bottom + fontMetrics.top) / 2;
            canvas.drawText(mText.toString(), getWidth() / 2, baseLine, mPaint);
        }
        if (mResId > 0) {
            // BitmapFactory returns null for non-bitmap resources such as XML drawables. Those are
            // drawn as a Drawable, centered at intrinsic size, or at the view's size when none is
            // reported.
            Bitmap mBitmap = BitmapFactory.decodeResource(getResources(), mResId);
            if (mBitmap == null) {
                Drawable drawable = getResources().getDrawable(mResId);
                int w = drawable.getIntrinsicWidth() > 0 ? drawable.getIntrinsicWidth() : getWidth();
                int h = drawable.getIntrinsicHeight() > 0 ? drawable.getIntrinsicHeight() : getHeight();
                int left = getWidth() / 2 - w / 2;
                int top = getHeight() / 2 - h / 2;
                drawable.setBounds(left, top, left + w, top + h);
                drawable.draw(canvas);
                return;
            }
            // Centered, drawn, then recycled, so the bitmap is decoded again on each draw.
            float baseLeft = getWidth() / 2 - mBitmap.getWidth() / 2;
            float baseTop = getHeight() / 2 - mBitmap.getHeight() / 2;
            canvas.drawBitmap(mBitmap, baseLeft, baseTop, mPaint);
            mBitmap.recycle();
        }
    }

    public final void setTextOption(int position, int count) {
        // Only the slot at index 8 or later gets text, and only when there are more than MAX_COUNT
        // items: count 12 at position 8 shows "+3". Otherwise any earlier text stays.
        if (count > MAX_COUNT && position >= MAX_COUNT - 1) {
            mText = "+" + (count - MAX_COUNT);
            invalidate();
        }
    }

    /**
     * Passing 0 turns the overlay off, since onDraw draws only positive ids.
     */
    public final void setImageOption(@DrawableRes int resId) {
        mResId = resId;
        invalidate();
    }
}
