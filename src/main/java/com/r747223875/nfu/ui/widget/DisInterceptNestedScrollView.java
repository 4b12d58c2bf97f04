/*
 * Keeps a scroll view's own drags when it sits inside other scrolling parents.
 */
package com.r747223875.nfu.ui.widget;

import android.content.Context;
import android.support.v4.widget.NestedScrollView;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewParent;

/**
 * A NestedScrollView that keeps the gestures starting on it: its parents may not intercept them.
 * The app bar behaviours accept it as a scroll target in any direction.
 */
public class DisInterceptNestedScrollView extends NestedScrollView {

    public DisInterceptNestedScrollView(Context context) {
        super(context);
    }

    public DisInterceptNestedScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public DisInterceptNestedScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        ViewParent mParent = getParent();
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN && mParent != null) {
            // When the down event arrives here, the parents have already let it pass, so asking
            // now stops them taking the moves that follow. The request travels up through every
            // ancestor and is cleared when the gesture ends, so it is made again on each down.
            mParent.requestDisallowInterceptTouchEvent(true);
        }
        return super.dispatchTouchEvent(ev);
    }
}
