/*
 * A WebView that, on each touch event it handles, lets its grandparent intercept touches again,
 * then passes the event to WebView.
 */
package com.r747223875.nfu.ui.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.webkit.WebView;

public class InnWebView extends WebView {

    private float mLastMotionX;
    private float mLastMotionY;

    public InnWebView(Context context) {
        super(context);
    }

    public InnWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public InnWebView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // let the enclosing container intercept touches again
        getParent().getParent().requestDisallowInterceptTouchEvent(false);
        // Requires the view to have a grandparent. The event result is returned unchanged from
        // WebView.
        return super.onTouchEvent(ev);
    }

    private boolean canTop() {
        return getScrollY() == 0;
    }

    private boolean canBottom() {
        // Content height is scaled to pixels and floored: contentHeight 1000 at scale 1.5 gives
        // 1500, so with a view height of 600 this is true once scrollY reaches 900.
        double exactContentHeight = Math.floor(getContentHeight() * getScale());
        return getScrollY() >= (exactContentHeight - getHeight());
    }

    @SuppressWarnings("unused")
    private boolean isTop() {
        int arr[] = new int[2];
        getLocationOnScreen(arr);
        // True when the view's top edge is at screen Y 0.
        return arr[1] == 0;
    }

}
