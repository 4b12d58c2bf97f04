/*
 * A share screen with a dark status bar and a horizontal strip of share items built from a fixed
 * six-entry string list. The adapter inflates the same item layout for every entry and sets each
 * item's side margins by its position. The outer items get a wider outer edge, so the strip has
 * 15dp padding at both ends and 6dp gaps between items.
 */
package com.r747223875.nfu.ui.fragment.agent;

import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;

import com.r747223875.nfu.R;
import com.r747223875.nfu.adapter.base.RecyclerDelegate;
import com.r747223875.nfu.adapter.base.RecyclerDelegateAdapter;
import com.r747223875.nfu.compat.AppCompat;
import com.r747223875.nfu.compat.ViewCompat;
import com.r747223875.nfu.ui.base.LRFragment;

import java.util.ArrayList;
import java.util.List;

public class ShareFragment extends LRFragment implements View.OnClickListener {
    private RecyclerView recyclerview_horizontal;

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){

        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {

        }
        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {

        }
    }

    @Override
    protected int onTargetLayoutId() {
        return R.layout.share_layout;
    }

    /**
     * The navigation bar is cancelled and the status bar spacer takes the content state bar's
     * place before the bar colour is set.
     */
    @Override
    public void onTargetViewCreate(@Nullable Bundle savedInstanceState) {
        getNavigationBarController().cancel();
        ViewCompat.onlyStateBarByView(getLayoutController().findViewById(R.id.contentStateBar));
        getNavigationBarController().setNavigationBarBackgroupColor(Color.parseColor("#222222"));
        getParentView().setAnimLoading(false);//关闭加载动画
        recyclerview_horizontal = (RecyclerView) findViewById(R.id.recyclerview_horizontal);
        //如果是纵向的只需要切换成VERTICAL即可
        List<String> data=new ArrayList<>();
        data.add("1");
        data.add("2");
        data.add("2");
        data.add("2");
        data.add("2");
        data.add("2");
        LinearLayoutManager linearLayoutManager =
                new LinearLayoutManager(getActivity());
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        recyclerview_horizontal.setLayoutManager(linearLayoutManager);
        // A single view type is returned for every position, so all entries use one item layout.
        RecyclerDelegateAdapter<String> mAdapter = RecyclerDelegateAdapter.create(new RecyclerDelegate<String>() {
            @Override
            public int onDelegateViewType(RecyclerDelegateAdapter<String> adapter, int position) {
                return 0;
            }

            @Override
            public View onDelegateCreateView(LayoutInflater inflater, RecyclerView parent, RecyclerDelegateAdapter<String> adapter, int viewType) {
                return inflater.inflate(R.layout.share_item,parent,false);
            }

            @Override
            public void onDelegateViewCreate(RecyclerDelegateAdapter<String> adapter, RecyclerDelegateAdapter.DelegateViewHolder<String> holder, int position, String data) {
                // The item's own layout params are changed in place on every bind. Both margins
                // are set in each branch because recycled holders keep the values from their last
                // position.
                RecyclerView.LayoutParams mParams = (RecyclerView.LayoutParams) holder.itemView.getLayoutParams();
                // For six items: position 0 gets left 15dp and right 6dp, positions 1 to 4 get 0dp
                // and 6dp, and position 5 gets 0dp and 15dp. A single item takes only the first
                // branch, so its right margin is 6dp.
                if (position == 0) {
                    mParams.leftMargin = AppCompat.dip2px(15);
                    mParams.rightMargin = AppCompat.dip2px(6);
                } else {
                    if (position < adapter.getRealItemCount() - 1) {
                        mParams.leftMargin = AppCompat.dip2px(0);
                        mParams.rightMargin = AppCompat.dip2px(6);
                    } else {
                        mParams.leftMargin = AppCompat.dip2px(0);
                        mParams.rightMargin = AppCompat.dip2px(15);
                    }
                }
            }
        });
        recyclerview_horizontal.setAdapter(mAdapter);
        // Data is added after the adapter is attached, so the list fills as soon as the items are
        // added.
        mAdapter.getAdapterController().addDataSourceList(data);


    }

    /**
     * Returns false and makes no request, since the strip's data is built locally.
     */
    @Override
    public boolean onAsyncDataLoading(boolean refresh) {
        return false;
    }
}
