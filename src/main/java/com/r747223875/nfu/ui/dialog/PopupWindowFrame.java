/*
 * Wraps an inflated layout in a PopupWindow set up from a Builder that records the layout, size,
 * outside-touch and shadow choices. The constructor reads those fields once: with a shadow the
 * popup fills the screen and stacks the content over a clickable filler view whose click reaches
 * onClick; without one the popup takes the builder's size directly. Views are found through a
 * LayoutController over the content layout only, never the shadow or root.
 */
package com.r747223875.nfu.ui.dialog;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.support.annotation.LayoutRes;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import com.r747223875.nfu.ui.bar.LayoutController;
import com.r747223875.nfu.ui.bar.LayoutView;

/**
 * Popup built through create(context)...build(). With a shadow view (the default) the content sits
 * on top of a dimmed area that fills the rest of the screen below the anchor, and a tap on that
 * area closes the popup.
 */
public class PopupWindowFrame extends PopupWindow implements View.OnClickListener {

    public static Builder create(Context context) {
        return new Builder(context);
    }

    public static class Builder {
        private final Context mContext;
        /**
         * Must be set before build(), since the constructor inflates it unconditionally.
         */
        @LayoutRes private int mLayoutId;
        private boolean mOutsideTouchable = true;
        private boolean mHasShadowView = true;
        /**
         * Defaults to full width and content height; with a shadow these size the content row,
         * without one they size the popup itself.
         */
        private int mWidth = ViewGroup.LayoutParams.MATCH_PARENT;
        private int mHeight = ViewGroup.LayoutParams.WRAP_CONTENT;

        Builder(Context context) {
            mContext = context;
        }

        public Builder setContentView(@LayoutRes int layoutId) {
            mLayoutId = layoutId;
            return this;
        }

        public Builder setOutsideTouchable(boolean touchable) {
            mOutsideTouchable = touchable;
            return this;
        }

        public Builder setHasShadowView(boolean hasShadowView) {
            mHasShadowView = hasShadowView;
            return this;
        }

        public Builder setLayoutParame(int width, int height) {
            mWidth = width;
            mHeight = height;
            return this;
        }

        public PopupWindow build() {
            return new PopupWindowFrame(this);
        }
    }

    private final LayoutController mLayoutController;

    protected PopupWindowFrame(Builder builder) {
        super(builder.mContext);
        // Inflated with a null parent, so the layout root's own layout params are not applied; the
        // size comes from the builder instead.
        View mContentView = LayoutInflater.from(builder.mContext).inflate(builder.mLayoutId, null, false);
        mLayoutController = new LayoutView(mContentView);
        if (builder.mHasShadowView) {
            LinearLayout mRootView = new LinearLayout(builder.mContext);
            mRootView.setOrientation(LinearLayout.VERTICAL);
            mRootView.addView(mContentView, new LinearLayout.LayoutParams(builder.mWidth, builder.mHeight));
            View mShadowView = new View(builder.mContext);
            mShadowView.setBackgroundColor(0x4D000000);
            mShadowView.setOnClickListener(this);
            // Height 0 with weight 1 gives the shadow all vertical space left under the content: a
            // 300-pixel content in a 1000-pixel popup leaves 700 to the shadow.
            mRootView.addView(mShadowView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f));
            setContentView(mRootView);
            // The popup must fill the screen for the shadow to reach the bottom; the builder's
            // size already went to the content row.
            setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
            setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        } else {
            setContentView(mContentView);
            setWidth(builder.mWidth);
            setHeight(builder.mHeight);
        }
        // A background is needed for outside touches and back to reach the popup.
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // Focusable lets the popup take key input and back presses, and lets an EditText inside it
        // receive typing.
        setFocusable(true);
        setOutsideTouchable(builder.mOutsideTouchable);
    }

    /**
     * Looks up views of the content layout given to setContentView.
     */
    public LayoutController getLayoutController() {
        return mLayoutController;
    }

    /**
     * The shadow view's click, also called by users to close the popup from a view of their own.
     */
    @Override
    public void onClick(View view) {
        dismiss();
    }
}
