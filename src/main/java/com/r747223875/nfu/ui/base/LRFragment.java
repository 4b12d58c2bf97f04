/*
 * Fragment base that wraps the subclass layout in a StateOnlyView with navigation bar, loading and
 * error states, and keeps that root view when the view is created again. It configures the
 * navigation bar from the fragment arguments and wires a retry view to reset the state. It then
 * lets the subclass build its views and starts the state view with this fragment as its callback.
 * API errors become a readable message shown in the error state, and a broadcast receiver
 * registered on the activity makes the root view recheck connectivity; the layout controller and
 * receiver are released in onDestroy.
 */
package com.r747223875.nfu.ui.base;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;
import android.os.Bundle;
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
import com.r747223875.nfu.compat.LogCompat;
import com.r747223875.nfu.ui.LRMainMenuActivity;
import com.r747223875.nfu.ui.bar.LayoutController;
import com.r747223875.nfu.ui.bar.LayoutView;
import com.r747223875.nfu.ui.bar.NavigationBarController;
import com.r747223875.nfu.ui.bar.NavigationBarView;
import com.r747223875.nfu.ui.widget.StateOnlyView;

import java.net.ConnectException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;
import java.util.concurrent.TimeoutException;

import retrofit2.HttpException;

public abstract class LRFragment extends LRTopFragment implements StateOnlyView.Call,
        NavigationBarController.OnClickListener {

    private StateOnlyView mRootView;
    private LayoutController mLayoutController;
    private NavigationBarController mNavigationBarController;

    @Nullable
    @Override
    public final View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The root view is built once per fragment instance; later onCreateView calls return the
        // same view with its state kept.
        if (null == mRootView) {
            mRootView = new StateOnlyView(getContext());

            final int layoutId = onTargetLayoutId();
            mRootView.setContentView(layoutId)
                    .setNavigationBarView(R.layout.layout_state_navigationbar_default)
                    .setLoadingView(R.layout.layout_state_loading_default)
                    .setErrorView(R.layout.layout_state_error_default)
                    .setAnimLoading(true);

            // Created before the bar settings below and before onTargetViewCreate, so
            // getNavigationBarController is non-null when the subclass uses it.
            mNavigationBarController = NavigationBarView.create(mRootView); //Bar initialization

            //initialization navigationBar
            Bundle mBundle = getSupportArguments();

            //enable
            final boolean enableBar = mBundle.getBoolean("Agent Fragment navigationBar enable key", true);
            final boolean enableBack = mBundle.getBoolean("Agent Fragment navigationBar back enable key", false);
            getNavigationBarController().setNavigationBar(enableBar)
                    .setNavigationBarBack(enableBack)
                    .setNavigationBarBackgroupColor(0xffffffff)
                    .setNavigationBarShadowLine(true)
                    .setStateBarColor(0xff888888)
                    .setStateBar(true)
                    .setOnClickListener(this);

            // Clicking the view with id resetLoadView resets the root view's state, letting the
            // user retry after an error.
            getLayoutController().with(R.id.resetLoadView).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mRootView.resetOnlyState();
                }
            });

            // Runs after the root, bar and retry handler exist so the subclass can look them up;
            // start is called last, once the content is built.
            onTargetViewCreate(savedInstanceState);

            mRootView.start(this);
        }

        AppCompat.removeInParentView(mRootView);
        return mRootView;
    }

    @NonNull
    public final StateOnlyView getParentView() {
        return mRootView;
    }

    @NonNull
    public final LayoutController getLayoutController() {
        if (null == mLayoutController)
            mLayoutController = new LayoutView(mRootView);

        return mLayoutController;
    }

    @NonNull
    public final NavigationBarController getNavigationBarController() {
        return mNavigationBarController;
    }

    @NonNull
    public <V extends View> V findViewById(int resId) {
        return getLayoutController().findViewById(resId);
    }

    @Override
    public void onNavigationBarBackClick(View backView) {
        // If the main menu activity is not cached or is finishing, the app's launch intent is
        // started before this screen finishes, so the entry screen opens in its place.
        final AppCompatActivity mActivity = ActivityACache.getInstance().getObserver(LRMainMenuActivity.class);
        if (null == mActivity || mActivity.isFinishing()) {
            final Intent mIntent = getApplicationContext().getPackageManager().getLaunchIntentForPackage(getApplicationContext().getApplicationInfo().packageName);
            startActivity(mIntent);
        }
        finish();
    }

    @Override
    public void onNavigationBarOtherClick(View otherView) {
    }

    protected abstract void onTargetViewCreate(@Nullable Bundle savedInstanceState);

    @LayoutRes
    protected abstract int onTargetLayoutId();

    private NetworkStateReceiver mNetworkStateReceiver;

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Registered once per fragment on the host activity for Wi-Fi state, network state and
        // connectivity changes, and unregistered in onDestroy.
        if (null == mNetworkStateReceiver) {
            mNetworkStateReceiver = new NetworkStateReceiver();
            IntentFilter filter = new IntentFilter();
            filter.addAction(WifiManager.WIFI_STATE_CHANGED_ACTION); //Wifi
            filter.addAction(WifiManager.NETWORK_STATE_CHANGED_ACTION);
            filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
            getSupportActivity().registerReceiver(mNetworkStateReceiver, filter);
        }

    }

    @Override
    public void onApiRequestErrorAccept(@io.reactivex.annotations.NonNull Throwable throwable) {
        super.onApiRequestErrorAccept(throwable);
        String mErrorContentStr;
        // Known network exceptions map to fixed messages, and an HttpException gets its status
        // code in the message, for example 404 in parentheses. Anything else uses the exception's
        // own message, which may be null.
        if (throwable instanceof ConnectException) {
            mErrorContentStr = "连接错误";
        } else if (throwable instanceof SocketTimeoutException) {
            mErrorContentStr = "服务器响应超时";
        } else if (throwable instanceof TimeoutException) {
            mErrorContentStr = "请求连接超时";
        } else if (throwable instanceof UnknownHostException) {
            mErrorContentStr = "连接失败";
        } else if (throwable instanceof HttpException) {
            mErrorContentStr = String.format("网络加载失败(%s)", ((HttpException) throwable).code());
        } else {
            mErrorContentStr = throwable.getMessage();
        }
        LogCompat.e("onApiRequestErrorAccept : " + mErrorContentStr);
        // The message is written into errorContentTextView and the root switches to its failed
        // state.
        getLayoutController().with(R.id.errorContentTextView)
                .setText(mErrorContentStr)
                .showOnlyStateFail();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Errors are swallowed here, including the IllegalArgumentException that
        // unregisterReceiver throws when the receiver is not registered with that activity.
        try {
            getLayoutController().recycle();
            if (null != mNetworkStateReceiver)
                getSupportActivity().unregisterReceiver(mNetworkStateReceiver);
        } catch (Exception ignored) {
        }
    }

    //network listener
    private class NetworkStateReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Only connectivity broadcasts are acted on; the Wi-Fi broadcasts also arrive but fall
            // through. The root view rechecks its network state before the current network is
            // logged.
            if (ConnectivityManager.CONNECTIVITY_ACTION.equals(intent.getAction())) {
                getParentView().checkNetworkConnectedState();

                ConnectivityManager mConnectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
                LogCompat.e("CONNECTIVITY_ACTION");
                if (null != mConnectivityManager) {
                    NetworkInfo mNetworkInfo = mConnectivityManager.getActiveNetworkInfo();
                    // A null active network means nothing is connected; a connected network logs
                    // whether it is Wi-Fi or mobile, and other types log nothing.
                    if (null == mNetworkInfo) {
                        LogCompat.e("当前没有网络连接，请确保你已经打开网络");
                    } else if (mNetworkInfo.isConnected()) {
                        if (mNetworkInfo.getType() == ConnectivityManager.TYPE_WIFI) {
                            LogCompat.e("当前WiFi连接可用");
                        } else if (mNetworkInfo.getType() == ConnectivityManager.TYPE_MOBILE) {
                            LogCompat.e("当前移动网络连接可用");
                        }
                    } else {
                        LogCompat.e("当前没有网络连接，请确保你已经打开网络");
                    }
                }

            }
        }
    }

}
