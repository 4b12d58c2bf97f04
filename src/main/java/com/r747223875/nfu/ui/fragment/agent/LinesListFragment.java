/*
 * Shows a paged, auto-loading list of travel lines fetched through the keyword search request with
 * an empty keyword, so no text filter is applied. The base list fragment calls
 * onTargetListDataSourceLoader with a page number and page size, and the reply is fed back into
 * the list controller. Each row is then bound from a SearchResultLinesModel in
 * onDelegateViewCreate. Tapping a row opens LinesDetailFragment for that line's id.
 */
package com.r747223875.nfu.ui.fragment.agent;

import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;

import com.arjinmc.recyclerviewdecoration.RecyclerViewItemDecoration;
import com.r747223875.nfu.R;
import com.r747223875.nfu.adapter.base.RecyclerDelegateAdapter;
import com.r747223875.nfu.api.call.DataObserver;
import com.r747223875.nfu.compat.ResCompat;
import com.r747223875.nfu.model.SearchResultLinesModel;
import com.r747223875.nfu.model.TResult;
import com.r747223875.nfu.ui.base.LRListFragment;
import com.r747223875.nfu.ui.fragment.home.LinesDetailFragment;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class LinesListFragment extends LRListFragment<SearchResultLinesModel> implements RecyclerDelegateAdapter.OnItemClickListener {

    @Override
    public void onTargetViewCreate(@Nullable Bundle savedInstanceState) {
        super.onTargetViewCreate(savedInstanceState);
        getNavigationBarController().setNavigationBarTitle("线路列表");
        // Auto load-more makes the base fragment request the next page as the user scrolls. The
        // transparent 12dp decoration, with the first and last lines visible, leaves equal gaps
        // above the first row, between rows and below the last row, and the app background color
        // shows through them.
        getListFragmentController().overView()
                .setAutoLoadMore(true)
                .setOnItemClickListener(this)
                .setRecyclerViewBackgroupColor(Color.TRANSPARENT)
                .setRefreshViewBackgroupColor(ResCompat.getColor(R.color.appBackgroupColor))
                .setLayoutManager(new LinearLayoutManager(getContext()))
                .addItemDecoration(new RecyclerViewItemDecoration.Builder(getContext())
                        .thickness(ResCompat.getDimensionPixelOffset(R.dimen.dimen12DP))
                        .color(Color.TRANSPARENT)
                        .lastLineVisible(true)
                        .firstLineVisible(true)
                        .create());
    }

    @Override
    public View onDelegateCreateView(LayoutInflater inflater, RecyclerView parent, RecyclerDelegateAdapter<SearchResultLinesModel> adapter, int viewType) {
        return inflater.inflate(R.layout.adapter_search_result_lines_layout, parent, false);
    }

    @Override
    public void onDelegateViewCreate(RecyclerDelegateAdapter<SearchResultLinesModel> adapter,
                                     RecyclerDelegateAdapter.DelegateViewHolder<SearchResultLinesModel> holder, int position, SearchResultLinesModel data) {
        // The interaction count is concatenated onto an empty string so it reaches setText as
        // text. The price is formatted through the money_symbol_number string resource.
        holder.getLayoutController()
                .with(R.id.picImageView).setImageUrl(data.getMainpic())
                .with(R.id.cityTextView).setText(data.getStartplace())
                .with(R.id.titleTextView).setText(data.getLinename())
                .with(R.id.viewCountTextView).setText(data.getPeoplecount())
                .with(R.id.interactCountTextView).setText("" + data.getInteraction())
                .with(R.id.priceTextView).setText(ResCompat.getString(R.string.money_symbol_number, data.getLineprice()));
    }

    @Override
    public void onTargetListDataSourceLoader(int pid, int limit) {
        Map<String, Object> mParameMap = new HashMap<>();
        // An empty keyword asks the search endpoint for lines without a text filter, while pid and
        // limit come straight from the base fragment's paging.
        mParameMap.put("keyworld", "");
        mParameMap.put("page", pid);
        mParameMap.put("pageSize", limit);
        apiManager()
                .reqSearchLinesByKeywork(mParameMap, new DataObserver<TResult<List<SearchResultLinesModel>>>() {
                    @Override
                    protected void onResult(boolean loadedOk, TResult<List<SearchResultLinesModel>> result, Throwable throwable) {
                        // Page 1 replaces the list and later pages append to it.
                        getListFragmentController().addDataSourceList(null != result ? result.getData() : null, pid == 1);
                    }
                });
    }

    @Override
    public void onItemClick(View childView, int position) {
        // The position is resolved against the base fragment's data source, and the line's id
        // travels to the detail screen under the "ProductId" key.
        SearchResultLinesModel mSearchResultLinesModel = findDataSourceByPosition(position);
        Bundle mBundle = new Bundle();
        mBundle.putString("ProductId", mSearchResultLinesModel.getId());
        startAgentActivity(LinesDetailFragment.class, mBundle);
    }

}
