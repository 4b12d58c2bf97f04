/*
 * Lists the task rows for one tab of M11_MtaskFragment. Each row's details view opens
 * M12_DetailsFragment. On the tab with coordinate 1 each row gets a gray background. Each load
 * appends four fixed strings.
 */
package com.r747223875.nfu.ui.fragment.agent;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;

import com.r747223875.nfu.R;
import com.r747223875.nfu.adapter.base.RecyclerDelegateAdapter;
import com.r747223875.nfu.model.orderlistdata;
import com.r747223875.nfu.ui.base.LRListFragment;

import java.util.ArrayList;
import java.util.List;

public class M11_WindowFragment extends LRListFragment<String> implements RecyclerDelegateAdapter.OnItemClickListener {
    private List<orderlistdata> orderData;
    /**
     * The tab index, written by the parent pager adapter before the page is shown; it is 0 until
     * then.
     */
    public int coordinate;
    @Override
    public void onTargetViewCreate(@Nullable Bundle savedInstanceState) {
        super.onTargetViewCreate(savedInstanceState);
        getListFragmentController().setLoadMore(true).setOnItemClickListener(this);
        // Cancels this page's own navigation bar, since the page sits inside the parent's tabs.
        getNavigationBarController().cancel();
    }
    @Override
    public int onDelegateViewType(RecyclerDelegateAdapter<String> adapter, int position) {
        // The view type returned is the row layout id itself, which onDelegateCreateView inflates
        // directly.
        return R.layout.m11_item;
    }

    @Override
    public View onDelegateCreateView(LayoutInflater inflater, RecyclerView parent, RecyclerDelegateAdapter<String> adapter, int viewType) {
        return inflater.inflate(viewType, parent, false);
    }

    @Override
    public void onDelegateViewCreate(RecyclerDelegateAdapter<String> adapter, RecyclerDelegateAdapter.DelegateViewHolder<String> holder, int position, String data) {
        holder.getLayoutController().with(R.id.m12_details).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startAgentActivity(M12_DetailsFragment.class);
            }
        });
        // Only the tab with coordinate 1 changes the background; rows on other tabs keep the
        // layout's own background.
        if (coordinate==1){
            holder.getLayoutController().with(R.id.m11_fl_latuou).setBackgroundResource(R.mipmap.ic_bg_gray);
        }
    }

    @Override
    public void onTargetListDataSourceLoader(int pid, int limit) {

        List<String> data = new ArrayList<>();
        data.add("111");
        data.add("111");
        data.add("111");
        data.add("111");
        getListFragmentController().addDataSourceList(data);
    }

    @Override
    public void onItemClick(View childView, int position) {

    }
}
