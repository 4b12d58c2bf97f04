/*
 * A static screen that inflates m5_layout, sets its navigation title and stops the parent view's
 * loading animation. It loads no data, and its click handler has only a default branch, so no view
 * here reacts to taps.
 */
package com.r747223875.nfu.ui.fragment.agent;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.TextView;

import com.r747223875.nfu.R;
import com.r747223875.nfu.ui.base.LRFragment;

/**
 * 达人经历
 */

public class M5_ThroughFragment extends LRFragment implements View.OnClickListener {

    private TextView m2_tv_equity, m2_tv_master;

    @Override
    protected int onTargetLayoutId() {
        return R.layout.m5_layout;
    }

    @Override
    protected void onTargetViewCreate(@Nullable Bundle savedInstanceState) {
        getNavigationBarController().setNavigationBarTitle("达人经历");

        getParentView().setAnimLoading(false);


    }

    @Override
    public boolean onAsyncDataLoading(boolean reload) {
        // There is no background load, so false is returned for both reload values.
        return false;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            default:
                break;

        }

    }
}
