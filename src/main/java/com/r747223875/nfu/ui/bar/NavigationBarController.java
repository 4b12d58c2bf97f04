/*
 * Declares the chainable controls for a screen's top bar. The bar stacks a status bar strip, a
 * title bar row holding the back view, title and right-hand view, and a shadow line. Clicks on the
 * back and right-hand areas are reported through OnClickListener; the other calls only change
 * views. setBackgroupColor moves the colour onto the whole bar, so setAlpha can then fade the bar
 * as one.
 */
package com.r747223875.nfu.ui.bar;

import android.support.annotation.ColorInt;
import android.support.annotation.DrawableRes;
import android.support.annotation.FloatRange;
import android.support.annotation.LayoutRes;
import android.view.View;

/**
 * The title bar over a screen: status bar strip, back view, title, the view on the right and the
 * shadow line under it. Setters return the controller so calls can be chained.
 */
public interface NavigationBarController {

    /**
     * Shows or hides the title bar row (the status bar strip is set with setStateBar).
     */
    NavigationBarController setNavigationBar(boolean enable);

    /**
     * Replaces the title bar row's content with the layout.
     */
    NavigationBarController setNavigationBar(@LayoutRes int layoutId);

    /**
     * Hides or shows the back area; when hidden it takes no space.
     */
    NavigationBarController setNavigationBarBack(boolean enable);

    /**
     * Replaces the back icon with the layout or view; a click on it still reaches
     * onNavigationBarBackClick unless the view handles it.
     */
    NavigationBarController setNavigationBarBack(@LayoutRes int layoutId);

    /**
     * The view is taken out of any parent it already has before it is put in.
     */
    NavigationBarController setNavigationBarBack(View view);

    /**
     * Changes only the image of the default back icon.
     */
    NavigationBarController setNavigationBarBackRes(@DrawableRes int resId);

    NavigationBarController setNavigationBarTitle(CharSequence title);

    /**
     * Hiding the title keeps its space, so the views on either side do not move.
     */
    NavigationBarController setNavigationBarTitle(boolean show);

    /**
     * Replaces the title with the layout.
     */
    NavigationBarController setNavigationBarTitle(@LayoutRes int layoutId);

    NavigationBarController setNavigationBarTitleColor(@ColorInt int color);

    /**
     * Shows the text in the right-hand area and hides its image. setNavigationBarOtherImage does
     * the reverse, so only one of them shows at a time.
     */
    NavigationBarController setNavigationBarOtherText(CharSequence text);

    NavigationBarController setNavigationBarOtherText(CharSequence text, @ColorInt int color);

    NavigationBarController setNavigationBarOtherImage(@DrawableRes int resId);

    /**
     * Replaces the right-hand view with the layout.
     */
    NavigationBarController setNavigationBarRightView(@LayoutRes int layoutId);

    /**
     * Background of the title bar row.
     */
    NavigationBarController setNavigationBarBackgroupColor(@ColorInt int color);

    /**
     * Background of the whole bar, status bar strip included (their own colours are cleared), which
     * setAlpha fades.
     */
    NavigationBarController setBackgroupColor(@ColorInt int color);

    /**
     * Opacity of the bar's background (0 transparent, 1 opaque); the title and icons keep theirs.
     */
    NavigationBarController setAlpha(@FloatRange(from = 0.0F, to = 1.0F) float alpha);

    NavigationBarController setNavigationBarShadowLine(boolean show);

    /**
     * An elevation shadow under the whole bar, separate from the shadow line view.
     */
    NavigationBarController setNavigationBarShadow(boolean show);

    /**
     * From KitKat on, the strip takes the status bar's height; before that it has no height even
     * when shown.
     */
    NavigationBarController setStateBar(boolean show);

    NavigationBarController setStateBarColor(@ColorInt int color);

    /**
     * Lets the content start at the top of the screen, under the bar.
     */
    NavigationBarController contentUnderInNavigationBar();

    /**
     * Removes the title bar row, keeping the status bar strip.
     */
    NavigationBarController destroyNavigationBar();

    /**
     * Hides the whole bar; the content takes its place.
     */
    NavigationBarController cancel();

    /**
     * May be set at any time; clicks that happen while no listener is set are dropped.
     */
    NavigationBarController setOnClickListener(OnClickListener listener);

    /**
     * The bar's root view.
     */
    View getParentView();

    interface OnClickListener {
        /**
         * Called for a click on the back area, with that area's view.
         */
        void onNavigationBarBackClick(View backView);

        /**
         * Called for a click on the right-hand area, with that area's view.
         */
        void onNavigationBarOtherClick(View otherView);
    }
}
