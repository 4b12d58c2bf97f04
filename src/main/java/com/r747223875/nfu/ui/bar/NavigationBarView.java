/*
 * Implements the bar controls by looking up the bar's views by id in a StateOnlyView and changing
 * them, skipping any id the layout does not contain. Only the back and right-hand areas get click
 * handlers, attached at construction, and onClick forwards their clicks to whatever listener is
 * set later. Replacing a part of the bar goes through inflate and replaceIn, which tag the views
 * they add, so a second replacement removes the first instead of stacking on it.
 */
package com.r747223875.nfu.ui.bar;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.support.annotation.ColorInt;
import android.support.annotation.DrawableRes;
import android.support.annotation.LayoutRes;
import android.support.v4.view.ViewCompat;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.r747223875.nfu.R;
import com.r747223875.nfu.compat.AppCompat;
import com.r747223875.nfu.ui.widget.StateOnlyView;

/**
 * NavigationBarController over the bar layout (layout_state_navigationbar_default) that a
 * StateOnlyView holds.
 */
public class NavigationBarView implements NavigationBarController, View.OnClickListener {

    private final StateOnlyView mRootView;
    /**
     * While null, bar clicks are ignored.
     */
    private OnClickListener mOnClickListener;

    public static NavigationBarView create(StateOnlyView view) {
        return new NavigationBarView(view);
    }

    private NavigationBarView(StateOnlyView view) {
        this.mRootView = view;
        // Registered once here. replaceIn keeps these containers and changes only their children,
        // so the handlers survive a replaced back or right-hand view.
        View mBackLayout = find(R.id.navigationBarBackLayout);
        if (mBackLayout != null) {
            mBackLayout.setOnClickListener(this);
        }
        View mOtherLayout = find(R.id.navigationBarOtherLayout);
        if (mOtherLayout != null) {
            mOtherLayout.setOnClickListener(this);
        }
    }

    private <T extends View> T find(int id) {
        // The result type is inferred at the call site, so an id that names a view of another type
        // fails there with a ClassCastException.
        return mRootView.obtainViewById(id);
    }

    /**
     * Missing ids are skipped, so a layout that leaves out part of the bar still works with every
     * setter.
     */
    private void setVisibility(int id, int visibility) {
        View mView = find(id);
        if (mView != null) {
            mView.setVisibility(visibility);
        }
    }

    /**
     * Puts the view alone into the container (the views it held before are hidden, views put here
     * before are removed) and shows the container.
     */
    private void replaceIn(int containerId, View view) {
        ViewGroup mContainer = find(containerId);
        if (mContainer == null || view == null) {
            return;
        }
        // Walks backwards so that removing a child does not shift the indexes still to visit.
        // Views this method added before carry the tag and are removed; the layout's own views are
        // only hidden, so they stay in place.
        for (int i = mContainer.getChildCount() - 1; i >= 0; i--) {
            View mChild = mContainer.getChildAt(i);
            if (Boolean.TRUE.equals(mChild.getTag(R.id.navigationBar))) {
                mContainer.removeViewAt(i);
            } else {
                mChild.setVisibility(View.GONE);
            }
        }
        // A view can have only one parent, so it is detached from any earlier parent before it is
        // added.
        AppCompat.removeInParentView(view);
        view.setTag(R.id.navigationBar, Boolean.TRUE);
        mContainer.addView(view);
        view.setVisibility(View.VISIBLE);
        mContainer.setVisibility(View.VISIBLE);
    }

    private View inflate(int containerId, @LayoutRes int layoutId) {
        ViewGroup mContainer = find(containerId);
        // The container is given as parent only for layout params; replaceIn does the attaching.
        return mRootView.getLayoutInflater().inflate(layoutId, mContainer, false);
    }

    @Override
    public NavigationBarController setNavigationBar(boolean enable) {
        setVisibility(R.id.navigationBarTitleBar, enable ? View.VISIBLE : View.GONE);
        return this;
    }

    @Override
    public NavigationBarController setNavigationBar(@LayoutRes int layoutId) {
        // The new content goes inside the title bar row. The row's own views are hidden, not
        // removed, so setNavigationBar(true) only shows the row and does not bring them back.
        replaceIn(R.id.navigationBarTitleBar, inflate(R.id.navigationBarTitleBar, layoutId));
        return this;
    }

    @Override
    public NavigationBarController setNavigationBarBack(boolean enable) {
        setVisibility(R.id.navigationBarBackLayout, enable ? View.VISIBLE : View.GONE);
        return this;
    }

    @Override
    public NavigationBarController setNavigationBarBack(@LayoutRes int layoutId) {
        replaceIn(R.id.navigationBarBackLayout, inflate(R.id.navigationBarBackLayout, layoutId));
        return this;
    }

    @Override
    public NavigationBarController setNavigationBarBack(View view) {
        replaceIn(R.id.navigationBarBackLayout, view);
        return this;
    }

    @Override
    public NavigationBarController setNavigationBarBackRes(@DrawableRes int resId) {
        ImageView mImageView = find(R.id.navigationBarTitleBack);
        if (mImageView != null) {
            mImageView.setImageResource(resId);
        }
        return this;
    }

    @Override
    public NavigationBarController setNavigationBarTitle(CharSequence title) {
        TextView mTextView = find(R.id.navigationBarTitleText);
        if (mTextView != null) {
            mTextView.setText(title);
            mTextView.setVisibility(View.VISIBLE);
        }
        return this;
    }

    @Override
    public NavigationBarController setNavigationBarTitle(boolean show) {
        // INVISIBLE rather than GONE keeps the title's space, so the back and right-hand views
        // stay where they are.
        setVisibility(R.id.navigationBarTitleLayout, show ? View.VISIBLE : View.INVISIBLE);
        return this;
    }

    @Override
    public NavigationBarController setNavigationBarTitle(@LayoutRes int layoutId) {
        replaceIn(R.id.navigationBarTitleLayout, inflate(R.id.navigationBarTitleLayout, layoutId));
        return this;
    }

    @Override
    public NavigationBarController setNavigationBarTitleColor(@ColorInt int color) {
        TextView mTextView = find(R.id.navigationBarTitleText);
        if (mTextView != null) {
            mTextView.setTextColor(color);
        }
        return this;
    }

    @Override
    public NavigationBarController setNavigationBarOtherText(CharSequence text) {
        TextView mTextView = find(R.id.navigationBarOtherText);
        if (mTextView != null) {
            mTextView.setText(text);
            mTextView.setVisibility(View.VISIBLE);
            // Text and image share the right-hand area: showing one hides the other, and the area
            // itself is shown in case it was hidden.
            setVisibility(R.id.navigationBarOtherImage, View.GONE);
            setVisibility(R.id.navigationBarOtherLayout, View.VISIBLE);
        }
        return this;
    }

    @Override
    public NavigationBarController setNavigationBarOtherText(CharSequence text, @ColorInt int color) {
        // Reuses the text setter, so the image is hidden and the area shown here as well.
        setNavigationBarOtherText(text);
        TextView mTextView = find(R.id.navigationBarOtherText);
        if (mTextView != null) {
            mTextView.setTextColor(color);
        }
        return this;
    }

    @Override
    public NavigationBarController setNavigationBarOtherImage(@DrawableRes int resId) {
        ImageView mImageView = find(R.id.navigationBarOtherImage);
        if (mImageView != null) {
            mImageView.setImageResource(resId);
            mImageView.setVisibility(View.VISIBLE);
            setVisibility(R.id.navigationBarOtherText, View.GONE);
            setVisibility(R.id.navigationBarOtherLayout, View.VISIBLE);
        }
        return this;
    }

    @Override
    public NavigationBarController setNavigationBarRightView(@LayoutRes int layoutId) {
        replaceIn(R.id.navigationBarOtherLayout, inflate(R.id.navigationBarOtherLayout, layoutId));
        return this;
    }

    @Override
    public NavigationBarController setNavigationBarBackgroupColor(@ColorInt int color) {
        View mView = find(R.id.navigationBarTitleBar);
        if (mView != null) {
            mView.setBackgroundColor(color);
        }
        return this;
    }

    @Override
    public NavigationBarController setBackgroupColor(@ColorInt int color) {
        View mView = find(R.id.navigationBar);
        if (mView != null) {
            // The colour moves to the whole bar. The status strip and title row are made
            // transparent so they do not cover it, and setAlpha can then fade the bar as one.
            mView.setBackground(new ColorDrawable(color));
            setStateBarColor(Color.TRANSPARENT);
            setNavigationBarBackgroupColor(Color.TRANSPARENT);
        }
        return this;
    }

    @Override
    public NavigationBarController setAlpha(float alpha) {
        View mView = find(R.id.navigationBar);
        if (mView != null) {
            Drawable mDrawable = mView.getBackground();
            // When no background is set, fading starts from white.
            if (mDrawable == null) {
                mDrawable = new ColorDrawable(Color.WHITE);
                mView.setBackground(mDrawable);
            }
            // The value is clamped to 0..1 and scaled to 0..255, so 0.5 gives (int) 127.5 = 127.
            // mutate() keeps the alpha change from reaching other drawables that share this one's
            // state.
            mDrawable.mutate().setAlpha((int) (255 * Math.max(0f, Math.min(1f, alpha))));
        }
        return this;
    }

    @Override
    public NavigationBarController setNavigationBarShadowLine(boolean show) {
        setVisibility(R.id.navigationBarShadowLine, show ? View.VISIBLE : View.GONE);
        return this;
    }

    @Override
    public NavigationBarController setNavigationBarShadow(boolean show) {
        View mView = find(R.id.navigationBar);
        if (mView != null) {
            // 2dp of elevation converted to pixels; 0 removes the shadow.
            ViewCompat.setElevation(mView, show ? AppCompat.dip2px(2) : 0);
        }
        return this;
    }

    @Override
    public NavigationBarController setStateBar(boolean show) {
        View mView = find(R.id.stateBar);
        if (mView != null) {
            mView.setVisibility(show ? View.VISIBLE : View.GONE);
            // Below KitKat the strip is zero high even when visible; from KitKat on it matches the
            // status bar height. requestLayout applies the new height.
            mView.getLayoutParams().height = Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT ? AppCompat.getStatueBarHeight() : 0;
            mView.requestLayout();
        }
        return this;
    }

    @Override
    public NavigationBarController setStateBarColor(@ColorInt int color) {
        View mView = find(R.id.stateBar);
        if (mView != null) {
            mView.setBackgroundColor(color);
        }
        return this;
    }

    @Override
    public NavigationBarController contentUnderInNavigationBar() {
        mRootView.fullScreenOnlyContentView();
        return this;
    }

    @Override
    public NavigationBarController destroyNavigationBar() {
        View mView = find(R.id.navigationBarTitleBar);
        // Detaches the title bar row instead of hiding it, so setNavigationBar(true) no longer
        // shows it afterwards.
        AppCompat.removeInParentView(mView);
        return this;
    }

    @Override
    public NavigationBarController cancel() {
        // Hides the bar's root, status strip included. GONE lets the content take over its space.
        setVisibility(R.id.stateOnlyNavigationBarRootView, View.GONE);
        return this;
    }

    @Override
    public NavigationBarController setOnClickListener(OnClickListener listener) {
        mOnClickListener = listener;
        return this;
    }

    @Override
    public View getParentView() {
        View mView = find(R.id.navigationBar);
        // Falls back to the StateOnlyView itself when the layout has no navigationBar view.
        return mView != null ? mView : mRootView;
    }

    @Override
    public void onClick(View view) {
        if (mOnClickListener == null) {
            return;
        }
        // Dispatch is by the id of the clicked view, which is one of the two containers registered
        // in the constructor.
        if (R.id.navigationBarBackLayout == view.getId()) {
            mOnClickListener.onNavigationBarBackClick(view);
        } else if (R.id.navigationBarOtherLayout == view.getId()) {
            mOnClickListener.onNavigationBarOtherClick(view);
        }
    }
}
