/*
 * A screen that shows m6_layout under its own title, with the loading animation off, and opens the
 * add-footprint screen when the m6_ff_add view is tapped. The fragment registers itself as the
 * click listener on that one view when the view is created.
 */
package com.r747223875.nfu.ui.fragment.agent;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.FrameLayout;

import com.r747223875.nfu.R;
import com.r747223875.nfu.ui.base.LRFragment;

/**
 * 达人足迹
 */

public class M6_footprintFragment extends LRFragment implements View.OnClickListener {

    private FrameLayout m6_ff_add;

    @Override
    protected int onTargetLayoutId() {
        return R.layout.m6_layout;
    }

    @Override
    protected void onTargetViewCreate(@Nullable Bundle savedInstanceState) {
        getNavigationBarController().setNavigationBarTitle("达人足迹");
        getParentView().setAnimLoading(false);
        // This registration ties the add view to onClick, whose switch starts
        // M7_addfootprintFragment through startAgentActivity.
        findViewById(R.id.m6_ff_add).setOnClickListener(this);
    }

    @Override
    public boolean onAsyncDataLoading(boolean reload) {
        // No data is fetched for this screen, so false is returned whatever reload is.
        return false;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.m6_ff_add:
                startAgentActivity(M7_addfootprintFragment.class);
                break;

                default:
                    break;

        }
    }
}
