/*
 * Wraps a ViewPager that fills the view and draws the page dots on top of it in dispatchDraw. An
 * auto-loop runnable posted on this view turns one page every AUTO_LOOP_DELAY ms and wraps from
 * the last page to the first. The loop restarts on adapter changes and when a touch ends, and
 * stops on a touch down, on detach and in release. The dots are redrawn when a page is selected or
 * the adapter reports a change.
 */
package com.r747223875.nfu.ui.widget;

import android.content.Context;
import android.database.DataSetObserver;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

/**
 * A pager of pictures with a row of dots at the bottom for the pages. With auto loop on, the
 * pages move on by themselves every few seconds while the view is not touched.
 */
public class PicturePreviewView extends RelativeLayout {
    /**
     * Milliseconds between automatic page changes.
     */
    private static final long AUTO_LOOP_DELAY = 3000;

    private final ViewPager mViewPager;
    private final Paint mDotPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float mDotRadius;
    private final float mDotSpacing;
    /**
     * Dot radius 3dp, gap 8dp, and dot centres 16dp above the bottom; at density 2 these are 6, 16
     * and 32 px.
     */
    private final float mDotBottom;

    private PagerAdapter mAdapter;
    private boolean isAutoLoop = true;
    private boolean isIndicatorVisible = true;

    private final DataSetObserver mDataSetObserver = new DataSetObserver() {
        @Override
        public void onChanged() {
            invalidate();
            startAutoLoop();
        }
    };

    private final Runnable mAutoLoopRunnable = new Runnable() {
        @Override
        public void run() {
            int count = mAdapter == null ? 0 : mAdapter.getCount();
            if (isAutoLoop && count > 1) {
                // The modulo wraps to the first page, so with 4 pages the page after index 3 is 0.
                // The runnable posts itself again until it is removed, auto loop is off or fewer
                // than two pages remain.
                mViewPager.setCurrentItem((mViewPager.getCurrentItem() + 1) % count, true);
                postDelayed(this, AUTO_LOOP_DELAY);
            }
        }
    };

    public PicturePreviewView(Context context) {
        this(context, null);
    }

    public PicturePreviewView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PicturePreviewView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        float density = getResources().getDisplayMetrics().density;
        mDotRadius = 3 * density;
        mDotSpacing = 8 * density;
        mDotBottom = 16 * density;
        mViewPager = new ViewPager(context);
        // A view made in code has no id, so one is generated for the ViewPager.
        mViewPager.setId(View.generateViewId());
        addView(mViewPager, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        mViewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // Only the dots depend on the page, so redrawing this view is enough.
                invalidate();
            }
        });
        setWillNotDraw(false);
    }

    public void setAdapter(PagerAdapter adapter) {
        if (mAdapter != null) {
            mAdapter.unregisterDataSetObserver(mDataSetObserver);
        }
        mAdapter = adapter;
        if (mAdapter != null) {
            mAdapter.registerDataSetObserver(mDataSetObserver);
        }
        mViewPager.setAdapter(adapter);
        // Restarts the loop timer for the new adapter.
        startAutoLoop();
    }

    public void addOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
        mViewPager.addOnPageChangeListener(listener);
    }

    public void setAutoLoop(boolean autoLoop) {
        isAutoLoop = autoLoop;
        if (autoLoop) {
            startAutoLoop();
        } else {
            removeCallbacks(mAutoLoopRunnable);
        }
    }

    public void setCurrentPosition(int position) {
        mViewPager.setCurrentItem(position, false);
    }

    public int getCurrentPosition() {
        return mViewPager.getCurrentItem();
    }

    /**
     * Shows or hides the page dots (VISIBLE, INVISIBLE or GONE).
     */
    public void setIndicatorViewVisibility(int visibility) {
        // Only VISIBLE shows the dots; INVISIBLE and GONE both hide them.
        isIndicatorVisible = visibility == View.VISIBLE;
        invalidate();
    }

    /**
     * Stops the auto loop and lets go of the adapter.
     */
    public void release() {
        // The adapter stays on the ViewPager; only its change notifications stop reaching this
        // view.
        removeCallbacks(mAutoLoopRunnable);
        if (mAdapter != null) {
            mAdapter.unregisterDataSetObserver(mDataSetObserver);
        }
    }

    private void startAutoLoop() {
        // Removing first keeps at most one pending runnable, so repeated calls never speed up the
        // loop.
        removeCallbacks(mAutoLoopRunnable);
        if (isAutoLoop && mAdapter != null && mAdapter.getCount() > 1) {
            postDelayed(mAutoLoopRunnable, AUTO_LOOP_DELAY);
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        int action = ev.getActionMasked();
        // This runs before dispatching, so the loop pauses even when a child consumes the touch;
        // lifting or cancelling restarts a full delay.
        if (action == MotionEvent.ACTION_DOWN) {
            removeCallbacks(mAutoLoopRunnable);
        } else if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            startAutoLoop();
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        removeCallbacks(mAutoLoopRunnable);
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        int count = mAdapter == null ? 0 : mAdapter.getCount();
        if (!isIndicatorVisible || count <= 1) {
            return;
        }
        // Width of the dot row, which is centred across the view. For 3 dots with radius 6 and
        // spacing 16 it is 36 + 32 = 68 px, so on a 1080 px view the first centre is at (1080 -
        // 68) / 2 + 6 = 512.
        float rowWidth = count * mDotRadius * 2 + (count - 1) * mDotSpacing;
        float x = (getWidth() - rowWidth) / 2f + mDotRadius;
        float y = getHeight() - mDotBottom;
        int current = mViewPager.getCurrentItem();
        for (int index = 0; index < count; index++) {
            // The current page's dot is white and the others are half-transparent white.
            mDotPaint.setColor(index == current ? Color.WHITE : 0x80FFFFFF);
            canvas.drawCircle(x, y, mDotRadius, mDotPaint);
            x += mDotRadius * 2 + mDotSpacing;
        }
    }
}
