/*
 * Specializes RefreshViewImpl with a NestedScrollViewStub as the wrapped target. The wrapper
 * decides whether refreshing may start from either end and also receives the zoom view.
 */
package com.simple.lib.widget;

import android.content.Context;
import android.support.annotation.IdRes;
import android.support.annotation.NonNull;
import android.util.AttributeSet;
import android.view.View;

import com.simple.lib.widget.impl.RefreshViewImpl;

public class RefreshNestedScrollView extends RefreshViewImpl<NestedScrollViewStub> {

    public RefreshNestedScrollView(Context context) {
        super(context);
    }

    public RefreshNestedScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RefreshNestedScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @NonNull
    @Override
    protected NestedScrollViewStub onCreateTargetViewWrapper() {
        return new NestedScrollViewStub(getContext());
    }

    @Override
    protected boolean canRefreshByStart() {
        return getTargetViewWrapper().canRefreshByStart();
    }

    @Override
    protected boolean canRefreshByEnd() {
        return getTargetViewWrapper().canRefreshByEnd();
    }

    /**
     * Looks the id up in this view and its descendants, so the target must already be inside this
     * layout; otherwise null is passed on.
     */
    public final void setZoomView(@IdRes int id) {
        setZoomView(findViewById(id));
    }

    public final void setZoomView(View view) {
        getTargetViewWrapper().setZoomView(view);
    }
}
