/*
 * Wraps a root view and gives a chainable API that acts on one selected child view at a time.
 * find(id) or findViewById(id) selects that child and stores it in mTargetView. Lookups check a
 * per-instance SparseArray cache first and fall back to the root's findViewById. Every setter then
 * reads the child through view() and returns this, so a call such as find(id) must come first.
 * Setters tied to one widget type check the class of the selected view and do nothing when it does
 * not match. The root is held weakly, so getRootView() returns null once the root has been
 * garbage-collected.
 */
package com.simple.lib;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Build;
import android.support.annotation.ColorInt;
import android.support.annotation.DrawableRes;
import android.support.design.widget.AppBarLayout;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.RecyclerView;
import android.text.TextWatcher;
import android.util.SparseArray;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.simple.lib.glide.ImageLoader;

import java.io.File;
import java.lang.ref.WeakReference;

public abstract class ViewImpl implements ViewController {

    /**
     * ViewImpl is abstract and its constructor is package-private, so this empty anonymous
     * subclass is how callers outside the package get an instance.
     */
    public static ViewImpl create(View target) {
        return new ViewImpl(target) {
        };
    }

    /**
     * A weak reference, so this controller does not by itself keep the view hierarchy alive.
     */
    private final WeakReference<View> mReference;
    /**
     * Maps view id to the child found for it, so repeated find(id) calls skip the tree search.
     */
    private final SparseArray<View> mCacheViewList;
    /**
     * The view every setter acts on; it is shared state and is replaced by each find or
     * findViewById call.
     */
    private View mTargetView;

    ViewImpl(View target) {
        mReference = new WeakReference<>(target);
        mCacheViewList = new SparseArray<>();
    }

    @Override
    public void recycle() {
        // Only the cache is emptied; mTargetView still points at the last selected view, so view()
        // keeps working after recycle().
        cacheViews().clear();
    }

    @Override
    public <V extends View> V getRootView() {
        // The cast is unchecked, so asking for the wrong view type fails with ClassCastException
        // where the caller assigns the result.
        return (V) mReference.get();
    }

    @Override
    public <V extends View> V findViewById(int id) {
        View v;
        // Fast path: if the current target already has this id, no cache or tree lookup is done.
        // For example, find(R.id.a).setText(...) followed by find(R.id.a) reuses the same view.
        if (mTargetView != null && mTargetView.getId() == id) {
            v = view();
        } else {
            // The cache result overwrites mTargetView. If the id is neither cached nor in the
            // tree, mTargetView ends up null, and the next view() call throws.
            mTargetView = cacheViews().get(id);
            if (mTargetView == null) {
                mTargetView = getRootView().findViewById(id);
                // Only hits are cached, so an id missing from the tree is searched for again on
                // every call.
                if (mTargetView != null) {
                    cacheViews().put(id, mTargetView);
                }
            }
            v = mTargetView;
        }
        return (V) v;
    }

    @Override
    public <V extends View> V view() {
        if (mTargetView == null) {
            // Reached when no find has run yet, or when the last lookup found nothing.
            throw new RuntimeException("not call find method");
        }
        return (V) mTargetView;
    }

    @Override
    public Context getContext() {
        return getRootView().getContext();
    }

    @Override
    public String text() {
        // Views that are not TextViews (EditText and Button included as subclasses) give an empty
        // string, not null.
        return TextView.class.isInstance(view()) ? ((TextView) view()).getText().toString() : "";
    }

    @Override
    public String text(int id) {
        // As a side effect, the view with this id becomes the current target for later setters.
        return find(id).text();
    }

    @Override
    public ViewController find(int id) {
        // findViewById already updates mTargetView. Returning this lets calls chain, as in
        // find(id).setText(t).setVisibility(View.GONE).
        mTargetView = findViewById(id);
        return this;
    }

    @Override
    public ViewController setTag(Object tag) {
        view().setTag(tag);
        return this;
    }

    @Override
    public ViewController setTag(int key, Object tag) {
        view().setTag(key, tag);
        return this;
    }

    @Override
    public ViewController setAlpha(float value) {
        view().setAlpha(value);
        return this;
    }

    @Override
    public ViewController setVisibility(int visibility) {
        view().setVisibility(visibility);
        return this;
    }

    @Override
    public ViewController setSelected(boolean selected) {
        view().setSelected(selected);
        return this;
    }

    @Override
    public ViewController setChecked(boolean checked) {
        // isInstance also accepts CheckBox subclasses. Other checkable widgets, such as a Switch,
        // are left unchanged.
        if (CheckBox.class.isInstance(view())) {
            ((CheckBox) view()).setChecked(checked);
        }
        return this;
    }

    @Override
    public ViewController setActivated(boolean activated) {
        view().setActivated(activated);
        return this;
    }

    @Override
    public ViewController setEditState(boolean editstate) {
        // Focusable, focusable-in-touch-mode and clickable are switched together. Passing false
        // stops an EditText from taking focus or taps while keeping its text.
        view().setFocusable(editstate);
        view().setFocusableInTouchMode(editstate);
        view().setClickable(editstate);
        return this;
    }

    @Override
    public ViewController setGravity(int gravity) {
        if (TextView.class.isInstance(view())) {
            ((TextView) view()).setGravity(gravity);
        }
        return this;
    }

    @Override
    public ViewController append(CharSequence text) {
        if (TextView.class.isInstance(view())) {
            ((TextView) view()).append(text);
        }
        return this;
    }

    @Override
    public ViewController setText(CharSequence text) {
        if (TextView.class.isInstance(view())) {
            ((TextView) view()).setText(text);
        }
        return this;
    }

    @Override
    public ViewController setTextSize(int size) {
        // The size is in raw pixels, not sp: setTextSize(24) gives 24 px whatever the font-scale
        // setting.
        if (TextView.class.isInstance(view())) {
            ((TextView) view()).setTextSize(TypedValue.COMPLEX_UNIT_PX, size);
        }
        return this;
    }

    @Override
    public ViewController setTextColor(@ColorInt int color) {
        if (TextView.class.isInstance(view())) {
            ((TextView) view()).setTextColor(color);
        }
        return this;
    }

    @Override
    public ViewController setBackgroundColor(@ColorInt int color) {
        view().setBackgroundColor(color);
        return this;
    }

    @Override
    public ViewController setBackgroundResource(@DrawableRes int resid) {
        view().setBackgroundResource(resid);
        return this;
    }

    @Override
    public ViewController setImageUrl(String url) {
        if (ImageView.class.isInstance(view())) {
            // Loads through the generated Glide API. options() sets the default image, caching and
            // timeout, and centerCrop() is applied after it. Glide ties the request to the view's
            // context, and into() replaces any earlier request on the same ImageView.
            ImageLoader
                    .self(view().getContext())
                    .load(url)
                    .options()
                    .thumbnail()
                    .centerCrop()
                    .into((ImageView) this.view());
        }
        return this;
    }

    @Override
    public ViewController setImageUrl(String url, int radius) {
        if (ImageView.class.isInstance(view())) {
            // Same chain as setImageUrl(String), with roundCrop(radius) in place of centerCrop:
            // RoundCrop crops to the centre itself, and a later centerCrop would replace it.
            ImageLoader
                    .self(view().getContext())
                    .load(url)
                    .options()
                    .thumbnail()
                    .roundCrop(radius)
                    .into((ImageView) this.view());
        }
        return this;
    }

    @Override
    public ViewController setImageCircleUrl(String url) {
        if (ImageView.class.isInstance(view())) {
            // Same chain as setImageUrl(String), with circleCrop() so the image is cut to a
            // circle.
            ImageLoader
                    .self(view().getContext())
                    .load(url)
                    .options()
                    .thumbnail()
                    .circleCrop()
                    .into((ImageView) this.view());
        }
        return this;
    }

    @Override
    public ViewController setImageFile(File file) {
        if (ImageView.class.isInstance(view())) {
            // Same chain as setImageUrl(String), but the source is a local File instead of a URL.
            ImageLoader
                    .self(view().getContext())
                    .load(file)
                    .options()
                    .thumbnail()
                    .centerCrop()
                    .into((ImageView) this.view());
        }
        return this;
    }

    @Override
    public ViewController setImageBitmap(Bitmap bitmap) {
        // Sets the bitmap directly and synchronously, with no placeholder or cropping.
        if (ImageView.class.isInstance(view())) {
            ((ImageView) view()).setImageBitmap(bitmap);
        }
        return this;
    }

    @Override
    public ViewController setImageRes(@DrawableRes int resid) {
        if (ImageView.class.isInstance(view())) {
            ((ImageView) view()).setImageResource(resid);
        }
        return this;
    }

    @Override
    public ViewController setLayoutParams(ViewGroup.LayoutParams params) {
        view().setLayoutParams(params);
        return this;
    }

    @Override
    public ViewController setCurrentItem(int position) {
        // Defaults to an immediate jump with no smooth scrolling.
        return setCurrentItem(position, false);
    }

    @Override
    public ViewController setCurrentItem(int position, boolean smoothScroll) {
        if (ViewPager.class.isInstance(view())) {
            ((ViewPager) view()).setCurrentItem(position, smoothScroll);
        }
        return this;
    }

    @Override
    public ViewController setAdapter(BaseAdapter adapter) {
        // AbsListView covers both ListView and GridView.
        if (AbsListView.class.isInstance(view())) {
            ((AbsListView) view()).setAdapter(adapter);
        }
        return this;
    }

    @Override
    public ViewController setAdapter(PagerAdapter adapter) {
        if (ViewPager.class.isInstance(view())) {
            ((ViewPager) view()).setAdapter(adapter);
        }
        return this;
    }

    /**
     * FragmentPagerAdapter is itself a PagerAdapter. This overload handles arguments with that
     * static type and also ends in ViewPager.setAdapter.
     */
    @Override
    public ViewController setAdapter(FragmentPagerAdapter adapter) {
        if (ViewPager.class.isInstance(view())) {
            ((ViewPager) view()).setAdapter(adapter);
        }
        return this;
    }

    @Override
    public ViewController setAdapter(RecyclerView.Adapter<?> adapter) {
        if (RecyclerView.class.isInstance(view())) {
            ((RecyclerView) view()).setAdapter(adapter);
        }
        return this;
    }

    @Override
    public ViewController setOnClickListener(View.OnClickListener listener) {
        view().setOnClickListener(listener);
        return this;
    }

    @Override
    public ViewController setOnLongClickListener(View.OnLongClickListener listener) {
        view().setOnLongClickListener(listener);
        return this;
    }

    @Override
    public ViewController setOnTouchListener(View.OnTouchListener listener) {
        view().setOnTouchListener(listener);
        return this;
    }

    @Override
    public ViewController setOnEditorActionListener(TextView.OnEditorActionListener listener) {
        // Limited to EditText, so a plain TextView does not get the listener.
        if (EditText.class.isInstance(view())) {
            ((EditText) view()).setOnEditorActionListener(listener);
        }
        return this;
    }

    @Override
    public ViewController addTextChangedListener(TextWatcher watcher) {
        if (EditText.class.isInstance(view())) {
            ((EditText) view()).addTextChangedListener(watcher);
        }
        return this;
    }

    @Override
    public ViewController removeTextChangedListener(TextWatcher watcher) {
        if (EditText.class.isInstance(view())) {
            ((EditText) view()).removeTextChangedListener(watcher);
        }
        return this;
    }

    @Override
    public ViewController setOnScrollChangeListener(View.OnScrollChangeListener listener) {
        // View.setOnScrollChangeListener exists only from API 23. On older devices the call does
        // nothing, for any view type.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            view().setOnScrollChangeListener(listener);
        }
        return this;
    }

    @Override
    public ViewController setOnScrollChangeListener(NestedScrollView.OnScrollChangeListener listener) {
        // Uses NestedScrollView's own listener type, which does not depend on the API 23 check
        // above.
        if (NestedScrollView.class.isInstance(view())) {
            ((NestedScrollView) view()).setOnScrollChangeListener(listener);
        }
        return this;
    }

    @Override
    public ViewController addOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
        if (ViewPager.class.isInstance(view())) {
            ((ViewPager) view()).addOnPageChangeListener(listener);
        }
        return this;
    }

    @Override
    public ViewController removeOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
        if (ViewPager.class.isInstance(view())) {
            ((ViewPager) view()).removeOnPageChangeListener(listener);
        }
        return this;
    }

    @Override
    public ViewController addOnOffsetChangedListener(AppBarLayout.OnOffsetChangedListener onOffsetChangedListener) {
        if (AppBarLayout.class.isInstance(view())) {
            ((AppBarLayout) view()).addOnOffsetChangedListener(onOffsetChangedListener);
        }
        return this;
    }

    @Override
    public ViewController removeOnOffsetChangedListener(AppBarLayout.OnOffsetChangedListener onOffsetChangedListener) {
        if (AppBarLayout.class.isInstance(view())) {
            ((AppBarLayout) view()).removeOnOffsetChangedListener(onOffsetChangedListener);
        }
        return this;
    }

    @Override
    public ViewController addOnScrollListener(RecyclerView.OnScrollListener listener) {
        if (RecyclerView.class.isInstance(view())) {
            ((RecyclerView) view()).addOnScrollListener(listener);
        }
        return this;
    }

    @Override
    public ViewController removeOnScrollListener(RecyclerView.OnScrollListener listener) {
        if (RecyclerView.class.isInstance(view())) {
            ((RecyclerView) view()).removeOnScrollListener(listener);
        }
        return this;
    }

    @Override
    public ViewController addItemDecoration(RecyclerView.ItemDecoration decoration) {
        if (RecyclerView.class.isInstance(view())) {
            ((RecyclerView) view()).addItemDecoration(decoration);
        }
        return this;
    }

    @Override
    public ViewController removeItemDecoration(RecyclerView.ItemDecoration decoration) {
        if (RecyclerView.class.isInstance(view())) {
            ((RecyclerView) view()).removeItemDecoration(decoration);
        }
        return this;
    }

    @Override
    public ViewController setLayoutManager(RecyclerView.LayoutManager layout) {
        if (RecyclerView.class.isInstance(view())) {
            ((RecyclerView) view()).setLayoutManager(layout);
        }
        return this;
    }

    /**
     * Every lookup and recycle() reach the cache through this method, so a subclass can override
     * it to supply its own cache.
     */
    protected SparseArray<View> cacheViews() {
        return mCacheViewList;
    }
}
