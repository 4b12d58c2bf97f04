/*
 * A hub screen with the parent's loading animation switched off and taps on its row layouts sent
 * to other agent screens. The fragment is the one click listener for every row, so onClick tells
 * the rows apart by view id and opens the matching fragment through startAgentActivity. Nothing is
 * loaded in the background.
 */
package com.r747223875.nfu.ui.fragment.agent;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.LinearLayout;

import com.r747223875.nfu.R;
import com.r747223875.nfu.ui.base.LRFragment;

public class M4_MasterHomepageFragment extends LRFragment implements View.OnClickListener {

    private LinearLayout m4_ll_layout1, m4_ll_layout2, m4_ll_layout3, m4_ll_layout4, m4_ll_layout5, m4_item1;

    @Override
    protected int onTargetLayoutId() {
        return R.layout.m4_item1;
    }

    @Override
    public void onTargetViewCreate(@Nullable Bundle savedInstanceState) {
        getNavigationBarController().setNavigationBarTitle("帮游达人");
        getParentView().setAnimLoading(false);
        // Every row shares this fragment as its listener, so the switch on the view id in onClick
        // alone decides where a tap leads.
        findViewById(R.id.m4_ll_layout1).setOnClickListener(this);
        findViewById(R.id.m4_ll_layout2).setOnClickListener(this);
        findViewById(R.id.m4_ll_layout3).setOnClickListener(this);
        findViewById(R.id.m4_ll_layout4).setOnClickListener(this);
        findViewById(R.id.m4_ll_layout5).setOnClickListener(this);


    }

    @Override
    public boolean onAsyncDataLoading(boolean reload) {
        // The screen has no remote data, so false is returned whether or not reload is set.
        return false;
    }


    @Override
    public void onClick(View view) {
        // For example, a tap on m4_ll_layout2 lands in the second case and opens M11_MtaskFragment
        // in the agent activity.
        switch (view.getId()) {
            case R.id.m4_ll_layout1:
                startAgentActivity(M13_ProfitkFragment.class);
                break;
            case  R.id.m4_ll_layout2:
                startAgentActivity(M11_MtaskFragment.class);
                break;
            case  R.id.m4_ll_layout3:
                startAgentActivity(F0_videoFragment.class);
                break;
            case  R.id.m4_ll_layout4:
                startAgentActivity(M6_footprintFragment.class);
                break;
        }

    }
}
