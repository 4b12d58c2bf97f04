/*
 * Wraps one root view and drives its children through a fluent chain: with(id) selects a current
 * view, and each later call acts on that view and returns this same controller. Child lookups go
 * through findViewById, which caches every view it finds in a SparseArray keyed by id and throws
 * when an id is absent. Calls that need a particular widget type test the current view with
 * isInstance and silently do nothing on a mismatch. Calls that act on the current view throw if
 * with() has not yet selected one. The root is held weakly, plus strongly when this class inflated
 * it, and id lookups and the two state calls are routed through StateOnlyView when the root is
 * one.
 */
package com.r747223875.nfu.ui.bar;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Build;
import android.support.annotation.AnimRes;
import android.support.annotation.ColorRes;
import android.support.annotation.DrawableRes;
import android.support.annotation.IdRes;
import android.support.annotation.LayoutRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.design.widget.AppBarLayout;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.text.method.MovementMethod;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.view.animation.AnimationUtils;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.RatingBar;
import android.widget.ScrollView;
import android.widget.TextView;

import com.r747223875.nfu.compat.OverCompat;
import com.r747223875.nfu.ui.widget.StateOnlyView;
import com.simple.lib.glide.ImageLoader;

import java.io.File;
import java.lang.ref.WeakReference;

public class LayoutView implements LayoutController {
    /**
     * Wraps an existing view, such as a recycled list-item view, without inflating anything and
     * without holding it strongly.
     */
    public static LayoutController create(View convertView) {
        return new LayoutView(convertView);
    }

    /**
     * A root passed in is held weakly so this controller does not keep the view tree alive; get()
     * returns null once the root has been collected.
     */
    private final WeakReference<View> mViewWeakReference;
    /**
     * A root inflated by this controller has no other owner, so it is held strongly here.
     */
    private View mInflatedRoot;
    /**
     * Created lazily by getSparseViewList and filled only by findViewById, and only with views
     * that were found, so it never holds null entries.
     */
    private SparseArray<View> mSparseViewList;
    /**
     * The target of every chained call; it stays set between calls and across recycle(), and
     * changes only through with() or getText(int).
     */
    private View mLastView;

    public LayoutView(View rootView) {
        mViewWeakReference = new WeakReference<>(rootView);
    }

    public LayoutView(Context context, int layout) {
        this(context, layout, null);
    }

    public LayoutView(Context context, @LayoutRes int layout, @Nullable ViewGroup parent) {
        this(LayoutInflater.from(context), layout, parent);
    }

    public LayoutView(LayoutInflater inflater, @LayoutRes int layout, @Nullable ViewGroup parent) {
        this(inflater, layout, parent, false);
    }

    /**
     * With attachToRoot true and a non-null parent, LayoutInflater.inflate returns the parent, so
     * the parent becomes the root; otherwise the inflated layout itself is the root.
     */
    public LayoutView(LayoutInflater inflater, @LayoutRes int layout, @Nullable ViewGroup parent, boolean attachToRoot) {
        View root = inflater.inflate(layout, parent, attachToRoot);
        mViewWeakReference = new WeakReference<>(root);
        mInflatedRoot = root;
    }

    @Override
    public <T extends View> T findViewById(@IdRes int id) {
        // Example: the first lookup of some id misses the cache, searches the root's tree and
        // stores the result, so a second lookup of that id returns the stored view without
        // searching.
        View targetView = getSparseViewList().get(id);
        if (targetView == null) {
            // If the weakly held root has been collected, this is null and the lookup below throws
            // NullPointerException.
            View mParentView = getParentView();
            if (StateOnlyView.class.isInstance(mParentView)) {
                targetView = ((StateOnlyView) mParentView).obtainViewById(id);
            } else {
                targetView = mParentView.findViewById(id);
            }
            if (targetView != null) {
                getSparseViewList().put(id, targetView);
            }
        }
        // A missing id fails loudly rather than returning null, so every caller of with(id) gets a
        // real view or an exception; the cast to T is unchecked, so asking for the wrong type
        // surfaces as ClassCastException where the result is assigned.
        if (targetView == null) {
            throw new RuntimeException("not find view id : " + id);
        }
        return (T) targetView;
    }

    @Override
    public void recycle() {
        // Only the cached lookups are dropped; mLastView is kept, and with() on that same id still
        // returns it without a fresh lookup.
        if (mSparseViewList != null) {
            mSparseViewList.clear();
        }
    }

    @Override
    public View getParentView() {
        return mViewWeakReference.get();
    }

    @Override
    public Context getContext() {
        return getParentView().getContext();
    }

    @Override
    public LayoutInflater getLayoutInflater() {
        // Built from the root's context on each call, so it also fails once the root has been
        // collected.
        return LayoutInflater.from(getContext());
    }

    @Override
    public SparseArray<View> getSparseViewList() {
        if (mSparseViewList == null) {
            mSparseViewList = new SparseArray<>();
        }
        return mSparseViewList;
    }

    /**
     * Guards the chained calls so that using one before any with() fails with a RuntimeException
     * instead of a NullPointerException deeper in a view method.
     */
    private void checkViewNotNull() {
        if (mLastView == null) {
            throw new RuntimeException("not call with method");
        }
    }

    @Override
    public <T extends View> T view() {
        // Returns the current view cast to the caller's type without the null check the other
        // calls make, so it returns null before any with().
        return (T) mLastView;
    }

    @Override
    public LayoutController with(@IdRes int id) {
        // Reuses the current view when it already carries the requested id, skipping even the
        // cache lookup; any id of zero or below selects the root itself instead of searching for a
        // child.
        if (mLastView == null || mLastView.getId() != id) {
            if (id <= 0) {
                mLastView = getParentView();
            } else {
                mLastView = findViewById(id);
            }
        }
        return this;
    }

    @Override
    public LayoutController performClick() {
        checkViewNotNull();
        mLastView.performClick();
        return this;
    }

    @Override
    public LayoutController performLongClick() {
        checkViewNotNull();
        mLastView.performLongClick();
        return this;
    }

    @Override
    public LayoutController inflate() {
        checkViewNotNull();
        // After inflate the stub stays the current view and stays cached under its id, so the
        // inflated content must be reached through with() on its own ids.
        if (ViewStub.class.isInstance(mLastView)) {
            ((ViewStub) mLastView).inflate();
        }
        return this;
    }

    @Override
    public LayoutController inflate(@LayoutRes int layoutRes) {
        checkViewNotNull();
        // The layout resource is set before inflate because a ViewStub inflates whatever resource
        // it holds at the moment inflate is called.
        if (ViewStub.class.isInstance(mLastView)) {
            ((ViewStub) mLastView).setLayoutResource(layoutRes);
            ((ViewStub) mLastView).inflate();
        }
        return this;
    }

    @Override
    public LayoutController setOnInflateListener(ViewStub.OnInflateListener listener) {
        checkViewNotNull();
        if (ViewStub.class.isInstance(mLastView)) {
            ((ViewStub) mLastView).setOnInflateListener(listener);
        }
        return this;
    }

    @Override
    public LayoutController overView() {
        // Unlike the other chained calls this one needs no with(): it falls back to the root when
        // no view has been selected.
        View mView = mLastView;
        if (mView == null) {
            mView = getParentView();
        }
        return overView(mView);
    }

    @Override
    public LayoutController overView(@NonNull View view) {
        OverCompat.overView(view);
        return this;
    }

    @Override
    public LayoutController check(@IdRes int id) {
        checkViewNotNull();
        // The id is a child button inside the group, not a new view to select; the group stays the
        // current view.
        if (RadioGroup.class.isInstance(mLastView)) {
            ((RadioGroup) mLastView).check(id);
        }
        return this;
    }

    @Override
    public LayoutController setTag(Object value) {
        checkViewNotNull();
        mLastView.setTag(value);
        return this;
    }

    @Override
    public LayoutController setTag(int key, Object value) {
        checkViewNotNull();
        // View.setTag(int, Object) throws IllegalArgumentException unless the key is an id
        // resource.
        mLastView.setTag(key, value);
        return this;
    }

    @Override
    public LayoutController setAlpha(float alpha) {
        checkViewNotNull();
        mLastView.setAlpha(alpha);
        return this;
    }

    @Override
    public LayoutController setRating(float rating) {
        checkViewNotNull();
        if (RatingBar.class.isInstance(mLastView)) {
            ((RatingBar) mLastView).setRating(rating);
        }
        return this;
    }

    @Override
    public LayoutController setSelected(boolean selected) {
        checkViewNotNull();
        mLastView.setSelected(selected);
        return this;
    }

    @Override
    public LayoutController setChecked(boolean checked) {
        checkViewNotNull();
        // Only CheckBox is handled, so another checkable widget selected here is left unchanged.
        if (CheckBox.class.isInstance(mLastView)) {
            ((CheckBox) mLastView).setChecked(checked);
        }
        return this;
    }

    @Override
    public LayoutController setGravity(int gravity) {
        checkViewNotNull();
        if (TextView.class.isInstance(mLastView)) {
            ((TextView) mLastView).setGravity(gravity);
        }
        return this;
    }

    @Override
    public LayoutController setCurrentItem(int item) {
        // Jumps straight to the page, because smooth scrolling defaults to false.
        return setCurrentItem(item, false);
    }

    @Override
    public LayoutController setCurrentItem(int item, boolean smoothScroll) {
        checkViewNotNull();
        if (ViewPager.class.isInstance(mLastView)) {
            ((ViewPager) mLastView).setCurrentItem(item, smoothScroll);
        }
        return this;
    }

    @Override
    public LayoutController setPadding(int left, int top, int right, int bottom) {
        checkViewNotNull();
        mLastView.setPadding(left, top, right, bottom);
        return this;
    }

    @Override
    public LayoutController append(CharSequence text) {
        checkViewNotNull();
        if (TextView.class.isInstance(mLastView)) {
            ((TextView) mLastView).append(text);
        }
        return this;
    }

    @Override
    public LayoutController setText(CharSequence text) {
        checkViewNotNull();
        if (TextView.class.isInstance(mLastView)) {
            ((TextView) mLastView).setText(text);
        }
        return this;
    }

    @Override
    public LayoutController setText(CharSequence text, TextView.BufferType type) {
        checkViewNotNull();
        if (TextView.class.isInstance(mLastView)) {
            ((TextView) mLastView).setText(text, type);
        }
        return this;
    }

    @Override
    public LayoutController setTextColor(@ColorRes int colorRes) {
        checkViewNotNull();
        if (TextView.class.isInstance(mLastView)) {
            ((TextView) mLastView).setTextColor(ContextCompat.getColor(getContext(), colorRes));
        }
        return this;
    }

    @Override
    public LayoutController setMovementMethod(MovementMethod method) {
        checkViewNotNull();
        if (TextView.class.isInstance(mLastView)) {
            ((TextView) mLastView).setMovementMethod(method);
        }
        return this;
    }

    @Override
    public LayoutController setBackgroundColor(@ColorRes int colorRes) {
        checkViewNotNull();
        // Like setTextColor, the argument is a color resource id resolved through the root's
        // context.
        mLastView.setBackgroundColor(ContextCompat.getColor(getContext(), colorRes));
        return this;
    }

    @Override
    public LayoutController setBackgroundResource(@DrawableRes int resId) {
        checkViewNotNull();
        mLastView.setBackgroundResource(resId);
        return this;
    }

    @Override
    public LayoutController setImageUrl(String url) {
        checkViewNotNull();
        if (ImageView.class.isInstance(mLastView)) {
            // The image goes through ImageLoader using the current view's own context, with
            // center-crop applied.
            ImageLoader.self(mLastView.getContext())
                    .load(url)
                    .options()
                    .centerCrop()
                    .into((ImageView) mLastView);
        }
        return this;
    }

    @Override
    public LayoutController setRoundedImageUrl(String url) {
        checkViewNotNull();
        if (ImageView.class.isInstance(mLastView)) {
            ImageLoader.self(mLastView.getContext())
                    .load(url)
                    .options()
                    .roundCrop(0)
                    .centerCrop()
                    .into((ImageView) mLastView);
        }
        return this;
    }

    @Override
    public LayoutController setRoundedImageUrl(String url, int radius) {
        checkViewNotNull();
        if (ImageView.class.isInstance(mLastView)) {
            ImageLoader.self(mLastView.getContext())
                    .load(url)
                    .options()
                    .roundCrop(radius)
                    .into((ImageView) mLastView);
        }
        return this;
    }

    @Override
    public LayoutController setImageFile(File file) {
        checkViewNotNull();
        if (ImageView.class.isInstance(mLastView)) {
            ImageLoader.self(mLastView.getContext())
                    .load(file)
                    .options()
                    .centerCrop()
                    .into((ImageView) mLastView);
        }
        return this;
    }

    @Override
    public LayoutController setImageBitmap(Bitmap bitmap) {
        checkViewNotNull();
        if (ImageView.class.isInstance(mLastView)) {
            ((ImageView) mLastView).setImageBitmap(bitmap);
        }
        return this;
    }

    @Override
    public LayoutController setImageRes(@DrawableRes int resId) {
        checkViewNotNull();
        if (ImageView.class.isInstance(mLastView)) {
            ((ImageView) mLastView).setImageResource(resId);
        }
        return this;
    }

    @Override
    public LayoutController setLayoutParams(ViewGroup.LayoutParams params) {
        checkViewNotNull();
        mLastView.setLayoutParams(params);
        return this;
    }

    @Override
    public LayoutController setAdapter(BaseAdapter adapter) {
        checkViewNotNull();
        if (AbsListView.class.isInstance(mLastView)) {
            ((AbsListView) mLastView).setAdapter(adapter);
        }
        return this;
    }

    @Override
    public LayoutController setAdapter(PagerAdapter adapter) {
        checkViewNotNull();
        if (ViewPager.class.isInstance(mLastView)) {
            ((ViewPager) mLastView).setAdapter(adapter);
        }
        return this;
    }

    @Override
    public LayoutController setAdapter(FragmentPagerAdapter adapter) {
        checkViewNotNull();
        if (ViewPager.class.isInstance(mLastView)) {
            ((ViewPager) mLastView).setAdapter(adapter);
        }
        return this;
    }

    @Override
    public LayoutController setAdapter(RecyclerView.Adapter<?> adapter) {
        checkViewNotNull();
        if (RecyclerView.class.isInstance(mLastView)) {
            ((RecyclerView) mLastView).setAdapter(adapter);
        }
        return this;
    }

    @Override
    public LayoutController addItemDecoration(RecyclerView.ItemDecoration decoration) {
        checkViewNotNull();
        if (RecyclerView.class.isInstance(mLastView)) {
            ((RecyclerView) mLastView).addItemDecoration(decoration);
        }
        return this;
    }

    @Override
    public LayoutController setLayoutManager(RecyclerView.LayoutManager manager) {
        checkViewNotNull();
        if (RecyclerView.class.isInstance(mLastView)) {
            ((RecyclerView) mLastView).setLayoutManager(manager);
        }
        return this;
    }

    @Override
    public LayoutController setOnClickListener(View.OnClickListener listener) {
        checkViewNotNull();
        mLastView.setOnClickListener(listener);
        return this;
    }

    @Override
    public LayoutController setOnTouchListener(View.OnTouchListener listener) {
        checkViewNotNull();
        mLastView.setOnTouchListener(listener);
        return this;
    }

    @Override
    public LayoutController setOnLongClickListener(View.OnLongClickListener listener) {
        checkViewNotNull();
        mLastView.setOnLongClickListener(listener);
        return this;
    }

    @Override
    public LayoutController setOnItemClickListener(AdapterView.OnItemClickListener listener) {
        checkViewNotNull();
        if (AbsListView.class.isInstance(mLastView)) {
            ((AbsListView) mLastView).setOnItemClickListener(listener);
        }
        return this;
    }

    @Override
    public LayoutController setOnCheckedChangeListener(RadioGroup.OnCheckedChangeListener listener) {
        checkViewNotNull();
        if (RadioGroup.class.isInstance(mLastView)) {
            ((RadioGroup) mLastView).setOnCheckedChangeListener(listener);
        }
        return this;
    }

    @Override
    public LayoutController setOnScrollChangeListener(View.OnScrollChangeListener listener) {
        checkViewNotNull();
        // View.setOnScrollChangeListener exists only from API 23, so on older devices, or when the
        // current view is not a ScrollView, the listener is not attached.
        if (ScrollView.class.isInstance(mLastView) && Build.VERSION.SDK_INT >= 23) {
            ((ScrollView) mLastView).setOnScrollChangeListener(listener);
        }
        return this;
    }

    @Override
    public LayoutController setOnScrollChangeListener(NestedScrollView.OnScrollChangeListener listener) {
        checkViewNotNull();
        if (NestedScrollView.class.isInstance(mLastView)) {
            ((NestedScrollView) mLastView).setOnScrollChangeListener(listener);
        }
        return this;
    }

    @Override
    public LayoutController setOnEditorActionListener(TextView.OnEditorActionListener listener) {
        checkViewNotNull();
        // Only EditText is accepted, so a plain TextView selected here gets no editor-action
        // listener.
        if (EditText.class.isInstance(mLastView)) {
            ((EditText) mLastView).setOnEditorActionListener(listener);
        }
        return this;
    }

    @Override
    public LayoutController addTextChangedListener(TextWatcher watcher) {
        checkViewNotNull();
        if (TextView.class.isInstance(mLastView)) {
            ((TextView) mLastView).addTextChangedListener(watcher);
        }
        return this;
    }

    @Override
    public LayoutController removeTextChangedListener(TextWatcher watcher) {
        checkViewNotNull();
        if (TextView.class.isInstance(mLastView)) {
            ((TextView) mLastView).removeTextChangedListener(watcher);
        }
        return this;
    }

    @Override
    public LayoutController addOnScrollListener(RecyclerView.OnScrollListener listener) {
        checkViewNotNull();
        if (RecyclerView.class.isInstance(mLastView)) {
            ((RecyclerView) mLastView).addOnScrollListener(listener);
        }
        return this;
    }

    @Override
    public LayoutController removeOnScrollListener(RecyclerView.OnScrollListener listener) {
        checkViewNotNull();
        if (RecyclerView.class.isInstance(mLastView)) {
            ((RecyclerView) mLastView).removeOnScrollListener(listener);
        }
        return this;
    }

    @Override
    public LayoutController addOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
        checkViewNotNull();
        if (ViewPager.class.isInstance(mLastView)) {
            ((ViewPager) mLastView).addOnPageChangeListener(listener);
        }
        return this;
    }

    @Override
    public LayoutController removeOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
        checkViewNotNull();
        if (ViewPager.class.isInstance(mLastView)) {
            ((ViewPager) mLastView).removeOnPageChangeListener(listener);
        }
        return this;
    }


    @Override
    public LayoutController addOnOffsetChangedListener(AppBarLayout.OnOffsetChangedListener listener) {

        checkViewNotNull();
        if (AppBarLayout.class.isInstance(mLastView)) {
            ((AppBarLayout) mLastView).addOnOffsetChangedListener(listener);
        }
        return this;
    }

    @Override
    public LayoutController removeOnOffsetChangedListener(AppBarLayout.OnOffsetChangedListener listener) {
        checkViewNotNull();
        if (AppBarLayout.class.isInstance(mLastView)) {
            ((AppBarLayout) mLastView).removeOnOffsetChangedListener(listener);
        }
        return this;
    }

    @Override
    public LayoutController startAnimation(@AnimRes int animResId) {
        checkViewNotNull();
        mLastView.startAnimation(AnimationUtils.loadAnimation(getContext(), animResId));
        return this;
    }

    @Override
    public LayoutController showOnlyStateOk() {
        // Acts on the root, not the current view, and needs no with(); a root that is not a
        // StateOnlyView makes this a no-op.
        View mView = getParentView();
        if (StateOnlyView.class.isInstance(mView)) {
            ((StateOnlyView) mView).showOnlyStateOk();
        }
        return this;
    }

    @Override
    public LayoutController showOnlyStateFail() {
        View mView = getParentView();
        if (StateOnlyView.class.isInstance(mView)) {
            ((StateOnlyView) mView).showOnlyStateFail();
        }
        return this;
    }

    @Override
    public String getText() {
        checkViewNotNull();
        // Views that are not text views yield the empty string instead of throwing.
        String text = "";
        if (TextView.class.isInstance(mLastView)) {
            text = ((TextView) mLastView).getText().toString();
        } else if (EditText.class.isInstance(mLastView)) {
            Editable mEditable = ((EditText) mLastView).getText();
            text = mEditable.toString();
        }
        return text;
    }

    @Override
    public String getText(@IdRes int id) {
        // Selects the view through findViewById directly, so this call also makes that view the
        // current view for any calls chained after it.
        mLastView = findViewById(id);
        checkViewNotNull();
        return getText();
    }

    @Override
    public LayoutController setVisibility(int visibility) {
        checkViewNotNull();
        mLastView.setVisibility(visibility);
        return this;
    }

    @Override
    public LayoutController setActivated(boolean activated) {
        checkViewNotNull();
        mLastView.setActivated(activated);
        return this;
    }

    @Override
    public LayoutController setEditState(boolean editable) {
        checkViewNotNull();
        // All three flags move together, so false stops the view taking focus or clicks; its
        // enabled state is not changed.
        mLastView.setFocusable(editable);
        mLastView.setFocusableInTouchMode(editable);
        mLastView.setClickable(editable);
        return this;
    }


}
