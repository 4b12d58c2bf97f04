/*
 * Hosts a dialog whose content sits inside an ObjectNavigationView with a title bar, load, error
 * and empty state views, and a slide-to-close gesture. onCreateView builds that view once, asks
 * the subclass for its layout through onBindTargetLayoutId, onBindTargetCreateView and
 * onBindTargetViewCreate, then sizes it from the shared LayoutParams. onStart copies the same
 * LayoutParams into the dialog window, so size, gravity and dim amount must be set before the
 * dialog starts. API errors switch the layout to its error view with a message, and the retry
 * button reloads the data source. Title bar back, slide close and cancel all remove the fragment
 * and dismiss it.
 */
package com.r747223875.nfu.ui.base;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.CallSuper;
import android.support.annotation.FloatRange;
import android.support.annotation.LayoutRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v7.app.AppCompatActivity;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.r747223875.nfu.R;
import com.r747223875.nfu.compat.AppCompat;
import com.r747223875.nfu.compat.LogCompat;
import com.simple.lib.LayoutController;
import com.simple.lib.LayoutImpl;
import com.simple.lib.NavigationController;
import com.simple.lib.widget.ObjectNavigationView;

import java.net.ConnectException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;
import java.util.concurrent.TimeoutException;

import retrofit2.HttpException;

/**
 * <p>
 * 对话框碎片的基类。
 *
 * 对于基本使用，你可以继承CZDialogFragment或者CZDialogListFragment。
 *
 * @see CZDialogTopFragment
 */

public abstract class CZDialogFragment extends CZDialogTopFragment
        implements LayoutController.OnDataSourceListener,
        NavigationController.OnTitleBarListener,
        ObjectNavigationView.OnSmootSlideListener,
        LayoutController.OnLayoutStateListener {
    /**
     * Called from onDismiss after the superclass handling, with this fragment as argument.
     */
    private OnDialogDismissListener mDialogDismissListener;
    protected ObjectNavigationView mObjectNavigationView;
    /**
     * Shared size for the window, the root view and the content view; it starts as wrap content
     * both ways and is replaced by setLayoutParames or by show with an anchor view.
     */
    private LayoutParams mLayoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);

    @Override
    public void onStart() {
        super.onStart();
        // Runs on every start, so changes to mLayoutParams made before a restart reach the window
        // then.
        Window mWindow = getDialog().getWindow();
        if (mWindow != null) {
            WindowManager.LayoutParams mParams = mWindow.getAttributes();
            mParams.gravity = mLayoutParams.gravity;
            mParams.width = mLayoutParams.width;
            mParams.height = mLayoutParams.height;
            mWindow.setWindowAnimations(R.style.DialogFragmentAnimationStyle);
            mWindow.setAttributes(mParams);
            mWindow.setDimAmount(mLayoutParams.dimAmount);
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Sets the dialog theme here, before the dialog is created.
        setStyle(STYLE_NORMAL, R.style.TranslucentNoTitle);
    }

    /**
     * final方法，请不要复写。需要的话请在onBindTargetViewCreate方法实现之。
     *
     * @param inflater           LayoutInflater
     * @param container          ViewGroup
     * @param savedInstanceState Bundle
     * @return View
     * @see CZDialogFragment#onBindTargetViewCreate
     */
    @Nullable
    @Override
    public final View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The view tree and controllers are built only on the first call; later calls return the
        // same instance after passing it through AppCompat.removeInParentView.
        if (mObjectNavigationView == null) {
            mObjectNavigationView = new ObjectNavigationView(getContext());
            mObjectNavigationView.setOnSmootSlideListener(this);
            // Both content hooks are fed to the controller, so a subclass may supply either a
            // layout id or a ready view; the loading state is shown at once and the retry button
            // in the error view is wired up.
            getLayoutController()
                    .setOnDataSourceListener(this)
                    .setOnLayoutStateListener(this)
                    .setContentView(onBindTargetLayoutId())
                    .setContentView(onBindTargetCreateView(inflater, mObjectNavigationView, savedInstanceState))
                    .setLoadView(com.r747223875.nfu.R.layout.layout_state_loading_default)
                    .setErrorView(com.r747223875.nfu.R.layout.layout_state_error_default)
                    .setEmptyView(com.r747223875.nfu.R.layout.layout_state_empty_default)
                    .callLoadLoading()
                    .find(com.r747223875.nfu.R.id.resetLoadView).setOnClickListener(new ResetDataSourceClickListener());
            Bundle fBundle = getSupportArguments();
            // Either key left out of the arguments counts as true, so the title bar and its back
            // view are on by default.
            boolean mTitleBarEnabled = fBundle.getBoolean("Agent Fragment navigationBar enable key", true);
            boolean mTitleBarPopEnabled = fBundle.getBoolean("Agent Fragment navigationBar back enable key", true);
            getNavigationController().setStateBar(false).setTitleBar(mTitleBarEnabled).setTitleBarPopView(mTitleBarPopEnabled).setTitleBarListener(this);
            // The subclass hook runs before resetLayoutParames, so params it sets through
            // setLayoutParames are applied to the views.
            onBindTargetViewCreate(savedInstanceState);
            resetLayoutParames();
        }
        AppCompat.removeInParentView(mObjectNavigationView);
        return mObjectNavigationView;
    }

    /**
     * 复写时请调用super方法。
     *
     * @param view               View
     * @param savedInstanceState Bundle
     */
    @CallSuper
    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        ((LayoutImpl) getLayoutController()).onViewLoadCompleted(view, savedInstanceState);
    }

    /**
     * 复写时请调用super方法。
     *
     * @param isVisibleToUser boolean
     */
    @CallSuper
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Before onCreateView has built the view there is no controller to tell.
        if (mObjectNavigationView != null) {
            ((LayoutImpl) getLayoutController()).onViewVisibled(isVisibleToUser);
        }
    }

    @Override
    public void onTitleBarPopClick(View view) {
        cancel();
    }

    @Override
    public void onTitleBarMenuClick(View view, int index) {
    }

    @CallSuper
    @Override
    public void onLayoutStateChange(LayoutController.State state) {

    }

    @Override
    public void onSmootSlideClose() {
        cancel();
    }

    @NonNull
    public LayoutController getLayoutController() {
        // The navigation controller doubles as the layout controller, so both getters return the
        // same object.
        return (LayoutController) getNavigationController();
    }

    @NonNull
    public NavigationController getNavigationController() {
        // Only valid once onCreateView has created mObjectNavigationView.
        return (NavigationController) mObjectNavigationView.getLayoutController();
    }

    @NonNull
    public LayoutParams getLayoutParams() {
        return mLayoutParams;
    }

    @CallSuper
    @Override
    public void onApiRequestErrorAccept(@io.reactivex.annotations.NonNull Throwable throwable) {
        super.onApiRequestErrorAccept(throwable);
        String mErrorContentStr;
        // Each network failure type maps to a fixed message; anything else falls back to its own
        // message, which may be null.
        if (throwable instanceof ConnectException) {
            mErrorContentStr = "连接错误";
        } else if (throwable instanceof SocketTimeoutException) {
            mErrorContentStr = "服务器响应超时";
        } else if (throwable instanceof TimeoutException) {
            mErrorContentStr = "请求连接超时";
        } else if (throwable instanceof UnknownHostException) {
            mErrorContentStr = "连接失败";
        } else if (throwable instanceof retrofit2.HttpException) {
            // For example an HTTP 404 response yields the format string with 404 in the brackets.
            mErrorContentStr = String.format("网络加载失败(%s)", ((HttpException) throwable).code());
        } else {
            mErrorContentStr = throwable.getMessage();
        }
        // Switches to the error state and writes the message into its text view.
        getLayoutController().callLoadError().find(com.r747223875.nfu.R.id.errorContentTextView).setText(mErrorContentStr);
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        if (mDialogDismissListener != null) {
            mDialogDismissListener.onDismiss(this);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Failures while recycling the controller are only logged, so destruction goes on.
        try {
            getLayoutController().recycle();
        } catch (Exception e) {
            LogCompat.e(e);
        }
    }

    /**
     * final方法，请不要复写。
     *
     * @param parames LayoutParams
     */
    public final void setLayoutParames(LayoutParams parames) {
        mLayoutParams = parames;
    }

    /**
     * final方法，请不要复写。
     *
     * @param mode Mode
     */
    protected final void setSlideMode(ObjectNavigationView.Mode mode) {
        mObjectNavigationView.setMode(mode);
    }

    @CallSuper
    protected void resetLayoutParames() {
        // Gives the root view a frame layout size equal to the stored width and height.
        getLayoutController().getRootView().setLayoutParams(new FrameLayout.LayoutParams(mLayoutParams.width, mLayoutParams.height));
        // The content view must already carry RelativeLayout params; width and height are written
        // into that same params object.
        RelativeLayout.LayoutParams mParams = (RelativeLayout.LayoutParams) getLayoutController().getContentView().getLayoutParams();
        mParams.width = mLayoutParams.width;
        mParams.height = mLayoutParams.height;
        // The status bar space is turned on only for full-height dialogs, undoing the false set
        // during onCreateView.
        getNavigationController().setStateBar(mLayoutParams.height == LayoutParams.MATCH_PARENT);
    }

    public final void setOnDialogDismissListener(OnDialogDismissListener dialogDismissListener) {
        mDialogDismissListener = dialogDismissListener;
    }

    public final void show(Fragment fragment) {
        super.show(fragment.getChildFragmentManager(), getClass().getName());
    }

    public final void show(AppCompatActivity activity) {
        super.show(activity.getSupportFragmentManager(), getClass().getName());
    }

    public final void show(Fragment fragment, View view) {
        show(fragment.getChildFragmentManager(), view);
    }

    public final void show(AppCompatActivity activity, View view) {
        show(activity.getSupportFragmentManager(), view);
    }

    public final void show(FragmentManager manager, View view) {
        if (view != null) {
            int[] arr = new int[2];
            view.getLocationOnScreen(arr);
            // targetY is the screen y just below the anchor view's bottom edge.
            int targetY = arr[1] + view.getHeight();
            WindowManager mWindowManager = (WindowManager) view.getContext().getSystemService(Context.WINDOW_SERVICE);
            assert mWindowManager != null;
            DisplayMetrics mDisplayMetrics = new DisplayMetrics();
            mWindowManager.getDefaultDisplay().getMetrics(mDisplayMetrics);
            int screenHeight = mDisplayMetrics.heightPixels;
            // Example: an anchor at y 400 with height 100 on a 2000 pixel screen gives targetY 500
            // and scale 0.75, so the dialog height becomes 1500 pixels, filling the space below
            // the anchor.
            float scale = (float) (screenHeight - targetY) / screenHeight;
            // The current width is copied as is, so pixel widths, WRAP_CONTENT (-2) and
            // MATCH_PARENT (-1) are all kept.
            LayoutParams mParams = new LayoutParams(0f, scale);
            mParams.width = getLayoutParams().width;
            // The new params carry the default gravity and dim amount rather than any set earlier.
            setLayoutParames(mParams);
        }
        super.show(manager, getClass().getName());
    }


    public final void debugShow(Fragment fragment) {
        // Shows only when LogCompat reports a debug build; otherwise nothing happens.
        if (LogCompat.debug()) {
            show(fragment);
        }
    }

    public final void debugShow(Fragment fragment, View view) {
        if (LogCompat.debug()) {
            show(fragment, view);
        }
    }


    public final void cancel() {
        // Does nothing when the fragment is not attached to a manager; otherwise it removes itself
        // in a transaction and then dismisses without saving state.
        FragmentManager mFragmentManager = getFragmentManager();
        if (mFragmentManager != null) {
            mFragmentManager
                    .beginTransaction()
                    .remove(this)
                    .commit();
            dismissAllowingStateLoss();
        }
    }

    @Nullable
    protected View onBindTargetCreateView(LayoutInflater inflater, ViewGroup parent, @Nullable Bundle savedInstanceState) {
        // Default supplies no view, leaving the content to onBindTargetLayoutId.
        return null;
    }

    @LayoutRes
    protected abstract int onBindTargetLayoutId();

    protected abstract void onBindTargetViewCreate(@Nullable Bundle savedInstanceState);

    private class ResetDataSourceClickListener implements View.OnClickListener {
        @Override
        public void onClick(View view) {
            // Retry: shows the loading state again and asks the controller to reload its data
            // source.
            getLayoutController().callLoadLoading().resetDataSource();
        }
    }

    public interface OnDialogDismissListener {
        void onDismiss(CZDialogFragment dialog);
    }

    /**
     * Window and content size in pixels or as MATCH_PARENT or WRAP_CONTENT, plus window gravity,
     * centered by default, and dim amount, 0.22 by default.
     */
    public static class LayoutParams {
        public final static int MATCH_PARENT = ViewGroup.LayoutParams.MATCH_PARENT;
        public final static int WRAP_CONTENT = ViewGroup.LayoutParams.WRAP_CONTENT;
        public int width;
        public int height;
        public int gravity = Gravity.CENTER;
        public float dimAmount = 0.22f;

        /**
         * Scales above 1 are clamped to 1; if no window manager is found both sizes stay 0.
         */
        public LayoutParams(@FloatRange(from = -2, to = 1) float widthScale, @FloatRange(from = -2, to = 1) float heightScale) {
            WindowManager mManager = (WindowManager) AppCompat.targerAppContext().getApplicationContext().getSystemService(Context.WINDOW_SERVICE);
            if (mManager != null) {
                widthScale = (widthScale > 1f) ? 1f : widthScale;
                heightScale = (heightScale > 1f) ? 1f : heightScale;
                DisplayMetrics mMetrics = new DisplayMetrics();
                mManager.getDefaultDisplay().getMetrics(mMetrics);
                // A scale below -1 gives WRAP_CONTENT, from -1 up to below 0 gives MATCH_PARENT, 0
                // keeps the current value, and otherwise it is a fraction of the screen, for
                // example 0.5 on a 1080 pixel wide screen gives 540.
                width = (widthScale < 0f) ? (widthScale < -1f ? LayoutParams.WRAP_CONTENT : LayoutParams.MATCH_PARENT) : ((widthScale == 0f) ? width : (int) (mMetrics.widthPixels * widthScale));
                height = (heightScale < 0f) ? (heightScale < -1f ? LayoutParams.WRAP_CONTENT : LayoutParams.MATCH_PARENT) : ((heightScale == 0f) ? height : (int) (mMetrics.heightPixels * heightScale));
            }
        }

        /**
         * Takes raw pixel values or the MATCH_PARENT and WRAP_CONTENT constants unchanged.
         */
        public LayoutParams(int width, int height) {
            this.width = width;
            this.height = height;
        }

        public final void setDimAmount(@FloatRange(from = 0, to = 1) float dimAmount) {
            this.dimAmount = dimAmount;
        }

        public final void setGravity(int gravity) {
            this.gravity = gravity;
        }

        public int getWidth() {
            return width;
        }

        public int getHeight() {
            return height;
        }
    }

}
