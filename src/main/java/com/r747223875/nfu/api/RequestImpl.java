/*
 * Gives subclasses one shared Retrofit Api from request(); they turn its calls into Observables
 * and hand them to parse. parse first wraps a call with parseNext, which adds error and finally
 * hooks and the lifetime binding, and then adds the schedulers before subscribing the observer.
 * The Api is static and shared by all instances; mApiInterface belongs to each instance and may be
 * null.
 */
package com.r747223875.nfu.api;

import android.text.TextUtils;

import com.r747223875.nfu.BuildConfig;
import com.r747223875.nfu.api.call.DataObserver;
import com.r747223875.nfu.cache.DataACache;
import com.r747223875.nfu.compat.RxCompat;
import com.r747223875.nfu.ui.bar.ApiInterface;
import com.r747223875.nfu.ui.bar.FragmentEvent;

import java.io.IOException;

import io.reactivex.Observable;
import io.reactivex.functions.Action;
import io.reactivex.functions.Consumer;
import net.qiujuer.genius.kit.handler.Run;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Base of RequestApi: the Retrofit Api and the request plumbing. Requests run on io and answer on
 * the main thread; a request made for a screen ends with the screen, dismisses its progress dialog
 * when done and hands its error to the screen.
 * <p>
 * The server is BuildConfig.LUCKY_HOST_URL unless the system property "nfu.api.url" names
 * another. The cached login token goes with every call as the header "token".
 */
public abstract class RequestImpl {

    /**
     * The system property key read on each request() call; its value overrides the BuildConfig
     * host.
     */
    public static final String API_URL_PROPERTY = "nfu.api.url";

    /**
     * Cached Api, shared by all subclasses and guarded by request()'s class lock.
     */
    private static Api sApi;
    /**
     * The base URL that sApi was built with, kept so that a changed URL can be detected.
     */
    private static String sBaseUrl;

    /**
     * The screen that receives errors, dialog dismissal and lifetime binding. When it is null,
     * those steps are skipped.
     */
    protected final ApiInterface mApiInterface;

    protected RequestImpl(ApiInterface impl) {
        this.mApiInterface = impl;
    }

    protected static synchronized Api request() {
        // Read again on every call, so changing the property takes effect on the next request.
        String mBaseUrl = System.getProperty(API_URL_PROPERTY, BuildConfig.LUCKY_HOST_URL);
        if (!mBaseUrl.endsWith("/")) {
            mBaseUrl = mBaseUrl + "/";
        }
        // Builds on first use, or again when the URL differs from the last build; otherwise the
        // cached Api is reused. synchronized keeps two threads from building at once.
        if (sApi == null || !mBaseUrl.equals(sBaseUrl)) {
            OkHttpClient mClient = new OkHttpClient.Builder()
                    .addInterceptor(new TokenInterceptor())
                    .build();
            // The Gson converter parses reply bodies into the model classes. The RxJava2 adapter
            // lets Api methods return Observables.
            sApi = new Retrofit.Builder()
                    .baseUrl(mBaseUrl)
                    .client(mClient)
                    .addConverterFactory(GsonConverterFactory.create())
                    .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                    .build()
                    .create(Api.class);
            // Recorded only after a successful build, so a build that throws leaves the earlier
            // pair as it was.
            sBaseUrl = mBaseUrl;
        }
        return sApi;
    }

    /**
     * The request bound to the screen (it ends when the screen is destroyed), with its error and its
     * end reported to the screen on the main thread; no scheduler is set.
     */
    protected final <T> Observable<T> parseNext(Observable<T> observable) {
        // doOnError sees the error before the observer does. doFinally runs once on completion, on
        // error or on disposal, and that includes disposal by the lifetime binding added below.
        Observable<T> mObservable = observable
                .doOnError(new Consumer<Throwable>() {
                    @Override
                    public void accept(final Throwable throwable) {
                        if (mApiInterface != null) {
                            // No observeOn has been applied yet, so these hooks may run on the io
                            // thread; the screen calls are therefore posted to the UI thread.
                            Run.onUiAsync(new net.qiujuer.genius.kit.handler.runable.Action() {
                                @Override
                                public void call() {
                                    mApiInterface.onApiRequestErrorAccept(throwable);
                                }
                            });
                        }
                    }
                })
                .doFinally(new Action() {
                    @Override
                    public void run() {
                        if (mApiInterface != null) {
                            Run.onUiAsync(new net.qiujuer.genius.kit.handler.runable.Action() {
                                @Override
                                public void call() {
                                    mApiInterface.unonlyProgressDialog();
                                }
                            });
                        }
                    }
                });
        // With a null mApiInterface there is no binding, and the request runs until it ends by
        // itself.
        if (mApiInterface != null) {
            mObservable = mObservable.compose(mApiInterface.<T>bindUntilEvent(FragmentEvent.DESTORY));
        }
        return mObservable;
    }

    /**
     * Runs the request on io and delivers its answer to call on the main thread. The answer's type
     * is not checked against the observer's (RequestApi sends the String answer of
     * reqSignMasterCount to a DataObserver of Result, which only tests it with isInstance).
     */
    @SuppressWarnings("unchecked")
    protected final <T> void parse(Observable<?> observable, DataObserver<T> call) {
        ((Observable<T>) parseNext(observable)).compose(RxCompat.<T>rxSchedulerHelper()).subscribe(call);
    }

    /**
     * Reads the token on every call instead of once, so a login or logout applies to the next
     * request.
     */
    private static class TokenInterceptor implements Interceptor {
        @Override
        public Response intercept(Chain chain) throws IOException {
            Request mRequest = chain.request();
            String mToken = DataACache.getInstance().getTokenString();
            // A null or empty token sends the request unchanged. Otherwise header() sets "token"
            // and replaces any earlier value.
            if (!TextUtils.isEmpty(mToken)) {
                mRequest = mRequest.newBuilder().header("token", mToken).build();
            }
            return chain.proceed(mRequest);
        }
    }
}
