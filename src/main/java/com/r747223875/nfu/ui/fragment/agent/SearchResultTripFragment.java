/*
 * A search-results list of trip videos for the keyword held in the fragment's argument bundle. The
 * list controller asks for pages through onTargetListDataSourceLoader, which reads the keyword and
 * the cached current city and hands the returned list back to the controller. The parent search
 * screen pushes a new bundle through onSearchRefresh, which replaces the stored bundle and
 * reloads, so later page loads use the new keyword. Tapping a row opens the trip shoot screen for
 * that video's id.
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
import com.r747223875.nfu.cache.DataACache;
import com.r747223875.nfu.compat.ResCompat;
import com.r747223875.nfu.model.LocationModel;
import com.r747223875.nfu.model.SearchResultTripVideoModel;
import com.r747223875.nfu.model.TResult;
import com.r747223875.nfu.ui.base.LRListFragment;

import java.util.List;

/**
 * Acts both as a search view that the parent search screen can refresh and as the click listener
 * for its own rows.
 */
public class SearchResultTripFragment extends LRListFragment<SearchResultTripVideoModel>
        implements SearchResultFragment.SearchView, RecyclerDelegateAdapter.OnItemClickListener {

    /**
     * Set from the fragment arguments at view creation and replaced on each visible search
     * refresh; every page request reads its "Keyword" entry.
     */
    private Bundle mSearchBundle;

    @Override
    public void onTargetViewCreate(@Nullable Bundle savedInstanceState) {
        super.onTargetViewCreate(savedInstanceState);
        // The navigation bar is cancelled because this list sits inside the parent search screen.
        getNavigationBarController().cancel();
        // Pull-to-refresh is off and paging is automatic, so new pages arrive only through the
        // load-more path or a search refresh.
        getListFragmentController()
                .overView()
                .setRefresh(false)
                .setAutoLoadMore(true)
                .setOnItemClickListener(this)
                .setRecyclerViewBackgroupColor(Color.TRANSPARENT)
                .setRefreshViewBackgroupColor(ResCompat.getColor(R.color.appBackgroupColor))
                .setLayoutManager(new LinearLayoutManager(getContext()))
                .addItemDecoration(
                        new RecyclerViewItemDecoration
                                .Builder(getContext())
                                .thickness(ResCompat.getDimensionPixelOffset(R.dimen.dimen12DP))
                                .color(Color.TRANSPARENT)
                                .lastLineVisible(true)
                                .firstLineVisible(true)
                                .create());
        // Must be set before the first page load, since the loader reads the keyword from this
        // bundle.
        mSearchBundle = getSupportArguments();
    }

    @Override
    public View onDelegateCreateView(LayoutInflater inflater,
                                     RecyclerView parent,
                                     RecyclerDelegateAdapter<SearchResultTripVideoModel> adapter,
                                     int viewType) {
        return inflater.inflate(R.layout.adapter_video_style_3_layout, parent, false);
    }

    @Override
    public void onDelegateViewCreate(RecyclerDelegateAdapter<SearchResultTripVideoModel> adapter,
                                     RecyclerDelegateAdapter.DelegateViewHolder<SearchResultTripVideoModel> holder,
                                     int position,
                                     SearchResultTripVideoModel data) {
        // The label joins category and duration, e.g. category "Food" and duration "3" give
        // "#Food/3".
        holder.getLayoutController()
                .with(R.id.picImageView).setImageUrl(data.getCover())
                .with(R.id.titleTextView).setText(data.getTitle())
                .with(R.id.cityTextView).setText(data.getDestName())
                .with(R.id.popularityCountTextView).setText(data.getViewCount())
                .with(R.id.interactCountTextView).setText(data.getPraiseCount())
                .with(R.id.labelTextView).setText(String.format("#%s/%s", data.getCateName(), data.getDuration()));
    }

    @Override
    public void onTargetListDataSourceLoader(int pid, int limit) {
        String mKeyword = mSearchBundle.getString("Keyword");
        LocationModel mLocationModel = DataACache.getInstance().getLocationNoteModel().getCurLocationModel();
        // The city id stays null when no current location is cached, and the request is then sent
        // without one.
        String mCityId = null;
        if (mLocationModel != null) {
            mCityId = mLocationModel.getCityId();
        }
        apiManager().reqSearchTripByKeywork(mKeyword, pid, limit, mCityId, new DataObserver<TResult<List<SearchResultTripVideoModel>>>() {
            @Override
            protected void onResult(boolean loadedOk, TResult<List<SearchResultTripVideoModel>> result, Throwable throwable) {
                // A failed call with no result passes a null list. The second argument is true
                // only for pid 1 and false for every later page.
                getListFragmentController().addDataSourceList(result != null ? result.getData() : null, pid == 1);
            }
        });
    }

    @Override
    public void onSearchRefresh(Bundle bundle) {
        // A hidden or detached fragment keeps its old bundle and does not reload, so only the
        // visible results tab follows a new search.
        if (isAdded() && !isHidden()) {
            mSearchBundle = bundle;
            // The reload goes through the parent view, which calls back into the page loader with
            // the bundle stored just above.
            getParentView().onlyAsyncDateLoader();
        }
    }

    @Override
    public void onItemClick(View childView, int position) {
        // The row position maps straight to the model in the data source, and its trip video id is
        // the only value passed to the next screen.
        SearchResultTripVideoModel mSearchResultTripModel = findDataSourceByPosition(position);
        Bundle mBundle = new Bundle();
        mBundle.putString("tripVideoId", mSearchResultTripModel.getTripVideoId());
        startAgentActivity(L3_TripshootFragment.class, mBundle);
    }
}
