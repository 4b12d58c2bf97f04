/*
 * Contract for network-request screens: bindUntilEvent gives an RxJava transformer tied to a
 * FragmentEvent, apiManager supplies the RequestApi, and onApiRequestErrorAccept receives request
 * failures.
 */
package com.r747223875.nfu.ui.bar;

import com.r747223875.nfu.api.RequestApi;

import io.reactivex.ObservableTransformer;
import io.reactivex.annotations.NonNull;

/**
 * 网络api请求接口
 */
public interface ApiInterface {
    /**
     * rx事件绑定
     */
    <T> ObservableTransformer<T, T> bindUntilEvent(FragmentEvent event);

    /**
     * api管理器
     */
    RequestApi apiManager();

    /**
     * 网络请求错误接受
     *
     */
    void onApiRequestErrorAccept(@NonNull Throwable throwable);

    void onlyProgressDialog(boolean onlyProgressDialog);

    void unonlyProgressDialog();
}
