/*
 * Footer for pull-up loading that inflates its layout and switches the text1 label between "load
 * more", "release to load", "loading" and "loading done" as the base class reports states.
 */
package com.simple.lib.widget;

import android.content.Context;
import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.simple.lib.R;
import com.simple.lib.RefreshLoadViewImpl;

public class DefaultFooterLoadView extends RefreshLoadViewImpl {

    public DefaultFooterLoadView(@NonNull Context context) {
        super(context);
    }

    @Override
    public int getViewSize(int orientation) {
        View mView = findViewById(R.id.loadRootView);
        // The orientation is ignored; before layout the height is zero, so the measured height is
        // used instead.
        return mView.getHeight() <= 0 ? mView.getMeasuredHeight() : mView.getHeight();
    }

    @Override
    public void onNone(boolean none) {
        ((TextView) findViewById(android.R.id.text1)).setText(none ? "加载完成" : "加载更多");
    }

    @Override
    public void onPull(float scale) {
        // A scale of 1 or more means the pull has gone far enough to trigger; at 0.6 the label
        // still reads "load more".
        if (scale >= 1) {
            ((TextView) findViewById(android.R.id.text1)).setText("释放加载");
        } else {
            ((TextView) findViewById(android.R.id.text1)).setText("加载更多");
        }
    }

    @Override
    public void onRefreshing() {
        ((TextView) findViewById(android.R.id.text1)).setText("加载中");
    }

    @Override
    protected View onCreateLoadView(Context context, ViewGroup parent) {
        // Because a parent is given, inflate attaches the layout to it and returns the parent
        // rather than the layout root.
        return LayoutInflater.from(context).inflate(R.layout.layout_footer_load_view, parent);
    }

}
