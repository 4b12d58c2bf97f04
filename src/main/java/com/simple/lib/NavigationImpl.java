/*
 * Builds the navigation header inside a given RelativeLayout: the LayoutImpl base receives the
 * container, the layout_navigation_view layout is inflated, and defaults are applied before any
 * caller setter runs. Almost every setter looks up a child by id and returns this. It uses find,
 * which yields a chainable ViewController, or findViewById for containers whose children get
 * replaced, and then changes visibility, background, text or content. The background setters for
 * the whole header reset the status-bar strip and the title bar to transparent so the header
 * background shows through. After any of its icon or text setters, a menu slot shows exactly one
 * of icon or text. The header reference and the content-under flag used by removeNavigationView
 * and contentUnderInNavigation come from LayoutImpl.
 */
package com.simple.lib;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.support.annotation.ColorInt;
import android.support.annotation.DrawableRes;
import android.support.annotation.FloatRange;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

/**
 * UI视图支持实现
 */
public class NavigationImpl extends LayoutImpl implements NavigationController {

    /**
     * Static factory with no extra logic; it gives callers a way in while the constructor stays
     * protected.
     */
    public static NavigationImpl create(RelativeLayout view) {
        return new NavigationImpl(view);
    }

    /**
     * The inflate call must come before the setters below, because each of them looks up children
     * by ids that the inflated header supplies.
     */
    protected NavigationImpl(RelativeLayout view) {
        super(view);
        setNavigationView(R.layout.layout_navigation_view);
        // Defaults: status strip and divider shown, all three menus and the pop view hidden, fully
        // opaque, white. The last call also sets the status strip and title bar to transparent, so
        // a fresh header is one white block.
        setStateBar(true)//
                .setTitleBarLine(true)//
                .setTitleBarMenu1(false)//
                .setTitleBarMenu2(false)//
                .setTitleBarMenu3(false)//
                .setTitleBarPopView(false)//
                .setNavigationAlpha(1.0F)//
                .setNavigationBackgroupColor(Color.WHITE);
    }

    /**
     * 设置是否显示状态栏
     */
    @Override
    public NavigationController setStateBar(boolean stateBar) {
        // The strip is sized to the system status bar height from KitKat on and to 0 below it, so
        // on older releases it takes no space even when visible. view() ends the chain by
        // returning the strip itself so its LayoutParams can be edited in place.
        find(R.id.navigationStateBar)
                .setVisibility(stateBar ? View.VISIBLE : View.GONE)//
                .view().getLayoutParams().height = Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT ? getStatueBarHeight() : 0;
        return this;
    }

    /**
     * 设置状态栏颜色
     */
    @Override
    public NavigationController setStateBarColor(@ColorInt int color) {
        find(R.id.navigationStateBar).setBackgroundColor(color);
        return this;
    }

    /**
     * 设置 Navigation 透明度
     */
    @Override
    public NavigationController setNavigationAlpha(@FloatRange(from = 0.0F, to = 1.0F) float alpha) {
        View mView = findViewById(R.id.navigationId);
        // Does nothing if the header view cannot be found.
        if (mView != null) {
            Drawable mDrawable = mView.getBackground();
            // A header without a background gets a gray ColorDrawable so there is something to
            // fade; calling this with 0.5 on a bare header yields gray at half opacity.
            if (mDrawable == null) {
                mDrawable = new ColorDrawable(Color.GRAY);
                mView.setBackground(mDrawable);
            }
            // Maps 0..1 onto 0..255 with truncation: 0.5 gives (int) 127.5 = 127, and 1.0 gives
            // 255. Only the background drawable is faded, not the child views.
            mDrawable.setAlpha((int) (255 * alpha));
        }
        return this;
    }

    /**
     * 设置 Navigation 背景颜色
     */
    @Override
    public NavigationController setNavigationBackgroupColor(@ColorInt int color) {
        // Colours the whole header, then clears the status strip and title bar backgrounds. If
        // either of those needs its own colour, call setStateBarColor or setTitleBarBackgroupColor
        // afterwards, because this call overwrites them.
        find(R.id.navigationId).setBackgroundColor(color);
        setStateBarColor(Color.TRANSPARENT)//
                .setTitleBarBackgroupColor(Color.TRANSPARENT);
        return this;
    }

    /**
     * 设置 Navigation 背景资源
     */
    @Override
    public NavigationController setNavigationBackgroupResource(@DrawableRes int resId) {
        // Same as the colour variant, using a drawable resource on the whole header.
        find(R.id.navigationId).setBackgroundResource(resId);
        setStateBarColor(Color.TRANSPARENT)//
                .setTitleBarBackgroupColor(Color.TRANSPARENT);
        return this;
    }

    /**
     * 设置是否显示TitleBar
     */
    @Override
    public NavigationController setTitleBar(boolean show) {
        // Hiding the bar also hides the divider, but showing it again does not bring the divider
        // back; call setTitleBarLine(true) for that.
        find(R.id.navigationTitleBar).setVisibility(show ? View.VISIBLE : View.GONE);
        if (!show) setTitleBarLine(false);
        return this;
    }

    @Override
    public NavigationController setTitleBar(int layoutId) {
        ViewGroup mParent = findViewById(R.id.navigationTitleBar);
        mParent.removeAllViews();
        // Clearing first keeps repeated calls from stacking layouts. Inflating with the container
        // as root attaches the new views straight into it.
        LayoutInflater.from(mParent.getContext()).inflate(layoutId, mParent);
        return this;
    }

    @Override
    public NavigationController setTitleBar(View view) {
        ViewGroup mParent = findViewById(R.id.navigationTitleBar);
        mParent.removeAllViews();
        // The view must not already have a parent, or addView throws IllegalStateException.
        mParent.addView(view);
        return this;
    }

    /**
     * 设置 TitleBar 分割线
     */
    @Override
    public NavigationController setTitleBarLine(boolean show) {
        find(R.id.navigationTitleLine).setVisibility(show ? View.VISIBLE : View.GONE);
        return this;
    }

    /**
     * 设置TitleBar背景颜色
     */
    @Override
    public NavigationController setTitleBarBackgroupColor(@ColorInt int color) {
        // Both whole-header background setters overwrite this with transparent, so call it after
        // them.
        find(R.id.navigationTitleBar).setBackgroundColor(color);
        return this;
    }

    /**
     * 设置TitleBar背景资源
     */
    @Override
    public NavigationController setTitleBarBackgroupResource(@DrawableRes int resId) {
        find(R.id.navigationTitleBar).setBackgroundResource(resId);
        return this;
    }

    /**
     * 设置TitleBar标题
     */
    @Override
    public NavigationController setTitleBarTitle(CharSequence charSequence) {
        find(R.id.navigationTitleTextView).setText(charSequence);
        return this;
    }

    /**
     * 设置TitleBar标题字符颜色
     */
    @Override
    public NavigationController setTitleBarTitleColor(@ColorInt int color) {
        find(R.id.navigationTitleTextView).setTextColor(color);
        return this;
    }

    /**
     * 设置居中的View
     */
    @Override
    public NavigationController setTitleBarTitleView(int layoutId) {
        // Same clear-then-inflate replacement as setTitleBar(int), applied to the centred title
        // container.
        ViewGroup mParent = findViewById(R.id.navigationTitleTextRootView);
        mParent.removeAllViews();
        LayoutInflater.from(mParent.getContext()).inflate(layoutId, mParent);
        return this;
    }

    /**
     * 设置居中的View
     */
    @Override
    public NavigationController setTitleBarTitleView(View view) {
        ViewGroup mParent = findViewById(R.id.navigationTitleTextRootView);
        mParent.removeAllViews();
        mParent.addView(view);
        return this;
    }

    /**
     * 设置是否显示居中的View
     */
    @Override
    public NavigationController setTitleBarTitleView(boolean show) {
        find(R.id.navigationTitleTextRootView).setVisibility(show ? View.VISIBLE : View.GONE);
        return this;
    }

    /**
     * 设置 PopView点击监听器
     */
    @Override
    public NavigationController setTitleBarPopListener(OnClickListener listener) {
        // Writes the same click listener slot as setTitleBarListener, so whichever of the two is
        // called last decides what a pop click does.
        find(R.id.navigationPopView).setOnClickListener(listener);
        return this;
    }

    /**
     * 设置 PopView图标
     */
    @Override
    public NavigationController setTitleBarPopResource(@DrawableRes int resId) {
        // Only changes the icon. The pop view starts hidden from the constructor, so
        // setTitleBarPopView(true) is still needed to see it.
        find(R.id.navigationPopImageView).setImageRes(resId);
        return this;
    }

    /**
     * 设置左侧View
     */
    @Override
    public NavigationController setTitleBarPopView(int layoutId) {
        // Same clear-then-inflate pattern for the pop container; visibility still follows
        // setTitleBarPopView(boolean).
        ViewGroup mParent = findViewById(R.id.navigationPopView);
        mParent.removeAllViews();
        LayoutInflater.from(mParent.getContext()).inflate(layoutId, mParent);
        return this;
    }

    @Override
    public NavigationController setTitleBarPopView(View view) {
        ViewGroup mParent = findViewById(R.id.navigationPopView);
        mParent.removeAllViews();
        mParent.addView(view);
        return this;
    }

    /**
     * 设置是否显示 PopView
     */
    @Override
    public NavigationController setTitleBarPopView(boolean show) {
        find(R.id.navigationPopView).setVisibility(show ? View.VISIBLE : View.GONE);
        return this;
    }

    /**
     * 设置menu1图标
     */
    @Override
    public NavigationController setTitleBarMenuResource1(@DrawableRes int resId) {
        // Shows slot 1 and puts it into icon mode by making the image visible and hiding the
        // slot's text, so a later setTitleBarMenuText1 switches it back to text. Slots 2 and 3
        // follow the same pattern.
        setTitleBarMenu1(true);
        find(R.id.navigationMenuImageView1).setImageRes(resId).setVisibility(View.VISIBLE)//
                .find(R.id.navigationMenuTextView1).setVisibility(View.GONE);
        return this;
    }

    /**
     * 设置menu2图标
     */
    @Override
    public NavigationController setTitleBarMenuResource2(@DrawableRes int resId) {
        setTitleBarMenu2(true);
        find(R.id.navigationMenuImageView2).setImageRes(resId).setVisibility(View.VISIBLE)//
                .find(R.id.navigationMenuTextView2).setVisibility(View.GONE);
        return this;
    }

    /**
     * 设置menu3图标
     */
    @Override
    public NavigationController setTitleBarMenuResource3(@DrawableRes int resId) {
        setTitleBarMenu3(true);
        find(R.id.navigationMenuImageView3).setImageRes(resId).setVisibility(View.VISIBLE)//
                .find(R.id.navigationMenuTextView3).setVisibility(View.GONE);
        return this;
    }

    /**
     * 设置menu1文字
     */
    @Override
    public NavigationController setTitleBarMenuText1(CharSequence text) {
        // Text mode for slot 1, the mirror of setTitleBarMenuResource1: the text is shown and the
        // icon hidden.
        setTitleBarMenu1(true);
        find(R.id.navigationMenuTextView1).setText(text).setVisibility(View.VISIBLE)//
                .find(R.id.navigationMenuImageView1).setVisibility(View.GONE);
        return this;
    }

    /**
     * 设置menu1字符颜色
     */
    @Override
    public NavigationController setTitleBarMenuTextColor1(@ColorInt int color) {
        // Changes only the colour; it neither shows the slot nor switches it to text mode.
        find(R.id.navigationMenuTextView1).setTextColor(color);
        return this;
    }

    /**
     * 设置menu2文字
     */
    @Override
    public NavigationController setTitleBarMenuText2(CharSequence text) {
        setTitleBarMenu2(true);
        find(R.id.navigationMenuTextView2).setText(text).setVisibility(View.VISIBLE)//
                .find(R.id.navigationMenuImageView2).setVisibility(View.GONE);
        return this;
    }

    /**
     * 设置menu2字符颜色
     */
    @Override
    public NavigationController setTitleBarMenuTextColor2(@ColorInt int color) {
        find(R.id.navigationMenuTextView2).setTextColor(color);
        return this;
    }

    /**
     * 设置menu3文字
     */
    @Override
    public NavigationController setTitleBarMenuText3(CharSequence text) {
        setTitleBarMenu3(true);
        find(R.id.navigationMenuTextView3).setText(text).setVisibility(View.VISIBLE)//
                .find(R.id.navigationMenuImageView3).setVisibility(View.GONE);
        return this;
    }

    /**
     * 设置menu3字符颜色
     */
    @Override
    public NavigationController setTitleBarMenuTextColor3(@ColorInt int color) {
        find(R.id.navigationMenuTextView3).setTextColor(color);
        return this;
    }

    /**
     * 设置是否显示menu1
     */
    @Override
    public NavigationController setTitleBarMenu1(boolean show) {
        // Toggles the whole slot container. Whether it shows icon or text stays as the resource
        // and text setters last left it.
        find(R.id.navigationMenu1).setVisibility(show ? View.VISIBLE : View.GONE);
        return this;
    }

    /**
     * 设置是否显示menu2
     */
    @Override
    public NavigationController setTitleBarMenu2(boolean show) {
        find(R.id.navigationMenu2).setVisibility(show ? View.VISIBLE : View.GONE);
        return this;
    }

    /**
     * 设置是否显示menu3
     */
    @Override
    public NavigationController setTitleBarMenu3(boolean show) {
        find(R.id.navigationMenu3).setVisibility(show ? View.VISIBLE : View.GONE);
        return this;
    }

    /**
     * 设置右侧View
     */
    @Override
    public NavigationController setTitleBarMenuView(int layoutId) {
        // Same clear-then-inflate pattern for the right-hand container.
        ViewGroup mParent = findViewById(R.id.navigationMenuView);
        mParent.removeAllViews();
        LayoutInflater.from(mParent.getContext()).inflate(layoutId, mParent);
        return this;
    }

    /**
     * 设置右侧View
     */
    @Override
    public NavigationController setTitleBarMenuView(View view) {
        ViewGroup mParent = findViewById(R.id.navigationMenuView);
        mParent.removeAllViews();
        mParent.addView(view);
        return this;
    }

    @Override
    public NavigationController showNavigationView() {
        // A no-op when getNavigationView returns null.
        if (getNavigationView() != null) getNavigationView().setVisibility(View.VISIBLE);
        return this;
    }

    @Override
    public NavigationController hideNavigationView() {
        // GONE rather than INVISIBLE, so the hidden header frees its space in the layout.
        if (getNavigationView() != null) getNavigationView().setVisibility(View.GONE);
        return this;
    }

    @Override
    public NavigationController removeNavigationView() {
        // Removal only happens when the view is attached; a detached view keeps its reference.
        // After removal the field is null, so a repeated call does nothing.
        if (mNavigationView != null) {
            if (mNavigationView.getParent() != null) {
                ((ViewGroup) mNavigationView.getParent()).removeView(mNavigationView);
                mNavigationView = null;
            }
        }
        return this;
    }

    /**
     * 将内容下部移在NavigationBar下方
     */
    @Override
    public NavigationController contentUnderInNavigation() {
        // Raises the flag and calls resetLayout so the new arrangement is applied at once; nothing
        // in this class clears the flag again.
        markContentUnderInNavigation = true;
        resetLayout();
        return this;
    }

    @Override
    public NavigationController setTitleBarListener(final OnTitleBarListener listener) {
        // A null listener clears all four click listeners; otherwise each target is wrapped so the
        // listener learns which one fired. The listeners sit on the slot containers, so a tap
        // anywhere in slot 2 reports index 1 whether the slot shows an icon or text.
        find(R.id.navigationPopView).setOnClickListener(listener == null ? null : new OnClickListener() {
            @Override
            public void onClick(View view) {
                listener.onTitleBarPopClick(view);
            }
        });
        find(R.id.navigationMenu1).setOnClickListener(listener == null ? null : new OnClickListener() {
            @Override
            public void onClick(View view) {
                listener.onTitleBarMenuClick(view, 0);
            }
        });
        find(R.id.navigationMenu2).setOnClickListener(listener == null ? null : new OnClickListener() {
            @Override
            public void onClick(View view) {
                listener.onTitleBarMenuClick(view, 1);
            }
        });
        find(R.id.navigationMenu3).setOnClickListener(listener == null ? null : new OnClickListener() {
            @Override
            public void onClick(View view) {
                listener.onTitleBarMenuClick(view, 2);
            }
        });
        return this;
    }

    /**
     * 获取状态栏高度
     */
    protected int getStatueBarHeight() {
        int result = 0;
        // Looks up the platform dimension by name. getIdentifier returns 0 when the name is not
        // found, and the height then stays 0.
        int resourceId = getContext().getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            result = getContext().getResources().getDimensionPixelSize(resourceId);
        }
        return result;
    }

    /**
     * 获取TitleBar高度
     */
    @Override
    public float getTitleBarHeight() {
        // View heights are 0 until the first layout pass, so an early call returns 0; the int
        // pixel height is widened to float.
        return findViewById(R.id.navigationTitleBar).getHeight();
    }

    /**
     * 获取NavigationBar高度
     */
    @Override
    public float getNavigationBarHeight() {
        // Measures the whole header container, with the same caveat about calls made before
        // layout.
        return findViewById(R.id.navigationId).getHeight();
    }
}
