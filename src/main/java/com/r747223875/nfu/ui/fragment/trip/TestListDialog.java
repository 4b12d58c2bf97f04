/*
 * Test bottom-sheet dialog that lists fake paged strings in a 4-column grid. A horizontal strip
 * with one "Pos0" item sits in its header. The loader builds pages 1 and 2 from the page and limit
 * values, leaves later pages empty, and delivers each page 2 s later. Item views for both the grid
 * and the strip come from this class's binding methods.
 */
package com.r747223875.nfu.ui.fragment.trip;

import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;

import com.r747223875.nfu.R;
import com.r747223875.nfu.compat.ResCompat;
import com.r747223875.nfu.compat.ToastCompat;
import com.r747223875.nfu.ui.base.CZDialogFragment;
import com.r747223875.nfu.ui.base.CZDialogListFragment;
import com.simple.lib.ViewController;
import com.simple.lib.widget.ObjectNavigationView;
import com.simple.lib.widget.adapter.RecyclerAdapter;

import java.util.ArrayList;
import java.util.List;

public class TestListDialog extends CZDialogListFragment<String> {
    @Override
    protected void onBindTargetViewCreate(@Nullable Bundle savedInstanceState) {
        super.onBindTargetViewCreate(savedInstanceState);

        // Keeps the current dialog height but makes it full width and bottom-anchored.
        CZDialogFragment.LayoutParams mParams = new CZDialogFragment.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, getLayoutParams().getHeight());
        mParams.setGravity(Gravity.BOTTOM);
        setLayoutParames(mParams);
        setSlideMode(ObjectNavigationView.Mode.TOP);
        // Grid of 4 columns with pull-to-refresh and auto load-more, plus the aaa_header stub
        // added as a recycler header with the true flag.
        getListObjectController()
                .setRecyclerRefresh(true)
                .setRecyclerAutoLoadMore(true)
                .setRecyclerLayoutManager(new GridLayoutManager(getContext(), 4))
                .setRefreshViewBackgroupColor(ResCompat.getColor(R.color.appBackgroupColor))
                .setRecyclerViewBackgroupColor(Color.BLACK)
                .addRecyclerHeaderView(new ViewStub(getContext(), R.layout.aaa_header), true);

        // A second adapter that uses this fragment as its delegate, so the header strip rows bind
        // the same way as the grid rows.
        RecyclerAdapter<String> mAdapter = RecyclerAdapter.create(this);
        mAdapter.setOnItemClickListener(new RecyclerAdapter.OnItemClickListener<String>() {
            @Override
            public void onItemClick(View childView, RecyclerAdapter.ViewHolder<String> holder, int position) {
                ToastCompat.toastDebug(holder.getDataSource());
            }
        });
        // Gives R.id.recyclerView, found through the layout controller, the strip adapter, a
        // horizontal layout and a gray background.
        getLayoutController()
                .find(R.id.recyclerView)
                .setAdapter(mAdapter)
                .setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false))
                .setBackgroundColor(Color.GRAY);

        // The loop runs only once and adds a single item, "Pos0".
        for (int i = 0; i < 1; i++) {
            mAdapter.getDataSourceController().addDataSource("Pos" + i);
        }
    }

    @Override
    public int onBindItemViewType(RecyclerAdapter<String> adapter, int position) {
        // Every row uses view type 0, one simple_list_item_1 layout.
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
        // Only pages 1 and 2 produce rows. With limit 20, page 1 gives "Pos 0" to "Pos 19" and
        // page 2 gives "Pos 20" to "Pos 39". Page 3 and later give an empty list.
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
        // Returns false, unlike ThingsListVideoFragment, which returns true.
        return false;
    }
}
