/*
 * Shows search results for travel lines matching a keyword, with a sort popup and a filter window
 * above the list. Each page request combines three inputs: the keyword from the search bundle, the
 * filter values cached as LinesSortCacheModel in DataACache, and the sort code held in mSortModel.
 * The request goes through requestLinesSelfDrivingList, which replaces the list on page 1 and
 * appends otherwise. Picking a sort option, applying filters or receiving a new keyword from the
 * enclosing search screen each restart loading, and the cached filter is cleared when the fragment
 * is destroyed.
 */
package com.r747223875.nfu.ui.fragment.agent;

import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;

import com.arjinmc.recyclerviewdecoration.RecyclerViewItemDecoration;
import com.r747223875.nfu.R;
import com.r747223875.nfu.adapter.base.RecyclerDelegateAdapter;
import com.r747223875.nfu.adapter.delegate.SortDelegate;
import com.r747223875.nfu.api.call.DataObserver;
import com.r747223875.nfu.cache.DataACache;
import com.r747223875.nfu.compat.AppCompat;
import com.r747223875.nfu.compat.ResCompat;
import com.r747223875.nfu.model.LinesSortCacheModel;
import com.r747223875.nfu.model.LinesSortParamsModel;
import com.r747223875.nfu.model.SearchResultLinesModel;
import com.r747223875.nfu.model.SortModel;
import com.r747223875.nfu.model.TResult;
import com.r747223875.nfu.ui.base.LRListFragment;
import com.r747223875.nfu.ui.dialog.LinesSortWindow;
import com.r747223875.nfu.ui.dialog.PopupWindowFrame;
import com.r747223875.nfu.ui.fragment.home.LinesDetailFragment;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SearchResultLinesFragment extends LRListFragment<SearchResultLinesModel> implements SearchResultFragment.SearchView, View.OnClickListener, RecyclerDelegateAdapter.OnItemClickListener, LinesSortWindow.OnSortParameListener {

    /**
     * Holds the "Keyword" used by every request; onSearchRefresh replaces it while the fragment is
     * visible.
     */
    private Bundle mSearchBundle;
    /**
     * The last sort option picked in the popup. It stays null until the first pick, and while it
     * is null requests send sort "0".
     */
    private SortModel mSortModel;

    @Override
    public void onTargetViewCreate(@Nullable Bundle savedInstanceState) {
        super.onTargetViewCreate(savedInstanceState);
        getNavigationBarController()
                .destroyNavigationBar()
                .setNavigationBarShadowLine(false)
                .setStateBar(false);
        getListFragmentController().overView()
                .setRefresh(false)
                .setAutoLoadMore(true)
                .setOnItemClickListener(this)
                .setRecyclerViewBackgroupColor(Color.TRANSPARENT)
                .setRefreshViewBackgroupColor(ResCompat.getColor(R.color.appBackgroupColor))
                .addHeaderView(new ViewStub(getContext(), R.layout.layout_header_search_result_lines_view), true)
                .setLayoutManager(new LinearLayoutManager(getContext()))
                .addItemDecoration(new RecyclerViewItemDecoration.Builder(getContext())
                        .thickness(ResCompat.getDimensionPixelOffset(R.dimen.dimen12DP))
                        .color(Color.TRANSPARENT)
                        .lastLineVisible(true)
                        .firstLineVisible(true)
                        .create());
        getLayoutController()
                .with(R.id.joinSelfDrivingSortLayout).setOnClickListener(this)
                .with(R.id.joinSelfDrivingScreenLayout).setOnClickListener(this);
        mSearchBundle = getSupportArguments();
    }

    @Override
    public View onDelegateCreateView(LayoutInflater inflater, RecyclerView parent,
                                     RecyclerDelegateAdapter<SearchResultLinesModel> adapter, int viewType) {
        return inflater.inflate(R.layout.adapter_lines_style_1_layout, parent, false);
    }

    @Override
    public void onDelegateViewCreate(RecyclerDelegateAdapter<SearchResultLinesModel> adapter,
                                     RecyclerDelegateAdapter.DelegateViewHolder<SearchResultLinesModel> holder, int position, SearchResultLinesModel data) {
        holder.getLayoutController()
                .with(R.id.linesPicImageView).setImageUrl(data.getMainpic())
                .with(R.id.linesCityTextView).setText(data.getSetOutCity())
                .with(R.id.linesNameTextView).setText(data.getLinename())
                .with(R.id.linesViewCountTextView).setText(data.getPeoplecount())
                .with(R.id.linesInteractionCountTextView).setText(data.getSatisfyscore())
                .with(R.id.linesPriceTextView).setText(ResCompat.getString(R.string.money_symbol_number, data.getLineprice()));
    }

    @Override
    public void onTargetListDataSourceLoader(int pid, int limit) {
        // With no cached filter, a fresh LinesSortCacheModel supplies its default values, so the
        // request can still be built.
        LinesSortCacheModel model = DataACache.getInstance().getObjectModel(LinesSortCacheModel.class);
        if (null == model) {
            model = new LinesSortCacheModel();
        }
        Map<String, Object> mParameMap = new HashMap<>();
        mParameMap.put("keyworld", mSearchBundle.getString("Keyword"));
        mParameMap.put("page", pid);
        mParameMap.put("pageSize", limit);
        mParameMap.put("priceMax", model.getMaxPrice());
        mParameMap.put("priceMin", model.getMinPrice());
        mParameMap.put("days", model.getDayId());
        mParameMap.put("labelId", model.getLabelString());
        mParameMap.put("destinationId", model.getDestinatId());
        // The sort code goes out as a string: 0 for recommended or no pick, 4 or 5 for popularity,
        // and 6 or 7 for price.
        mParameMap.put("sort", String.valueOf(null != mSortModel ? mSortModel.getSort() : 0));
        requestLinesSelfDrivingList(mParameMap);
    }

    @Override
    public void onSearchRefresh(Bundle bundle) {
        if (this.isAdded() && !this.isHidden()) {
            mSearchBundle = bundle;
            // Resetting to page 1 makes the reply replace the old results rather than append to
            // them.
            getListFragmentController().setPid(1);
            getParentView().onlyAsyncDateLoader();
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.joinSelfDrivingScreenLayout:
                joinSelfDrivingScreen();
                break;
            case R.id.joinSelfDrivingSortLayout:
                joinSelfDrivingSort();
                break;
        }
    }

    /**
     * 排序
     */
    private void joinSelfDrivingSort() {
        PopupWindowFrame mPopupWindowFrame = (PopupWindowFrame) PopupWindowFrame.create(getContext())
                .setContentView(R.layout.layout_popup_sort_list_view)
                .setOutsideTouchable(true)
                .setHasShadowView(false)
                .setLayoutParame(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
                .build();
        // The popularity and price entries toggle. If the current sort is 5 (popularity high to
        // low), the popularity entry offers 4 (low to high). If it is 7 (price high to low), the
        // price entry offers 6. Any other current value, including 4 or 6, shows the high-to-low
        // entries again, so repeated picks flip the direction.
        SortModel mSortModel1 = new SortModel(R.mipmap.icon_sort_recommend, "推荐排序", 0);
        SortModel mSortModel2 = new SortModel(R.mipmap.icon_sort_popularity, "人气高到低", 5);
        if (null != mSortModel && mSortModel.getSort() == 5) {
            mSortModel2 = new SortModel(R.mipmap.icon_sort_popularity, "人气低到高", 4);
        }
        SortModel mSortModel3 = new SortModel(R.mipmap.icon_sort_liveness, "价格高到低", 7);
        if (null != mSortModel && mSortModel.getSort() == 7) {
            mSortModel3 = new SortModel(R.mipmap.icon_sort_liveness, "价格低到高", 6);
        }
        RecyclerDelegateAdapter<SortModel> mAdapter = RecyclerDelegateAdapter.create(new SortDelegate());
        mAdapter.setOnItemClickListener(new SearchResultLinesFragment.OnItemClickListener(mPopupWindowFrame, mAdapter))
                .getAdapterController()
                .addDataSource(mSortModel1, true)
                .addDataSource(mSortModel2, false)
                .addDataSource(mSortModel3, false);
        mPopupWindowFrame.getLayoutController().with(R.id.recyclerView).setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false))
                .addItemDecoration(new RecyclerViewItemDecoration.Builder(getContext())
                        .color(ResCompat.getColor(R.color.appLineColor))
                        .thickness(AppCompat.dip2px(0.5F)).create()).setAdapter(mAdapter);
        // The popup drops down beneath the sort label.
        mPopupWindowFrame.showAsDropDown(findViewById(R.id.selfDrivingSortTextView));
    }

    /**
     * 筛选
     */
    private void joinSelfDrivingScreen() {
        // Loads the filter options for this keyword behind a progress dialog, and opens
        // LinesSortWindow only if the load succeeds. The window's height is capped at 65% of the
        // screen (1300 px on a 2000 px screen) and it is anchored under the state bar. Its choice
        // comes back through onSortParame.
        apiManager()
                .showDialog()
                .getSearchLinesListInfo("", mSearchBundle.getString("Keyword"),
                        new DataObserver<List<LinesSortParamsModel>>() {
                            @Override
                            protected void onResult(boolean loadedOk, List<LinesSortParamsModel> result, Throwable throwable) {
                                if (loadedOk) {
                                    LinesSortWindow
                                            .create(getSupportActivity())
                                            .setRecyclerViewMaxHeight((int) (AppCompat.getScreenHeight() * 0.65))
                                            .setOnSortParameListener(SearchResultLinesFragment.this)
                                            .setDataSourceList(result)
                                            .showAsDropDown(findViewById(R.id.stateBar));
                                }
                            }
                        });
    }

    @Override
    public void onItemClick(View childView, int position) {
        // Opens the detail screen for the tapped line, passing its id under "ProductId".
        SearchResultLinesModel mSearchResultLinesModel = findDataSourceByPosition(position);
        Bundle mBundle = new Bundle();
        mBundle.putString("ProductId", mSearchResultLinesModel.getId());
        startAgentActivity(LinesDetailFragment.class, mBundle);
    }

    @Override
    public void onSortParame(PopupWindowFrame frame, LinesSortCacheModel model) {
        // Unlike onTargetListDataSourceLoader, this uses the model handed over by the window
        // instead of the cached one. It also resets to page 1, so the filtered results replace the
        // list.
        getListFragmentController().setPid(1);
        Map<String, Object> mParameMap = new HashMap<>();
        mParameMap.put("keyworld", mSearchBundle.getString("Keyword"));
        mParameMap.put("page", getListFragmentController().getPid());
        mParameMap.put("pageSize", getListFragmentController().getLimit());
        mParameMap.put("priceMax", model.getMaxPrice());
        mParameMap.put("priceMin", model.getMinPrice());
        mParameMap.put("days", model.getDayId());
        mParameMap.put("labelId", model.getLabelString());
        mParameMap.put("destinationId", model.getDestinatId());
        mParameMap.put("sort", String.valueOf(null != mSortModel ? mSortModel.getSort() : 0));
        requestLinesSelfDrivingList(mParameMap);
    }

    /**
     * Click handler for one sort popup; it keeps that popup's adapter and window so a pick can
     * read its SortModel and dismiss the popup.
     */
    private class OnItemClickListener implements RecyclerDelegateAdapter.OnItemClickListener {
        private final RecyclerDelegateAdapter<SortModel> mAdapter;
        private final PopupWindowFrame mPopupWindow;

        private OnItemClickListener(PopupWindowFrame popupWindow, RecyclerDelegateAdapter<SortModel> adapter) {
            this.mAdapter = adapter;
            this.mPopupWindow = popupWindow;
        }

        @Override
        public void onItemClick(View childView, int position) {
            // The picked option becomes the sort for this load and later page loads, and its title
            // replaces the sort label before the reload starts.
            mSortModel = mAdapter.findModelByPosition(position);
            getLayoutController().with(R.id.selfDrivingSortTextView).setText(mSortModel.getTitle());
            getParentView().onlyAsyncDateLoader();
            mPopupWindow.dismiss();
        }
    }

    /**
     * 按关键字搜索线路
     *
     * @param parame 参数
     */
    private void requestLinesSelfDrivingList(Map<String, Object> parame) {
        apiManager()
                .showDialog()
                .reqSearchLinesByKeywork(parame, new DataObserver<TResult<List<SearchResultLinesModel>>>() {
                    @Override
                    protected void onResult(boolean loadedOk, TResult<List<SearchResultLinesModel>> result, Throwable throwable) {
                        // A failure leaves the list untouched. On success, the current page number
                        // decides between replacing the list (page 1) and appending to it.
                        if (loadedOk) {
                            getListFragmentController().addDataSourceList(result.getData(), getListFragmentController().getPid() == 1);
                        }
                    }
                });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Clearing the cached filter here means the next getObjectModel lookup for this class
        // finds nothing and falls back to a fresh model.
        DataACache.getInstance().clearObjectModelCache(LinesSortCacheModel.class);
    }

}
