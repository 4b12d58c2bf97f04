/*
 * Shows one search-result tab as a paged, auto-loading list of user cards, fetched by the keyword
 * stored in mSearchBundle. The list base class calls onTargetListDataSourceLoader with a page
 * number and size, the response goes to the list controller, and each row is inflated and bound
 * through onDelegateCreateView and onDelegateViewCreate. When the search screen pushes a new
 * keyword, onSearchRefresh swaps the Bundle and starts a new load. Tapping a row passes the item's
 * user type and two ids to ListenerProxy for the click handler.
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
import com.r747223875.nfu.model.SearchResultButlerModel;
import com.r747223875.nfu.model.TResult;
import com.r747223875.nfu.ui.base.LRListFragment;

import java.util.List;

public class SearchResultButlerFragment extends LRListFragment<SearchResultButlerModel> implements SearchResultFragment.SearchView, RecyclerDelegateAdapter.OnItemClickListener {

    /**
     * Carries the "Keyword" string used by every page request; it starts as this fragment's
     * arguments and is replaced by each onSearchRefresh call that is not skipped.
     */
    private Bundle mSearchBundle;

    @Override
    public void onTargetViewCreate(@Nullable Bundle savedInstanceState) {
        super.onTargetViewCreate(savedInstanceState);
        getNavigationBarController().cancel();

        // Pull-to-refresh is off and load-more is automatic, so new data arrives only by scrolling
        // to the end or through onSearchRefresh; the decoration puts a 12dp gap of colour 0 (fully
        // transparent) between rows and also above the first row and below the last.
        getListFragmentController()
                .overView()
                .setRefresh(false)
                .setAutoLoadMore(true)
                .setOnItemClickListener(this)
                .setRecyclerViewBackgroupColor(Color.TRANSPARENT)
                .setRefreshViewBackgroupColor(ResCompat.getColor(R.color.appBackgroupColor))
                .setLayoutManager(new LinearLayoutManager(getContext()))
                .addItemDecoration(new RecyclerViewItemDecoration.Builder(getContext()).thickness(ResCompat.getDimensionPixelOffset(R.dimen.dimen12DP)).color(0).lastLineVisible(true).firstLineVisible(true).create());

        // Until onSearchRefresh replaces it, paging searches with the keyword this screen was
        // opened with.
        mSearchBundle = getSupportArguments();
    }

    @Override
    public View onDelegateCreateView(LayoutInflater inflater, RecyclerView parent, RecyclerDelegateAdapter<SearchResultButlerModel> adapter, int viewType) {
        // attachToRoot is false because the RecyclerView adds the row view itself.
        return inflater.inflate(R.layout.adapter_search_result_housekeeper_layout, parent, false);
    }

    @Override
    public void onDelegateViewCreate(RecyclerDelegateAdapter<SearchResultButlerModel> adapter, RecyclerDelegateAdapter.DelegateViewHolder<SearchResultButlerModel> holder, int position, SearchResultButlerModel data) {
        // Both tag views are hidden first because row views are recycled; without this, a row
        // reused from an item with two tags would keep showing the old tags.
        holder.getLayoutController()
                .with(R.id.picImageView).setRoundedImageUrl(data.getSmallPhoto(), ResCompat.getDimensionPixelOffset(R.dimen.dimen4DP))
                .with(R.id.nameTextView).setText(data.getNickName())
                .with(R.id.contentTextView).setText(data.getTalk())
                .with(R.id.chatCountTextView).setText(data.getPeopleCount())
                .with(R.id.attentionCountTextView).setText(data.getAttentionCount())
                .with(R.id.linesCountTextView).setText(data.getProxyLines())
                .with(R.id.tagTextView1).setVisibility(View.GONE)
                .with(R.id.tagTextView2).setVisibility(View.GONE)
        ;
        // At most two destinations are shown: ["A","B","C"] shows A and B, a one-entry array shows
        // only tagTextView1, and an empty array leaves both hidden.
        String[] mTagArr = data.getDestinations();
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
        // The keyword is read again for each page, so a new Bundle from onSearchRefresh applies to
        // all later pages.
        String mKeyword = mSearchBundle.getString("Keyword");
        apiManager().reqSearchButlerByKeywork(mKeyword, pid, limit, new DataObserver<TResult<List<SearchResultButlerModel>>>() {
            @Override
            protected void onResult(boolean loadedOk, TResult<List<SearchResultButlerModel>> result, Throwable throwable) {
                // pid == 1 is passed as the first-page flag, telling page 1 apart from later pages
                // added by load-more; a null result passes null data.
                getListFragmentController().addDataSourceList(result != null ? result.getData() : null, pid == 1);
            }
        });
    }

    @Override
    public void onSearchRefresh(Bundle bundle) {
        // While the fragment is not attached or is hidden the call is ignored and mSearchBundle
        // keeps the previous keyword.
        if (!isAdded() || isHidden()) {
            return;
        }
        mSearchBundle = bundle;
        // Re-runs the parent view's async load, which reads the new Bundle just stored.
        getParentView().onlyAsyncDateLoader();
    }

    @Override
    public void onItemClick(View childView, int position) {
        // The tapped position is mapped back to its data item; ListenerProxy builds a click
        // listener from the item's fields, and it is invoked at once with the tapped view.
        SearchResultButlerModel mSearchResultButlerModel = findDataSourceByPosition(position);
        ListenerProxy.registUserClickProxy(mSearchResultButlerModel.getUserType(), mSearchResultButlerModel.getAnchorId(), mSearchResultButlerModel.getId()).onClick(childView);
    }
}
