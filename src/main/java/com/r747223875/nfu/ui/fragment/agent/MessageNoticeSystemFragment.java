/*
 * A system-message list that reuses MessageNoticeBase's rows and styling, adding only its title
 * and loader. Each load asks the system-notice API for the given pid and limit and hands the
 * result's data to the list controller, with the flag true only when pid is 1. No item-click
 * listener is registered here.
 */
package com.r747223875.nfu.ui.fragment.agent;

import android.os.Bundle;
import android.support.annotation.Nullable;

import com.r747223875.nfu.api.call.DataObserver;
import com.r747223875.nfu.model.TResult;
import com.r747223875.nfu.model.UserMessageModel;

import java.util.List;

/**
 * 系统消息
 */

public class MessageNoticeSystemFragment extends MessageNoticeBase {

    @Override
    public void onTargetViewCreate(@Nullable Bundle savedInstanceState) {
        super.onTargetViewCreate(savedInstanceState);
        getNavigationBarController().setNavigationBarTitle("系统消息");
    }

    @Override
    public void onTargetListDataSourceLoader(final int pid, int limit) {
        apiManager().getUserMessageNoticeForSystem(pid, limit, new DataObserver<TResult<List<UserMessageModel>>>() {
            @Override
            protected void onResult(boolean isOk, TResult<List<UserMessageModel>> resultTResult, Throwable throwable) {
                // A null result passes a null list instead of being dereferenced, and pid == 1
                // marks the first-page call.
                getListFragmentController().addDataSourceList(resultTResult != null ? resultTResult.getData() : null, pid == 1);
            }
        });
    }
}
