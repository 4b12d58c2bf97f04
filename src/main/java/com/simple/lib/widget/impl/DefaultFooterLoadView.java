/*
 * Footer load indicator that inflates its own layout and reports its height as its size. It
 * rewrites the text1 label to match the load-more state it is told about.
 */
package com.simple.lib.widget.impl;

import android.content.Context;
import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.simple.lib.R;

/**
 *  
 *  默认上拉加载样式
 *
 */
public class DefaultFooterLoadView extends RefreshLoadViewImpl {

    public DefaultFooterLoadView(@NonNull Context context) {
        super(context);
    }

    @Override
    protected View onCreateLoadView(LayoutInflater inflater, ViewGroup parent) {
        // Inflating with a non-null parent attaches the layout to parent, so later findViewById
        // calls can reach loadRootView and text1.
        return inflater.inflate(R.layout.layout_footer_load_view, parent);
    }

    @Override
    public int getSize() {
        View mView = findViewById(R.id.loadRootView);
        // Before the first layout pass getHeight() is 0, so the measured height is returned
        // instead.
        return mView.getHeight() <= 0 ? mView.getMeasuredHeight() : mView.getHeight();
    }

    @Override
    public void onRefreshNone(boolean scrollToBottom) {
        TextView mTextView = (TextView) findViewById(android.R.id.text1);
        // true shows the finished text, false shows the load-more prompt again.
        mTextView.setText(scrollToBottom ? "加载完成" : "加载更多");
    }

    @Override
    public void onRefreshPull(float scale) {
        // A scale of 1 or more means the footer is pulled to at least its full size, so the
        // release prompt is shown.
        if (scale >= 1.0f) {
            TextView mTextView = (TextView) findViewById(android.R.id.text1);
            mTextView.setText("释放加载");
        } else {
            TextView mTextView = (TextView) findViewById(android.R.id.text1);
            mTextView.setText("加载更多");
        }
    }

    @Override
    public void onRefreshing() {
        TextView mTextView = (TextView) findViewById(android.R.id.text1);
        mTextView.setText("加载中");
    }

}
