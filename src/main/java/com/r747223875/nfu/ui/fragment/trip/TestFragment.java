/*
 * Test screen with a refreshable string list and a four-page pager. Each load waits 2 s and marks
 * the load complete. If the list has rows, it clears them and shows the empty state; otherwise,
 * after another 2 s, it fills 20 rows and ends the refresh animation. So loads alternate between
 * full and empty. Pull-to-refresh resets the layout's data source, and item taps move, remove or
 * toast rows depending on position.
 */
package com.r747223875.nfu.ui.fragment.trip;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.r747223875.nfu.R;
import com.r747223875.nfu.adapter.base.FragmentPagerDelegateAdapter;
import com.r747223875.nfu.compat.LogCompat;
import com.r747223875.nfu.compat.ToastCompat;
import com.r747223875.nfu.ui.base.CZFragment;
import com.simple.lib.ViewController;
import com.simple.lib.widget.NestedRecyclerViewStub;
import com.simple.lib.widget.RefreshRecyclerView;
import com.simple.lib.widget.adapter.DataSourceController;
import com.simple.lib.widget.adapter.RecyclerAdapter;
import com.simple.lib.widget.impl.RefreshView;

import java.util.ArrayList;
import java.util.List;

public class TestFragment extends CZFragment implements RefreshView.OnRefreshListener<NestedRecyclerViewStub>, RecyclerAdapter.Delegate<String>, RecyclerAdapter.OnItemClickListener<String> {
    private DataSourceController<String> mDataSourceController;
    @Override
    protected int onBindTargetLayoutId() {
        return R.layout.aaa;
    }

    @Override
    protected void onBindTargetViewCreate(@Nullable Bundle savedInstanceState) {
        final TextView mTextView = new TextView(getContext());
        mTextView.setText("Left");
        getNavigationController()
                .setTitleBarTitle("Test")
                .setTitleBarMenuResource3(R.mipmap.icon_app_logo)
                .setTitleBarMenuText3("Menu");

        // The fragment itself is listener, view delegate and click listener. The starting refresh
        // state is set before the delegate is attached.
        RefreshRecyclerView mRefreshRecyclerView = (RefreshRecyclerView) getLayoutController().findViewById(R.id.refreshRecyclerView);
        mRefreshRecyclerView.setMode(RefreshView.Mode.REFRESH_ALL);
        mRefreshRecyclerView.setOnRefreshListener(this);
        mRefreshRecyclerView.setRefreshing(true);
        mRefreshRecyclerView.setDelegate(this);
        // The cast relies on the view's adapter being a RecyclerAdapter<String>. The data source
        // controller is kept so the delayed loaders can read and change the rows.
        RecyclerAdapter<String> mAdapter = (RecyclerAdapter<String>) mRefreshRecyclerView.getAdapter();
        mAdapter.setOnItemClickListener(this);
        mDataSourceController = mRefreshRecyclerView.getDataSourceController();

        // The child fragment manager ties the four pages, all TestPageFragment with empty titles,
        // to this fragment.
        FragmentPagerDelegateAdapter mPagerDelegateAdapter = FragmentPagerDelegateAdapter.create( getChildFragmentManager());
        mPagerDelegateAdapter.getAdapterController()
                .addDataSource(FragmentPagerDelegateAdapter.Pager.create("", TestPageFragment.class))
                .addDataSource(FragmentPagerDelegateAdapter.Pager.create("", TestPageFragment.class))
                .addDataSource(FragmentPagerDelegateAdapter.Pager.create("", TestPageFragment.class))
                .addDataSource(FragmentPagerDelegateAdapter.Pager.create("", TestPageFragment.class));
        getLayoutController().find(R.id.viewPager).setAdapter(mPagerDelegateAdapter);
    }

    @Override
    public boolean onDataSourceLoad() {
        LogCompat.e("TestFragment > onDataSourceLoad");
        getLayoutController().postDelayed(new Runnable() {
            @Override
            public void run() {
                getLayoutController().callLoadComplete();
                LogCompat.e(mDataSourceController.size() + " <A> ");
                // The size decides the branch. For example, size 0 leads to filling 20 rows 2 s
                // later, and a later load seeing size 20 clears them and calls callLoadEmpty.
                if (mDataSourceController.size() > 0) {
                    mDataSourceController.clear();
                    getLayoutController().callLoadEmpty();
                } else {
                    getLayoutController().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            // The 20 rows come from getDatas, passed with the true flag.
                            mDataSourceController.addDataSourceList(getDatas(), true);
                            LogCompat.e(mDataSourceController.size() + " <B> ");

                            RefreshRecyclerView mRefreshRecyclerView = (RefreshRecyclerView) getLayoutController().findViewById(R.id.refreshRecyclerView);
                            // Ends the refresh indicator that was switched on during view
                            // creation.
                            mRefreshRecyclerView.callRefreshCompleteDelayed();
                        }
                    }, 2 * 1000);
                }
            }
        }, 2 * 1000);
        return true;
    }


    @Override
    public synchronized void onRefresh(RefreshView<NestedRecyclerViewStub> refreshView, RefreshView.Mode mode) {
        // Refresh does not load rows itself; it only asks the layout controller to reset the data
        // source.
        getLayoutController().resetDataSource();
    }

    /**
     * Builds the strings "0" to "19".
     */
    private List<String> getDatas() {
        List<String> mDatas = new ArrayList<>();
        for (int index = 0; index < 20; index++) {
            mDatas.add(String.valueOf(index));
        }
        return mDatas;
    }


    @Override
    public int onBindItemViewType(RecyclerAdapter<String> adapter, int position) {
        // Returns the layout resource id itself as the view type, so onBindItemView can inflate
        // viewType directly.
        return R.layout.adapter_discover_dynamic_layout;
    }

    @Override
    public View onBindItemView(LayoutInflater inflater, ViewGroup parent, int viewType) {
        return inflater.inflate(viewType, parent, false);
    }

    /**
     * Empty body, so rows show the inflated layout unchanged.
     */
    @Override
    public void onBindItemViewHolder(RecyclerAdapter.ViewHolder<String> holder, ViewController controller, int position, List<Object> payloads) {

    }
    @Override
    public void onItemClick(View childView, RecyclerAdapter.ViewHolder<String> holder, int position) {
        // The checks run in order. Positions 0, 3, 6 and so on move to the top, and 0 stays where
        // it is. Position 1 is removed. Any other position toasts "data > position", for example
        // "2 > 2".
        if (position % 3 == 0) {
            holder.getDataSourceController().move(position, 0);
        } else if (1 == position) {
            holder.getDataSourceController().removeDataSource(position);
        } else {
            ToastCompat.toast(holder.getDataSource() + " > " + position);
        }
    }
}
