/*
 * Contact-support screen with two entries. The first opens an online chat with a support account
 * fetched from the server, and it needs a logged-in user. The second places a phone call behind a
 * confirmation dialog, which needs the CALL_PHONE permission.
 */
package com.r747223875.nfu.ui.fragment.agent;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;
import android.view.View;

import com.r747223875.nfu.R;
import com.r747223875.nfu.api.call.DataObserver;
import com.r747223875.nfu.cache.DataACache;
import com.r747223875.nfu.im.HXUser;
import com.r747223875.nfu.model.TResult;
import com.r747223875.nfu.model.customerServiceModel;
import com.r747223875.nfu.ui.base.LRFragment;
import com.r747223875.nfu.ui.dialog.DialogFactory;

/**
 * 用户联系客服
 */
public class UserServiceFragment extends LRFragment implements View.OnClickListener {
    @Override
    protected int onTargetLayoutId() {
        return R.layout.user_service_layout;
    }

    @Override
    public void onTargetViewCreate(@Nullable Bundle savedInstanceState) {
        getNavigationBarController().setNavigationBarTitle("联系客服");
        getLayoutController().with(R.id.Customerservice1).setOnClickListener(this);
        getLayoutController().with(R.id.Customerservice2).setOnClickListener(this);
    }

    /**
     * Nothing is loaded asynchronously on this screen, and the method returns false.
     */
    @Override
    public boolean onAsyncDataLoading(boolean isReset) {
        return false;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.Customerservice1:
                // Logged-out users are sent to the login screen instead of fetching the support
                // account.
                if (DataACache.getInstance().isLogin()) {
                    getcustomerService();//环信客服
                } else {
                    startAgentActivity(A0_LoginFragment.class);
                }
                break;
            case R.id.Customerservice2:
                // The dialog is shown on the activity's fragment manager, and the confirm handler
                // cancels it through the same manager.
                DialogFactory.obtainContentDialog(getActivity().getSupportFragmentManager(), "确定拨打0755-12345678", new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Without the CALL_PHONE permission, confirming requests it and the
                        // dialog stays open so the call can be confirmed again.
                        if (ActivityCompat.checkSelfPermission(getActivity(), Manifest.permission.CALL_PHONE) == PackageManager.PERMISSION_GRANTED) {
                            Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + "075512345678"));
                            startActivity(intent);
                            DialogFactory.cancelContentDialog(getActivity().getSupportFragmentManager());
                        } else {
                            ActivityCompat.requestPermissions(getActivity(), perms, 1);
                        }
                    }
                }).show();
                break;
        }
    }
    /**
     * Permission list for the call request, holding only CALL_PHONE; it is requested with request
     * code 1.
     */
    private String[] perms = {Manifest.permission.CALL_PHONE};
    /**
     * Requests the support account and, on success, opens a chat using its chat id, photo and
     * nickname. A failed request opens nothing.
     */
    private void getcustomerService() {
        apiManager().showDialog().reqhxcustomerService(new DataObserver<TResult<customerServiceModel>>() {
            @Override
            public void onResult(boolean loadedOk, TResult<customerServiceModel> result, Throwable throwable) {
                if (loadedOk) {
                    startChatActivity(new HXUser.Builder(result.getData().getHxId())
                            .setAvatar(result.getData().getPhoto())
                            .setNickname(result.getData().getNickname())
                            .build());
                }
            }
        });
    }
}
