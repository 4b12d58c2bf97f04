/*
 * Shows a list screen titled 我的定制单. Every row opens SchemeCustomDetailFragment when its detail
 * area is tapped. The rows are built from the adapter_customized_layout layout alone. Each load
 * adds ten empty-string items, whatever page and limit the base list asks for.
 */
package com.r747223875.nfu.ui.fragment.agent;

import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;

import com.arjinmc.recyclerviewdecoration.RecyclerViewItemDecoration;
import com.r747223875.nfu.R;
import com.r747223875.nfu.adapter.base.RecyclerDelegateAdapter;
import com.r747223875.nfu.compat.AppCompat;
import com.r747223875.nfu.compat.ResCompat;
import com.r747223875.nfu.ui.base.LRListFragment;
import com.r747223875.nfu.ui.fragment.home.SchemeCustomDetailFragment;

public class UserCustomizedFragment extends LRListFragment<String> {

    @Override
    public void onTargetViewCreate(@Nullable Bundle savedInstanceState) {
        super.onTargetViewCreate(savedInstanceState);
        getNavigationBarController()
                .setNavigationBarTitle("我的定制单");

        // The divider is transparent and 13dp thick, with lines before the first row and after the
        // last, so the cards float on the app background colour.
        getListFragmentController()
                .setLayoutManager(new LinearLayoutManager(getContext()))
                .addItemDecoration(new RecyclerViewItemDecoration.Builder(getContext())
                        .color(Color.TRANSPARENT)
                        .thickness(AppCompat.dip2px(13.0F))
                        .lastLineVisible(true)
                        .firstLineVisible(true)
                        .create())
                .getRecyclerView()
                .setBackgroundColor(ResCompat.getColor(R.color.appBackgroupColor));


    }

    @Override
    public View onDelegateCreateView(LayoutInflater inflater, RecyclerView parent, RecyclerDelegateAdapter<String> adapter, int viewType) {
        return inflater.inflate(R.layout.adapter_customized_layout, parent, false);
    }

    @Override
    public void onDelegateViewCreate(RecyclerDelegateAdapter<String> adapter, RecyclerDelegateAdapter.DelegateViewHolder<String> holder, int position, String data) {
        // The item string is never bound to the row. Every row opens the same detail screen, with
        // no position or data passed along.
        holder.getLayoutController()
                .with(R.id.joinCustomizedDetailLayout)
                .setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        startAgentActivity(SchemeCustomDetailFragment.class);
                    }
                });
    }

    @Override
    public void onTargetListDataSourceLoader(int pid, int limit) {
        // Ignores pid and limit and adds ten "" items on every call, so each load adds exactly ten
        // rows. Only the number of entries matters, because onDelegateViewCreate reads nothing
        // from them.
        getListFragmentController()
                .addDataSource("", false)
                .addDataSource("", false)
                .addDataSource("", false)
                .addDataSource("", false)
                .addDataSource("", false)
                .addDataSource("", false)
                .addDataSource("", false)
                .addDataSource("", false)
                .addDataSource("", false)
                .addDataSource("", false);
    }

}
