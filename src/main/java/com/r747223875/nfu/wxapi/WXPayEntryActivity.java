/*
 * Receives the WeChat Pay result that the WeChat SDK routes back to this activity, shows a toast
 * for success, failure or cancellation, and then closes. On success it also writes a value into
 * the "Gifts" shared preferences. The SDK handle is created when the view is built and reused by
 * onNewIntent, so a result that arrives while the activity already exists goes through the same
 * onResp callback.
 */
package com.r747223875.nfu.wxapi;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.r747223875.nfu.compat.ToastCompat;
import com.r747223875.nfu.ui.base.LRActivity;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

public class WXPayEntryActivity extends LRActivity implements IWXAPIEventHandler {
    private Intent intent=new Intent();
    private IWXAPI api;

    @NonNull
    @Override
    protected int onTargetLayoutId() {
        return 0;
    }

    @Override
    protected void onTargetViewCreate(@Nullable Bundle savedInstanceState) {
        api = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID");
        api.handleIntent(getIntent(), this);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Replacing the stored intent keeps later getIntent() calls in step with the result being
        // handled now.
        setIntent(intent);
        api.handleIntent(intent, this);
    }

    @Override
    public void onReq(BaseReq baseReq) {
    }

    @Override
    public void onResp(BaseResp resp) {
        if (resp.getType() == ConstantsAPI.COMMAND_PAY_BY_WX) {
            // 0 is success, -1 failure and -2 user cancel; any other code finishes without a
            // toast.
            if (resp.errCode == 0) {
                // commit() writes synchronously, so the value is stored before the activity
                // finishes.
                getSharedPreferences("Gifts", MODE_PRIVATE ).edit().putString("Gifts","10").commit();
                ToastCompat.toast("支付成功");
            } else if (resp.errCode == -1) {
                ToastCompat.toast( "支付失败");
            } else if (resp.errCode == -2) {
                ToastCompat.toast("操作取消");
            }
            // Only pay responses close the activity; other response types leave it open.
            finish();
        }
    }
}
