/*
 * A settings screen listing common questions as rows of the same inflated layout. The page loader
 * ignores its paging arguments and appends a fixed set of empty strings. The bind callback sets
 * nothing, so each row shows only what its layout already contains.
 */
package com.r747223875.nfu.ui.fragment.agent;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;

import com.arjinmc.recyclerviewdecoration.RecyclerViewItemDecoration;
import com.r747223875.nfu.R;
import com.r747223875.nfu.adapter.base.RecyclerDelegateAdapter;
import com.r747223875.nfu.compat.AppCompat;
import com.r747223875.nfu.compat.ResCompat;
import com.r747223875.nfu.ui.base.LRListFragment;

public class SettingCommonProblemFragment extends LRListFragment<String> {

    @Override
    public void onTargetViewCreate(@Nullable Bundle savedInstanceState) {
        super.onTargetViewCreate(savedInstanceState);
        getNavigationBarController().setNavigationBarTitle("常见问题");
        // Load-more is enabled and transparent 10dp gaps are drawn above the first row, between
        // rows and below the last row, while the list background is made transparent.
        getListFragmentController()
                .setLoadMore(true)
                .addItemDecoration(new RecyclerViewItemDecoration
                        .Builder(getContext())
                        .thickness(AppCompat.dip2px(10))
                        .firstLineVisible(true)
                        .lastLineVisible(true)
                        .color(ResCompat.getColor(R.color.transparent))
                        .create())
                .getRecyclerView()
                .setBackgroundResource(R.color.transparent);
    }

    @Override
    public View onDelegateCreateView(LayoutInflater inflater,
                                     RecyclerView parent,
                                     RecyclerDelegateAdapter<String> adapter,
                                     int viewType) {
        return inflater.inflate(R.layout.adapter_setting_common_problem_layout, parent, false);
    }

    /**
     * No field is bound from the data, since every item is an empty string.
     */
    @Override
    public void onDelegateViewCreate(RecyclerDelegateAdapter<String> adapter,
                                     RecyclerDelegateAdapter.DelegateViewHolder<String> holder,
                                     int position,
                                     String data) {
    }

    /**
     * Each call appends twelve empty items with false as the flag, whatever pid and limit are, so
     * the row count comes from this method alone.
     */
    @Override
    public void onTargetListDataSourceLoader(int pid, int limit) {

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
                .addDataSource("", false)
                .addDataSource("", false)
                .addDataSource("", false);
    }
}
