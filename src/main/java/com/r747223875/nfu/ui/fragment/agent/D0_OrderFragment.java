/*
 * Lists the user's orders page by page under a tab header; the index of the selected tab is sent
 * as the type of every page request. Tapping a tab other than the current one marks it selected
 * and resets the list, which loads again with the new type. Tapping a row opens D1_OrderFragment
 * for that order, and an OK result from it resets the list so changed states show. Row status
 * codes become names through STATUS, which D1_OrderFragment also reads.
 */
package com.r747223875.nfu.ui.fragment.agent;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;

import com.r747223875.nfu.R;
import com.r747223875.nfu.adapter.base.RecyclerDelegateAdapter;
import com.r747223875.nfu.api.call.DataObserver;
import com.r747223875.nfu.model.order_listModel;
import com.r747223875.nfu.model.orderlistdata;
import com.r747223875.nfu.ui.base.LRListFragment;

/**
 * My orders, by type: 0 all, 1 unpaid, 2 to travel, 3 finished, 4 refunds, 5 cancelled. A row
 * opens the order's detail.
 */
public class D0_OrderFragment extends LRListFragment<orderlistdata> implements RecyclerDelegateAdapter.OnItemClickListener, View.OnClickListener {
    /**
     * Matched in onActivityResult to tell the detail's result apart.
     */
    private static final int REQUEST_DETAIL = 1000;
    /**
     * A tab's index in this array is the type sent to reqorderlist, so the order here sets which
     * orders each tab asks for.
     */
    private static final int[] TAB_IDS = {R.id.d0_tab0, R.id.d0_tab1, R.id.d0_tab2, R.id.d0_tab3, R.id.d0_tab4, R.id.d0_tab5};
    /**
     * Order status names by status code, as order/detail and order/list send it.
     */
    static final String[] STATUS = {"待付款", "待出行", "已完成", "已取消", "退款中", "已退款"};

    /**
     * Type of the current tab; set only through selectTab.
     */
    private int mType = 0;
    private View mHeaderView;

    @Override
    public void onTargetViewCreate(@Nullable Bundle savedInstanceState) {
        super.onTargetViewCreate(savedInstanceState);
        getNavigationBarController().setNavigationBarTitle("我的订单");
        // Inflated without a parent; it joins the list as a header below.
        mHeaderView = LayoutInflater.from(getContext()).inflate(R.layout.d0_header_layout, null);
        for (int id : TAB_IDS) {
            mHeaderView.findViewById(id).setOnClickListener(this);
        }
        // Needs mHeaderView, so it must follow the inflation; it selects tab 0 before the list is
        // set up.
        selectTab(0);
        getListFragmentController()
                .setLayoutManager(new LinearLayoutManager(getContext()))
                .setLoadMore(true)
                .setOnItemClickListener(this)
                .addHeaderView(mHeaderView, true);
    }

    private void selectTab(int type) {
        mType = type;
        for (int i = 0; i < TAB_IDS.length; i++) {
            mHeaderView.findViewById(TAB_IDS[i]).setSelected(i == type);
        }
    }

    @Override
    public void onClick(View view) {
        for (int i = 0; i < TAB_IDS.length; i++) {
            // Tapping the tab already selected does nothing, so it causes no reload.
            if (TAB_IDS[i] == view.getId() && i != mType) {
                selectTab(i);
                getListFragmentController().resetDataSource();
            }
        }
    }

    @Override
    public View onDelegateCreateView(LayoutInflater inflater, RecyclerView parent, RecyclerDelegateAdapter<orderlistdata> adapter, int viewType) {
        return inflater.inflate(R.layout.d0_item, parent, false);
    }

    @Override
    public void onDelegateViewCreate(RecyclerDelegateAdapter<orderlistdata> adapter, RecyclerDelegateAdapter.DelegateViewHolder<orderlistdata> holder, int position, orderlistdata data) {
        // A code outside STATUS, such as -1 or 6, shows empty text.
        int status = data.getStatus();
        // The total price shows two decimals, so 1280.5 becomes "¥1280.50".
        holder.getLayoutController()
                .with(R.id.d0_pic).setImageUrl(data.getMainpic())
                .with(R.id.d0_name).setText(data.getLineName())
                .with(R.id.d0_ordersn).setText("订单号：" + data.getOrdersn())
                .with(R.id.d0_date).setText("出行日期：" + data.getUsedate())
                .with(R.id.d0_num).setText(String.format("成人%s 儿童%s", data.getDingnum(), data.getChildnum()))
                .with(R.id.d0_price).setText(String.format("¥%.2f", data.getTotalPrice()))
                .with(R.id.d0_status).setText(status >= 0 && status < STATUS.length ? STATUS[status] : "");
    }

    @Override
    public void onItemClick(View childView, int position) {
        Bundle mBundle = new Bundle();
        // The detail is opened by id only; it loads its own data.
        mBundle.putInt("OrderId", findDataSourceByPosition(position).getOrderId());
        startAgentActivityForResult(D1_OrderFragment.class, mBundle, REQUEST_DETAIL);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancel or refund in the detail changes the order's state, so the list reloads.
        if (requestCode == REQUEST_DETAIL && resultCode == Activity.RESULT_OK) {
            getListFragmentController().resetDataSource();
        }
    }

    @Override
    public void onTargetListDataSourceLoader(final int pid, int limit) {
        // The type is read when the page is requested, so each page follows the tab selected at
        // that moment.
        apiManager().reqorderlist(pid, limit, mType, new DataObserver<order_listModel>() {
            @Override
            protected void onResult(boolean loadedOk, order_listModel result, Throwable throwable) {
                if (loadedOk) {
                    // The flag is true only for page 1.
                    getListFragmentController().addDataSourceList(result.orderData, pid == 1);
                } else if (throwable == null) {
                    // A refused call ends the load as an empty page; errors are ended by the base.
                    getListFragmentController().addDataSourceList(null);
                }
            }
        });
    }
}
