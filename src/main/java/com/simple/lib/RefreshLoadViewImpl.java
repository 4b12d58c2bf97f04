/*
 * Base FrameLayout for refresh indicators: every constructor ends in the three-argument one, which
 * asks the subclass for its content through onCreateLoadView and measures it at once.
 */
package com.simple.lib;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

public abstract class RefreshLoadViewImpl extends FrameLayout implements RefreshLoadView {
    protected View mRootView;

    public RefreshLoadViewImpl(@NonNull Context context) {
        this(context, null);
    }

    public RefreshLoadViewImpl(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RefreshLoadViewImpl(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initLoadView(context, attrs);
    }

    /**
     * This runs inside the superclass constructor, so subclass field initializers have not run yet
     * when onCreateLoadView is called; measure(0, 0) passes unspecified specs so the root view
     * takes its own wanted size.
     */
    protected void initLoadView(Context context, AttributeSet attributeSet) {
        mRootView = onCreateLoadView(context, this);
        mRootView.measure(0, 0);
        mRootView.requestLayout();
        requestLayout();
    }

    protected abstract View onCreateLoadView(Context context, ViewGroup container);
}
