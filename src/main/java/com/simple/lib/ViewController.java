/*
 * Defines a fluent helper around one current view. find(id) switches the target to a child of the
 * root, and each setter applies to that target and returns the helper so further calls can follow,
 * as in NavigationImpl's find(...).setImageRes(...).setVisibility(...).find(...). Setters cover
 * listeners, adapters, paging, state flags, text, backgrounds, images and tags across many widget
 * types. view() and getRootView() end a chain by handing back a typed view, and text() reads text.
 * The generic getters let the caller pick the type from the assignment, so the view must really be
 * of that type.
 */
package com.simple.lib;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.annotation.ColorInt;
import android.support.annotation.DrawableRes;
import android.support.annotation.IdRes;
import android.support.design.widget.AppBarLayout;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.RecyclerView;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.io.File;

/**
 * 链式协助
 */
public interface ViewController {

    /**
     * 设置透明度
     */
    ViewController setAlpha(float alpha);

    /**
     * 设置 Visibility
     */
    ViewController setVisibility(int visibility);

    /**
     * 设置点击事件
     */
    ViewController setOnClickListener(View.OnClickListener listener);

    /**
     * 设置长按事件
     */
    ViewController setOnLongClickListener(View.OnLongClickListener listener);

    /**
     * 设置 OnScrollChangeListener
     */
    ViewController setOnScrollChangeListener(View.OnScrollChangeListener listener);

    /**
     * Overload for NestedScrollView, whose listener type differs from the platform View one; the
     * argument type alone decides which method runs.
     */
    ViewController setOnScrollChangeListener(NestedScrollView.OnScrollChangeListener listener);

    /**
     * 设置 OnPageChangeListener
     */
    ViewController addOnPageChangeListener(ViewPager.OnPageChangeListener listener);

    /**
     * Counterpart to addOnPageChangeListener; pass the same instance that was added.
     */
    ViewController removeOnPageChangeListener(ViewPager.OnPageChangeListener listener);

    /**
     * 设置 OnTouchListener
     */
    ViewController setOnTouchListener(View.OnTouchListener listener);

    /**
     * 设置 OnEditorActionListener
     */
    ViewController setOnEditorActionListener(TextView.OnEditorActionListener listener);

    /**
     * 设置 OnOffsetChangedListener
     */
    ViewController addOnOffsetChangedListener(AppBarLayout.OnOffsetChangedListener listener);

    /**
     * Counterpart to addOnOffsetChangedListener; pass the instance added earlier.
     */
    ViewController removeOnOffsetChangedListener(AppBarLayout.OnOffsetChangedListener listener);

    /**
     * 添加 OnScrollListener
     */
    ViewController addOnScrollListener(RecyclerView.OnScrollListener listener);

    /**
     * Counterpart to addOnScrollListener; pass the instance added earlier.
     */
    ViewController removeOnScrollListener(RecyclerView.OnScrollListener listener);

    /**
     * 添加 ItemDecoration
     */
    ViewController addItemDecoration(RecyclerView.ItemDecoration decoration);

    /**
     * Counterpart to addItemDecoration for a decoration added earlier.
     */
    ViewController removeItemDecoration(RecyclerView.ItemDecoration decoration);

    /**
     * 添加 LayoutManager
     */
    ViewController setLayoutManager(RecyclerView.LayoutManager layout);

    /**
     * 设置 Adapter
     */
    ViewController setAdapter(RecyclerView.Adapter<?> adapter);

    /**
     * Adapter for list-style widgets backed by BaseAdapter, alongside the RecyclerView and pager
     * overloads.
     */
    ViewController setAdapter(BaseAdapter adapter);

    ViewController setAdapter(PagerAdapter adapter);

    /**
     * FragmentPagerAdapter is itself a PagerAdapter, so Java picks this more specific overload
     * whenever the static argument type is FragmentPagerAdapter.
     */
    ViewController setAdapter(FragmentPagerAdapter adapter);

    /**
     * 设置项
     */
    ViewController setCurrentItem(int item);

    /**
     * Overload that lets the caller choose whether the page change animates.
     */
    ViewController setCurrentItem(int item, boolean smoothScroll);

    /**
     * 设置布局方式
     */
    ViewController setGravity(int gravity);

    /**
     * Sets the selected state; the two methods below set the activated and checked states in the
     * same chained way.
     */
    ViewController setSelected(boolean selected);

    ViewController setActivated(boolean activated);

    ViewController setChecked(boolean checked);

    /**
     * 设置文本
     */
    ViewController setText(CharSequence text);

    /**
     * 设置颜色
     */
    ViewController setTextColor(@ColorInt int color);

    /**
     * 设置字号
     */
    ViewController setTextSize(int sp);

    /**
     * 添加文本
     */
    ViewController append(CharSequence text);

    /**
     * 添加文本监听器
     */
    ViewController addTextChangedListener(TextWatcher watcher);

    ViewController removeTextChangedListener(TextWatcher watcher);

    /**
     * 设置是否可编辑
     */
    ViewController setEditState(boolean edit);

    /**
     * 设置 Drawable 资源
     */
    ViewController setBackgroundResource(@DrawableRes int resId);

    /**
     * 设置色彩
     */
    ViewController setBackgroundColor(@ColorInt int color);

    /**
     * 设置 Drawable 资源
     */
    ViewController setImageRes(@DrawableRes int resId);

    /**
     * 设置图片
     */
    ViewController setImageFile(File file);

    /**
     * 设置 Bitmap
     */
    ViewController setImageBitmap(Bitmap bitmap);

    /**
     * 设置圆圈图
     */
    ViewController setImageCircleUrl(String url);

    /**
     * 设置图片链接地址
     */
    ViewController setImageUrl(String url);

    /**
     * Overload that takes a drawable resource id alongside the URL.
     */
    ViewController setImageUrl(String url, int defaultResId);

    /**
     * 添加 Tag
     */
    ViewController setTag(Object obj);

    /**
     * Keyed tag, the counterpart of View.setTag(int, Object), as opposed to the single untyped tag
     * above.
     */
    ViewController setTag(int key, Object tag);

    /**
     * 获取某个视图
     */
    ViewController find(@IdRes int id);

    /**
     * 设置布局参数
     */
    ViewController setLayoutParams(ViewGroup.LayoutParams params);

    /**
     * 获取根视图
     */
    <V extends View> V getRootView();

    /**
     * 获取当前视图
     */
    <V extends View> V view();

    /**
     * 获取某个文本视图的文本
     */
    String text(@IdRes int id);

    /**
     * 获取当前文本视图的文本
     */
    String text();

    <V extends View> V findViewById(@IdRes int id);

    /**
     * Context
     */
    Context getContext();

    void recycle();
}
