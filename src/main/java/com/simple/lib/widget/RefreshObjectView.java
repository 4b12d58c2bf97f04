/*
 * Provides a refresh container for a plain View target, whose start and end checks come from an
 * optional proxy registered with setOnRefreshCanProxy. When no proxy is set, both checks fall back
 * to this view's own position in its parent.
 */
package com.simple.lib.widget;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;

import com.simple.lib.widget.impl.RefreshViewImpl;

/**
 * RefreshView subclass of mTargetView specified for View
 *
 */
public class RefreshObjectView extends RefreshViewImpl<View> {

    /**
     * Stays null until setOnRefreshCanProxy is called. Once set, it answers both edge checks in
     * place of the position-based fallbacks.
     */
    private OnRefreshCanProxy mRefreshCanProxy;

    public RefreshObjectView(Context context) {
        super(context);
    }

    public RefreshObjectView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public RefreshObjectView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @NonNull
    @Override
    protected final View onCreateTargetViewWrapper() {
        return null;
    }

    @Override
    protected boolean canRefreshByStart() {
        // With no proxy, a start refresh is allowed only while this view's top edge sits at 0 in
        // its parent.
        return mRefreshCanProxy != null ? mRefreshCanProxy.canRefreshByStart() : getTop() == 0;
    }

    @Override
    protected boolean canRefreshByEnd() {
        // Height is bottom minus top, so this fallback holds exactly when the top is 0. For
        // example, top 0 and bottom 500 gives height 500, which passes. Top 20 and bottom 500
        // gives height 480, which fails.
        return mRefreshCanProxy != null ? mRefreshCanProxy.canRefreshByEnd() : getBottom() == getHeight();
    }

    public final void setOnRefreshCanProxy(OnRefreshCanProxy proxy) {
        mRefreshCanProxy = proxy;
    }

    /**
     * Lets callers decide from outside whether a pull may start at either edge.
     */
    public interface OnRefreshCanProxy {

        boolean canRefreshByStart();

        boolean canRefreshByEnd();
    }

}
