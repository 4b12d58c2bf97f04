/*
 * Shows travel-shoot posts for one line in a two-column grid, chosen by the "LineName" and
 * "ProductId" arguments. onTargetViewCreate adds a header with the line name, which opens the line
 * detail screen on tap, and sets a two-span GridLayoutManager with auto load-more. The loader
 * sends a request only for page 1, through gettripslineTrip, which shows a dialog and adds the
 * returned posts. Rows get mirrored side margins by position. Tapping a row opens the trip shoot
 * screen with the trip and video ids.
 */
package com.r747223875.nfu.ui.fragment.agent;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.r747223875.nfu.R;
import com.r747223875.nfu.adapter.base.RecyclerDelegateAdapter;
import com.r747223875.nfu.api.call.DataObserver;
import com.r747223875.nfu.compat.AppCompat;
import com.r747223875.nfu.compat.ResCompat;
import com.r747223875.nfu.model.lineTripModel;
import com.r747223875.nfu.ui.base.LRListFragment;
import com.r747223875.nfu.ui.fragment.home.LinesDetailFragment;

public class G0_RelevantFragment4 extends LRListFragment<lineTripModel.DataBean.TripDataBean> implements View.OnClickListener {

    private LinearLayout g0_layout4;
    private TextView LineName;
    private FrameLayout fl_header;
    private String Name;
    private String ProductId;

    @Override
    public void onTargetViewCreate(@Nullable Bundle savedInstanceState) {
        super.onTargetViewCreate(savedInstanceState);
        getNavigationBarController().setNavigationBarTitle("旅拍");
        getParentView().setAnimLoading(true);
        g0_layout4 = (LinearLayout) LayoutInflater.from(getActivity()).inflate(R.layout.g0_layout4, null);
        LineName = (TextView) g0_layout4.findViewById(R.id.LineName);
        fl_header = (FrameLayout) g0_layout4.findViewById(R.id.fl_header);
        Name = getSupportArguments().getString("LineName");
        ProductId = getSupportArguments().getString("ProductId");
        LineName.setText(Name);
        fl_header.setOnClickListener(this);
        // A span count of 2 places two posts side by side in each grid row.
        GridLayoutManager mLayoutManager = new GridLayoutManager(getContext(), 2);
        // addHeaderView returns a builder, so auto load-more, the grid manager and both background
        // colours are set in one chain.
        getListFragmentController().addHeaderView(g0_layout4, true)
                .setAutoLoadMore(true)
                .setLayoutManager(mLayoutManager)
                .setRecyclerViewBackgroupColor(ResCompat.getColor(R.color.transparent))
                .setRefreshViewBackgroupColor(ResCompat.getColor(R.color.layout_bg));

    }

    private void gettripslineTrip() {
        apiManager()
                .showDialog()
                .gettripslineTrip("1", ProductId, 100,
                        new DataObserver<lineTripModel>() {
                            @Override
                            public void onResult(boolean success, lineTripModel results, Throwable error) {
                                if (results != null && success) {
                                    // On success the result's getData() must be non-null, since
                                    // getTripData is called on it without a check.
                                    getListFragmentController().addDataSourceList(results.getData().getTripData());
                                }
                            }
                        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.fl_header:
                Bundle mBundle = new Bundle();
                mBundle.putString("ProductId", ProductId);
                startAgentActivity(LinesDetailFragment.class, mBundle);
                break;
        }
    }

    @Override
    public int onDelegateViewType(RecyclerDelegateAdapter<lineTripModel.DataBean.TripDataBean> adapter, int position) {
        return R.layout.g0_item4;
    }

    @Override
    public View onDelegateCreateView(LayoutInflater inflater, RecyclerView parent, RecyclerDelegateAdapter adapter, int viewType) {
        return inflater.inflate(viewType, parent, false);
    }

    @Override
    public void onDelegateViewCreate(RecyclerDelegateAdapter adapter, RecyclerDelegateAdapter.DelegateViewHolder holder, int position, lineTripModel.DataBean.TripDataBean data) {
        RecyclerView.LayoutParams mParams = (RecyclerView.LayoutParams) holder.itemView.getLayoutParams();
        // Both margins are set on every bind, so a recycled view never keeps the previous row's
        // values. Position 0 gets 13 dp left and 5 dp right, and position 1 gets 5 dp left and 13
        // dp right.
        if (position % 2 == 0) {
            mParams.leftMargin = AppCompat.dip2px(13);
            mParams.rightMargin = AppCompat.dip2px(5);
        } else {
            mParams.leftMargin = AppCompat.dip2px(5);
            mParams.rightMargin = AppCompat.dip2px(13);
        }
        holder.getLayoutController().with(R.id.tv_destName).setText(data.getKindname());
        holder.getLayoutController().with(R.id.tv_title).setText(data.getTitle());
        holder.getLayoutController().with(R.id.im_cover).setImageUrl(data.getCover());
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle bundle = new Bundle();
                bundle.putString("TripId", data.getTripId());
                bundle.putString("tripVideoId", data.getTripVideoId());
                // Both the trip id and the video id are passed, so the trip shoot screen gets both
                // keys.
                startAgentActivity(L3_TripshootFragment.class, bundle);
            }
        });
    }

    @Override
    public void onTargetListDataSourceLoader(int pid, int limit) {
        // Only page 1 sends a request. Any other pid returns without adding rows, so auto
        // load-more adds nothing after the first load.
        if (pid == 1) {
            gettripslineTrip();
        }
    }
}
