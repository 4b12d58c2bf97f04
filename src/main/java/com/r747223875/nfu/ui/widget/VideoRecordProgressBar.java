/*
 * Draws a recording progress bar: a translucent grey background, a colored fill sized by current
 * progress over total seconds, and "elapsed | total" text near the right edge. setProgress stores
 * whole seconds and redraws, or notifies OnFinishedListener when progress reaches the total. The
 * total defaults to 30 seconds and changes only through setMaxProgress. Text size, stroke and text
 * height are computed once in init from display metrics.
 */
package com.r747223875.nfu.ui.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.View;

import com.r747223875.nfu.R;

@SuppressWarnings({"unchecked", "unused", "WeakerAccess"})
public class VideoRecordProgressBar extends View {
    private String TAG = getClass().getSimpleName();
    private Context mContext;

    // 进度
    private int mCurrentProgress;
    private int mStartProgress;
    private int mTotalTime;
    private Paint mPaint;
    // Minimum progress, in seconds, for isValidRecord to return true.
    private int mLimitedTime = 1;
    private String mProgressColor = "#46a3e7";
    private Rect mTextBound;
    // Only measured in init for the text height; never drawn.
    private String mDefaultTime = "00:00|00:00";

    // Screen size in pixels; mWidth is the width used under AT_MOST.
    public int mWidth;
    public int mHeight;
    public float mDensity;
    public float scaledDensity;
    private int width;
    private int height;

    OnFinishedListener onFinishedListener;

    public interface OnFinishedListener {
        void onFinish();
    }

    public VideoRecordProgressBar(Context context) {
        this(context, null);
    }

    public VideoRecordProgressBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public VideoRecordProgressBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
        TypedArray typedArray = mContext.obtainStyledAttributes(attrs,
                R.styleable.VideoRecordProgressBar);

        // Attributes are read by position in the styleable array; the total is fixed at 30
        // whatever the attributes say.
        mStartProgress = typedArray.getInteger(1, 0);
        mTotalTime = 30;
        String progressColor = typedArray.getString(2);
        if (progressColor != null) {
            mProgressColor = progressColor;
        }

        typedArray.recycle();
        init();
    }

    private void init() {
        DisplayMetrics dm = mContext.getResources().getDisplayMetrics();
        mWidth = dm.widthPixels;
        mHeight = dm.heightPixels;
        mDensity = dm.density;
        scaledDensity = dm.scaledDensity;
        mCurrentProgress = mStartProgress;
        mPaint = new Paint();
        mTextBound = new Rect();
        mPaint.setTextSize(UnitExchangeUtils.sp2px(mContext, 14, scaledDensity));
        mPaint.setStrokeWidth(UnitExchangeUtils.dip2px(mContext, 2, mDensity));
        mPaint.setAntiAlias(true);
        // Text height is measured once here and used to center the text vertically in onDraw.
        mPaint.getTextBounds(mDefaultTime, 0, mDefaultTime.length(), mTextBound);
    }


    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        int sizeWidth = MeasureSpec.getSize(widthMeasureSpec);
        int sizeHeight = MeasureSpec.getSize(heightMeasureSpec);

        if (widthMode == MeasureSpec.EXACTLY) {
            width = sizeWidth;
        } else if (widthMode == MeasureSpec.AT_MOST) {
            // AT_MOST takes the full screen width, not the parent's limit; UNSPECIFIED keeps the
            // previous width and height (0 at first).
            width = mWidth;
        }

        if (heightMode == MeasureSpec.EXACTLY) {
            height = sizeHeight;
        } else if (heightMode == MeasureSpec.AT_MOST) {
            height = UnitExchangeUtils.dip2px(mContext, 22, mDensity);
        }
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        mPaint.setARGB(128, 112, 119, 127);
        canvas.drawRect(0, 0, width, height, mPaint);

        // Pixels per second, for example a width of 1080 and a total of 30 gives 36, so progress
        // 10 fills 360 px.
        float scale = width * 1.0f / mTotalTime;
        mPaint.setStrokeWidth(scale);
        int mCurrent = (int) (mCurrentProgress * scale);
        mPaint.setColor(Color.parseColor(mProgressColor));
        mPaint.setAlpha(115);
        canvas.drawRect(0, 0, mCurrent, height, mPaint);

        mPaint.setColor(Color.WHITE);
        mPaint.setAlpha(255);
        // The text starts 250 px left of the right edge; its baseline sits half the text height
        // below the vertical center.
        canvas.drawText(getRecordingTip(), width - 250,
                height / 2 + mTextBound.height() / 2, mPaint);
    }


    /**
     * @return true if the recorded time has reached the limited time
     */
    public boolean isValidRecord() {
        return !(mCurrentProgress < mLimitedTime);
    }

    public void setProgress(int progress) {
        mCurrentProgress = progress;
        // Fires only on exact equality, so progress that jumps past the total never notifies, and
        // the final step is not redrawn; postInvalidate can be called from any thread.
        if (mCurrentProgress == mTotalTime) {
            if (onFinishedListener != null) {
                onFinishedListener.onFinish();
            }
        } else {
            postInvalidate();
        }
    }

    public int getCurrentProgress() {
        return mCurrentProgress;
    }

    public void setMaxProgress(int time) {
        mTotalTime = time;
        postInvalidate();
    }

    public int getMaxProgress() {
        return mTotalTime;
    }

    public String getRecordingTip() {
        return sec2Time(mCurrentProgress) + " | " + sec2Time(mTotalTime);
    }

    public String getCurrentTime() {
        return sec2Time(mCurrentProgress);
    }

    public int getLimitedTime() {
        return mLimitedTime;
    }

    public String sec2Time(int time) {
        String timeStr;
        int hour;
        int minute;
        int second;
        // For example 75 gives "01:15", and 3725 gives 1 hour, 2 minutes and 5 seconds,
        // "01:02:05".
        if (time <= 0) {
            timeStr = "00:00";
        } else {
            minute = time / 60;
            if (minute < 60) {
                second = time % 60;
                timeStr = unitFormat(minute) + ":" + unitFormat(second);
            } else {
                hour = minute / 60;
                // Anything from 100 hours upward is shown as "99:59:59".
                if (hour > 99) {
                    timeStr = "99:59:59";
                } else {
                    minute = minute % 60;
                    second = time - hour * 3600 - minute * 60;
                    timeStr = unitFormat(hour) + ":" + unitFormat(minute) + ":"
                            + unitFormat(second);
                }
            }
        }
        return timeStr;
    }

    public String unitFormat(int i) {
        String retStr;
        // Pads 0 to 9 to two digits; negatives and larger values are printed as they are.
        if (i >= 0 && i < 10) {
            retStr = "0" + Integer.toString(i);
        } else {
            retStr = "" + i;
        }
        return retStr;
    }

    public void setOnFinishedListener(OnFinishedListener onFinishedListener) {
        this.onFinishedListener = onFinishedListener;
    }
}
