/*
 * Header for pull-down refresh, mirroring the footer: it inflates its layout and sets the text1
 * label to "pull to refresh", "release to refresh", "refreshing" or "refresh done" for each state.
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

public class DefaultHeaderLoadView extends RefreshLoadViewImpl {

    public DefaultHeaderLoadView(@NonNull Context context) {
        super(context);
    }

    @Override
    public int getViewSize(int orientation) {
        View mView = findViewById(R.id.loadRootView);
        // Falls back to the measured height while the view has not been laid out and still reports
        // zero height.
        return mView.getHeight() <= 0 ? mView.getMeasuredHeight() : mView.getHeight();
    }

    @Override
    public void onNone(boolean none) {
        ((TextView) findViewById(android.R.id.text1)).setText(none ? "刷新完成" : "下拉刷新");
    }

    @Override
    public void onPull(float scale) {
        // Pulling to a scale of 1 or beyond switches the prompt to release; smaller values keep
        // the pull prompt.
        if (scale >= 1) {
            ((TextView) findViewById(android.R.id.text1)).setText("释放刷新");
        } else {
            ((TextView) findViewById(android.R.id.text1)).setText("下拉刷新");
        }
    }

    @Override
    public void onRefreshing() {
        ((TextView) findViewById(android.R.id.text1)).setText("刷新中");
    }

    @Override
    protected View onCreateLoadView(Context context, ViewGroup parent) {
        // With a non-null parent the inflated layout is attached to it, and the parent is what
        // gets returned.
        return LayoutInflater.from(context).inflate(R.layout.layout_header_load_view, parent);
    }

}
