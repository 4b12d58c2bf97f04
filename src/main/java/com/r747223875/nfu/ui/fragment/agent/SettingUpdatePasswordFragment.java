/*
 * A change-password form whose submit button checks the three inputs in a fixed order and stops at
 * the first failure with a toast. Only when all checks pass does it send the old and new passwords
 * with a dialog shown, closing the screen on success.
 */
package com.r747223875.nfu.ui.fragment.agent;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;

import com.r747223875.nfu.R;
import com.r747223875.nfu.api.call.DataObserver;
import com.r747223875.nfu.api.model.ReqUserUpdatePassword;
import com.r747223875.nfu.api.model.Result;
import com.r747223875.nfu.compat.ToastCompat;
import com.r747223875.nfu.ui.base.LRFragment;

public class SettingUpdatePasswordFragment extends LRFragment implements View.OnClickListener {

    @Override
    protected int onTargetLayoutId() {
        return R.layout.fragment_setting_update_password;
    }

    @Override
    protected void onTargetViewCreate(@Nullable Bundle savedInstanceState) {
        getNavigationBarController().setNavigationBarTitle("修改密码");
        // The click listener goes on the submit view, and the scroll view is configured through
        // the same controller chain.
        getLayoutController()
                .with(R.id.submitTextView).setOnClickListener(this)
                .with(R.id.nestedScrollView).overView();
    }

    @Override
    public boolean onAsyncDataLoading(boolean refresh) {
        return false;
    }

    /**
     * Checks run in this order: old password present, new password present, new password at least
     * 6 characters, confirmation present, confirmation equal to the new password. For example, a
     * new password "abc12" has length 5 and stops at the too-short toast, before the confirmation
     * is ever read.
     */
    @Override
    public void onClick(View view) {
        String oldPassword = getLayoutController().with(R.id.oldPasswordEditText).getText();
        if (TextUtils.isEmpty(oldPassword)) {
            ToastCompat.toast("请输入旧密码");
        } else {
            String newPassword = getLayoutController().with(R.id.newPasswordEditText).getText();
            if (TextUtils.isEmpty(newPassword)) {
                ToastCompat.toast("请输入新密码");
            } else {
                if (newPassword.length() < 6) {
                    ToastCompat.toast("新密码长度过短");
                } else {
                    String newSupperPassword = getLayoutController().with(R.id.newSupperPasswordEditText).getText();
                    if (TextUtils.isEmpty(newSupperPassword)) {
                        ToastCompat.toast("请输入确认密码");
                    } else {
                        // The comparison is exact and case-sensitive, so "Abc123" and "abc123" are
                        // rejected as different.
                        if (!newPassword.equals(newSupperPassword)) {
                            ToastCompat.toast("确认密码不一致");
                        } else {
                            // Only the old and new passwords go into the request; the confirmation
                            // is used for the local check alone.
                            apiManager().showDialog().reqUserUpdatePassword(new ReqUserUpdatePassword(oldPassword, newPassword), new DataObserver<Result>() {
                                @Override
                                protected void onResult(boolean loadedOk, Result result, Throwable throwable) {
                                    // A failed reply leaves the screen open with the entered
                                    // values in place.
                                    if (loadedOk) {
                                        ToastCompat.toast("操作成功");
                                        finish();
                                    }
                                }
                            });
                        }
                    }
                }
            }
        }
    }
}
