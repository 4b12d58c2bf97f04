/*
 * Fluent controller over a layout's views: view() yields the view currently being operated on, and
 * the setters return the LayoutController itself so calls chain. It wraps TextView, adapter,
 * pager, RecyclerView, image, listener and visibility operations, ViewStub-style inflation, and
 * state-view switching.
 */
package com.r747223875.nfu.ui.bar;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.annotation.AnimRes;
import android.support.annotation.ColorRes;
import android.support.annotation.DrawableRes;
import android.support.annotation.IdRes;
import android.support.annotation.NonNull;
import android.support.design.widget.AppBarLayout;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.RecyclerView;
import android.text.TextWatcher;
import android.text.method.MovementMethod;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.RadioGroup;
import android.widget.TextView;

import java.io.File;

public interface LayoutController {
    Context getContext();

    LayoutInflater getLayoutInflater();

    /**
     * Views are held in a SparseArray, which maps int keys to View objects.
     */
    SparseArray<View> getSparseViewList();


    /**
     * 设置视图 ID 找到视图
     */
    LayoutController with(int layoutRes) ;

    LayoutController inflate();
    LayoutController inflate(int layoutRes);
    /**
     * The listener type is ViewStub.OnInflateListener.
     */
    LayoutController setOnInflateListener(final ViewStub.OnInflateListener me);

    /**
     * Returns a plain View with no generic cast, unlike view() and findViewById.
     */
    View getParentView();
    /**
     * 获取目前正在操作的视图
     * 注意: 此方法会引起类型装换警告
     * 属性不满足时运行抛出异常 ClassCastException
     */
    <T extends View> T view();

    /**
     * 根据 ID 查找视图
     */
    @NonNull
    <T extends View> T findViewById(final int id);

    LayoutController setLayoutParams(ViewGroup.LayoutParams params);
    LayoutController setGravity(int gravity);

    /**
     * Activate
     */
    LayoutController setActivated(boolean activated);

    /**
     * tag
     */
    LayoutController    setTag(final Object tag);
    /**
     * Mirrors the two forms of View.setTag: one plain tag, or tags stored under separate int keys.
     */
    LayoutController    setTag(final int key, final Object tag);

    /**
     * Visibility
     */
    LayoutController                 setVisibility(int visibility);

    /**
     * Text
     */
    LayoutController setText(final CharSequence text);
    /**
     * BufferType matches TextView.setText's second argument, choosing normal, spannable or
     * editable text storage.
     */
    LayoutController setText(final CharSequence text, final TextView.BufferType type);

    LayoutController append(final CharSequence text);
    LayoutController setTextColor(@ColorRes int textColor);
    LayoutController    setEditState(boolean canWrite);
    /**
     * To remove a watcher, pass the same TextWatcher instance that was added.
     */
    LayoutController    addTextChangedListener(TextWatcher watcher) ;
    LayoutController    removeTextChangedListener(TextWatcher watcher) ;
    LayoutController    setOnEditorActionListener(TextView.OnEditorActionListener listener);
    LayoutController setMovementMethod(MovementMethod method);

    LayoutController setOnItemClickListener(final AdapterView.OnItemClickListener onItemClickListener);
    /**
     * Overloads are picked by the adapter's static type; since FragmentPagerAdapter extends
     * PagerAdapter, a FragmentPagerAdapter argument resolves to the more specific overload.
     */
    LayoutController setAdapter(BaseAdapter adapter) ;
    LayoutController setAdapter(RecyclerView.Adapter<?> adapter);
    LayoutController setAdapter(PagerAdapter adapter) ;
    LayoutController setAdapter(FragmentPagerAdapter adapter);

    LayoutController setChecked(boolean checked);
    LayoutController setOnCheckedChangeListener(final RadioGroup.OnCheckedChangeListener listener);
    LayoutController check(@IdRes final int id);

    /**
     * Image sources are a Bitmap, File, drawable resource or URL string; the rounded variants take
     * a URL and optionally a roundPixels value.
     */
    public LayoutController setImageBitmap(Bitmap bitmap);
    public LayoutController setImageFile(File file) ;
    public LayoutController setImageRes(@DrawableRes int id);
    public LayoutController setImageUrl(String url);
    public LayoutController setRoundedImageUrl(String url);
    public LayoutController setRoundedImageUrl(String url, int roundPixels);

    public LayoutController setCurrentItem(int item);
    /**
     * Mirrors ViewPager.setCurrentItem(int, boolean), where the flag requests a smooth scroll.
     */
    public LayoutController setCurrentItem(int item, boolean smoothScroll);
    public LayoutController addOnPageChangeListener(final ViewPager.OnPageChangeListener listener);
    public LayoutController removeOnPageChangeListener(final ViewPager.OnPageChangeListener listener);

    public LayoutController addItemDecoration(final RecyclerView.ItemDecoration decor);
    public LayoutController setLayoutManager(RecyclerView.LayoutManager layoutManager) ;
    public LayoutController addOnScrollListener(final RecyclerView.OnScrollListener listener);
    public LayoutController removeOnScrollListener(final RecyclerView.OnScrollListener listener);

    /**
     * As with View.setAlpha, 0 is fully transparent and 1 fully opaque.
     */
    public LayoutController setAlpha(final float value);
    /**
     * The order is left, top, right, bottom, matching View.setPadding.
     */
    public LayoutController setPadding(final int left, final int top, final int right, final int bottom);
    public LayoutController startAnimation(@AnimRes final int animResId);
    public LayoutController setOnClickListener(View.OnClickListener listener);
    public LayoutController setOnLongClickListener(View.OnLongClickListener listener);
    public LayoutController setOnTouchListener(View.OnTouchListener listener);
    /**
     * The listener's type picks the overload; View.OnScrollChangeListener needs API 23, while the
     * NestedScrollView variant comes from the support library.
     */
    public LayoutController setOnScrollChangeListener(View.OnScrollChangeListener listener);
    public LayoutController setOnScrollChangeListener(NestedScrollView.OnScrollChangeListener listener);
    /**
     * These trigger click handling from code, like the View methods of the same name.
     */
    public LayoutController performClick();
    public LayoutController performLongClick();
    public LayoutController    setSelected(boolean selected);
    public LayoutController    setBackgroundResource(@DrawableRes int backgroundId);
    public LayoutController    setBackgroundColor(@ColorRes int backgroundId);
    public LayoutController    addOnOffsetChangedListener(AppBarLayout.OnOffsetChangedListener listener);
    public LayoutController    removeOnOffsetChangedListener(AppBarLayout.OnOffsetChangedListener listener);
    public LayoutController    setRating(float rating);

    /**
     * The only action method here that returns void, so it ends a call chain.
     */
    public void recycle();
    public LayoutController showOnlyStateOk();
    public LayoutController showOnlyStateFail();
    /**
     * Has a no-argument form and one taking a View; both return the controller.
     */
    public LayoutController overView();
    public LayoutController overView(View overView);

    /**
     * Unlike the setters, these return String values: getText() takes no argument and getText(int)
     * takes a resource ID.
     */
    String getText();
    String getText(int resid);
}
