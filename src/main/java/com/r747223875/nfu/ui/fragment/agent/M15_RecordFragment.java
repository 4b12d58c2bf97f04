/*
 * Shows the withdrawal record list. Each load adds five identical strings, and each row inflates
 * m15_item and only switches two views, depending on whether it is the first row. The navigation
 * bar carries the title 提现记录, and row clicks are routed to an empty handler.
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
 * @Description 提现记录
 */

public class M15_RecordFragment extends LRListFragment<String> implements RecyclerDelegateAdapter.OnItemClickListener {

    @Override
    public void onTargetViewCreate(@Nullable Bundle savedInstanceState) {
        super.onTargetViewCreate(savedInstanceState);


        getListFragmentController()
                .setLoadMore(true)
                .setOnItemClickListener(this);
        getNavigationBarController()
                .setNavigationBarTitle("提现记录");

    }

    @Override
    public int onDelegateViewType(RecyclerDelegateAdapter<String> adapter, int position) {
        return R.layout.m15_item;
    }

    @Override
    public View onDelegateCreateView(LayoutInflater inflater, RecyclerView parent, RecyclerDelegateAdapter<String> adapter, int viewType) {
        return inflater.inflate(viewType, parent, false);
    }

    @Override
    public void onDelegateViewCreate(RecyclerDelegateAdapter<String> adapter, RecyclerDelegateAdapter.DelegateViewHolder<String> holder, int position, String data) {
        // Both views are set in each branch because rows are recycled. Row 0 shows m15_view and
        // hides m15_line, and every later row does the reverse.
        if (position == 0) {
            holder.getLayoutController().with(R.id.m15_view).setVisibility(View.VISIBLE);
            holder.getLayoutController().with(R.id.m15_line).setVisibility(View.GONE);

        } else {
            holder.getLayoutController().with(R.id.m15_view).setVisibility(View.GONE);
            holder.getLayoutController().with(R.id.m15_line).setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onTargetListDataSourceLoader(int page, int pageSize) {
        // Ignores page and pageSize. A fresh five-entry list is built and handed over on each
        // call.
        List<String> data1 = new ArrayList<>();
        data1.add("111");
        data1.add("111");
        data1.add("111");
        data1.add("111");
        data1.add("111");
        getListFragmentController().addDataSourceList(data1);
    }

    @Override
    public void onItemClick(View childView, int position) {

    }
}
