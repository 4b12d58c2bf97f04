/*
 * Shows a scheme detail page inside a StretchScrollView with a zoomable header, a horizontal price
 * strip of seven placeholders and a vertical list of nine placeholder rows drawn by this fragment
 * as delegate. A sticky copy of a section appears once the scroll passes the original section, and
 * the navigation bar fades from transparent to opaque over the header's height. Both scroll
 * thresholds are measured lazily on the first scroll that follows layout. When the parent view
 * reaches the ok state, the sticky view is hidden and pushed down below the navigation bar.
 */
package com.r747223875.nfu.ui.fragment.home;

import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import com.r747223875.nfu.R;
import com.r747223875.nfu.adapter.base.RecyclerDelegate;
import com.r747223875.nfu.adapter.base.RecyclerDelegateAdapter;
import com.r747223875.nfu.adapter.delegate.SchemePriceDelegate;
import com.r747223875.nfu.ui.base.LRFragment;
import com.r747223875.nfu.ui.widget.StateOnlyHelper;
import com.r747223875.nfu.ui.widget.StretchScrollView;

public class SchemeDetailFragment extends LRFragment implements RecyclerDelegate<String>, StretchScrollView.OnScrollListener {

    //内容需要滚动的总距离
    private float mTotalHeight = 0.0f;
    //粘性View 之前的高度
    private float mStickyVIewHeight = 0.0f;

    @Override
    protected int onTargetLayoutId() {
        return R.layout.fragment_scheme_detail;
    }

    @Override
    public void onTargetViewCreate(@Nullable Bundle savedInstanceState) {
        getNavigationBarController()
                //设置内容延伸到NavigationBar下
                .contentUnderInNavigationBar()
                //设置标题
                .setNavigationBarTitle("方案详情")
                //初始隐藏标题(默认显示)
                .setNavigationBarTitle(false)
                //背景色
                .setBackgroupColor(Color.WHITE)
                //设置透明度
                .setAlpha(0.0f);

        // Seven placeholder entries for the horizontal price strip.
        final RecyclerDelegateAdapter<String> mSchemePriceAdapter = RecyclerDelegateAdapter.create(new SchemePriceDelegate());
        mSchemePriceAdapter.getAdapterController()
                .addDataSource("", false)
                .addDataSource("", false)
                .addDataSource("", false)
                .addDataSource("", false)
                .addDataSource("", false)
                .addDataSource("", false)
                .addDataSource("", false);

        getLayoutController()
                .with(R.id.recyclerView)
                .setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false))
                .setAdapter(mSchemePriceAdapter)
                .overView();


        // This fragment acts as the delegate, so the three delegate callbacks below decide each
        // row's type, layout and binding.
        RecyclerDelegateAdapter<String> mAdapter = RecyclerDelegateAdapter.create(this);
        mAdapter.getAdapterController()
                .addDataSource("", false)
                .addDataSource("", false)
                .addDataSource("", false)
                .addDataSource("", false)
                .addDataSource("", false)
                .addDataSource("", false)
                .addDataSource("", false)
                .addDataSource("", false)
                .addDataSource("", false);
        getLayoutController()
                .with(R.id.schemeDetailRecyclerView)
                .setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false))
                .setBackgroundColor(R.color.appBackgroupColor)
                .setAdapter(mAdapter);
        // The header background is the zoom target, so pulling past the top stretches it, and this
        // fragment receives every scroll position.
        StretchScrollView mScrollView = (StretchScrollView) findViewById(R.id.scrollView);
        mScrollView.setZoomView(findViewById(R.id.customizedBackgroupLayout));
        mScrollView.setOnScrollListener(this);

        //将布局置顶
        getParentView().registOnStateChangeListener(new StateOnlyHelper.OnStateChangeListener() {
            @Override
            public void onStateChange(StateOnlyHelper manager, StateOnlyHelper.State state) {
                // Runs only for the ok state; other states leave the sticky view untouched.
                if (StateOnlyHelper.State.ok == state){
                    // Hides the sticky view at first and then moves it below the bar, so when it
                    // appears it is not covered by the navigation bar.
                    RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams)getLayoutController().with(R.id.schemeDetailStickyView).setVisibility(View.GONE).view().getLayoutParams();
                    layoutParams.topMargin = findViewById(R.id.navigationBar).getHeight();
                }
            }
        });
    }

    @Override
    public int onDelegateViewType(RecyclerDelegateAdapter<String> adapter, int position) {
        // A single view type, so every row uses the same layout.
        return 0;
    }

    @Override
    public View onDelegateCreateView(LayoutInflater inflater, RecyclerView parent, RecyclerDelegateAdapter<String> adapter, int viewType) {
        return inflater.inflate(R.layout.adapter_detail_scheme_item_layout, parent, false);
    }

    /**
     * Binds nothing, so rows show only what their inflated layout contains.
     */
    @Override
    public void onDelegateViewCreate(RecyclerDelegateAdapter<String> adapter, RecyclerDelegateAdapter.DelegateViewHolder<String> holder, int position, String data) {

    }

    @Override
    public boolean onAsyncDataLoading(boolean refresh) {
        return false;
    }


    @Override
    public void onScroll(int scrollX, int scrollY, int oldScrollX, int oldScrollY) {

        // The threshold is the unsticky view's top minus the bar height. For example, 800 - 150 =
        // 650, so the sticky view shows from scrollY 650 onward.
        if (mStickyVIewHeight <= 0) {
            mStickyVIewHeight = findViewById(R.id.schemeDetailUnStickyView).getTop() - getNavigationBarController().getParentView().getHeight();
        }

        getLayoutController()
                .with(R.id.schemeDetailStickyView)
                .setVisibility(scrollY >= mStickyVIewHeight ? View.VISIBLE : View.GONE);

        // Measured here rather than in setup because views have zero height before layout; the
        // value is recomputed while it is not positive.
        if (mTotalHeight <= 0) {
            View mHeaderView = findViewById(R.id.customizedBackgroupLayout);
            mTotalHeight = mHeaderView.getHeight() - getNavigationBarController().getParentView().getHeight();
        }
        //获取百分比(moveY / moveHeight)
        float alpha = Math.min(Math.abs(scrollY), mTotalHeight) / mTotalHeight;
        getNavigationBarController()
                .setAlpha(alpha)
                .setNavigationBarTitle(alpha >= 1.f)
                .setNavigationBarShadowLine(alpha >= 1.f);
    }
}
