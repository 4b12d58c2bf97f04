/*
 * Base activity that ties each screen into shared app services. The lifecycle callbacks register
 * and unregister the activity with ActivityACache and ViewServerManager, forward start, stop and
 * memory events to ImageLoader, and report resume and pause to MobclickAgent analytics. Each
 * callback also pushes an ActivityEvent into a lazily created BehaviorSubject, which
 * bindUntilEvent uses to end Rx streams on destroy. It launches fragment-hosting agent activities,
 * optionally with a scale-up animation, and owns one reusable progress dialog and one RequestApi
 * per instance.
 */
package com.r747223875.nfu.ui.base;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityOptionsCompat;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.app.AppCompatActivity;
import android.view.View;

import com.r747223875.nfu.api.RequestApi;
import com.r747223875.nfu.cache.ActivityACache;
import com.r747223875.nfu.cache.DataACache;
import com.r747223875.nfu.compat.AppCompat;
import com.r747223875.nfu.compat.ToastCompat;
import com.r747223875.nfu.im.HXUser;
import com.r747223875.nfu.im.IMManager;
import com.r747223875.nfu.service.ViewServerManager;
import com.r747223875.nfu.ui.bar.ActivityEvent;
import com.r747223875.nfu.ui.bar.ApiInterface;
import com.r747223875.nfu.ui.bar.BaseInterface;
import com.r747223875.nfu.ui.bar.FragmentEvent;
import com.r747223875.nfu.ui.dialog.ProgressDialog;
import com.simple.lib.glide.ImageLoader;
import com.umeng.analytics.MobclickAgent;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.ObservableTransformer;
import io.reactivex.annotations.NonNull;
import io.reactivex.functions.Predicate;
import io.reactivex.subjects.BehaviorSubject;

/**
 * 抽象了基类：实现了IM,Action往来,APi请求,Rxjava
 */
public class LRTopActivity extends AppCompatActivity implements BaseInterface, ApiInterface {

    /**
     * Created on the first onlyProgressDialog call and reused afterwards, so its cancelable flag
     * is fixed by that first call.
     */
    private ProgressDialog mProgressDialog;
    private RequestApi mRequestApi;
    /**
     * A BehaviorSubject replays the most recent lifecycle event to each new subscriber, so late
     * subscribers still see the current state.
     */
    private BehaviorSubject<ActivityEvent> mBehaviorSubject;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Paired with unregist in onDestroy, so the cache holds this activity only between create
        // and destroy.
        ActivityACache.getInstance().regist(this);
        ViewServerManager.get(this).addWindow(this);
        getBehaviorSubject().onNext(ActivityEvent.CREATE);
    }

    @Override
    public Context getApplicationContext() {
        return super.getApplicationContext();
    }

    @Override
    public FragmentActivity getSupportActivity() {
        return this;
    }

    @Override
    public void startChatActivity(HXUser hxUser) {
        // Chat opens only when DataACache reports a login; otherwise the user sees a toast and
        // nothing starts.
        if (DataACache.getInstance().isLogin()) {
            IMManager.toChat(this, hxUser);
        } else {
            ToastCompat.toast("用户未登录");
        }
    }

    @Override
    public void startAgentActivity(Class<? extends Fragment> _Class) {

        startAgentActivity(_Class, null, null);
    }

    @Override
    public void startAgentActivity(Class<? extends Fragment> _Class, View view) {
        startAgentActivity(_Class, null, view);
    }

    @Override
    public void startAgentActivity(Class<? extends Fragment> _Class, Bundle bundle) {
        startAgentActivity(_Class, bundle, null);
    }

    @Override
    public void startAgentActivity(Class<? extends Fragment> _Class, Bundle bundle, View view) {
        // Replacing null with an empty Bundle means createAgentIntent always receives a bundle.
        if (bundle == null) bundle = new Bundle();

        Bundle mBundle = null;
        if (view != null) {
            // The zoom starts from the view's centre at zero size, e.g. a 200x100 view gives a
            // start point of (100, 50) with width and height 0.
            mBundle = ActivityOptionsCompat.makeScaleUpAnimation(view, view.getWidth() / 2, view.getHeight() / 2, 0, 0).toBundle();
        }
        // With no view, mBundle stays null and the default transition is used.
        startActivity(AppCompat.createAgentIntent(getApplicationContext(), _Class, bundle), mBundle);
    }

    @Override
    public void startAgentActivityForResult(Class<? extends Fragment> _Class, int requestCode) {
        startAgentActivityForResult(_Class, null, null, requestCode);
    }

    @Override
    public void startAgentActivityForResult(Class<? extends Fragment> _Class, View view, int requestCode) {
        startAgentActivityForResult(_Class, null, view, requestCode);
    }

    @Override
    public void startAgentActivityForResult(Class<? extends Fragment> _Class, Bundle bundle, int requestCode) {
        startAgentActivityForResult(_Class, bundle, null, requestCode);
    }

    @SuppressLint("RestrictedApi")
    @Override
    public void startAgentActivityForResult(Class<? extends Fragment> _Class, Bundle bundle, View view, int requestCode) {
        // Same null handling and animation as startAgentActivity; only the launch call differs.
        if (bundle == null) bundle = new Bundle();

        Bundle mBundle = null;
        if (view != null) {
            mBundle = ActivityOptionsCompat.makeScaleUpAnimation(view, view.getWidth() / 2, view.getHeight() / 2, 0, 0).toBundle();
        }

        // requestCode is returned to onActivityResult of this activity when the agent activity
        // finishes.
        startActivityForResult(AppCompat.createAgentIntent(getApplicationContext(), _Class, bundle), requestCode, mBundle);
    }


    @Override
    protected void onStart() {
        super.onStart();
        // Paired with ImageLoader's onStop in onStop, so image requests run only while the
        // activity is started.
        ImageLoader.self(this).onStart();
        getBehaviorSubject().onNext(ActivityEvent.START);
    }

    @Override
    protected void onResume() {
        super.onResume();
        ViewServerManager.get(this).setFocusedWindow(this);
        getBehaviorSubject().onNext(ActivityEvent.RESUME);
        MobclickAgent.onResume(this);
    }


    @Override
    protected void onPause() {
        super.onPause();
        // Closing the keyboard on pause keeps it from staying open over the next screen.
        AppCompat.closeKeyboard(this);
        getBehaviorSubject().onNext(ActivityEvent.PAUSE);
        MobclickAgent.onPause(this);
    }


    @Override
    protected void onStop() {
        super.onStop();
        // Hides the progress dialog whenever the activity is no longer visible.
        unonlyProgressDialog();
        ImageLoader.self(this).onStop();
        getBehaviorSubject().onNext(ActivityEvent.STOP);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        ActivityACache.getInstance().unregist(this);
        ViewServerManager.get(this).removeWindow(this);
        // DESTORY is emitted last, so streams bound through bindUntilEvent stop after the other
        // teardown steps.
        getBehaviorSubject().onNext(ActivityEvent.DESTORY);
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
        ImageLoader.glide(this).onLowMemory();
    }

    @Override
    public void onTrimMemory(int level) {
        super.onTrimMemory(level);
        ImageLoader.glide(this).onTrimMemory(level);
    }

    @android.support.annotation.NonNull
    public final BehaviorSubject<ActivityEvent> getBehaviorSubject() {
        // Checked again inside the lock so two threads calling at once still end up with one
        // shared subject.
        if (mBehaviorSubject == null) {
            synchronized (this) {
                if (mBehaviorSubject == null) {
                    mBehaviorSubject = BehaviorSubject.create();
                }
            }
        }
        return mBehaviorSubject;
    }

    @Override
    public <T> ObservableTransformer<T, T> bindUntilEvent(final FragmentEvent event) {
        return new ObservableTransformer<T, T>() {
            @Override
            public ObservableSource<T> apply(@NonNull Observable<T> upstream) {
                // The upstream runs until the first DESTORY passes the filter; take(1) ends the
                // trigger after that single event. Because the subject replays its latest value,
                // subscribing after destroy ends the stream at once.
                return upstream.takeUntil(
                        getBehaviorSubject().filter(new Predicate<ActivityEvent>() {
                            @Override
                            public boolean test(@NonNull ActivityEvent activityEvent) throws Exception {
                                return activityEvent == ActivityEvent.DESTORY;
                            }
                        }).take(1)
                );
            }
        };
    }

    @Override
    public void onApiRequestErrorAccept(@NonNull Throwable throwable) {
        // A failed API request hides any progress dialog that was shown for it.
        unonlyProgressDialog();
    }

    @Override
    public void onlyProgressDialog(boolean cancelabled) {
        // Nothing is shown once the activity is finishing, since its window is being torn down.
        if (!isFinishing()) {
            if (mProgressDialog == null) {
                mProgressDialog = ProgressDialog.create(this);
                mProgressDialog.setCancelable(cancelabled);
            }
            mProgressDialog.show();
        }
    }

    @Override
    public void unonlyProgressDialog() {
        // Dismissal is skipped when no dialog was ever created or the activity is finishing.
        if (!isFinishing() && mProgressDialog != null) {
            mProgressDialog.dismiss();
        }
    }

    @Override
    public RequestApi apiManager() {
        if (mRequestApi == null) {
            synchronized (this) {
                if (mRequestApi == null) {
                    // Built once with this activity and reused by every later apiManager call.
                    mRequestApi = RequestApi.create(this);
                }
            }
        }
        return mRequestApi;
    }
}
