/*
 * Shows one search-result tab as an auto-paging list of user profile cards, each with photo, name,
 * text, three counters and up to two tags. The list base class asks for pages through
 * onTargetListDataSourceLoader, the keyword comes from mSearchBundle, and results go to the list
 * controller. The search screen calls onSearchRefresh with a new keyword Bundle, which replaces
 * mSearchBundle and reloads. A row tap hands the user type and both id fields to ListenerProxy,
 * whose listener handles the click.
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
import com.r747223875.nfu.listener.ListenerProxy;
import com.r747223875.nfu.model.SearchResultMasterModel;
import com.r747223875.nfu.model.TResult;
import com.r747223875.nfu.ui.base.LRListFragment;

import java.util.List;

public class SearchResultMasterFragment extends LRListFragment<SearchResultMasterModel> implements SearchResultFragment.SearchView, RecyclerDelegateAdapter.OnItemClickListener {

    /**
     * Source of the "Keyword" for every page request; initially this fragment's arguments, later
     * whatever Bundle the last accepted onSearchRefresh supplied.
     */
    private Bundle mSearchBundle;

    @Override
    public void onTargetViewCreate(@Nullable Bundle savedInstanceState) {
        super.onTargetViewCreate(savedInstanceState);
        getNavigationBarController().cancel();

        // No pull-to-refresh; more pages load automatically at the end of the list. The decoration
        // adds transparent 12dp gaps between rows and at both ends of the list.
        getListFragmentController()
                .overView()
                .setRefresh(false)
                .setAutoLoadMore(true)
                .setOnItemClickListener(this)
                .setRecyclerViewBackgroupColor(Color.TRANSPARENT)
                .setRefreshViewBackgroupColor(ResCompat.getColor(R.color.appBackgroupColor))
                .setLayoutManager(new LinearLayoutManager(getContext()))
                .addItemDecoration(new RecyclerViewItemDecoration.Builder(getContext()).thickness(ResCompat.getDimensionPixelOffset(R.dimen.dimen12DP)).color(0).lastLineVisible(true).firstLineVisible(true).create());

        // Keeps the opening keyword in use until the search screen sends another.
        mSearchBundle = getSupportArguments();
    }

    @Override
    public View onDelegateCreateView(LayoutInflater inflater, RecyclerView parent, RecyclerDelegateAdapter<SearchResultMasterModel> adapter, int viewType) {
        // The row is not attached here; the RecyclerView attaches it itself.
        return inflater.inflate(R.layout.adapter_search_result_master_layout, parent, false);
    }

    @Override
    public void onDelegateViewCreate(RecyclerDelegateAdapter<SearchResultMasterModel> adapter, RecyclerDelegateAdapter.DelegateViewHolder<SearchResultMasterModel> holder, int position, SearchResultMasterModel data) {
        // Tag views are reset to hidden on every bind, since a recycled row could otherwise keep
        // tags from a previous item.
        holder.getLayoutController()
                .with(R.id.picImageView).setRoundedImageUrl(data.getUserPhoto(), ResCompat.getDimensionPixelOffset(R.dimen.dimen4DP))
                .with(R.id.nameTextView).setText(data.getUserName())
                .with(R.id.contentTextView).setText(data.getTalk())
                .with(R.id.fensCountTextView).setText(data.getAttention())
                .with(R.id.videoCountTextView).setText(data.getVideoCount())
                .with(R.id.dynamicCountTextView).setText(data.getDynamicsCount())
                .with(R.id.tagTextView1).setVisibility(View.GONE)
                .with(R.id.tagTextView2).setVisibility(View.GONE)
        ;
        // Up to two user tags are shown in order: two or more entries fill both tag views, one
        // entry fills only the first, and none keeps both hidden.
        String[] mTagArr = data.getUserTags();
        if (mTagArr.length >= 1) {
            holder.getLayoutController()
                    .with(R.id.tagTextView1).setText(mTagArr[0]).setVisibility(View.VISIBLE);
        }

        if (mTagArr.length >= 2) {
            holder.getLayoutController()
                    .with(R.id.tagTextView2).setText(mTagArr[1]).setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onTargetListDataSourceLoader(int pid, int limit) {
        // Read on every page request, so later pages follow a keyword changed by onSearchRefresh.
        String mKeyword = mSearchBundle.getString("Keyword");
        apiManager().reqSearchMasterByKeywork(mKeyword, pid, limit, new DataObserver<TResult<List<SearchResultMasterModel>>>() {
            @Override
            protected void onResult(boolean loadedOk, TResult<List<SearchResultMasterModel>> result, Throwable throwable) {
                // Page 1 is flagged with pid == 1 to separate it from appended pages; when result
                // is null, null data is passed instead.
                getListFragmentController().addDataSourceList(result != null ? result.getData() : null, pid == 1);
            }
        });
    }

    @Override
    public void onSearchRefresh(Bundle bundle) {
        // Skipped when not attached or hidden, leaving the old keyword in place.
        if (!isAdded() || isHidden()) {
            return;
        }
        mSearchBundle = bundle;
        // Reloads through the parent view using the Bundle stored just above.
        getParentView().onlyAsyncDateLoader();
    }

    @Override
    public void onItemClick(View childView, int position) {
        SearchResultMasterModel mSearchResultMasterModel = findDataSourceByPosition(position);
        // The item at the tapped position supplies its user type, userId and user_id; the returned
        // listener is run right away with the clicked view.
        ListenerProxy.registUserClickProxy(mSearchResultMasterModel.getUserType(), mSearchResultMasterModel.getUserId(), mSearchResultMasterModel.getUser_id()).onClick(childView);
    }
}
