/*
 * A list screen that fills its controller with three fixed strings and shows each one in a row
 * inflated from m8_item. Every position maps to the same view type, which is the layout resource
 * id itself, so onDelegateCreateView can inflate viewType directly. The row binder writes nothing
 * into the inflated row.
 */
package com.r747223875.nfu.ui.fragment.agent;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;

import com.r747223875.nfu.R;
import com.r747223875.nfu.adapter.base.RecyclerDelegateAdapter;
import com.r747223875.nfu.ui.base.LRListFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的定制单列表
 */

public class M8_Custom_listFragment extends LRListFragment<String> {
    @Override
    public int onDelegateViewType(RecyclerDelegateAdapter adapter, int position) {
        // The layout id doubles as the view type, so the create callback can hand it straight to
        // the inflater.
        return R.layout.m8_item;
    }

    @Override
    public View onDelegateCreateView(LayoutInflater inflater, RecyclerView parent, RecyclerDelegateAdapter adapter, int viewType) {
        // With attachToRoot false, the row gets layout params from the parent but is not added to
        // it, leaving that to the RecyclerView.
        return inflater.inflate(viewType, parent, false);
    }

    @Override
    public void onDelegateViewCreate(RecyclerDelegateAdapter<String> adapter, RecyclerDelegateAdapter.DelegateViewHolder<String> holder, int position, String data) {

    }

    @Override
    public void onTargetViewCreate(@Nullable Bundle savedInstanceState) {
        super.onTargetViewCreate(savedInstanceState);
        getNavigationBarController().setNavigationBarTitle("我的定制单");
    }

    @Override
    public void onTargetListDataSourceLoader(int pid, int limit) {
        // pid and limit are ignored, and each call passes the same three entries, "1", "2" and
        // "3", to the controller.
        List<String> datas = new ArrayList<>();
        datas.add("1");
        datas.add("2");
        datas.add("3");
        getListFragmentController().addDataSourceList(datas);
    }
}
