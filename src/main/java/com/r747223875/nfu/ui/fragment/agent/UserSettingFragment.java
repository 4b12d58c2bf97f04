/*
 * Settings screen with rows for the profile, the password, feedback, the help and disclaimer web
 * pages, cache clearing and logout. onAsyncDataLoading fills in the cache size, the version name
 * and the login-dependent rows once the cache size is computed. Cache clearing and logout both
 * re-run that loader through the parent view, so the screen reflects the new state. onClick routes
 * each row by its view id to another screen, a web page or an action.
 */
package com.r747223875.nfu.ui.fragment.agent;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;

import com.r747223875.nfu.R;
import com.r747223875.nfu.api.call.DataObserver;
import com.r747223875.nfu.api.model.Result;
import com.r747223875.nfu.cache.DataACache;
import com.r747223875.nfu.compat.AppCompat;
import com.r747223875.nfu.compat.ToastCompat;
import com.r747223875.nfu.service.WebManager;
import com.r747223875.nfu.ui.base.LRFragment;
import com.r747223875.nfu.ui.dialog.DialogFactory;
import com.simple.lib.compat.FileCompat;

import io.reactivex.annotations.NonNull;
import io.reactivex.functions.Consumer;

public class UserSettingFragment extends LRFragment implements View.OnClickListener {
    @Override
    protected int onTargetLayoutId() {
        return R.layout.fragment_user_setting;
    }

    @Override
    protected void onTargetViewCreate(@Nullable Bundle savedInstanceState) {
        getNavigationBarController().setNavigationBarTitle("设置");
        getParentView().setBackgroundResource(R.color.appBackgroupColor);
        getLayoutController().with(R.id.nestedScrollView).overView()
                .with(R.id.settingUpdateInfoLayout).setOnClickListener(this)
                .with(R.id.settingUpdatePasswordLayout).setOnClickListener(this)
                .with(R.id.settingCommonProblemLayout).setOnClickListener(this)
                .with(R.id.settingFeedbackLayout).setOnClickListener(this)
                .with(R.id.settingVersionInformationLayout).setOnClickListener(this)
                .with(R.id.settingDisclaimerLayout).setOnClickListener(this)
                .with(R.id.settingClearCacheLayout).setOnClickListener(this)
                .with(R.id.settingLogoutLayout).setOnClickListener(this);
    }

    @Override
    public boolean onAsyncDataLoading(boolean isReset) {
        // All row state is set inside the size callback, followed by showOnlyStateOk, so the
        // content is shown only after the size is known. The method returns true right after
        // starting that work.
        FileCompat.getCacheSize(new Consumer<String>() {
            @Override
            public void accept(@NonNull String s) throws Exception {
                // Logged-out users see neither the profile, password and logout rows nor the top
                // and center divider lines. The settingButlerPowerLayout row is hidden only for a
                // logged-in butler-type account, so it stays visible both when logged out and for
                // other logged-in accounts.
                getLayoutController().with(R.id.settingCacheSizeTextView).setText(String.format("(%s)", s))
                        .with(R.id.settingVersionInformationTextView).setText(AppCompat.getVersionName())
                        .with(R.id.settingTopLineView).setVisibility(DataACache.getInstance().isLogin() ? View.VISIBLE : View.GONE)
                        .with(R.id.settingCenterLineView).setVisibility(DataACache.getInstance().isLogin() ? View.VISIBLE : View.GONE)
                        .with(R.id.settingUpdateInfoLayout).setVisibility(DataACache.getInstance().isLogin() ? View.VISIBLE : View.GONE)
                        .with(R.id.settingUpdatePasswordLayout).setVisibility(DataACache.getInstance().isLogin() ? View.VISIBLE : View.GONE)
                        .with(R.id.settingLogoutLayout).setVisibility(DataACache.getInstance().isLogin() ? View.VISIBLE : View.GONE)
                        .with(R.id.settingButlerPowerLayout).setVisibility(DataACache.getInstance().isLogin() && DataACache.getInstance().getLoginModel().isButlerType() ? View.GONE : View.VISIBLE)
                        .showOnlyStateOk();
            }
        });
        return true;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.settingUpdateInfoLayout:
                startAgentActivity(M0_User_dataFragment.class);
                break;
            case R.id.settingUpdatePasswordLayout:
                startAgentActivity(SettingUpdatePasswordFragment.class);
                break;
            case R.id.settingFeedbackLayout:
                startAgentActivity(SettingFeedbackFragment.class);
                break;
            case R.id.settingCommonProblemLayout:
                // The help and disclaimer rows open in-app web pages under the given titles.
                WebManager.create().setTitle("常见问题").setWebUrl("http://web.example/webApp/question.html").go(this);
                break;
            case R.id.settingDisclaimerLayout:
                WebManager.create().setTitle("免责说明").setWebUrl("http://web.example/webApp/disclaimer.html").go(this);
                break;
            case R.id.settingClearCacheLayout:
                // After a successful clear, the loader runs again so the cache size label is
                // recomputed. A false result leaves the screen as it was.
                FileCompat.clearCache(new Consumer<Boolean>() {
                    @Override
                    public void accept(@NonNull Boolean aBoolean) throws Exception {
                        if (aBoolean) {
                            getParentView().onlyAsyncDateLoader();
                        }
                    }
                });
                break;
            case R.id.settingLogoutLayout:
                logout();
                break;
        }
    }

    /**
     * Closes the confirmation dialog first, then calls the server logout. The local session is
     * cleared only after the server succeeds, and the screen reloads, hiding the login-only rows,
     * only if that local logout returns true. A failed request shows a not-logged-in toast.
     */
    private void logout() {
        DialogFactory.obtainContentDialog(getChildFragmentManager(), "确认退出", new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                DialogFactory.cancelContentDialog(getChildFragmentManager());
                apiManager().showDialog().reqUserLogout(new DataObserver<Result>() {
                    @Override
                    protected void onResult(boolean loadedOk, Result result, Throwable throwable) {
                        if (loadedOk) {
                            if (DataACache.getInstance().logout()) {
                                getParentView().onlyAsyncDateLoader();
                                ToastCompat.toast("退出成功");
                            }
                        } else {
                            ToastCompat.toast("未登录");
                        }
                    }
                });
            }
        }).show();
    }
}
