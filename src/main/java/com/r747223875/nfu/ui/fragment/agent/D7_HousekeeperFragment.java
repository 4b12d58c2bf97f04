/*
 * Shows the fixed `d7_layout` under the title "管家作用", with the loading animation switched off and
 * no data loaded.
 */
package com.r747223875.nfu.ui.fragment.agent;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;

import com.r747223875.nfu.R;
import com.r747223875.nfu.ui.base.LRFragment;

public class D7_HousekeeperFragment extends LRFragment {

    private RecyclerView mrecyclerview;


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected int onTargetLayoutId() {
        return R.layout.d7_layout;
    }

    @Override
    public void onTargetViewCreate(@Nullable Bundle savedInstanceState) {
        getNavigationBarController().setNavigationBarTitle("管家作用");
        getParentView().setAnimLoading(false);
    }

    @Override
    public boolean onAsyncDataLoading(boolean refresh) {
        return false;
    }
}
