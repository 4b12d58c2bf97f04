/*
 * Full-screen test list with the same fake two-page loader as TestListDialog, in one column with a
 * red refresh background and a black list. Creation marks the load complete at once, then adds
 * aaa_header as a header and as a footer and sets text on R.id.test.
 */
package com.r747223875.nfu.ui.fragment.trip;

import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;

import com.r747223875.nfu.R;
import com.r747223875.nfu.ui.base.CZListFragment;
import com.simple.lib.ViewController;
import com.simple.lib.widget.adapter.RecyclerAdapter;

import java.util.ArrayList;
import java.util.List;

public class TestListFragment extends CZListFragment<String> {
    @Override
    protected void onBindTargetViewCreate(@Nullable Bundle savedInstanceState) {
        super.onBindTargetViewCreate(savedInstanceState);
        getListObjectController()
                .setRecyclerRefresh(true)
                .setRecyclerAutoLoadMore(true)
                .setRefreshViewBackgroupColor(Color.RED)
                .setRecyclerViewBackgroupColor(Color.BLACK)
                .addRecyclerHeaderView(new ViewStub(getContext(), R.layout.aaa_header), true);
        // callLoadComplete is called during view creation, before any page has loaded.
        getLayoutController().callLoadComplete();
        getLayoutController().addHeaderView(R.layout.aaa_header)
                .addFooterView(R.layout.aaa_header)
                .find(R.id.test).setText("能接收到吗? 我要登录环信IM");
    }

    @Override
    public int onBindItemViewType(RecyclerAdapter<String> adapter, int position) {
        return 0;
    }

    @Override
    public View onBindItemView(LayoutInflater inflater, ViewGroup parent, int viewType) {
        return inflater.inflate(android.R.layout.simple_list_item_1, parent, false);
    }

    @Override
    public void onBindItemViewHolder(RecyclerAdapter.ViewHolder<String> holder, ViewController controller, int position, List<Object> payloads) {
        String mString = holder.getDataSource();
        controller.find(android.R.id.text1).setText(mString).setTextColor(Color.WHITE);
    }

    @Override
    public boolean onAsyncDataSourceLoad(final int page, final int limit) {
        List<String> mStrings = new ArrayList<>();
        // Same page arithmetic as the dialog: with limit 20, page 2 yields "Pos 20" to "Pos 39",
        // and page 3 onward yields nothing.
        if (page <= 2) {
            for (int i = (page - 1) * limit; i < limit * page; i++) {
                mStrings.add("Pos " + i);
            }
        }
        getLayoutController().postDelayed(new Runnable() {
            @Override
            public void run() {
                // Delivered 2000 ms later. The flag is true only for page 1.
                getListObjectController().addDataSourceList(mStrings, page == 1);
            }
        }, 2000);
        return false;
    }
}
