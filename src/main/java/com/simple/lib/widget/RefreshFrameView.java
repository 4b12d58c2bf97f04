/*
 * Refresh view whose content is a plain FrameLayout, created through the base class's
 * onCreateTargetView hook. Both canTop and canBottom return true without looking at the content.
 */
package com.simple.lib.widget;

import android.content.Context;
import android.graphics.Color;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.simple.lib.RefreshViewImpl;

public class RefreshFrameView extends RefreshViewImpl<FrameLayout> {

    public RefreshFrameView(Context context) {
        super(context);
    }

    public RefreshFrameView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public RefreshFrameView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected FrameLayout onCreateTargetView(Context context, ViewGroup parent) {
        FrameLayout mFrameLayout = new FrameLayout(context);
        // The gray background makes the content area visible against the header and footer.
        mFrameLayout.setBackgroundColor(Color.GRAY);
        return mFrameLayout;
    }

    @Override
    protected boolean canTop() {
        return true;
    }

    @Override
    protected boolean canBottom() {
        return true;
    }

}
