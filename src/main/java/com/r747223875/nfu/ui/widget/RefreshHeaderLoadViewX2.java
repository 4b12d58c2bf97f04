/*
 * Builds the header in code as a centred vertical column, with a small indeterminate spinner above
 * grey text, and updates both parts from the refresh callbacks of RefreshLoadViewImpl.
 * onCreateLoadView adds the column to the parent it is given and returns that parent. getSize and
 * the three callbacks find the parts again with findViewWithTag. Between the callbacks, the
 * spinner's alpha and the text track the pull state: hidden at rest, fading in with the pull, and
 * fully shown while refreshing.
 */
package com.r747223875.nfu.ui.widget;

import android.content.Context;
import android.graphics.Color;
import android.support.annotation.NonNull;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.simple.lib.widget.impl.RefreshLoadViewImpl;

/**
 * The home list's pull-to-refresh header: a spinner over a line of text. The spinner fades in as
 * the list is pulled and turns while refreshing.
 */
public class RefreshHeaderLoadViewX2 extends RefreshLoadViewImpl {
    /**
     * findViewWithTag returns the first view whose tag equals the given one, so these tags must
     * not be used by any other view in the header.
     */
    private static final String TAG_ROOT = "refreshHeaderRoot";
    private static final String TAG_PROGRESS = "refreshHeaderProgress";
    private static final String TAG_TEXT = "refreshHeaderText";

    public RefreshHeaderLoadViewX2(@NonNull Context context) {
        super(context);
    }

    /**
     * Runs from the super constructor, before this class's fields exist, so the parts are found
     * again by their tags.
     */
    @Override
    protected View onCreateLoadView(LayoutInflater inflater, ViewGroup parent) {
        Context mContext = parent.getContext();
        // 12 dp in pixels. At density 2.0 this gives 24 px of padding above and below, and half of
        // it, 12 px, becomes the gap above the text.
        int mPadding = (int) (12 * mContext.getResources().getDisplayMetrics().density);
        LinearLayout mRootView = new LinearLayout(mContext);
        mRootView.setTag(TAG_ROOT);
        mRootView.setOrientation(LinearLayout.VERTICAL);
        mRootView.setGravity(Gravity.CENTER);
        mRootView.setPadding(0, mPadding, 0, mPadding);

        ProgressBar mProgressBar = new ProgressBar(mContext, null, android.R.attr.progressBarStyleSmall);
        mProgressBar.setTag(TAG_PROGRESS);
        mProgressBar.setIndeterminate(true);
        // The spinner starts invisible and only onRefreshPull and onRefreshing raise its alpha.
        mProgressBar.setAlpha(0);
        mRootView.addView(mProgressBar, new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        TextView mTextView = new TextView(mContext);
        mTextView.setTag(TAG_TEXT);
        mTextView.setTextColor(Color.GRAY);
        mTextView.setTextSize(12);
        mTextView.setText("下拉刷新");
        LinearLayout.LayoutParams mTextParams = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        mTextParams.topMargin = mPadding / 2;
        mRootView.addView(mTextView, mTextParams);

        parent.addView(mRootView, new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        // The parent, which now holds the column, is what the superclass gets back, not the column
        // itself.
        return parent;
    }

    @Override
    public int getSize() {
        View mView = findViewWithTag(TAG_ROOT);
        // Height is 0 until the first layout pass, so the measured height is used then.
        return mView.getHeight() <= 0 ? mView.getMeasuredHeight() : mView.getHeight();
    }

    @Override
    public void onRefreshNone(boolean scrollToBottom) {
        // At rest the spinner is hidden, and scrollToBottom picks the done message over the pull
        // prompt.
        findViewWithTag(TAG_PROGRESS).setAlpha(0);
        ((TextView) findViewWithTag(TAG_TEXT)).setText(scrollToBottom ? "刷新完成" : "下拉刷新");
    }

    @Override
    public void onRefreshPull(float scale) {
        // A scale of 0.4 gives alpha 0.4. From 1 up the alpha stays at 1 and the text switches to
        // the release message.
        findViewWithTag(TAG_PROGRESS).setAlpha(Math.min(1, scale));
        ((TextView) findViewWithTag(TAG_TEXT)).setText(scale >= 1 ? "释放刷新" : "下拉刷新");
    }

    @Override
    public void onRefreshing() {
        // Full alpha is enough because the indeterminate spinner animates by itself.
        findViewWithTag(TAG_PROGRESS).setAlpha(1);
        ((TextView) findViewWithTag(TAG_TEXT)).setText("刷新中");
    }
}
