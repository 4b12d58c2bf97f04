/*
 * Abstract base fragment that wraps a subclass's content in an ObjectNavigationView, whose
 * controller manages a title bar plus loading, error and empty state views. onCreateView builds
 * this wrapper once and returns the same instance on later calls, after detaching it from any old
 * parent. Subclasses supply content through onBindTargetLayoutId or onBindTargetCreateView and set
 * it up in onBindTargetViewCreate. API errors switch the controller to the error view with a
 * message chosen by exception type. The error view's reset button shows loading again and asks for
 * the data again.
 */
package com.r747223875.nfu.ui.base;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.CallSuper;
import android.support.annotation.IdRes;
import android.support.annotation.LayoutRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.r747223875.nfu.R;
import com.r747223875.nfu.cache.ActivityACache;
import com.r747223875.nfu.compat.AppCompat;
import com.r747223875.nfu.ui.LRMainMenuActivity;
import com.simple.lib.LayoutController;
import com.simple.lib.LayoutImpl;
import com.simple.lib.NavigationController;
import com.simple.lib.widget.ObjectNavigationView;

import java.net.ConnectException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;
import java.util.concurrent.TimeoutException;

import retrofit2.HttpException;

public abstract class CZFragment extends LRTopFragment implements NavigationController.OnTitleBarListener, LayoutController.OnDataSourceListener, LayoutController.OnLayoutStateListener {

    protected ObjectNavigationView mObjectNavigationView;

    /**
     * 根据{@link #onBindTargetLayoutId()}的状态来选择是加载当前视图，或者视图创建外部提供
     *
     * @param inflater
     * @param container
     * @param savedInstanceState
     * @return
     */
    @Nullable
    @Override
    public final View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Built only once: when the view is recreated, the existing wrapper is reused and subclass
        // setup does not run again.
        if (mObjectNavigationView == null) {
            mObjectNavigationView = new ObjectNavigationView(getContext());
            // Both content sources are passed in. The default onBindTargetCreateView returns null,
            // so a subclass normally supplies only a layout id.
            getLayoutController()
                    // Set data source callback
                    .setOnDataSourceListener(this)
                    // Set layout state callback
                    .setOnLayoutStateListener(this)
                    // Get target layout id
                    .setContentView(onBindTargetLayoutId())
                    // Get target view
                    .setContentView(onBindTargetCreateView(inflater, mObjectNavigationView, savedInstanceState))
                    // Set loading view resId
                    .setLoadView(R.layout.layout_state_loading_default)
                    // Set error view resId
                    .setErrorView(R.layout.layout_state_error_default)
                    // Set empty data view resId
                    .setEmptyView(R.layout.layout_state_empty_default)
                    // Inflate target loading view
                    .callLoadLoading()
                    // Error view resetDataSource button register click listener
                    .find(R.id.resetLoadView).setOnClickListener(new ResetDataSourceClickListener());

            Bundle fBundle = getSupportArguments();
            // The title bar shows by default, while the back button stays hidden unless the
            // arguments turn it on; launchers must use these exact literal keys.
            boolean mTitleBarEnabled = fBundle.getBoolean("Agent Fragment navigationBar enable key", true);
            boolean mTitleBarPopEnabled = fBundle.getBoolean("Agent Fragment navigationBar back enable key", false);
            getNavigationController()
                    .setTitleBar(mTitleBarEnabled)
                    .setTitleBarPopView(mTitleBarPopEnabled)
                    .setTitleBarListener(this);

            // Get target create view handler
            onBindTargetViewCreate(savedInstanceState);
        }

        // Detaches the reused wrapper from its previous parent, because a view can have only one
        // parent when it is returned again.
        AppCompat.removeInParentView(mObjectNavigationView);
        return mObjectNavigationView;
    }


    @CallSuper
    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        // dispatch control view create event
        ((LayoutImpl) getLayoutController()).onViewLoadCompleted(view, savedInstanceState);
    }

    @CallSuper
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Skips visibility hints that arrive before onCreateView has built the wrapper.
        if (mObjectNavigationView != null) {
            ((LayoutImpl) getLayoutController()).onViewVisibled(isVisibleToUser);
        }
    }

    protected abstract @LayoutRes
    int onBindTargetLayoutId();

    protected View onBindTargetCreateView(LayoutInflater inflater, ViewGroup parent, @Nullable Bundle savedInstanceState) {
        return null;
    }

    protected abstract void onBindTargetViewCreate(@Nullable Bundle savedInstanceState);

    @Override
    public void onTitleBarPopClick(View view) {
        // If the main menu activity is missing or finishing, the app's launch intent is started
        // before this screen closes.
        AppCompatActivity mActivity = ActivityACache.getInstance().getObserver(LRMainMenuActivity.class);
        if (mActivity == null || mActivity.isFinishing()) {
            Intent mIntent = getApplicationContext().getPackageManager().getLaunchIntentForPackage(getApplicationContext().getApplicationInfo().packageName);
            startActivity(mIntent);
        }
        finish();
    }

    @Override
    public void onTitleBarMenuClick(View view, int index) {

    }

    @Override
    public void onLayoutStateChange(LayoutController.State state) {

    }

    @NonNull
    public <V extends View> V findViewById(@IdRes int id) {
        return getLayoutController().findViewById(id);
    }

    @NonNull
    public LayoutController getLayoutController() {
        // Both controllers are the same wrapper object cast to different interfaces; calling this
        // before onCreateView throws, because the wrapper is still null.
        return (LayoutController) getNavigationController();
    }

    @NonNull
    public NavigationController getNavigationController() {
        return (NavigationController) mObjectNavigationView.getLayoutController();
    }

    @Override
    @CallSuper
    public void onApiRequestErrorAccept(@io.reactivex.annotations.NonNull Throwable throwable) {
        // The superclass call hides the progress dialog before the error view is shown.
        super.onApiRequestErrorAccept(throwable);

        // The message is chosen by exception type. An HttpException adds its status code to the
        // text, for example 404. Any other throwable uses its own message, which may be null.
        String mErrorContentStr;
        if (throwable instanceof ConnectException) {
            mErrorContentStr = "\u8fde\u63a5\u9519\u8bef";
        } else if (throwable instanceof SocketTimeoutException) {
            mErrorContentStr = "\u670d\u52a1\u5668\u54cd\u5e94\u8d85\u65f6";
        } else if (throwable instanceof TimeoutException) {
            mErrorContentStr = "\u8bf7\u6c42\u8fde\u63a5\u8d85\u65f6";
        } else if (throwable instanceof UnknownHostException) {
            mErrorContentStr = "\u8fde\u63a5\u5931\u8d25";
        } else if (throwable instanceof HttpException) {
            mErrorContentStr = String.format("\u7f51\u7edc\u52a0\u8f7d\u5931\u8d25(%s)", ((HttpException) throwable).code());
        } else {
            mErrorContentStr = throwable.getMessage();
        }

        getLayoutController()
                .callLoadError()
                .find(R.id.errorContentTextView).setText(mErrorContentStr);

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Exceptions from recycle are swallowed, so destruction goes on even when the wrapper was
        // never built.
        try {
            // recycle layout controller resources
            getLayoutController().recycle();
        } catch (Exception e) {
        }
    }

    private class ResetDataSourceClickListener implements View.OnClickListener {
        @Override
        public void onClick(View view) {
            // Shows the loading view again before asking the controller to reload the data source.
            getLayoutController()
                    // Inflate target loading view
                    .callLoadLoading().resetDataSource();
        }
    }
}
