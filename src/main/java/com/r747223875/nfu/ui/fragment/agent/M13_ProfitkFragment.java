/*
 * Shows the earnings screen from m13_layout under a titled navigation bar. The back action
 * finishes the screen, and the right-hand text 提现记录 opens M15_RecordFragment through
 * startAgentActivity. No data is fetched here: onAsyncDataLoading returns false whatever
 * isOnlyResume is.
 */
package com.r747223875.nfu.ui.fragment.agent;

import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;

import com.r747223875.nfu.R;
import com.r747223875.nfu.ui.bar.NavigationBarController;
import com.r747223875.nfu.ui.base.LRFragment;

/**
 * @Description 我的收益
 */

public class M13_ProfitkFragment extends LRFragment {
    @Override
    protected int onTargetLayoutId() {
        return R.layout.m13_layout;
    }

    @Override
    public void onTargetViewCreate(@Nullable Bundle savedInstanceState) {
        // The text colour is parsed from its hex string each time the view is created, and the
        // click listener is attached on the same chained controller.
        getNavigationBarController()
                .setNavigationBarTitle("我的收益")
                .setNavigationBarOtherText("提现记录", Color.parseColor("#222222"))
                .setOnClickListener(new NavigationBarController.OnClickListener() {
                    @Override
                    public void onNavigationBarBackClick(View view) {
                        finish();//返回键操作
                    }

                    @Override
                    public void onNavigationBarOtherClick(View view) {
                        startAgentActivity(M15_RecordFragment.class);
                    }
                });

    }

    @Override
    public boolean onAsyncDataLoading(boolean isOnlyResume) {
        return false;
    }
}
