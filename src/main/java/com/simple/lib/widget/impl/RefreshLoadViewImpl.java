/*
 * Abstract load view that extends the load view of com.simple.lib and implements this package's
 * RefreshLoadView, turning the older calls into the newer ones. Subclasses supply only the
 * inflated view and the refresh callbacks.
 */
package com.simple.lib.widget.impl;

import android.content.Context;
import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * {@link RefreshView} 的加载视图基类: the load view of com.simple.lib
 * ({@link com.simple.lib.RefreshLoadViewImpl}, which builds and measures the view) with the calls
 * of this package's {@link RefreshLoadView}; the older calls hand on to them.
 */
public abstract class RefreshLoadViewImpl extends com.simple.lib.RefreshLoadViewImpl implements RefreshLoadView {

    public RefreshLoadViewImpl(@NonNull Context context) {
        super(context);
    }

    @Override
    protected final View onCreateLoadView(Context context, ViewGroup container) {
        return onCreateLoadView(LayoutInflater.from(context), container);
    }

    protected abstract View onCreateLoadView(LayoutInflater inflater, ViewGroup parent);

    @Override
    public final void onPull(float scale) {
        onRefreshPull(scale);
    }

    @Override
    public final int getViewSize(int width_height) {
        // The requested dimension is ignored; the value of getSize is returned for width and
        // height alike.
        return getSize();
    }

    @Override
    public final void onNone(boolean isStart) {
        onRefreshNone(isStart);
    }
}
