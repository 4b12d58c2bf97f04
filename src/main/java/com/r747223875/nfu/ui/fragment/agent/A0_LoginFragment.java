/*
 * Login screen with five modes sharing one form: password login, code login, register, password
 * reset and phone binding. showMode picks the visible fields, titles and code type from arrays
 * indexed by mode, and submit validates and sends the request for the current mode. WeChat and QQ
 * go through ShareSDK; an account the server doesn't know switches to bind mode using the stored
 * account fields. Every successful login ends in onLogin, which caches the login, then fetches and
 * caches the IM account, logs the IM in and closes the screen.
 */
package com.r747223875.nfu.ui.fragment.agent;

import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Build;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;

import com.r747223875.nfu.R;
import com.r747223875.nfu.api.call.DataObserver;
import com.r747223875.nfu.api.model.ReqLoginModel;
import com.r747223875.nfu.api.model.ReqRegisterModel;
import com.r747223875.nfu.api.model.ReqResetpasswordModel;
import com.r747223875.nfu.api.model.ReqThirdpartyLoginModel;
import com.r747223875.nfu.api.model.ReqThirdpartyModel;
import com.r747223875.nfu.api.model.Result;
import com.r747223875.nfu.cache.DataACache;
import com.r747223875.nfu.compat.AppCompat;
import com.r747223875.nfu.compat.ToastCompat;
import com.r747223875.nfu.im.IMManager;
import com.r747223875.nfu.model.HXUserModel;
import com.r747223875.nfu.model.LoginModel;
import com.r747223875.nfu.model.TResult;
import com.r747223875.nfu.model.codephoneModel;
import com.r747223875.nfu.ui.base.LRFragment;

import java.util.HashMap;

import cn.jpush.android.api.JPushInterface;
import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.wechat.friends.Wechat;

/**
 * Log in with the password or a code, register, reset the password, or log in through WeChat/QQ
 * (a new bind asks for the phone and a code). A login caches the LoginModel and the IM account,
 * logs the IM in and closes the screen.
 */
public class A0_LoginFragment extends LRFragment implements View.OnClickListener {
    /**
     * Mode values are indices into TITLE, SUBMIT and CODE_TYPE, so all three arrays must keep five
     * entries in this order.
     */
    private static final int MODE_PASSWORD = 0;
    private static final int MODE_CODE = 1;
    private static final int MODE_REGISTER = 2;
    private static final int MODE_RESET = 3;
    private static final int MODE_BIND = 4;
    /**
     * The code/phone type per mode: register 1, reset 2, code login 3, bind 4.
     */
    private static final int[] CODE_TYPE = {3, 3, 1, 2, 4};
    /**
     * Navigation title per mode, indexed by mMode.
     */
    private static final String[] TITLE = {"登录", "验证码登录", "注册", "重置密码", "绑定手机号"};
    private static final String[] SUBMIT = {"登录", "登录", "注册", "重置密码", "绑定"};

    /**
     * Read by requestCode, submit and the back handler; it changes only through showMode.
     */
    private int mMode = MODE_PASSWORD;
    /**
     * Kept so that a new code request restarts the countdown and onDestroy can cancel it.
     */
    private CountDownTimer mCodeTimer;
    /**
     * The WeChat/QQ account waiting for a phone to be bound to it.
     */
    private String mBindId;
    /**
     * Set together with the other bind fields in thirdpartyLogin's onComplete and sent by submit
     * in bind mode.
     */
    private String mBindType;
    private String mBindNickname;
    private String mBindPic;

    @Override
    protected int onTargetLayoutId() {
        return R.layout.a0_login_layout;
    }

    @Override
    public void onTargetViewCreate(@Nullable Bundle savedInstanceState) {
        getParentView().setAnimLoading(false);
        getLayoutController()
                .with(R.id.a0_submit).setOnClickListener(this)
                .with(R.id.a0_get_code).setOnClickListener(this)
                .with(R.id.a0_mode_password).setOnClickListener(this)
                .with(R.id.a0_mode_code).setOnClickListener(this)
                .with(R.id.a0_register).setOnClickListener(this)
                .with(R.id.a0_forget).setOnClickListener(this)
                .with(R.id.a0_wechat).setOnClickListener(this)
                .with(R.id.a0_qq).setOnClickListener(this);
        showMode(MODE_PASSWORD);
    }

    @Override
    public boolean onAsyncDataLoading(boolean refresh) {
        return false;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.a0_submit:
                submit();
                break;
            case R.id.a0_get_code:
                requestCode();
                break;
            case R.id.a0_mode_password:
                showMode(MODE_PASSWORD);
                break;
            case R.id.a0_mode_code:
                showMode(MODE_CODE);
                break;
            case R.id.a0_register:
                showMode(MODE_REGISTER);
                break;
            case R.id.a0_forget:
                showMode(MODE_RESET);
                break;
            case R.id.a0_wechat:
                // The bindType string identifies the platform to the server: "1" for WeChat, "2"
                // for QQ.
                thirdpartyLogin(Wechat.NAME, "1");
                break;
            case R.id.a0_qq:
                thirdpartyLogin(QQ.NAME, "2");
                break;
        }
    }

    @Override
    public void onNavigationBarBackClick(View backView) {
        // Back from a sub-mode returns to the password login.
        if (mMode != MODE_PASSWORD) {
            showMode(MODE_PASSWORD);
        } else {
            super.onNavigationBarBackClick(backView);
        }
    }

    private void showMode(int mode) {
        mMode = mode;
        // Example: bind mode shows the code but no password, and reset mode shows both plus the
        // confirm field.
        boolean hasPassword = mode == MODE_PASSWORD || mode == MODE_REGISTER || mode == MODE_RESET;
        boolean hasCode = mode != MODE_PASSWORD;
        getNavigationBarController().setNavigationBarTitle(TITLE[mode]);
        getLayoutController()
                .with(R.id.a0_password).setVisibility(hasPassword ? View.VISIBLE : View.GONE)
                .with(R.id.a0_confirm).setVisibility(mode == MODE_RESET ? View.VISIBLE : View.GONE)
                .with(R.id.a0_nickname).setVisibility(mode == MODE_REGISTER ? View.VISIBLE : View.GONE)
                .with(R.id.a0_code_layout).setVisibility(hasCode ? View.VISIBLE : View.GONE)
                .with(R.id.a0_mode_password).setVisibility(mode == MODE_PASSWORD ? View.GONE : View.VISIBLE)
                .with(R.id.a0_mode_code).setVisibility(mode == MODE_CODE ? View.GONE : View.VISIBLE)
                .with(R.id.a0_register).setVisibility(mode == MODE_REGISTER ? View.GONE : View.VISIBLE)
                .with(R.id.a0_forget).setVisibility(mode == MODE_RESET ? View.GONE : View.VISIBLE)
                .with(R.id.a0_submit).setText(SUBMIT[mode])
                .with(R.id.a0_password).setText("")
                .with(R.id.a0_confirm).setText("")
                .with(R.id.a0_code).setText("");
    }

    private String text(int id) {
        // Trimmed, so input made only of spaces counts as empty in the checks below.
        return getLayoutController().with(id).getText().trim();
    }

    private void requestCode() {
        String mobile = text(R.id.a0_mobile);
        if (TextUtils.isEmpty(mobile)) {
            ToastCompat.toast("请输入手机号");
            return;
        }
        // The code type follows the current mode; in password mode the code layout is hidden, but
        // the entry is still 3.
        apiManager().showDialog().reqphone(mobile, CODE_TYPE[mMode], new DataObserver<codephoneModel>() {
            @Override
            protected void onResult(boolean loadedOk, codephoneModel result, Throwable throwable) {
                if (loadedOk) {
                    ToastCompat.toast(TextUtils.isEmpty(result.getMessage()) ? "验证码已发送" : result.getMessage());
                    // The countdown starts only after the server accepted the request, so a failed
                    // request leaves the button usable.
                    startCodeTimer();
                }
            }
        });
    }

    /**
     * The code button is off for 60 s and counts down.
     */
    private void startCodeTimer() {
        if (mCodeTimer != null) {
            // Cancelling first stops an older timer from writing to the button alongside the new
            // one.
            mCodeTimer.cancel();
        }
        getLayoutController().with(R.id.a0_get_code).view().setEnabled(false);
        // 60 seconds with one tick per second; the text shows whole seconds left, for example
        // 45500 ms gives "45s".
        mCodeTimer = new CountDownTimer(60000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                getLayoutController().with(R.id.a0_get_code).setText(String.format("%ss", millisUntilFinished / 1000));
            }

            @Override
            public void onFinish() {
                getLayoutController().with(R.id.a0_get_code).setText("获取验证码");
                getLayoutController().with(R.id.a0_get_code).view().setEnabled(true);
            }
        }.start();
    }

    private void submit() {
        String mobile = text(R.id.a0_mobile);
        String password = text(R.id.a0_password);
        String code = text(R.id.a0_code);
        // The checks run in order: mobile, then code in every mode except password, then password
        // for password, register and reset. Bind mode needs only the mobile number and the code.
        if (TextUtils.isEmpty(mobile)) {
            ToastCompat.toast("请输入手机号");
            return;
        }
        if (mMode != MODE_PASSWORD && TextUtils.isEmpty(code)) {
            ToastCompat.toast("请输入验证码");
            return;
        }
        if ((mMode == MODE_PASSWORD || mMode == MODE_REGISTER || mMode == MODE_RESET) && TextUtils.isEmpty(password)) {
            ToastCompat.toast("请输入密码");
            return;
        }
        switch (mMode) {
            case MODE_PASSWORD:
            case MODE_CODE:
                ReqLoginModel mLoginModel = new ReqLoginModel();
                mLoginModel.mobile = mobile;
                // Only the field that belongs to the mode is filled; the other stays null.
                mLoginModel.password = mMode == MODE_PASSWORD ? password : null;
                mLoginModel.code = mMode == MODE_CODE ? code : null;
                mLoginModel.versions = AppCompat.getVersionName();
                mLoginModel.deviceModel = Build.MODEL;
                mLoginModel.deviceName = "android" + Build.VERSION.RELEASE;
                mLoginModel.deviceId = AppCompat.getDeviceId();
                mLoginModel.registrationId = JPushInterface.getRegistrationID(getContext());
                DataObserver<LoginModel> mLoginObserver = new LoginObserver();
                if (mMode == MODE_PASSWORD) {
                    apiManager().showDialog().reqLogin(mLoginModel, mLoginObserver);
                } else {
                    apiManager().showDialog().reqUserCodeLogin(mLoginModel, mLoginObserver);
                }
                break;
            case MODE_REGISTER:
                ReqRegisterModel mRegisterModel = new ReqRegisterModel();
                mRegisterModel.mobile = mobile;
                mRegisterModel.password = password;
                mRegisterModel.code = code;
                mRegisterModel.nickname = text(R.id.a0_nickname);
                // A successful registration logs in straight away through the shared
                // LoginObserver.
                apiManager().showDialog().reqRegister(mRegisterModel, new LoginObserver());
                break;
            case MODE_RESET:
                // The confirm field is checked only here; a mismatch stops before any request is
                // sent.
                if (!password.equals(text(R.id.a0_confirm))) {
                    ToastCompat.toast("两次输入的密码不一致");
                    return;
                }
                ReqResetpasswordModel mResetModel = new ReqResetpasswordModel();
                mResetModel.mobile = mobile;
                mResetModel.newPassword = password;
                // Both fields get the same value, since the check above has made them equal.
                mResetModel.confirmPassword = password;
                mResetModel.code = code;
                apiManager().showDialog().reqResetpassword(mResetModel, new DataObserver<Result>() {
                    @Override
                    protected void onResult(boolean loadedOk, Result result, Throwable throwable) {
                        if (loadedOk) {
                            ToastCompat.toast("密码已重置，请登录");
                            showMode(MODE_PASSWORD);
                        }
                    }
                });
                break;
            case MODE_BIND:
                final ReqThirdpartyModel mBindModel = new ReqThirdpartyModel();
                mBindModel.mobile = mobile;
                mBindModel.code = code;
                mBindModel.bindId = mBindId;
                mBindModel.bindType = mBindType;
                mBindModel.nickname = mBindNickname;
                mBindModel.pic = mBindPic;
                // A phone already registered is bound; a new one is registered with the account.
                apiManager().showDialog().reqauthorizationBind(mBindModel, new DataObserver<LoginModel>() {
                    @Override
                    protected void onResult(boolean loadedOk, LoginModel result, Throwable throwable) {
                        if (loadedOk) {
                            onLogin(result);
                        } else if (throwable == null) {
                            apiManager().showDialog().reqauthorizationBindReg(mBindModel, new LoginObserver());
                        }
                    }
                });
                break;
        }
    }

    /**
     * Asks the share SDK for the WeChat/QQ account, then logs in with it when it is bound.
     */
    private void thirdpartyLogin(String platformName, final String bindType) {
        Platform mPlatform = ShareSDK.getPlatform(platformName);
        // An unknown platform name returns without any message.
        if (mPlatform == null) {
            return;
        }
        mPlatform.setPlatformActionListener(new PlatformActionListener() {
            @Override
            public void onComplete(Platform platform, int action, HashMap<String, Object> data) {
                // The account is stored before the check, so that bind mode can send it if the
                // check fails.
                mBindId = platform.getDb().getUserId();
                mBindNickname = platform.getDb().getUserName();
                mBindPic = platform.getDb().getUserIcon();
                mBindType = bindType;
                ReqThirdpartyLoginModel mCheckModel = new ReqThirdpartyLoginModel();
                mCheckModel.bindId = mBindId;
                mCheckModel.bindType = bindType;
                mCheckModel.registrationId = JPushInterface.getRegistrationID(getContext());
                apiManager().showDialog().reqauthorizationCheck(mCheckModel, new DataObserver<LoginModel>() {
                    @Override
                    protected void onResult(boolean loadedOk, LoginModel result, Throwable throwable) {
                        if (loadedOk) {
                            onLogin(result);
                        } else if (throwable == null) {
                            showMode(MODE_BIND);
                        }
                    }
                });
            }

            @Override
            public void onError(Platform platform, int action, Throwable throwable) {
                ToastCompat.toast("授权失败");
            }

            @Override
            public void onCancel(Platform platform, int action) {
                ToastCompat.toast("授权取消");
            }
        });
        // Starts the platform authorization; the outcome arrives in the listener set above.
        mPlatform.showUser(null);
    }

    /**
     * Shared success handler for password login, code login, registration and bind-register;
     * failures are ignored here.
     */
    private class LoginObserver extends DataObserver<LoginModel> {
        @Override
        protected void onResult(boolean loadedOk, LoginModel result, Throwable throwable) {
            if (loadedOk) {
                onLogin(result);
            }
        }
    }

    /**
     * Caches the login, then the IM account, logs the IM in and leaves.
     */
    private void onLogin(LoginModel model) {
        // The login is cached before the IM request, so it stays cached even if that request
        // fails.
        DataACache.getInstance().putObjectModel(model);
        apiManager().reqhxUser(new DataObserver<TResult<HXUserModel>>() {
            @Override
            protected void onResult(boolean loadedOk, TResult<HXUserModel> result, Throwable throwable) {
                if (loadedOk) {
                    HXUserModel mHXUserModel = result.getData();
                    DataACache.getInstance().putObjectModel(mHXUserModel);
                    IMManager.getInstance().loginHX(mHXUserModel.getHxId(), mHXUserModel.getHxPassword());
                }
                // The result is set and the screen closes whether or not the IM account was loaded
                // and logged in.
                setFragmentResult();
                finish();
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancelled so that the timer doesn't tick into a destroyed view.
        if (mCodeTimer != null) {
            mCodeTimer.cancel();
        }
    }
}
