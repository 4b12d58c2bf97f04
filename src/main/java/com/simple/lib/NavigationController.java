/*
 * Declares a chainable configuration API for a navigation header made of a status-bar strip, a
 * title bar with a left pop view, a centred title area, three right-hand menu slots and a divider
 * line. Every setter returns the controller, so calls can be strung together as in
 * NavigationImpl's constructor. Each region can be shown or hidden, and the title bar, pop, title
 * and menu areas can also have their content swapped for an inflated layout or a ready View.
 * Clicks reach callers either through a plain OnClickListener on the pop view or through one
 * OnTitleBarListener covering the pop view and the menus. The whole header can be shown, hidden or
 * detached, its heights can be queried, and contentUnderInNavigation changes how page content is
 * laid out against it.
 */
package com.simple.lib;

import android.support.annotation.ColorInt;
import android.support.annotation.DrawableRes;
import android.support.annotation.FloatRange;
import android.support.annotation.LayoutRes;
import android.view.View;

/**
 * UI视图支持
 */
public interface NavigationController {

    /**
     * 设置背景颜色
     */
    NavigationController setNavigationBackgroupColor(@ColorInt int color);

    /**
     * 设置背景资源
     */
    NavigationController setNavigationBackgroupResource(@DrawableRes int resId);

    /**
     * 设置背景透明度  0全透明 1不透明
     */
    NavigationController setNavigationAlpha(@FloatRange(from = 0.0F, to = 1.0F) float alpha);

    /**
     * 设置是否显示状态栏
     */
    NavigationController setStateBar(boolean stateBar);

    /**
     * 设置状态栏颜色
     */
    NavigationController setStateBarColor(@ColorInt int color);

    /**
     * 设置是否显示TitleBar
     */
    NavigationController setTitleBar(boolean show);

    /**
     * 设置TitleBar布局
     */
    NavigationController setTitleBar(@LayoutRes int layoutId);

    /**
     * 设置TitleBar视图
     */
    NavigationController setTitleBar(View view);

    /**
     * 设置分割线
     */
    NavigationController setTitleBarLine(boolean show);

    /**
     * 设置TitleBar背景颜色
     */
    NavigationController setTitleBarBackgroupColor(@ColorInt int color);

    /**
     * 设置TitleBar背景资源
     */
    NavigationController setTitleBarBackgroupResource(@DrawableRes int resId);

    /**
     * 设置TitleBar标题
     */
    NavigationController setTitleBarTitle(CharSequence charSequence);

    /**
     * 设置TitleBar标题字符颜色
     */
    NavigationController setTitleBarTitleColor(@ColorInt int color);

    /**
     * 设置PopView点击事件
     */
    NavigationController setTitleBarPopListener(View.OnClickListener listener);

    /**
     * 设置PopView图标
     */
    NavigationController setTitleBarPopResource(@DrawableRes int resId);

    /**
     * 设置menu1图标
     */
    NavigationController setTitleBarMenuResource1(@DrawableRes int resId);

    /**
     * 设置menu2图标
     */
    NavigationController setTitleBarMenuResource2(@DrawableRes int resId);

    /**
     * 设置menu3图标
     */
    NavigationController setTitleBarMenuResource3(@DrawableRes int resId);

    /**
     * 设置menu1文字
     */
    NavigationController setTitleBarMenuText1(CharSequence text);

    /**
     * 设置menu1字符颜色
     */
    NavigationController setTitleBarMenuTextColor1(@ColorInt int color);

    /**
     * 设置menu2文字
     */
    NavigationController setTitleBarMenuText2(CharSequence text);

    /**
     * 设置menu2字符颜色
     */
    NavigationController setTitleBarMenuTextColor2(@ColorInt int color);

    /**
     * 设置menu3文字
     */
    NavigationController setTitleBarMenuText3(CharSequence text);

    /**
     * 设置menu3字符颜色
     */
    NavigationController setTitleBarMenuTextColor3(@ColorInt int color);

    /**
     * 设置是否显示menu1
     */
    NavigationController setTitleBarMenu1(boolean show);

    /**
     * 设置是否显示menu2
     */
    NavigationController setTitleBarMenu2(boolean show);

    /**
     * 设置是否显示menu3
     */
    NavigationController setTitleBarMenu3(boolean show);

    /**
     * 设置是否显示左侧View
     */
    NavigationController setTitleBarPopView(boolean show);

    /**
     * 设置左侧View
     */
    NavigationController setTitleBarPopView(@LayoutRes int layoutId);

    /**
     * 设置左侧View
     */
    NavigationController setTitleBarPopView(View view);

    /**
     * 设置是否显示居中的View
     */
    NavigationController setTitleBarTitleView(boolean show);

    /**
     * 设置居中的View
     */
    NavigationController setTitleBarTitleView(@LayoutRes int layoutId);

    /**
     * 设置居中的View
     */
    NavigationController setTitleBarTitleView(View view);

    /**
     * 设置右侧View
     */
    NavigationController setTitleBarMenuView(@LayoutRes int layoutId);

    /**
     * 设置右侧View
     */
    NavigationController setTitleBarMenuView(View view);

    /**
     * 设置 PopView 和 menu 监听
     */
    NavigationController setTitleBarListener(OnTitleBarListener listener);

    /**
     * Single callback for the pop view and all three menu slots, registered through
     * setTitleBarListener. In NavigationImpl menu1 reports index 0, menu2 index 1 and menu3 index
     * 2. That registration and setTitleBarPopListener write the same click listener on the pop
     * view, so whichever call runs last wins. Passing null to setTitleBarListener clears all four
     * listeners.
     */
    interface OnTitleBarListener {
        /**
         * PopView点击监听
         */
        void onTitleBarPopClick(View view);

        /**
         * menu点击监听
         *
         * @param index 0，1，2
         */
        void onTitleBarMenuClick(View view, int index);
    }

    /**
     * 显示视图
     */
    NavigationController showNavigationView();

    /**
     * 隐藏视图
     */
    NavigationController hideNavigationView();

    /**
     * 移除NavigationView视图
     */
    NavigationController removeNavigationView();

    /**
     * 获取TitleBar高度
     */
    float getTitleBarHeight();

    /**
     * 获取NavigationBar高度
     */
    float getNavigationBarHeight();

    /**
     * 将内容下部移在NavigationBar下方
     */
    NavigationController contentUnderInNavigation();

}
