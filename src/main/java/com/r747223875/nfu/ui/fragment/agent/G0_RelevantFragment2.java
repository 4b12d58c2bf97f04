/*
 * Shows a header above a fixed set of placeholder rows. The loader ignores pid and limit and adds
 * the same six strings on each call. Each row inflates s1_item1, and onDelegateViewCreate binds
 * nothing into it. onClick has no cases, so clicks reach it without any effect.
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

import java.util.ArrayList;
import java.util.List;

public class G0_RelevantFragment2 extends LRListFragment implements View.OnClickListener{

    private LinearLayout g0_header;
    @Override
    public void onTargetViewCreate(@Nullable Bundle savedInstanceState) {
        super.onTargetViewCreate(savedInstanceState);
        getNavigationBarController().setNavigationBarTitle("达人");
        getParentView().setAnimLoading(false);
        g0_header= (LinearLayout) LayoutInflater.from(getActivity()).inflate(R.layout.g0_header, null);

        // The header is added with no second argument, unlike the other screens in this package.
        getListFragmentController().addHeaderView(g0_header);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

        }
    }

    @Override
    public int onDelegateViewType(RecyclerDelegateAdapter adapter, int position) {
        // All rows share one layout, and its resource id is used as the view type passed to
        // onDelegateCreateView.
        return R.layout.s1_item1;
    }

    @Override
    public View onDelegateCreateView(LayoutInflater inflater, RecyclerView parent, RecyclerDelegateAdapter adapter, int viewType) {
        return inflater.inflate(viewType, parent, false);
    }

    @Override
    public void onDelegateViewCreate(RecyclerDelegateAdapter adapter, RecyclerDelegateAdapter.DelegateViewHolder holder, int position, Object data) {

    }

    @Override
    public void onTargetListDataSourceLoader(int pid, int limit) {
        // Each call appends the same list, "1" then five "2" entries, whatever the page.
        List<String> data = new ArrayList<>();
        data.add("1");
        data.add("2");
        data.add("2");
        data.add("2");
        data.add("2");
        data.add("2");
        getListFragmentController().addDataSourceList(data);
    }
}
