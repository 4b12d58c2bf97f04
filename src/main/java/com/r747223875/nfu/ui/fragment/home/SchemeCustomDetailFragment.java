/*
 * Builds a custom scheme detail list whose navigation bar starts transparent with a hidden title
 * and fades in as the list scrolls. A header is added as a ViewStub; when it inflates, onInflate
 * stores the background view that the scroll listener measures. Each of the nine placeholder rows
 * holds a FullListView with two placeholder entries, and tapping an entry opens
 * SchemeDetailFragment. The scroll listener shares mHeaderView and mTotalHeight with the fragment
 * and does nothing until the header has been inflated.
 */
package com.r747223875.nfu.ui.fragment.home;

import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewStub;

import com.arjinmc.recyclerviewdecoration.RecyclerViewItemDecoration;
import com.r747223875.nfu.R;
import com.r747223875.nfu.adapter.base.ListDelegateAdapter;
import com.r747223875.nfu.adapter.base.RecyclerDelegateAdapter;
import com.r747223875.nfu.adapter.delegate.CustomizedSchemeDelegate;
import com.r747223875.nfu.compat.AppCompat;
import com.r747223875.nfu.compat.ResCompat;
import com.r747223875.nfu.ui.base.LRListFragment;
import com.r747223875.nfu.ui.widget.FullListView;

public class SchemeCustomDetailFragment extends LRListFragment<String> implements ViewStub.OnInflateListener {

    //内容需要滚动的总距离
    private float mTotalHeight = 0.0f;
    //用于计算滚动距离的头部View
    private View mHeaderView = null;

    /**
     * Configures the bar before the list so that content starts under a fully transparent bar.
     */
    @Override
    public void onTargetViewCreate(@Nullable Bundle savedInstanceState) {
        super.onTargetViewCreate(savedInstanceState);
        getNavigationBarController()
                //设置内容延伸到NavigationBar下
                .contentUnderInNavigationBar()
                //设置标题
                .setNavigationBarTitle("定制单详情")
                //初始隐藏标题(默认显示)
                .setNavigationBarTitle(false)
                //背景色
                .setBackgroupColor(Color.WHITE)
                //设置透明度
                .setAlpha(0.0f);

        // The stub inflates its layout lazily, and its inflate callback is the only place
        // mHeaderView gets set, so scroll handling depends on it.
        ViewStub mViewStub = new ViewStub(getContext());
        mViewStub.setLayoutResource(R.layout.layout_header_customized_view);
        mViewStub.setOnInflateListener(this);
        getListFragmentController()
                .addHeaderView(mViewStub)
                //添加滚动监听
                .addOnScrollListener(new OnScrollListener())
                .setLayoutManager(new LinearLayoutManager(getContext()))
                .addItemDecoration(new RecyclerViewItemDecoration.Builder(getContext()).color(Color.TRANSPARENT).thickness(AppCompat.dip2px(13)).lastLineVisible(true).create())
                .getRecyclerView().setBackgroundColor(ResCompat.getColor(R.color.appBackgroupColor));
    }

    @Override
    public View onDelegateCreateView(LayoutInflater inflater, RecyclerView parent, RecyclerDelegateAdapter<String> adapter, int viewType) {
        return inflater.inflate(R.layout.adapter_customized_scheme_layout, parent, false);
    }

    @Override
    public void onDelegateViewCreate(RecyclerDelegateAdapter<String> adapter, RecyclerDelegateAdapter.DelegateViewHolder<String> holder, int position, String data) {
        // Binds a fresh nested adapter on every bind, so a recycled row never keeps entries from
        // its previous position.
        FullListView mFullListView = (FullListView) holder.getLayoutController().with(R.id.fullListView).view();
        //创建FullListView的适配器
        ListDelegateAdapter<String> mAdapter = ListDelegateAdapter.create(new CustomizedSchemeDelegate());
        // Two placeholder entries, so each row shows two tappable items.
        mAdapter.getAdapterController()
                .addDataSource("", false)
                .addDataSource("", false);
        //设置适配器
        mFullListView.setAdapter(mAdapter);
        mFullListView.setOnItemClickListener(new FullListView.OnItemClickListener() {
            @Override
            public void onFullItemClick(View view, int position) {
                startAgentActivity(SchemeDetailFragment.class);
            }
        });
    }

    @Override
    public void onTargetListDataSourceLoader(int pid, int limit) {
        // Adds nine placeholder rows and ignores pid and limit, so every load appends the same
        // nine rows.
        getListFragmentController()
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

    @Override
    public void onInflate(ViewStub viewStub, View view) {
        mHeaderView = view.findViewById(R.id.customizedBackgroupLayout);
    }


    /**
     * Accumulates the vertical scroll itself because the RecyclerView reports only per-event
     * deltas.
     */
    private class OnScrollListener extends RecyclerView.OnScrollListener {

        //滚动的Y方向的距离
        private int mTotalY = 0;

        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            if (mHeaderView != null) {
                // Heights are zero before layout, so the distance is computed lazily and
                // recomputed while it is not positive.
                if (mTotalHeight <= 0) {
                    // The fade distance is the header height minus the bar height, for example 600
                    // - 150 = 450 pixels.
                    mTotalHeight = mHeaderView.getHeight() - getNavigationBarController().getParentView().getHeight();
                }
                // Content scrolling up reports positive dy, so mTotalY goes negative and only its
                // absolute value is used.
                mTotalY += -dy;
                //获取百分比(moveY / moveHeight)
                float alpha = Math.min(Math.abs(mTotalY), mTotalHeight) / mTotalHeight;
                // With a 450 pixel distance, scrolling 225 gives alpha 0.5, and 600 is clamped to
                // 450, giving 1.0 and showing the title and shadow line.
                getNavigationBarController()
                        .setAlpha(alpha)
                        .setNavigationBarTitle(alpha >= 1.f)
                        .setNavigationBarShadowLine(alpha >= 1.f);
            }
        }
    }
}
