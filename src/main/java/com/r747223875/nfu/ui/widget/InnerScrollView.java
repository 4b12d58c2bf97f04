/*
 * Adds no behaviour of its own to NestedScrollView, and its constructors pass straight through.
 * InnerWebView reads this view's canScrollVertically to decide which view takes a drag.
 */
package com.r747223875.nfu.ui.widget;

import android.content.Context;
import android.support.v4.widget.NestedScrollView;
import android.util.AttributeSet;

/**
 * The outer scroll view of a page that ends in an InnerWebView: it scrolls until the web view
 * fills it, then the web view scrolls its own content (see InnerWebView).
 */
public class InnerScrollView extends NestedScrollView {

    public InnerScrollView(Context context) {
        super(context);
    }

    public InnerScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public InnerScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
