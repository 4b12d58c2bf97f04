/*
 * Shows a grid in `f0_gv` of six placeholder items, under the title "我的视频" with the loading
 * animation off. Each item's `R.id.item` view opens `L3_TripshootFragment` when tapped. The item
 * strings only set the count and are never read when binding.
 */
package com.r747223875.nfu.ui.fragment.agent;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.r747223875.nfu.R;
import com.r747223875.nfu.adapter.base.ListDelegate;
import com.r747223875.nfu.adapter.base.ListDelegateAdapter;
import com.r747223875.nfu.ui.base.LRFragment;

import java.util.ArrayList;
import java.util.List;

public class F0_videoFragment extends LRFragment implements View.OnClickListener {
    @Override
    protected int onTargetLayoutId() {
        return R.layout.f0_videolayout;
    }

    @Override
    protected void onTargetViewCreate(@Nullable Bundle savedInstanceState) {
        getNavigationBarController().setNavigationBarTitle("我的视频");
        getParentView().setAnimLoading(false);
        // The list adapter inflates `f0_item2` for every position, so all cells share one layout.
        ListDelegateAdapter<String> gvadapter=ListDelegateAdapter.create(new ListDelegate<String>() {
            @Override
            public View onDelegateCreateView(LayoutInflater inflater, ViewGroup parent, ListDelegateAdapter<String> adapter, int position) {
                return inflater.inflate(R.layout.f0_item2,parent,false);
            }

            @Override
            public void onDelegateViewCreate(ListDelegateAdapter<String> adapter, ListDelegateAdapter.DelegateViewHolder<String> holder, int position, String data) {
                // The listener is set again on every bind, so reused cells get a fresh one. Every
                // item opens the same screen whatever its position.
                holder.getLayoutController().with(R.id.item).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        startAgentActivity(L3_TripshootFragment.class);
                    }
                });
            }
        });
        List<String> data = new ArrayList<>();
        data.add("1");
        data.add("2");
        data.add("2");
        data.add("2");
        data.add("2");
        data.add("2");
        // The adapter is attached to the grid first, and then its six rows are added through the
        // adapter controller.
        getLayoutController().with(R.id.f0_gv).setAdapter(gvadapter);
        gvadapter.getAdapterController().addDataSourceList(data);
    }

    @Override
    public boolean onAsyncDataLoading(boolean refresh) {
        return false;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){

        }
    }
}
