/*
 * WebView that, on each move, tells its parent whether it may intercept the touch, based on the
 * drag direction since the down and on whether the page can still scroll that way.
 */
package com.simple.lib.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.webkit.WebView;

/**
 * WebView that lets its parent (a refresh view) take a drag only when the page is already at the
 * edge the drag pulls away from.
 */
public class NestedWebViewStub extends WebView {

    private float mDownTouchY;

    public NestedWebViewStub(Context context) {
        super(context);
    }

    public NestedWebViewStub(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public NestedWebViewStub(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction() & MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_DOWN:
                mDownTouchY = event.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                // Positive when the finger has moved down since the down event.
                float offsets = event.getY() - mDownTouchY;
                if (getParent() != null) {
                    // Example: a downward drag while the page is scrolled away from its top makes
                    // canRefreshByStart false, so disallow is true and the page scrolls. The same
                    // drag at the top passes false, and the parent may take it.
                    getParent().requestDisallowInterceptTouchEvent(!((offsets >= 0 && canRefreshByStart()) || (offsets < 0 && canRefreshByEnd())));
                }
                break;
        }
        return super.onTouchEvent(event);
    }

    /**
     * True when the page is at its top.
     */
    public boolean canRefreshByStart() {
        return !canScrollVertically(-1);
    }

    /**
     * True when the page is at its bottom.
     */
    public boolean canRefreshByEnd() {
        return !canScrollVertically(1);
    }
}
