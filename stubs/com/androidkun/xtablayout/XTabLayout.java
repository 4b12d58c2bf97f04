package com.androidkun.xtablayout;

import android.content.Context;
import android.support.design.widget.TabLayout;
import android.util.AttributeSet;

/**
 * Stand-in for XTabLayout (com.androidkun.xtablayout): the design library's TabLayout does the
 * work, setupWithViewPager included; this class only gives it the name that the task screen's
 * layout (m11_layout) and code use.
 */
public class XTabLayout extends TabLayout {
    /**
     * Only this inflation constructor exists, and TabLayout reads none of XTabLayout's own xTab
     * attributes, so any set in a layout have no effect here.
     */
    public XTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
