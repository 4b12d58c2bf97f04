/*
 * Shows the expert certification entry screen with two text views wired in onTargetViewCreate.
 * m2_tv_master opens M3_ApplyMasterFragment. m2_tv_equity opens ExplainFragment with a Bundle
 * holding "text" from Agreement() and "title" 用户协议.
 */
package com.r747223875.nfu.ui.fragment.agent;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.TextView;

import com.r747223875.nfu.R;
import com.r747223875.nfu.ui.base.LRFragment;

/**
 * @Description 达人认证
 */

public class M2_MasterFragment extends LRFragment implements View.OnClickListener {

    private TextView m2_tv_master,m2_tv_equity;
    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.m2_tv_master:
                startAgentActivity(M3_ApplyMasterFragment.class);
                break;
            case R.id.m2_tv_equity:
                // ExplainFragment receives its text and title through these two Bundle keys.
                Bundle args = new Bundle();
                args.putString("text", Agreement());
                args.putString("title", "用户协议");
                startAgentActivity(ExplainFragment.class, args);
                break;

        }
    }
    private String Agreement() {
        return "";
    }
    @Override
    protected int onTargetLayoutId() {
        return R.layout.m2_layout;
    }

    @Override
    protected void onTargetViewCreate(@Nullable Bundle savedInstanceState) {
        getNavigationBarController().setNavigationBarTitle("达人认证");
        getParentView().setAnimLoading(false);
        // Both views must be found and given this listener here; onClick dispatches on their ids.
        m2_tv_master = (TextView) findViewById(R.id.m2_tv_master);
        m2_tv_equity = (TextView) findViewById(R.id.m2_tv_equity);
        m2_tv_master.setOnClickListener(this);
        m2_tv_equity.setOnClickListener(this);
    }

    @Override
    public boolean onAsyncDataLoading(boolean isOnlyResume) {
        return false;
    }
}
