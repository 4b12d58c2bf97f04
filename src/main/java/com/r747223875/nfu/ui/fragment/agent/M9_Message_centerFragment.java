/*
 * A message-center screen where a header inflated from m9_item1 sits above the list, with refresh
 * turned off. The delegate and loader callbacks add no rows, so only the header shows. Unlike the
 * add-footprint screen, it leaves the parent's loading animation as it is. The fragment is a click
 * listener, but its switch has only a default branch.
 */
package com.r747223875.nfu.ui.fragment.agent;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.r747223875.nfu.R;
import com.r747223875.nfu.adapter.base.RecyclerDelegateAdapter;
import com.r747223875.nfu.ui.base.LRListFragment;

/**
 * 消息中心
 */

public class M9_Message_centerFragment extends LRListFragment implements View.OnClickListener {

    private LinearLayout m9_item1;


    @Override
    public View onDelegateCreateView(LayoutInflater inflater, RecyclerView parent, RecyclerDelegateAdapter adapter, int viewType) {
        return null;
    }

    @Override
    public void onDelegateViewCreate(RecyclerDelegateAdapter adapter, RecyclerDelegateAdapter.DelegateViewHolder holder, int position, Object data) {

    }

    @Override
    public void onTargetViewCreate(@Nullable Bundle savedInstanceState) {
        super.onTargetViewCreate(savedInstanceState);
        getListFragmentController().setRefresh(false);
        getNavigationBarController().setNavigationBarTitle("消息中心");
        // With a null parent, the inflater returns the header unattached, and addHeaderView puts
        // it into the list.
        m9_item1 = (LinearLayout) LayoutInflater.from(getActivity()).inflate(R.layout.m9_item1, null);
        getListFragmentController().addHeaderView(m9_item1);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            default:
                break;

        }

    }

    @Override
    public void onTargetListDataSourceLoader(int pid, int limit) {

    }
}
