/*
 * Shows a task-order detail screen as a list under a navigation bar that starts fully transparent
 * and fades in as the user scrolls. Setup inflates two header layouts, registers them with the
 * list controller and attaches a scroll listener that sets the bar's alpha, title and shadow. The
 * shared field data1 holds four identical strings. It feeds both the outer list on each load and a
 * nested adapter inside every row.
 */
package com.r747223875.nfu.ui.fragment.agent;

import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.r747223875.nfu.R;
import com.r747223875.nfu.adapter.base.RecyclerDelegate;
import com.r747223875.nfu.adapter.base.RecyclerDelegateAdapter;
import com.r747223875.nfu.compat.ViewCompat;
import com.r747223875.nfu.model.orderlistdata;
import com.r747223875.nfu.ui.base.LRListFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * @Description 任务单详情
 */

public class M12_DetailsFragment extends LRListFragment<String> implements RecyclerDelegateAdapter.OnItemClickListener {
    private List<orderlistdata> orderData;
    private LinearLayout m12_head1, m12_head2, m12_head0;
    /**
     * Scroll distance over which the bar fades from 0 to 1. It is filled in lazily by the scroll
     * listener because view heights are 0 before layout, and it stays at 0 until then.
     */
    private float mTotalHeight = 0F;
    @Override
    public void onTargetViewCreate(@Nullable Bundle savedInstanceState) {
        super.onTargetViewCreate(savedInstanceState);

        //初始化列表
        getListFragmentController()
                .setLoadMore(true)
                .setOnItemClickListener(this);
        // Alpha starts at 0, so the bar is invisible at the top; OnScrollListener is the only code
        // in this class that raises it again.
        getNavigationBarController()
                .contentUnderInNavigationBar()
                .setBackgroupColor(Color.WHITE)
                .setAlpha(0F)
                .setNavigationBarTitle("任务单详情");
        m12_head1 = (LinearLayout) LayoutInflater.from(getActivity()).inflate(R.layout.m12_head1, null);
        m12_head2 = (LinearLayout) LayoutInflater.from(getActivity()).inflate(R.layout.m12_head2, null);
        ViewCompat.onlyStateBarByView(m12_head1.findViewById(R.id.contentStateBar));
        // m12_head2 is registered before m12_head1. The scroll math below measures only m12_head1.
        getListFragmentController().addHeaderView(m12_head2);
        getListFragmentController().addHeaderView(m12_head1);
        getListFragmentController().addOnScrollListener(new OnScrollListener())
                .setLayoutManager(new LinearLayoutManager(getContext()));
        // data1 is a field initialised at construction, so it already exists here even though it
        // is declared further down; these four entries are in place before any load callback reads
        // it.
        data1.add("111");
        data1.add("111");
        data1.add("111");
        data1.add("111");
    }

    @Override
    public int onDelegateViewType(RecyclerDelegateAdapter<String> adapter, int position) {
        return R.layout.m12_item;
    }

    @Override
    public View onDelegateCreateView(LayoutInflater inflater, RecyclerView parent, RecyclerDelegateAdapter<String> adapter, int viewType) {
        return inflater.inflate(viewType, parent, false);
    }

    @Override
    public void onDelegateViewCreate(RecyclerDelegateAdapter<String> adapter, final RecyclerDelegateAdapter.DelegateViewHolder<String> holder, int position, final String data) {
        // Every outer row builds its own adapter with one view type that inflates m12_item2 and
        // binds nothing. Because that adapter is given the same data1 list, each row's inner list
        // shows one m12_item2 per entry of data1.
        RecyclerDelegateAdapter<String> mAdapter = RecyclerDelegateAdapter.create(new RecyclerDelegate<String>() {
            @Override
            public int onDelegateViewType(RecyclerDelegateAdapter<String> adapter, int position) {
                return 0;
            }

            @Override
            public View onDelegateCreateView(LayoutInflater inflater, RecyclerView parent, RecyclerDelegateAdapter<String> adapter, int viewType) {
                return inflater.inflate(R.layout.m12_item2, parent, false);
            }

            @Override
            public void onDelegateViewCreate(RecyclerDelegateAdapter<String> adapter, RecyclerDelegateAdapter.DelegateViewHolder<String> holder, int position, String data) {
            }
        });
        holder.getLayoutController()
                .with(R.id.m12_recyclerview)
                .setLayoutManager(new LinearLayoutManager(getActivity()))
                .setAdapter(mAdapter);
        mAdapter.getAdapterController().addDataSourceList(data1);
    }
    List<String> data1 = new ArrayList<>();
    @Override
    public void onTargetListDataSourceLoader(int pid, int limit) {
        // Ignores pid and limit and hands over the same data1 list on every call, whichever page
        // is asked for.
        getListFragmentController().addDataSourceList(data1);

    }

    @Override
    public void onItemClick(View childView, int position) {

    }


    private class OnScrollListener extends RecyclerView.OnScrollListener {
        /**
         * Running sum of -dy, so scrolling the content up (positive dy) drives it negative; only
         * its absolute value is used below.
         */
        private int mTotalY = 0;

        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            if (m12_head1 != null) {
                if (mTotalHeight <= 0F) {
                    // Fade distance is the header height minus the bar container's height. The <=
                    // 0 check recomputes it on each scroll for as long as the result is not
                    // positive.
                    mTotalHeight = m12_head1.getHeight() - getNavigationBarController().getParentView().getHeight();
                }
                mTotalY += -dy;
                // Example: header 600 px and bar 150 px give mTotalHeight 450. After 225 px of
                // scrolling, mTotalY is -225 and alpha is 225 / 450 = 0.5. Any distance of 450 or
                // more is capped to give alpha 1.
                float alpha = Math.min(Math.abs(mTotalY), mTotalHeight) / mTotalHeight;
                // The title shows once alpha reaches half, and the shadow shows only at full
                // opacity.
                getNavigationBarController()
                        .setAlpha(alpha)
                        .setNavigationBarTitle(alpha >= 0.5F)
                        .setNavigationBarShadow(alpha >= 1F);
            }
        }
    }

}
