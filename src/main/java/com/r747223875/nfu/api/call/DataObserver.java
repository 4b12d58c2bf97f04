/*
 * Base RxJava Observer for network loads that funnels outcomes into a single onResult callback.
 * onNext keeps the latest emitted value. onError shows a toast chosen by exception type and
 * reports failure. onComplete decides success from the stored value and, for Result payloads, from
 * their code, error and message. Subclasses implement onResult, and the empty factories build
 * observers that forward only successful data.
 */
package com.r747223875.nfu.api.call;

import android.text.TextUtils;

import com.r747223875.nfu.api.model.Result;
import com.r747223875.nfu.compat.LogCompat;
import com.r747223875.nfu.compat.ToastCompat;
import com.r747223875.nfu.model.TResult;

import io.reactivex.Observer;
import io.reactivex.annotations.NonNull;
import io.reactivex.disposables.Disposable;

import java.net.ConnectException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;
import java.util.concurrent.TimeoutException;

import retrofit2.HttpException;

/**
 * 数据加载订阅接口实现
 */
public abstract class DataObserver<D> implements Observer<D> {
    /**
     * Last value from onNext. It stays null if the source completes without emitting, which
     * onComplete treats as failure.
     */
    private D mResult;
    /**
     * Set only by onError; onComplete reads it to pick its failure branch.
     */
    private Throwable mThrowable;

    public DataObserver() {
    }

    /**
     * Builds an observer that ignores every outcome, since the null callback makes onResult return
     * at once.
     */
    public static <T> DataObserver<T> empty() {
        return empty(null);
    }

    public static <T> DataObserver<T> empty(DataCall<T> call) {
        return new DataObserver<T>() {
            @Override
            protected void onResult(boolean loadedOk, T result, Throwable throwable) {
                // Failures and a missing callback are dropped, so the callback never sees the
                // throwable.
                if (!loadedOk || call == null) return;
                call.call(result);
            }
        };
    }

    @Override
    public void onSubscribe(@NonNull Disposable d) {
    }

    @Override
    public void onNext(@NonNull D data) {
        LogCompat.e("onNext >>> " + data);
        // Overwrites any earlier value, so in a multi-item stream only the last item reaches
        // onResult.
        mResult = data;
    }

    @Override
    public void onError(@NonNull Throwable e) {
        LogCompat.e("onError >>> " + e);
        // The checks run in order and the first matching type picks the message. Errors that match
        // none reach toastDebug with their raw message.
        if (e instanceof ConnectException) {
            ToastCompat.toast("连接错误");
        } else if (e instanceof SocketTimeoutException) {
            ToastCompat.toast("服务器响应超时");
        } else if (e instanceof TimeoutException) {
            ToastCompat.toast("请求连接超时");
        } else if (e instanceof UnknownHostException) {
            ToastCompat.toast("连接失败");
        } else if (e instanceof HttpException) {
            ToastCompat.toast(String.format("网络异常，稍后再试(错误码：%s)",
                ((HttpException) e).code()));
            LogCompat.e(((HttpException) e).message());
        } else {
            ToastCompat.toastDebug(e.getMessage());
        }
        // By the Rx contract, onComplete does not follow onError, so this error path calls
        // onResult itself.
        mThrowable = e;
        // mResult may still hold a value emitted before the error; it is passed along with
        // loadedOk false.
        onResult(false, mResult, e);
    }

    @Override
    public void onComplete() {
        // A non-null value with no stored error starts as success. A source that completed empty
        // gives null and false.
        boolean loadedOk = mResult != null && mThrowable == null;
        if (loadedOk) {
            // Only Result payloads get this second check; other types pass on the null test alone.
            // Example: code 500 with an empty error and message still counts as success, while
            // code 500 with message x fails and toasts x.
            if (com.r747223875.nfu.api.model.Result.class.isInstance(mResult)) {
                com.r747223875.nfu.api.model.Result mRealResult = (com.r747223875.nfu.api.model.Result) mResult;
                // A non-200 code only counts as a failure when the server sent an error or message
                loadedOk = mRealResult.getCode() == 200 ||
                    (TextUtils.isEmpty(mRealResult.getError())
                    && TextUtils.isEmpty(mRealResult.getMessage()));
                if (com.r747223875.nfu.model.TResult.class.isInstance(mResult)) {
                    // A TResult also needs non-null data. On failure its message is toasted, and
                    // "" + turns a null message into the text null.
                    TResult<?> mRealTResult = (TResult<?>) mResult;
                    loadedOk = loadedOk && mRealTResult.getData() != null;
                    if (!loadedOk) {
                        ToastCompat.toast("" + mRealTResult.getMessage());
                        return;
                    }
                }
                if (!loadedOk) {
                    ToastCompat.toast(mRealResult.getMessage());
                }
            }
        } else if (mThrowable != null) {
            // Reached when the first test failed because an error was stored.
            ToastCompat.toastDebug(mThrowable.getMessage());
        }
        // Also reached for a null result, with loadedOk false and a null throwable.
        onResult(loadedOk, mResult, mThrowable);
    }

    /**
     * Subclass hook for the outcome. The result can be null or partial when loadedOk is false, and
     * the throwable is null unless onError ran.
     */
    protected abstract void onResult(boolean loadedOk, D result, Throwable throwable);
}
