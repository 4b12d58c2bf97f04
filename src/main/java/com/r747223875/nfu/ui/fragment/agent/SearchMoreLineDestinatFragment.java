/*
 * Shows a two-level destination picker that the search screen opens for result. On load it fetches
 * the top-level categories, selects the first one and requests that category's secondary list,
 * which is shown in a two-column grid. Tapping a category selects it and reloads the grid with its
 * children. Tapping a grid item records its name in the cached search history, stores it as this
 * screen's result under "Keyword" and opens SearchResultFragment.
 */
package com.r747223875.nfu.ui.fragment.agent;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.view.View;

import com.r747223875.nfu.R;
import com.r747223875.nfu.adapter.base.RecyclerDelegateAdapter;
import com.r747223875.nfu.adapter.decorat.ListSpacingDecoration;
import com.r747223875.nfu.adapter.delegate.MoreDestinatGroupDelegate;
import com.r747223875.nfu.adapter.delegate.MoreDestinatListDelegate;
import com.r747223875.nfu.api.call.DataObserver;
import com.r747223875.nfu.cache.DataACache;
import com.r747223875.nfu.compat.ResCompat;
import com.r747223875.nfu.model.DestinatSecondaryModel;
import com.r747223875.nfu.model.DestinatSeniorModel;
import com.r747223875.nfu.model.SearchHistoryModel;
import com.r747223875.nfu.model.TResult;
import com.r747223875.nfu.ui.base.LRFragment;

import java.util.List;

/**
 * <pre>
 *     desc  : 搜索界面-查看更多线路目的地时弹出的窗体
 * </pre>
 */
public class SearchMoreLineDestinatFragment extends LRFragment {

    /**
     * Both adapters are created lazily by their getters, which also attach the click listeners and
     * the RecyclerViews.
     */
    private RecyclerDelegateAdapter<DestinatSecondaryModel> mSecondaryAdapter;//二级类目
    private RecyclerDelegateAdapter<DestinatSeniorModel> mSeniorAdapter;//父类


    @Override
    protected int onTargetLayoutId() {
        return R.layout.fragment_search_more_destinat;
    }

    @Override
    protected void onTargetViewCreate(@Nullable Bundle savedInstanceState) {
        getNavigationBarController().setNavigationBarTitle("目的地");
    }

    @Override
    public boolean onAsyncDataLoading(boolean refresh) {
        apiManager().getLineDestinatSeniorList(new DataObserver<TResult<List<DestinatSeniorModel>>>() {
            @Override
            protected void onResult(boolean loadedOk, TResult<List<DestinatSeniorModel>> result, Throwable throwable) {
                if (loadedOk) {
                    // The list is filled and position 0 is selected first; the secondary request
                    // then runs only when the data is non-null and non-empty, using the first
                    // item's id.
                    getSeniorAdapter().getAdapterController().addDataSourceList(result.getData(), true).singleSelectedByPosition(0);
                    if (result.getData() != null && !result.getData().isEmpty()) {
                        DestinatSeniorModel mDestinatSeniorModel = result.getData().get(0);
                        requestDestinatSecondaryList(String.valueOf(mDestinatSeniorModel.getId()));
                    }
                    // The ok state is set only on success, so a failed load leaves the parent view
                    // in its previous state.
                    getParentView().showOnlyStateOk();
                }
            }
        });
        return true;
    }

    private void requestDestinatSecondaryList(String secondDestId) {
        // The numeric category id is turned into a string for the request; a successful answer
        // fills the grid adapter through addDataSourceList with true.
        apiManager().showDialog().getLineDestinatSecondaryList(secondDestId, new DataObserver<TResult<List<DestinatSecondaryModel>>>() {
            @Override
            protected void onResult(boolean loadedOk, TResult<List<DestinatSecondaryModel>> result, Throwable throwable) {
                if (loadedOk) {
                    getSecondaryAdapter().getAdapterController().addDataSourceList(result.getData(), true);
                }
            }
        });
    }

    private class OnGroupItemClickListener implements RecyclerDelegateAdapter.OnItemClickListener {
        @Override
        public void onItemClick(View childView, int position) {
            // The tapped category is marked selected before its children are requested, so the
            // highlight changes at once, before the grid reloads.
            getSeniorAdapter().getAdapterController().singleSelectedByPosition(position);
            DestinatSeniorModel mDestinatSeniorModel = getSeniorAdapter().findModelByPosition(position);
            requestDestinatSecondaryList(String.valueOf(mDestinatSeniorModel.getId()));
        }
    }

    private class OnListItemClickListener implements RecyclerDelegateAdapter.OnItemClickListener {
        @Override
        public void onItemClick(View childView, int position) {
            DestinatSecondaryModel mDestinatSecondaryModel = getSecondaryAdapter().findModelByPosition(position);
            // The secondary item's kind name becomes the search keyword.
            joinSearchByKeyword(mDestinatSecondaryModel.getKindname());
        }
    }

    private RecyclerDelegateAdapter<DestinatSeniorModel> getSeniorAdapter() {
        if (mSeniorAdapter == null) {
            mSeniorAdapter = RecyclerDelegateAdapter.create(new MoreDestinatGroupDelegate());
            mSeniorAdapter.setOnItemClickListener(new OnGroupItemClickListener());
            getLayoutController()
                    .with(R.id.distinatGroupRecyclerView)
                    .setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false))
                    .setAdapter(mSeniorAdapter)
                    .overView();
        }
        return mSeniorAdapter;
    }

    private RecyclerDelegateAdapter<DestinatSecondaryModel> getSecondaryAdapter() {
        if (mSecondaryAdapter == null) {
            mSecondaryAdapter = RecyclerDelegateAdapter.create(new MoreDestinatListDelegate("线路"));
            mSecondaryAdapter.setOnItemClickListener(new OnListItemClickListener());
            getLayoutController()
                    .with(R.id.distinatListRecyclerView)
                    .setLayoutManager(new GridLayoutManager(getContext(), 2, GridLayoutManager.VERTICAL, false))
                    .addItemDecoration(new ListSpacingDecoration(ResCompat.getDimensionPixelOffset(R.dimen.dimen10DP)))
                    .setAdapter(mSecondaryAdapter)
                    .overView();
        }
        return mSecondaryAdapter;
    }

    /**
     * Like the search screen's method of the same name, this records a non-empty keyword in the
     * cached history, but it has no label list to update. The result screen opens even when the
     * keyword is empty.
     */
    private void joinSearchByKeyword(String keyword) {
        if (!TextUtils.isEmpty(keyword)) {
            SearchHistoryModel mSearchHistoryModel = DataACache.getInstance().getObjectModel(SearchHistoryModel.class);
            if (mSearchHistoryModel == null) {
                mSearchHistoryModel = new SearchHistoryModel();
            }
            mSearchHistoryModel.addSearchKeyword(keyword);
            DataACache.getInstance().putObjectModel(mSearchHistoryModel);
        }

        Bundle mBundle = new Bundle();
        mBundle.putString("Keyword", keyword);
        Intent mIntent = new Intent();
        // The result Intent gets a clone of the bundle, so the result and the launched screen each
        // hold their own Bundle object.
        mIntent.putExtras((Bundle) mBundle.clone());

        setFragmentResult(mIntent);
        startAgentActivity(SearchResultFragment.class, mBundle);
    }

}
