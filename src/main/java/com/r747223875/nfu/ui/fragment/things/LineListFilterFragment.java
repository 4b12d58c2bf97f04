/*
 * Adds a sort popup and a filter window to the searchable line list. Filter values are kept in a
 * LinesSortCacheModel in DataACache, and the chosen sort is kept in mSortModel. requestParames
 * reads both for every page request. A new blank cache model is stored when the view is created,
 * and the cache is cleared on destroy. Choosing a sort, or getting a callback from the filter
 * window, refreshes the list so the new parameters are sent.
 */
package com.r747223875.nfu.ui.fragment.things;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.view.ViewGroup;

import com.arjinmc.recyclerviewdecoration.RecyclerViewItemDecoration;
import com.r747223875.nfu.R;
import com.r747223875.nfu.adapter.base.RecyclerDelegateAdapter;
import com.r747223875.nfu.adapter.delegate.SortDelegate;
import com.r747223875.nfu.api.call.DataObserver;
import com.r747223875.nfu.cache.DataACache;
import com.r747223875.nfu.compat.AppCompat;
import com.r747223875.nfu.compat.ResCompat;
import com.r747223875.nfu.listener.ListenerProxy;
import com.r747223875.nfu.model.LinesSortCacheModel;
import com.r747223875.nfu.model.LinesSortParamsModel;
import com.r747223875.nfu.model.SortModel;
import com.r747223875.nfu.ui.dialog.LinesSortWindow;
import com.r747223875.nfu.ui.dialog.PopupWindowFrame;

import java.util.List;
import java.util.Map;

/**
 * 带排序和筛选的线路列表
 */
public abstract class LineListFilterFragment<Model> extends LineListSearchFragment<Model> implements LinesSortWindow.OnSortParameListener{
    /**
     * The sort option picked last. It is null until the user picks one, and then "sort" is sent as
     * "0".
     */
    private SortModel mSortModel;

    @Override
    protected void onBindTargetViewCreate(@Nullable Bundle savedInstanceState) {
        super.onBindTargetViewCreate(savedInstanceState);
        // The header holding the sort and filter triggers is added to the list before their click
        // listeners are attached through the layout controller.
        getListObjectController().addRecyclerHeaderView(R.layout.layout_header_filter_view, true);
        getLayoutController()
                .find(R.id.sortLayout).setOnClickListener(ListenerProxy.registClickProxy(this))
                .find(R.id.filterLayout).setOnClickListener(ListenerProxy.registClickProxy(this));

        // A blank cache model is stored so the first requests of this screen do not use filter
        // values left from an earlier screen. Any failure is only printed.
        try {
            DataACache.getInstance().putObjectModel(new LinesSortCacheModel());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The model handed back here is not used. The refresh makes requestParames read the filter
     * values from the cache again.
     */
    @Override
    public void onSortParame(PopupWindowFrame frame, LinesSortCacheModel model) {
        getListObjectController().refresh();
    }

    @Override
    protected Map<String, Object> requestParames(Map<String, Object> parames) {
        // The cache model is read on every request, so its current values always go out with the
        // next page.
        LinesSortCacheModel mLinesSortCacheModel = DataACache.getInstance().getObjectModel(LinesSortCacheModel.class);

        parames.put("priceMax", mLinesSortCacheModel.getMaxPrice());
        parames.put("priceMin", mLinesSortCacheModel.getMinPrice());
        parames.put("days", mLinesSortCacheModel.getDayId());
        parames.put("labelId", mLinesSortCacheModel.getLabelString());
        parames.put("destinationId", mLinesSortCacheModel.getDestinatId());
        parames.put("sort", String.valueOf(null != mSortModel ? mSortModel.getSort() : 0));
        return super.requestParames(parames);
    }

    /**
     * Clicks on the sort and filter triggers are handled here. Any other view goes to the search
     * base class.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.filterLayout:{
                requestFilter();
            }break;
            case R.id.sortLayout:{
                requestSort();
            }break;
            default:{
                super.onClick(view);
            }break;
        }
    }

    /**
     * 显示排序框
     */
    private void requestSort() {
        PopupWindowFrame mPopupWindowFrame = (PopupWindowFrame) PopupWindowFrame.create(getContext())
                .setContentView(R.layout.layout_popup_sort_list_view)
                .setOutsideTouchable(true)
                .setHasShadowView(false)
                .setLayoutParame(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
                .build();
        // "Recommended" is always sort 0. The other two options toggle: if the current sort is 5
        // (popularity high to low), the second option becomes 4 (low to high), so choosing it
        // again reverses the order. Price works the same way with 7 and 6. If the current sort is
        // 4 or 6, the option shows 5 or 7 again.
        SortModel mSortModel1 = new SortModel(R.mipmap.icon_sort_recommend, "推荐排序", 0);
        SortModel mSortModel2 = new SortModel(R.mipmap.icon_sort_popularity, "人气高到低", 5);
        if (null != mSortModel && mSortModel.getSort() == 5) mSortModel2 = new SortModel(R.mipmap.icon_sort_popularity, "人气低到高", 4);
        SortModel mSortModel3 = new SortModel(R.mipmap.icon_sort_liveness, "价格高到低", 7);
        if (null != mSortModel && mSortModel.getSort() == 7) mSortModel3 = new SortModel(R.mipmap.icon_sort_liveness, "价格低到高", 6);

        RecyclerDelegateAdapter<SortModel> mAdapter = RecyclerDelegateAdapter.create(new SortDelegate());
        mAdapter.setOnItemClickListener(new OnItemClickListener(mPopupWindowFrame, mAdapter))
                .getAdapterController()
                .addDataSource(mSortModel1, true)
                .addDataSource(mSortModel2, false)
                .addDataSource(mSortModel3, false);

        mPopupWindowFrame.getLayoutController().with(R.id.recyclerView)
                .setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false))
                .addItemDecoration(new RecyclerViewItemDecoration.Builder(getContext()).color(ResCompat.getColor(R.color.appLineColor)).thickness(AppCompat.dip2px(0.5f)).create())
                .setAdapter(mAdapter);
        // The popup drops down under the sort label.
        mPopupWindowFrame.showAsDropDown(findViewById(R.id.sortTextView));
    }

    private class OnItemClickListener implements RecyclerDelegateAdapter.OnItemClickListener {
        private final RecyclerDelegateAdapter<SortModel> mAdapter;
        private final PopupWindowFrame mPopupWindow;

        private OnItemClickListener(PopupWindowFrame popupWindow, RecyclerDelegateAdapter<SortModel> adapter) {
            mAdapter = adapter;
            mPopupWindow = popupWindow;
        }

        @Override
        public void onItemClick(View childView, int position) {
            // The picked model is saved for requestParames and its title is shown in the sort
            // label. The list is refreshed before the popup is dismissed.
            mSortModel = mAdapter.findModelByPosition(position);
            getLayoutController().find(R.id.sortTextView).setText(mSortModel.getTitle());
            getListObjectController().refresh();
            mPopupWindow.dismiss();
        }
    }

    /**
     * 显示筛选框
     */
    private void requestFilter() {
        // Fetches the filter options with an empty first argument and the current keyword. The
        // window opens only on success, and its list is capped at 65% of the screen height.
        apiManager().showDialog().getSearchLinesListInfo("", getSearchKeyworkString(), new DataObserver<List<LinesSortParamsModel>>() {
            @Override
            protected void onResult(boolean loadedOk, List<LinesSortParamsModel> result, Throwable throwable) {
                if (loadedOk) {
                    LinesSortWindow.create(getSupportActivity())
                            .setRecyclerViewMaxHeight((int) (AppCompat.getScreenHeight() * 0.65))
                            .setOnSortParameListener(LineListFilterFragment.this)
                            .setDataSourceList(result)
                            .showAsDropDown(findViewById(R.id.navigationTitleLine));
                }
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Clearing the cached model keeps these filter values from carrying over to the next
        // screen that reads it.
        DataACache.getInstance().clearObjectModelCache(LinesSortCacheModel.class);
    }
}
