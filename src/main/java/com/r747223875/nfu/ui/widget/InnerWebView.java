/*
 * Decides, for each touch event, whether its ancestors may intercept the drag, reading the scroll
 * limits of the outer InnerScrollView and of its own content. The event itself always goes on to
 * WebView's own handling.
 */
package com.r747223875.nfu.ui.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.webkit.WebView;

/**
 * A web view inside an InnerScrollView. The outer view scrolls first; once it is at its end the
 * web view scrolls its content, and pulling down with the content at its top hands the gesture
 * back to the outer view.
 */
public class InnerWebView extends WebView {
    private InnerScrollView mInnerScrollView;
    private float mLastMotionY;

    public InnerWebView(Context context) {
        super(context);
    }

    public InnerWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public InnerWebView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setInnerScrollView(InnerScrollView scrollView) {
        mInnerScrollView = scrollView;
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // Without an outer view set, or while detached, touches go to the web view as usual.
        if (mInnerScrollView != null && getParent() != null) {
            switch (ev.getActionMasked()) {
                case MotionEvent.ACTION_DOWN:
                    mLastMotionY = ev.getY();
                    // canScrollVertically(1) is false once the outer view can go no further down,
                    // so the web view claims the gesture only then;
                    // requestDisallowInterceptTouchEvent passes up through every ancestor.
                    getParent().requestDisallowInterceptTouchEvent(!mInnerScrollView.canScrollVertically(1));
                    break;
                case MotionEvent.ACTION_MOVE:
                    // A dy above 0 means the finger moved down, pulling the content toward its
                    // start.
                    float dy = ev.getY() - mLastMotionY;
                    mLastMotionY = ev.getY();
                    boolean mOuterAtEnd = !mInnerScrollView.canScrollVertically(1);
                    boolean mContentAtTop = !canScrollVertically(-1);
                    // The web view keeps the gesture only while the outer view is at its end, and
                    // not when pulling down with its own content already at the top.
                    getParent().requestDisallowInterceptTouchEvent(mOuterAtEnd && !(dy > 0 && mContentAtTop));
                    break;
            }
        }
        return super.onTouchEvent(ev);
    }
}
