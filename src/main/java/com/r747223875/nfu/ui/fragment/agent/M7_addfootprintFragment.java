/*
 * A list screen whose visible content is a header inflated from m7_item and added above the list
 * controller's list. Pull-to-refresh and the parent's loading animation are both turned off. The
 * delegate and loader callbacks add no rows, so what the user sees is the header.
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
 * 新增足迹
 */

public class M7_addfootprintFragment extends LRListFragment implements View.OnClickListener {

    private LinearLayout m7_item;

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
        getParentView().setAnimLoading(false);
        getListFragmentController().setRefresh(false);
        getNavigationBarController().setNavigationBarTitle("新增足迹");
        // Inflating with a null parent returns the layout's root unattached, and addHeaderView
        // then places it in the list.
        m7_item = (LinearLayout) LayoutInflater.from(getActivity()).inflate(R.layout.m7_item, null);
        getListFragmentController().addHeaderView(m7_item);
    }

    @Override
    public void onTargetListDataSourceLoader(int pid, int limit) {

    }
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            default:
                break;

        }

    }
}
