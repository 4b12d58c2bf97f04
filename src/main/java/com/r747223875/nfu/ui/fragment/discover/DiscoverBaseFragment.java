/*
 * Shared base for the discover lists, with a search header, a filter window and paging. Filter
 * choices live in DataACache under the class each subclass returns from onBindConditionCacheClass.
 * A fresh instance is stored there on view creation and cleared in onDestroy. Each page load reads
 * those conditions plus the typed keyword into a request map and passes it to the subclass's
 * requestDynamicList. Searching, clearing the text and submitting a filter all reset the list data
 * source.
 */
package com.r747223875.nfu.ui.fragment.discover;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewStub;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import com.arjinmc.recyclerviewdecoration.RecyclerViewItemDecoration;
import com.r747223875.nfu.R;
import com.r747223875.nfu.adapter.base.RecyclerDelegateAdapter;
import com.r747223875.nfu.cache.DataACache;
import com.r747223875.nfu.compat.AppCompat;
import com.r747223875.nfu.compat.ResCompat;
import com.r747223875.nfu.listener.OnTextWatcher;
import com.r747223875.nfu.model.LRModel;
import com.r747223875.nfu.model.TConditionCacheModel;
import com.r747223875.nfu.ui.base.LRListFragment;
import com.r747223875.nfu.ui.dialog.TConditionFilterWindow;

import java.util.HashMap;
import java.util.Map;

/**
 * 动态基类
 */
public abstract class DiscoverBaseFragment<T> extends LRListFragment<T> implements RecyclerDelegateAdapter.OnItemClickListener, View.OnClickListener, TConditionFilterWindow.OnTConditionFilterListener, TextView.OnEditorActionListener {
    /**
     * Updated on every text change but sent only when a page is loaded, so typing alone never
     * queries until search is pressed or the list reloads.
     */
    private String mKeyword = "";

    @Override
    public void onTargetViewCreate(@Nullable Bundle savedInstanceState) {
        super.onTargetViewCreate(savedInstanceState);
        getNavigationBarController().destroyNavigationBar().setNavigationBarShadowLine(false).setStateBar(false);
        ViewStub mHeaderView = new ViewStub(getContext());
        mHeaderView.setLayoutResource(R.layout.layout_header_discover_search_view);
        getListFragmentController()
                .setAutoLoadMore(true)
                .setOnItemClickListener(this)
                .addHeaderView(mHeaderView, true)
                .setLayoutManager(new LinearLayoutManager(getContext()))
                .addItemDecoration(new RecyclerViewItemDecoration.Builder(getContext()).thickness(ResCompat.getDimensionPixelOffset(R.dimen.dimen10DP)).lastLineVisible(true).color(Color.TRANSPARENT).create())
                .setRefreshViewBackgroupColor(ResCompat.getColor(R.color.appBackgroupColor))
                .setRecyclerViewBackgroupColor(ResCompat.getColor(R.color.appBackgroupColor))
                .getRecyclerView().addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                // Any drag or fling hides the keyboard; returning to idle does nothing.
                if (newState != RecyclerView.SCROLL_STATE_IDLE) {
                    AppCompat.hideKeyboard((EditText) findViewById(R.id.searchContentEditText));
                }
            }
        });
        getLayoutController()
                .with(R.id.searchSearchView).setOnClickListener(this)
                .with(R.id.searchDeleteView).setOnClickListener(this)
                .with(R.id.searchConditionView).setOnClickListener(this)
                .with(R.id.searchContentEditText).setOnEditorActionListener(this)
                .addTextChangedListener(new OnTextWatcher() {
                    @Override
                    public void afterTextChanged(Editable s) {
                        getLayoutController().with(R.id.searchDeleteView).setVisibility(s.length() > 0 ? View.VISIBLE : View.INVISIBLE);
                        // Emptying the box resets the list so unfiltered results can return
                        // without pressing search.
                        if (s.length() <= 0) {
                            getListFragmentController().resetDataSource();
                        }
                        mKeyword = s.toString();
                    }
                });
        // Seeds the cache with a default instance so onTargetListDataSourceLoader always finds a
        // model. This needs a public no-argument constructor, and any failure is only printed.
        try {
            DataACache.getInstance().putObjectModel((LRModel) onBindConditionCacheClass().newInstance());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public final void onTargetListDataSourceLoader(int pid, int limit) {
        TConditionCacheModel mTConditionCacheModel = DataACache.getInstance().getObjectModel(onBindConditionCacheClass());
        Map<String, Object> mParameMap = new HashMap<>();
        mParameMap.put("label", mTConditionCacheModel.getLabelIdList().isEmpty() ? "" : mTConditionCacheModel.getLabelIdList().get(0));
        mParameMap.put("destinationId", mTConditionCacheModel.getDestinationIdList().isEmpty() ? "0" : mTConditionCacheModel.getDestinationIdList().get(0));
        mParameMap.put("order","asc");
        mParameMap.put("orderBy", mTConditionCacheModel.getSortIdList().isEmpty()? "" : mTConditionCacheModel.getSortIdList().get(0));
        mParameMap.put("keyworld", mKeyword);
        mParameMap.put("page", pid);
        mParameMap.put("pageSize", limit);
        requestDynamicList(mParameMap, pid == 1);
    }

    @Override
    public final void onClick(View view) {
        switch (view.getId()) {
            case R.id.searchConditionView: {
                joinDynamicConditionFilter();
            }
            break;
            case R.id.searchDeleteView: {
                ((EditText) findViewById(R.id.searchContentEditText)).getText().clear();
            }
        }
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        boolean res = false;
        if (actionId == EditorInfo.IME_ACTION_SEARCH) {// 搜索
            getListFragmentController().resetDataSource();
            res = true;
        }
        return res;
    }

    @Override
    public final void onSubmitFilter(View view, TConditionCacheModel model) {
        getListFragmentController().resetDataSource();
    }

    /**
     * Does nothing by default; subclasses override it to open their filter window.
     */
    protected void joinDynamicConditionFilter() {

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (Activity.RESULT_OK == resultCode) {
            if (requestCode == 100) {
                getParentView().onlyAsyncDateLoader();
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        DataACache.getInstance().clearObjectModelCache(onBindConditionCacheClass());
    }

    /**
     * 请求动态数据
     *
     * @param paramsMap 请求参数
     * @param clear     是否清空已有数据
     */
    protected abstract void requestDynamicList(Map<String, Object> paramsMap, boolean clear);

    /**
     * 绑定筛选条件的缓存Class
     */
    protected abstract Class<? extends TConditionCacheModel> onBindConditionCacheClass();
}
