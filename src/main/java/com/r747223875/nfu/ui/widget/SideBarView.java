/*
 * Draws letter strings in equal-height cells down its padded height and turns touches into letter
 * changes for a listener. A press stops the parent from intercepting the gesture and sends
 * onLetterTouching(true). Every press and move maps the finger's Y to a cell. The cell is reported
 * only when it differs from the last one, with the cell's centre in screen coordinates so a bubble
 * in another view can line up with it. Lifting or cancelling clears the highlight and sends
 * onLetterTouching(false).
 */
package com.r747223875.nfu.ui.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * A column of index letters. Touching or sliding over it reports the letter under the finger.
 */
public class SideBarView extends View {
    /**
     * A copy of the list passed to setLetters, so later changes to the caller's list do not reach
     * the bar.
     */
    private final List<String> mLetters = new ArrayList<>();
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private OnSideBarTouchListener mSideBarTouchListener;
    /**
     * The highlighted cell, -1 when untouched; it also keeps a move within the same cell from
     * being reported again.
     */
    private int mTouchIndex = -1;

    public interface OnSideBarTouchListener {
        /**
         * @param letter   the letter under the finger
         * @param position its index in the letters
         * @param y        the middle of that letter on the screen
         */
        void onLetterChanged(String letter, int position, float y);

        void onLetterTouching(boolean touching);
    }

    public SideBarView(Context context) {
        this(context, null);
    }

    public SideBarView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SideBarView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mPaint.setTextSize(11 * getResources().getDisplayMetrics().scaledDensity);
        mPaint.setTextAlign(Paint.Align.CENTER);
    }

    public void setLetters(List<String> letters) {
        mLetters.clear();
        if (letters != null) {
            mLetters.addAll(letters);
        }
        // New letters mean the old index may be out of range, so the highlight is cleared.
        mTouchIndex = -1;
        invalidate();
    }

    public void setOnSideBarTouchListener(OnSideBarTouchListener listener) {
        mSideBarTouchListener = listener;
    }

    private float getCellHeight() {
        // The content height split evenly. Math.max keeps an empty list from dividing by zero. 600
        // px for 26 letters gives about 23.08 px per cell.
        return (getHeight() - getPaddingTop() - getPaddingBottom()) / (float) Math.max(1, mLetters.size());
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float cellHeight = getCellHeight();
        float x = getWidth() / 2f;
        Paint.FontMetrics mMetrics = mPaint.getFontMetrics();
        for (int index = 0; index < mLetters.size(); index++) {
            // The touched letter is drawn black and the rest grey.
            mPaint.setColor(index == mTouchIndex ? Color.BLACK : 0xFF666666);
            float center = getPaddingTop() + cellHeight * index + cellHeight / 2f;
            canvas.drawText(mLetters.get(index), x, center - (mMetrics.ascent + mMetrics.descent) / 2f, mPaint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // With no letters the touch is not taken, so the gesture goes to other views.
        if (mLetters.isEmpty()) {
            return false;
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // Keeps a scrolling parent from taking the slide for its own scroll.
                getParent().requestDisallowInterceptTouchEvent(true);
                if (mSideBarTouchListener != null) {
                    mSideBarTouchListener.onLetterTouching(true);
                }
                onTouchLetter(event);
                return true;
            case MotionEvent.ACTION_MOVE:
                onTouchLetter(event);
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                mTouchIndex = -1;
                invalidate();
                if (mSideBarTouchListener != null) {
                    mSideBarTouchListener.onLetterTouching(false);
                }
                return true;
        }
        return super.onTouchEvent(event);
    }

    private void onTouchLetter(MotionEvent event) {
        float cellHeight = getCellHeight();
        // A finger at y 100, with 8 px top padding and 23 px cells, gives (100 - 8) / 23 = 4. The
        // clamp makes a finger above or below the column pick the first or last letter.
        int index = (int) ((event.getY() - getPaddingTop()) / cellHeight);
        index = Math.max(0, Math.min(index, mLetters.size() - 1));
        if (index == mTouchIndex) {
            return;
        }
        mTouchIndex = index;
        invalidate();
        if (mSideBarTouchListener != null) {
            int[] mLocation = new int[2];
            getLocationOnScreen(mLocation);
            // The cell centre on screen, the same point whatever the finger's exact place within
            // the cell.
            float y = mLocation[1] + getPaddingTop() + cellHeight * index + cellHeight / 2f;
            mSideBarTouchListener.onLetterChanged(mLetters.get(index), index, y);
        }
    }
}
