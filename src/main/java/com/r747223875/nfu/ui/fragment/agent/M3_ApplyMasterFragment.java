/*
 * Shows the expert application screen as a list fragment whose visible content is two inflated
 * header layouts, m3_item1 then m3_item2. The loading animation and refresh are switched off. The
 * loader adds no data, so no row views are requested. onDelegateCreateView returns null, the click
 * switch has no cases, and onActivityResult only defers to the superclass.
 */
package com.r747223875.nfu.ui.fragment.agent;

import android.content.Intent;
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
 * @Description 达人认证申请
 */

public class M3_ApplyMasterFragment extends LRListFragment<String> implements View.OnClickListener {
    private LinearLayout m3_item2,m3_item1;

    @Override
    public void onClick(View v) {
        switch (v.getId()){

        }
    }

    @Override
    public void onTargetViewCreate(@Nullable Bundle savedInstanceState) {
        super.onTargetViewCreate(savedInstanceState);
        getNavigationBarController().setNavigationBarTitle("达人认证");
        getParentView().setAnimLoading(false);
        getListFragmentController().setRefresh(false);
        // Inflated with a null parent, so each header is created unattached and handed to the list
        // controller afterwards.
        m3_item1 = (LinearLayout) LayoutInflater.from(getActivity()).inflate(R.layout.m3_item1, null);
        m3_item2 = (LinearLayout) LayoutInflater.from(getActivity()).inflate(R.layout.m3_item2, null);
        getListFragmentController().addHeaderView(m3_item1);
        getListFragmentController().addHeaderView(m3_item2);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Returns null for any view type. The loader below adds no entries, so no row is created
     * through this method.
     */
    @Override
    public View onDelegateCreateView(LayoutInflater inflater, RecyclerView parent, RecyclerDelegateAdapter<String> adapter, int viewType) {
        return null;
    }

    @Override
    public void onDelegateViewCreate(RecyclerDelegateAdapter<String> adapter, RecyclerDelegateAdapter.DelegateViewHolder<String> holder, int position, String data) {

    }

    @Override
    public void onTargetListDataSourceLoader(int page, int pageSize) {

    }
}
