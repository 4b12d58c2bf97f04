/*
 * Builds an overlay over an activity's content area and hands it the rectangles of a target view
 * and a "fulling" view, plus child views from delegates. Builder gathers a Config, the delegates
 * and a visibility listener, and build() passes them to a new Guide. show() builds the GuideView
 * once, adds it to android.R.id.content if it is not attached, plays an optional enter animation
 * and reports VISIBILITY. dismiss() detaches it, after an optional exit animation, reports
 * UNVISIBILITY and then clears every reference through onDestroy. Rectangles are taken in window
 * coordinates and shifted up by the content area's top, so they are relative to the overlay
 * sitting inside that area.
 */
package com.r747223875.nfu.ui.widget;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.os.Parcel;
import android.os.Parcelable;
import android.support.annotation.AnimRes;
import android.support.annotation.ColorRes;
import android.support.v4.content.ContextCompat;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

public class Guide {
    /**
     * Passed to OnVisibilityChangedListener once the overlay is attached, or once the enter
     * animation ends when one is set.
     */
    public static final int VISIBILITY = 1;
    /**
     * Passed to the listener after the overlay has been removed from its parent.
     */
    public static final int UNVISIBILITY = 2;

    private Config mConfig;
    private GuideView mGuideView;

    /**
     * When true, buildGuideView falls back to the status bar height if the content area reports a
     * window Y of 0.
     */
    private boolean mShouldCheckLocInWindow = true;
    private OnVisibilityChangedListener mVisibilityChangedListener;
    /**
     * Each delegate becomes one child view of the GuideView, added in this array's order.
     */
    private GuideView.Delegate[] mDelegates ;

    public static Builder create(){
        return new Builder();
    }

    /**
     * The Builder's Config object itself is kept, not a copy, so setters called later on the same
     * Builder change this Guide. The delegate list is copied into an array, so later addDelegate
     * calls do not reach this Guide.
     */
    Guide(Builder builder){
        mConfig = builder.mConfig;
        mDelegates = builder.mDelegates.toArray(new GuideView.Delegate[builder.mDelegates.size()]);
        mVisibilityChangedListener = builder.mVisibilityChangedListener;
        mShouldCheckLocInWindow = builder.mShouldCheckLocInWindow;
    }

    /**
     * Repeated calls while the overlay is attached only return this, and the listener is told
     * VISIBILITY only when the view is newly added.
     */
    public Guide show(Activity activity) {
        if (mGuideView == null) {
            mGuideView = buildGuideView(activity);
        }

        ViewGroup content = (ViewGroup) activity.findViewById(android.R.id.content);
        if (mGuideView.getParent() == null) {
            content.addView(mGuideView);

            // -1 is the default meaning no animation; the Builder rejects ids <= 0, so any id that
            // was set is positive.
            if (mConfig.mEnterAnimationId != -1) {
                Animation mEnterAnimation = AnimationUtils.loadAnimation(activity, mConfig.mEnterAnimationId);
                assert mEnterAnimation != null;
                mEnterAnimation.setAnimationListener(
                        new Animation.AnimationListener() {
                            @Override
                            public void onAnimationStart(Animation animation) {}
                            @Override
                            public void onAnimationEnd(Animation animation) {
                                if (mVisibilityChangedListener != null)
                                    mVisibilityChangedListener.onGuideVisibilityChanged(VISIBILITY);
                            }
                            @Override
                            public void onAnimationRepeat(Animation animation) {}
                        }
                );

                // VISIBILITY is reported from onAnimationEnd, so it arrives only after the enter
                // animation has finished.
                mGuideView.startAnimation(mEnterAnimation);
            } else {
                if (mVisibilityChangedListener != null)
                    mVisibilityChangedListener.onGuideVisibilityChanged(VISIBILITY);
            }
        }

        return this;
    }

    /**
     * Does nothing if the overlay was never built or is already detached.
     */
    public void dismiss() {
        if (mGuideView == null)
            return;

        // Held in a final local so the animation listener can still remove the view once the
        // animation ends.
        final ViewGroup mViewGroup = (ViewGroup) mGuideView.getParent();
        if (mViewGroup == null)
            return;

        if (mConfig.mExitAnimationId != -1) {
            Context context = mGuideView.getContext();
            assert context != null;
            Animation mExitAnimation = AnimationUtils.loadAnimation(context, mConfig.mExitAnimationId);
            assert mExitAnimation != null;
            mExitAnimation.setAnimationListener(
                    new Animation.AnimationListener() {
                        @Override
                        public void onAnimationStart(Animation animation) {}
                        @Override
                        public void onAnimationEnd(Animation animation) {
                            // Removal waits until the exit animation ends, so the animation plays
                            // on a view that is still attached.
                            mViewGroup.removeView(mGuideView);
                            if (mVisibilityChangedListener != null)
                                mVisibilityChangedListener.onGuideVisibilityChanged(UNVISIBILITY);
                            // onDestroy runs after the listener call because it sets the listener
                            // to null.
                            onDestroy();
                        }
                        @Override
                        public void onAnimationRepeat(Animation animation) {}
                    }
            );
            mGuideView.startAnimation(mExitAnimation);
        } else {
            mViewGroup.removeView(mGuideView);
            if (mVisibilityChangedListener != null)
                mVisibilityChangedListener.onGuideVisibilityChanged(UNVISIBILITY);
            onDestroy();
        }
    }


    /**
     * Order of steps: apply style options from Config, find the content area's vertical offset,
     * compute the target and fulling rectangles against it, set click handling, then inflate the
     * delegate views.
     */
    private GuideView buildGuideView(Activity activity) {
        ViewGroup content = (ViewGroup) activity.findViewById(android.R.id.content);
        GuideView mGuideView = new GuideView(activity);
        mGuideView.setFullingColor(ContextCompat.getColor(activity, mConfig.mFullingColorId));
        mGuideView.setFullingAlpha(mConfig.mAlpha);
        mGuideView.setHighTargetCorner(mConfig.mCorner);
        mGuideView.setPadding(mConfig.mPadding);
        mGuideView.setPaddingLeft(mConfig.mPaddingLeft);
        mGuideView.setPaddingTop(mConfig.mPaddingTop);
        mGuideView.setPaddingRight(mConfig.mPaddingRight);
        mGuideView.setPaddingBottom(mConfig.mPaddingBottom);
        mGuideView.setHighTargetGraphStyle(mConfig.mGraphStyle);
        mGuideView.setOverlayTarget(mConfig.mOverlayTarget);
        mGuideView.setOnKeyListener(new OnKeyListener());

        // The horizontal offset is always 0, so only the vertical position is corrected.
        int mParentX = 0;
        int[] mParentLoc = new int[2];
        content.getLocationInWindow(mParentLoc);
        int mParentY = mParentLoc[1];

        // If the content area's top reads 0, the status bar height is used instead. It is found by
        // reading the platform's internal "status_bar_height" dimen id through reflection and
        // resolving it to pixels. Any of the caught failures prints a stack trace and leaves the
        // offset at 0.
        if (mShouldCheckLocInWindow && mParentY == 0) {
            try {
                Class<?> c = Class.forName("com.android.internal.R$dimen");
                Object obj = c.newInstance();
                Field field = c.getField("status_bar_height");
                // The field value is a resource id, not a size; getDimensionPixelSize on the next
                // line turns it into pixels.
                int x = Integer.parseInt(field.get(obj).toString());
                mParentY = activity.getResources().getDimensionPixelSize(x);
            } catch (ClassNotFoundException e) {
                e.printStackTrace();
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            } catch (InstantiationException e) {
                e.printStackTrace();
            } catch (NumberFormatException e) {
                e.printStackTrace();
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
            } catch (SecurityException e) {
                e.printStackTrace();
            } catch (NoSuchFieldException e) {
                e.printStackTrace();
            }
        }

        // A View passed to setTargetView takes priority over a target id. If neither gives a view,
        // no target rectangle is set.
        if (mConfig.mTargetView != null) {
            mGuideView.setTargetRect(getViewAbsRect(mConfig.mTargetView, mParentX, mParentY));
        } else {
            View mTargetView = activity.findViewById(mConfig.mTargetViewId);
            if (mTargetView != null)
                mGuideView.setTargetRect(getViewAbsRect(mTargetView, mParentX, mParentY));
        }

        // If findViewById returns null, no fulling rectangle is set.
        View mFullingView = activity.findViewById(mConfig.mFullingViewId);
        if(mFullingView != null)
            mGuideView.setFullingRect(getViewAbsRect(mFullingView,mParentX,mParentY));

        // With mOutsideTouchable the overlay is made non-clickable. Otherwise a click is routed to
        // OnClickListener, which dismisses only when mAutoDismiss is true.
        if (mConfig.mOutsideTouchable)
            mGuideView.setClickable(false);
        else
            mGuideView.setOnClickListener(new OnClickListener());

        for (GuideView.Delegate delegate : mDelegates) {
            mGuideView.addView(componentToView(activity.getLayoutInflater(), mGuideView, delegate));
        }

        return mGuideView;
    }

    /**
     * Inflates one delegate's view and attaches GuideView.LayoutParams that carry the delegate's
     * X/Y offsets, anchor and fit position for GuideView to read.
     */
    private View componentToView(LayoutInflater inflate, ViewGroup parentView, GuideView.Delegate delegate) {
        View mView = delegate.getView(inflate, parentView);
        GuideView.LayoutParams mParams = new GuideView.LayoutParams(
                GuideView.LayoutParams.WRAP_CONTENT,
                GuideView.LayoutParams.WRAP_CONTENT);
        mParams.offsetX = delegate.getXOffset();
        mParams.offsetY = delegate.getYOffset();
        mParams.targetAnchor = delegate.getAnchor();
        mParams.targetParentPosition = delegate.getFitPosition();
        mView.setLayoutParams(mParams);
        return mView;
    }

    /**
     * Clears the config, delegates, listener and the overlay's children, then drops the overlay,
     * so this Guide keeps no view or activity objects after dismissal.
     */
    private void onDestroy() {
        mConfig = null;
        mDelegates = null;
        mVisibilityChangedListener = null;
        mGuideView.removeAllViews();
        mGuideView = null;
    }

    /**
     * Uses the measured size, so the view must already be measured. Example: a view at window (40,
     * 300), measured 100x50, with offsetY 75 gives Rect(40, 225, 140, 275).
     */
    private Rect getViewAbsRect(View view, int offsetX, int offsetY) {
        int[] mLoc = new int[2];
        view.getLocationInWindow(mLoc);

        Rect mRect = new Rect();
        mRect.set(mLoc[0], mLoc[1],
                mLoc[0] + view.getMeasuredWidth(),
                mLoc[1] + view.getMeasuredHeight()
        );
        mRect.offset(-offsetX, -offsetY);
        return mRect;
    }

    private class OnKeyListener implements View.OnKeyListener {
        @Override
        public boolean onKey(View v, int keyCode, KeyEvent event) {
            // Acts only on ACTION_UP of the back key and returns true to consume it. With
            // mAutoDismiss false it returns false, so back is handled as usual.
            if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP && mConfig.mAutoDismiss) {
                dismiss();
                return true;
            }
            return false;
        }
    }

    private class OnClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            if (mConfig.mAutoDismiss)
                dismiss();
        }
    }


    /**
     * Holds every display option. The Parcel form carries 11 ints and 2 boolean bytes, and
     * createFromParcel must read them in exactly the order writeToParcel writes them. Fields that
     * are not written keep their defaults in a restored Config.
     */
    private static class Config implements Parcelable {

        View mTargetView = null;
        boolean mOutsideTouchable;
        int mPadding = 0;
        int mPaddingLeft = 0;
        int mPaddingTop = 0;
        int mPaddingRight = 0;
        int mPaddingBottom = 0;
        /**
         * Overlay alpha from 0 to 255, with 255 as the default; setAlpha enforces this range.
         */
        int mAlpha = 255;
        int mFullingViewId = -1;
        int mTargetViewId = -1;
        int mCorner = 0;
        int mGraphStyle = 0;
        /**
         * A color resource id, resolved with ContextCompat.getColor when the overlay is built.
         */
        int mFullingColorId = android.R.color.black;
        boolean mAutoDismiss = true;
        boolean mOverlayTarget = false;
        boolean mShowCloseButton = false;
        @AnimRes int mEnterAnimationId = -1;
        @AnimRes int mExitAnimationId = -1;

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeInt(mAlpha);
            dest.writeInt(mFullingViewId);
            dest.writeInt(mTargetViewId);
            dest.writeInt(mFullingColorId);
            dest.writeInt(mCorner);
            dest.writeInt(mPadding);
            dest.writeInt(mPaddingLeft);
            dest.writeInt(mPaddingTop);
            dest.writeInt(mPaddingRight);
            dest.writeInt(mPaddingBottom);
            dest.writeInt(mGraphStyle);
            dest.writeByte((byte) (mAutoDismiss ? 1 : 0));
            dest.writeByte((byte) (mOverlayTarget ? 1 : 0));
        }

        public static final Creator<Config> CREATOR = new Creator<Config>() {
            @Override
            public Config createFromParcel(Parcel source) {
                Config mConf = new Config();
                mConf.mAlpha = source.readInt();
                mConf.mFullingViewId = source.readInt();
                mConf.mTargetViewId = source.readInt();
                mConf.mFullingColorId = source.readInt();
                mConf.mCorner = source.readInt();
                mConf.mPadding = source.readInt();
                mConf.mPaddingLeft = source.readInt();
                mConf.mPaddingTop = source.readInt();
                mConf.mPaddingRight = source.readInt();
                mConf.mPaddingBottom = source.readInt();
                mConf.mGraphStyle = source.readInt();
                // A boolean is restored as true only when its byte equals 1, which matches how
                // writeToParcel encodes it.
                mConf.mAutoDismiss = source.readByte() == 1;
                mConf.mOverlayTarget = source.readByte() == 1;
                return mConf;
            }

            @Override
            public Config[] newArray(int size) {
                return new Config[size];
            }
        };
    }


    /**
     * Every setter changes the one Config this Builder owns and returns the Builder, so calls can
     * be chained.
     */
    public static class Builder {

        private Config mConfig = new Config();
        private List<GuideView.Delegate> mDelegates = new ArrayList<>();
        private OnVisibilityChangedListener mVisibilityChangedListener;

        private boolean mShouldCheckLocInWindow = true;

        /**
         * Pass false to keep a content-area top of 0 as it is and skip the status bar lookup.
         */
        public Builder setShouldCheckLocInWindow(boolean shouldCheckLocInWindow) {
            mShouldCheckLocInWindow = shouldCheckLocInWindow;
            return this;
        }

        public Builder setOnVisibilityChangedListener(OnVisibilityChangedListener listener) {
            mVisibilityChangedListener = listener;
            return this;
        }

        /**
         * Values outside 0..255 throw; for example 256 throws, while 0 and 255 are accepted.
         */
        public Builder setAlpha(int alpha) {
            if (alpha < 0 || alpha > 255)
                throw new RuntimeException("Illegal alpha value, should between [0-255]");
            mConfig.mAlpha = alpha;
            return this;
        }

        public Builder setTargetView(View targetView) {
            if (targetView == null)
                throw new RuntimeException("Illegal view.");
            mConfig.mTargetView = targetView;
            return this;
        }

        /**
         * Ids <= 0 throw, so the -1 default stays the only "unset" value.
         */
        public Builder setTargetViewId(int targetViewId) {
            if (targetViewId <= 0)
                throw new RuntimeException("Illegal view id.");
            mConfig.mTargetViewId = targetViewId;
            return this;
        }

        public Builder setFullingViewId(int viewId) {
            if (viewId <= 0)
                throw new RuntimeException("Illegal view id.");
            mConfig.mFullingViewId = viewId;
            return this;
        }

        public Builder setHighTargetCorner(int corner) {
            // A negative corner is stored as 0, for example -4 becomes 0.
            if (corner < 0) corner = 0;
            mConfig.mCorner = corner;
            return this;
        }

        public Builder setHighTargetGraphStyle(int style) {
            mConfig.mGraphStyle = style;
            return this;
        }

        public Builder setFullingColorId(@ColorRes int colorId) {
            mConfig.mFullingColorId = colorId;
            return this;
        }

        public Builder setAutoDismiss(boolean autoDismiss) {
            mConfig.mAutoDismiss = autoDismiss;
            return this;
        }

        public Builder setOverlayTarget(boolean overlayTarget) {
            mConfig.mOverlayTarget = overlayTarget;
            return this;
        }

        public Builder setEnterAnimationId(@AnimRes int enterAnimationId) {
            if (enterAnimationId <= 0)
                throw new RuntimeException("Illegal animation resource id.");

            mConfig.mEnterAnimationId = enterAnimationId;
            return this;
        }

        public Builder setExitAnimationId(@AnimRes int exitAnimationId) {
            if (exitAnimationId <= 0)
                throw new RuntimeException("Illegal animation resource id.");

            mConfig.mExitAnimationId = exitAnimationId;
            return this;
        }

        /**
         * Delegates are kept in the order added, which becomes the order their views are added to
         * the overlay.
         */
        public Builder addDelegate(GuideView.Delegate component) {
            mDelegates.add(component);
            return this;
        }

        public Builder setOutsideTouchable(boolean flag) {
            mConfig.mOutsideTouchable = flag;
            return this;
        }

        public Builder setHighTargetPadding(int padding) {
            // Negative paddings are clamped to 0, here and in the four side-specific setters
            // below.
            if (padding < 0) padding = 0;
            mConfig.mPadding = padding;
            return this;
        }

        public Builder setHighTargetPaddingLeft(int paddingLeft) {
            if (paddingLeft < 0) paddingLeft = 0;
            mConfig.mPaddingLeft = paddingLeft;
            return this;
        }

        public Builder setHighTargetPaddingTop(int paddingTop) {
            if (paddingTop < 0) paddingTop = 0;
            mConfig.mPaddingTop = paddingTop;
            return this;
        }

        public Builder setHighTargetPaddingRight(int paddingRight) {
            if (paddingRight < 0) paddingRight = 0;
            mConfig.mPaddingRight = paddingRight;
            return this;
        }

        public Builder setHighTargetPaddingBottom(int paddingBottom) {
            if (paddingBottom < 0) paddingBottom = 0;
            mConfig.mPaddingBottom = paddingBottom;
            return this;
        }

        /**
         * Each call makes a new Guide that shares this Builder's single Config object.
         */
        public Guide build() {
            return new Guide(this);
        }

    }

    /**
     * interface to listen Guide visibility changed
     */
    public interface OnVisibilityChangedListener {
        void onGuideVisibilityChanged(int visibility);
    }
}
