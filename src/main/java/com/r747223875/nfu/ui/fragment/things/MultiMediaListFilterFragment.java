/*
 * Adds a header with sort and filter controls above the staggered media list, and turns the
 * current choices into request parameters. Filter choices live in a shared cache object that is
 * registered on view creation and cleared on destroy. The sort choice lives in mSortModel. Picking
 * a sort in the popup or submitting the filter window both call refresh, which reloads the list
 * and reads the choices again through requestParames.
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
import com.r747223875.nfu.api.call.DataCall;
import com.r747223875.nfu.cache.DataACache;
import com.r747223875.nfu.compat.AppCompat;
import com.r747223875.nfu.compat.ResCompat;
import com.r747223875.nfu.listener.ListenerProxy;
import com.r747223875.nfu.model.SortModel;
import com.r747223875.nfu.model.TConditionCache;
import com.r747223875.nfu.model.TConditionCacheModel;
import com.r747223875.nfu.model.TConditionFilterModel;
import com.r747223875.nfu.ui.dialog.PopupWindowFrame;
import com.r747223875.nfu.ui.dialog.TConditionFilterWindow;

import java.util.List;
import java.util.Map;

public abstract class MultiMediaListFilterFragment<Model> extends MultiMediaListBase<Model> implements View.OnClickListener, TConditionFilterWindow.OnTConditionFilterListener {

    /**
     * The current sort option; it starts as the entry with sort value 0 and is replaced from the
     * sort popup. Its getSort() value is sent as "orderBy".
     */
    private SortModel mSortModel;

    @Override
    protected void onBindTargetViewCreate(@Nullable Bundle savedInstanceState) {
        super.onBindTargetViewCreate(savedInstanceState);
        getListObjectController().addRecyclerHeaderView(R.layout.layout_header_filter_view, true);

        // Both header controls use click proxies that forward to onClick below.
        getLayoutController()
                .find(R.id.sortLayout)
                .setOnClickListener(ListenerProxy.registClickProxy(this))
                .find(R.id.filterLayout)
                .setOnClickListener(ListenerProxy.registClickProxy(this));

        try {
            // Puts a fresh filter cache object in the shared cache on each view creation; the
            // filter window and requestParames both reach it by its class.
            DataACache.getInstance().putObjectModel(new TConditionCache.DynamicVideoConditionCacheModel());
            mSortModel = new SortModel(R.mipmap.icon_sort_recommend, "推荐排序", 0);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onClick(View view) {
        // Picks the action by view id; clicks on other ids do nothing.
        switch (view.getId()) {
            case R.id.filterLayout:
                requestFilter();
                break;
            case R.id.sortLayout:
                requestSort();
                break;
        }
    }

    @Override
    public void onSubmitFilter(View view, TConditionCacheModel model) {
        // The submitted model is not read here; the reload picks up the filter choices from the
        // cache by way of requestParames.
        getListObjectController().refresh();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Removes this screen's filter entry, so the next screen of this kind starts with no
        // filter choices.
        DataACache.getInstance()
                .clearObjectModelCache(TConditionCache.DynamicVideoConditionCacheModel.class);
    }

    protected void requestSort() {
        // A wrap-content popup that closes on an outside touch and shows no shade view behind it.
        PopupWindowFrame mPopupWindowFrame = (PopupWindowFrame) PopupWindowFrame.create(getContext())
                .setContentView(R.layout.layout_popup_sort_list_view)
                .setOutsideTouchable(true)
                .setHasShadowView(false)
                .setLayoutParame(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
                .build();

        // The three options carry sort values 0, 2 and 4. They are rebuilt each time the popup
        // opens, and each call passes the same flags to addDataSource.
        SortModel mSortModel1 = new SortModel(R.mipmap.icon_sort_recommend, "推荐排序", 0),
                mSortModel2 = new SortModel(R.mipmap.icon_sort_popularity, "人气值", 2),
                mSortModel3 = new SortModel(R.mipmap.icon_sort_liveness, "活跃度", 4);

        RecyclerDelegateAdapter<SortModel> mAdapter = RecyclerDelegateAdapter.create(new SortDelegate());
        // The listener keeps the popup and the adapter, so a chosen row can become the new sort
        // and then close the popup.
        mAdapter.setOnItemClickListener(new OnItemClickListener(mPopupWindowFrame, mAdapter))
                .getAdapterController()
                .addDataSource(mSortModel1, true)
                .addDataSource(mSortModel2, false)
                .addDataSource(mSortModel3, false);

        // A vertical list with half-dp divider lines in the app line colour.
        mPopupWindowFrame.getLayoutController()
                .with(R.id.recyclerView)
                .setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false))
                .addItemDecoration(new RecyclerViewItemDecoration.Builder(getContext()).color(ResCompat.getColor(R.color.appLineColor)).thickness(AppCompat.dip2px(0.5f)).create())
                .setAdapter(mAdapter);
        // The popup drops down under the sort control in the header.
        mPopupWindowFrame.showAsDropDown(findViewById(R.id.sortLayout));

    }

    protected void requestFilter() {
        // Requests the filter options with a progress dialog; the window opens only once the
        // callback receives the list.
        apiManager()
                .showDialog()
                .getDynamicVideoConditionFilterList(new DataCall<List<TConditionFilterModel>>() {
                    @Override
                    public void call(List<TConditionFilterModel> result) {
                        // The window is anchored below the navigation title line, and its height
                        // is measured from that line.
                        View mView = findViewById(R.id.navigationTitleLine);

                        int[] mLocaionArr = new int[2];
                        mView.getLocationOnScreen(mLocaionArr);

                        // Available height is the screen height, minus the anchor's y position on
                        // screen, minus a fixed dimension. For example, with a 1920 px screen, the
                        // anchor at y = 200 and the dimension at 255 px, the result is 1920 − 200
                        // − 255 = 1465 px.
                        int maxHeight = AppCompat.getScreenHeight() - mLocaionArr[1] - ResCompat.getDimensionPixelOffset(R.dimen.dimen85DP);

                        // The window gets the same cache class that requestParames reads, and this
                        // fragment as its listener, so submitting it calls onSubmitFilter.
                        TConditionFilterWindow.create(getSupportActivity())
                                .setMaxHeight(maxHeight)
                                .setDataSourceList(result)
                                .setOnTConditionFilterListener(MultiMediaListFilterFragment.this)
                                .setTConditionCacheClass(TConditionCache.DynamicVideoConditionCacheModel.class)
                                .showAsDropDown(mView);

                    }
                });
    }

    @Override
    protected Map<String, Object> requestParames(Map<String, Object> parames) {
        // Reads back the cache object that was registered during view creation.
        TConditionCacheModel mTConditionCacheModel = DataACache.getInstance()
                .getObjectModel(TConditionCache.DynamicVideoConditionCacheModel.class);

        // Each filter sends only its first selected id, or "0" when nothing is selected. For
        // example, a destination list of [12, 7] sends 12, and an empty list sends "0". The same
        // rule applies to label, type and userType.
        parames.put("destinationId", mTConditionCacheModel.getDestinationIdList().isEmpty() ? "0" : mTConditionCacheModel.getDestinationIdList().get(0));
        parames.put("label", mTConditionCacheModel.getLabelIdList().isEmpty() ? "0" : mTConditionCacheModel.getLabelIdList().get(0));
        // Sort order comes from the chosen option, while "order" is always "0".
        parames.put("orderBy", mSortModel.getSort());
        parames.put("order", "0");
        parames.put("type", mTConditionCacheModel.getTypeIdList().isEmpty() ? "0" : mTConditionCacheModel.getTypeIdList().get(0));
        parames.put("userType", mTConditionCacheModel.getPublisherIdList().isEmpty() ? "0" : mTConditionCacheModel.getPublisherIdList().get(0));
        return parames;
    }

    /**
     * Handles taps on rows of the sort popup. It writes the shared mSortModel of the enclosing
     * fragment, so the next request uses the new sort.
     */
    private class OnItemClickListener implements RecyclerDelegateAdapter.OnItemClickListener {

        private final RecyclerDelegateAdapter<SortModel> mAdapter;
        private final PopupWindowFrame mPopupWindow;

        private OnItemClickListener(PopupWindowFrame popupWindow, RecyclerDelegateAdapter<SortModel> adapter) {
            mAdapter = adapter;
            mPopupWindow = popupWindow;
        }

        @Override
        public void onItemClick(View childView, int position) {
            // The tapped position is mapped back to its model in the popup adapter, and that model
            // becomes the sort.
            mSortModel = mAdapter.findModelByPosition(position);

            // The header label shows the new title, and refresh reloads the list with the new
            // "orderBy" value.
            getLayoutController().find(R.id.sortTextView).setText(mSortModel.getTitle());
            getListObjectController().refresh();

            // The popup is closed only after the reload has been started.
            mPopupWindow.dismiss();
        }
    }

}
