/*
 * Lets the user pick a city from a lettered list and submits the choice. onAsyncDataLoading
 * fetches the city list with a letter-to-position map, then fills the side bar and the recycler
 * adapter that getAdapter builds once with sticky letter headers. Item type -1 is the row showing
 * the city reported by the Baidu location listener, type -2 is a grid of recent cities, and other
 * types are plain city rows; a row click submits only type 0 rows, and only those appear in the
 * search popup. Picks from rows, the grid, the located city and the search popup all lead to
 * joinSubmitLocation, which sends the city id and closes with a result once the server reports
 * success.
 */
package com.r747223875.nfu.ui.fragment.agent;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.r747223875.nfu.R;
import com.r747223875.nfu.adapter.base.ListDelegateAdapter;
import com.r747223875.nfu.adapter.base.RecyclerDelegate;
import com.r747223875.nfu.adapter.base.RecyclerDelegateAdapter;
import com.r747223875.nfu.adapter.decorat.StickyDelegate;
import com.r747223875.nfu.adapter.decorat.StickyItemDecoration;
import com.r747223875.nfu.adapter.delegate.LocationCityDelegate;
import com.r747223875.nfu.api.call.DataObserver;
import com.r747223875.nfu.api.model.ReqProductModel;
import com.r747223875.nfu.cache.DataACache;
import com.r747223875.nfu.compat.RxCompat;
import com.r747223875.nfu.model.CityModel;
import com.r747223875.nfu.model.LocationModel;
import com.r747223875.nfu.model.LocationNoteModel;
import com.r747223875.nfu.model.LocationResultModel;
import com.r747223875.nfu.model.StateModel;
import com.r747223875.nfu.model.TResult;
import com.r747223875.nfu.service.LocationManager;
import com.r747223875.nfu.ui.bar.LayoutController;
import com.r747223875.nfu.ui.base.LRFragment;
import com.r747223875.nfu.ui.dialog.SearchLocationPopupWindow;
import com.r747223875.nfu.ui.widget.SideBarTipsView;
import com.r747223875.nfu.ui.widget.SideBarView;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.ObservableTransformer;
import io.reactivex.annotations.NonNull;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Acts as its own delegate for rows, sticky headers, item clicks, side bar touches, search results
 * and location callbacks, so all of them read the same adapter through findDataSourceByPosition.
 */
public class LocationFragment extends LRFragment implements StickyDelegate, RecyclerDelegateAdapter.OnItemClickListener, BDLocationListener, RecyclerDelegate<LocationModel>, SideBarView.OnSideBarTouchListener, View.OnClickListener, SearchLocationPopupWindow.OnSearchResultListener {

    /**
     * Letter to adapter position, copied from the server result on each load and cleared first so
     * letters from an earlier load do not remain. Every letter the side bar can report must be a
     * key, because onLetterChanged unboxes the lookup to int.
     */
    private Map<String, Integer> mLettersMap = new HashMap<>();
    /**
     * Built lazily by getAdapter; the local grid adapter in onDelegateViewCreate shadows this
     * name.
     */
    private RecyclerDelegateAdapter<LocationModel> mAdapter;

    @Override
    protected int onTargetLayoutId() {
        return R.layout.fragment_location;
    }

    @Override
    public void onTargetViewCreate(@Nullable Bundle savedInstanceState) {
        getNavigationBarController().setNavigationBarTitle(R.layout.layout_header_location_search);
        getLayoutController().with(R.id.joinSearchCityLayout).setOnClickListener(this);
        // Registered here and unregistered in onDestroy. A fix that arrives before the list is
        // loaded finds no type -1 row, so mBaiduLocationCity stays unset and the next fix is
        // handled again.
        LocationManager.getInstance().registerLocationListener(this);
    }

    @Override
    public boolean onAsyncDataLoading(boolean refresh) {
        apiManager().getSetoutCityList(new DataObserver<LocationResultModel>() {
            @Override
            protected void onResult(boolean loadedOk, LocationResultModel result, Throwable throwable) {
                if (loadedOk) {
                    mLettersMap.clear();
                    mLettersMap.putAll(result.getLettersList());

                    SideBarView mSideBarView = findViewById(R.id.sideBarView);
                    mSideBarView.setOnSideBarTouchListener(LocationFragment.this);
                    mSideBarView.setLetters(result.getLettersKeyList());

                    // The first getAdapter call here also attaches the adapter, sticky decoration
                    // and layout manager to the recycler view.
                    getAdapter().getAdapterController().addDataSourceList(result.getLocationModelList(), true);
                    getParentView().showOnlyStateOk();
                }
            }
        });
        return true;
    }

    @Override
    public void onItemClick(View childView, int position) {
        LocationModel mLocationModel = findDataSourceByPosition(position);
        // Row clicks on types -1, -2 or any type other than 0 are ignored; the -1 and -2 rows take
        // taps through their own inner views.
        if (mLocationModel.getItemType() == 0)
            joinSubmitLocation(mLocationModel);
    }

    @Override
    public int onDelegateViewType(RecyclerDelegateAdapter<LocationModel> adapter, int position) {
        int viewType;
        // The layout id doubles as the view type, so onDelegateCreateView can inflate it directly.
        switch (findDataSourceByPosition(position).getItemType()) {
            case -2:
                viewType = R.layout.layout_header_location_grid;
                break;
            case -1:
                viewType = R.layout.layout_header_location;
                break;
            default:
                viewType = R.layout.adapter_location_layout;
                break;
        }
        return viewType;
    }

    @Override
    public View onDelegateCreateView(LayoutInflater inflater, RecyclerView parent, RecyclerDelegateAdapter<LocationModel> adapter, int viewType) {
        return inflater.inflate(viewType, parent, false);
    }

    @Override
    public void onDelegateViewCreate(RecyclerDelegateAdapter<LocationModel> adapter, final RecyclerDelegateAdapter.DelegateViewHolder<LocationModel> holder, int position, final LocationModel data) {
        switch (data.getItemType()) {
            case -1:
                // Tapping the located name first resolves it to a city id by name, then submits
                // it.
                holder.getLayoutController().with(R.id.locationTextView).setText(data.getCityName()).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        joinFindLocation(data.getCityName());
                    }
                }).with(R.id.resetLocationView).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Clearing the stored city and the row's name makes onReceiveLocation
                        // accept the next fix even if it is the same city; after that the listener
                        // is unregistered and registered again.
                        mBaiduLocationCity = null;
                        data.setCityName(null);
                        holder.getLayoutController().with(R.id.locationTextView).setText("");
                        LocationManager.getInstance().unregisterLocationListener(LocationFragment.this);
                        LocationManager.getInstance().registerLocationListener(LocationFragment.this);
                    }
                });
                break;
            case -2:
                // A new grid adapter is built on each bind, and the holder is kept out of
                // recycling so this grid row is not reused at other positions.
                final ListDelegateAdapter<LocationModel> mAdapter = ListDelegateAdapter.create(new LocationCityDelegate());
                mAdapter.getAdapterController().addDataSourceList(data.getLatelyModelList());
                holder.setIsRecyclable(false);
                holder.getLayoutController().with(R.id.gridView).setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        joinSubmitLocation(mAdapter.getItem(position));
                    }
                }).setAdapter(mAdapter);
                break;
            default:
                holder.getLayoutController().with(android.R.id.text1).setText(data.getCityName());
                break;
        }
    }

    @Override
    public long getStickyId(int position) {
        LocationModel mLocationModel = findDataSourceByPosition(position);
        // Rows sharing a first letter share one sticky id and so one header; for example "B" gives
        // 66. Rows without a letter all get -1.
        return TextUtils.isEmpty(mLocationModel.getLetter()) ? -1 : mLocationModel.getLetter().charAt(0);
    }

    @Override
    public View onStickyCreateView(LayoutInflater inflater, RecyclerView parent, int position) {
        View mView = inflater.inflate(R.layout.layout_sticky_item_1, parent, false);
        mView.findViewById(R.id.lineView).setVisibility(View.GONE);
        return mView;
    }

    @Override
    public void onStickyViewCreate(LayoutController controller, RecyclerView parent, View view, int position) {
        LocationModel mLocationModel = findDataSourceByPosition(position);
        controller.with(android.R.id.text1).setText(mLocationModel.getLetter());
        // The header above the recent-cities grid is drawn grey, and all other headers are dark.
        if (-2 == mLocationModel.getItemType()) {
            controller.setTextColor(R.color._A2A5B3);
        } else {
            controller.setTextColor(R.color._222222);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        LocationManager.getInstance().unregisterLocationListener(this);
    }

    private String mBaiduLocationCity;

    @Override
    public void onReceiveLocation(BDLocation mBDLocation) {
        String mCity = mBDLocation.getCity();
        // Updates only when no city is stored or the reported one differs: with "X" stored,
        // another "X" is skipped. An empty or null city is shown as "定位失败", and because the stored
        // value is then empty, the next fix is handled again.
        if (TextUtils.isEmpty(mBaiduLocationCity) || !mBaiduLocationCity.equals(mCity)) {
            for (int index = 0; index < getAdapter().getAdapterController().size(); index++) {
                LocationModel mLocationModel = findDataSourceByPosition(index);
                if (-1 == mLocationModel.getItemType()) {
                    // The city is stored only once the -1 row is found, so the stored value always
                    // matches what that row shows.
                    mBaiduLocationCity = mCity;
                    mLocationModel.setCityName(TextUtils.isEmpty(mBaiduLocationCity) ? "定位失败" : mBaiduLocationCity);
                    getAdapter().notifyItemChanged(index);
                    break;
                }
            }
        }
    }

    @Override
    public void onLetterChanged(String letter, int position, float y) {
        ((SideBarTipsView) findViewById(R.id.sideBarTipsView)).setText(letter, position, y);
        // Scrolls so the letter's first row sits at the top of the list with no offset.
        int realPosition = mLettersMap.get(letter);
        RecyclerView mRecyclerView = findViewById(R.id.recyclerView);
        LinearLayoutManager mLayoutManager = (LinearLayoutManager) mRecyclerView.getLayoutManager();
        mLayoutManager.scrollToPositionWithOffset(realPosition, 0);
        mLayoutManager.setStackFromEnd(true);
    }

    @Override
    public void onLetterTouching(boolean touching) {
        findViewById(R.id.sideBarTipsView).setVisibility(touching ? View.VISIBLE : View.GONE);
    }

    public RecyclerDelegateAdapter<LocationModel> getAdapter() {
        // Built once and wired to the recycler view on first access; any caller, including an
        // early location callback, triggers this setup.
        if (mAdapter == null) {
            mAdapter = RecyclerDelegateAdapter.create(this);
            mAdapter.setOnItemClickListener(this);
            getLayoutController().with(R.id.recyclerView)
                    .setBackgroundColor(R.color._FFFFFF)
                    .addItemDecoration(new StickyItemDecoration(this))
                    .setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false))
                    .setAdapter(mAdapter).overView();
        }
        return mAdapter;
    }

    public LocationModel findDataSourceByPosition(int position) {
        return getAdapter().findModelByPosition(position);
    }

    /**
     * Uses the first match of the lookup; an empty result or a failed request submits nothing. The
     * new model carries only name, id and letter.
     */
    private void joinFindLocation(String cityName) {
        apiManager().showDialog().findCityIdByName(cityName, new DataObserver<TResult<List<CityModel>>>() {
            @Override
            protected void onResult(boolean loadedOk, TResult<List<CityModel>> result, Throwable throwable) {
                if (loadedOk) {
                    LocationModel mLocationModel = new LocationModel();
                    List<CityModel> mCityModelList = result.getData();
                    if (!mCityModelList.isEmpty()) {
                        CityModel mCityModel = mCityModelList.get(0);
                        mLocationModel.setCityName(mCityModel.getCityName());
                        mLocationModel.setCityId(mCityModel.getCityId());
                        mLocationModel.setLetter(mCityModel.getLetter());
                        joinSubmitLocation(mLocationModel);
                    }
                }
            }
        });
    }

    /**
     * A non-empty "location" argument sends reqMYLocation and leaves the cache untouched.
     * Otherwise reqUpdateLocation is sent and, on success, the city is added to the cached history
     * and made the current city before the cache is written back. Both paths set the fragment
     * result and finish only when the request succeeds and statue() is true.
     */
    private void joinSubmitLocation(final LocationModel model) {
        ReqProductModel mReqProductModel = new ReqProductModel();
        mReqProductModel.setCityId(model.getCityId());

        if (!getSupportArguments().getString("location", "").equals("")) {
            apiManager().showDialog().reqMYLocation(mReqProductModel, new DataObserver<TResult<StateModel>>() {
                @Override
                protected void onResult(boolean loadedOk, TResult<StateModel> result, Throwable throwable) {
                    if (loadedOk && result.getData().statue()) {
                        setFragmentResult();
                        finish();
                    }
                }
            });
        } else {
            apiManager().showDialog().reqUpdateLocation(mReqProductModel, new DataObserver<TResult<StateModel>>() {
                @Override
                protected void onResult(boolean loadedOk, TResult<StateModel> result, Throwable throwable) {
                    if (loadedOk && result.getData().statue()) {
                        LocationNoteModel mLocationNoteModel = DataACache.getInstance().getLocationNoteModel();
                        mLocationNoteModel.putHistoryLocationModel(model);
                        mLocationNoteModel.setCurLocationModel(model);
                        DataACache.getInstance().putObjectModel(mLocationNoteModel);
                        setFragmentResult();
                        finish();
                    }
                }
            });
        }
    }

    @Override
    public void onClick(View v) {
        // Gives the search popup only the plain city rows: the map keeps the adapter's type 0
        // entries, the RxCompat scheduler helper is applied, and the popup opens below the
        // stateBar view.
        Observable.just(getAdapter().getAdapterController().getDataSourceList())
                .compose(new ObservableTransformer<List<LocationModel>, List<LocationModel>>() {
                    @Override
                    public ObservableSource<List<LocationModel>> apply(@NonNull Observable<List<LocationModel>> upstream) {
                        return upstream.map(new Function<List<LocationModel>, List<LocationModel>>() {
                            @Override
                            public List<LocationModel> apply(@NonNull List<LocationModel> locationModels) throws Exception {
                                List<LocationModel> mLocationModels = new ArrayList<>();
                                for (LocationModel mLocationModel : locationModels) {
                                    if (mLocationModel.getItemType() == 0) {
                                        mLocationModels.add(mLocationModel);
                                    }
                                }
                                return mLocationModels;
                            }
                        });
                    }
                })
                .compose(RxCompat.<List<LocationModel>>rxSchedulerHelper())
                .subscribe(new Consumer<List<LocationModel>>() {
                    @Override
                    public void accept(@NonNull List<LocationModel> locationModels) throws Exception {
                        SearchLocationPopupWindow.create(getContext()).setOnSearchResultListener(LocationFragment.this)
                                .setDataSourceList(locationModels)
                                .showAsDropDown(findViewById(R.id.stateBar));
                    }
                });
    }

    @Override
    public void onSearchResult(LocationModel model) {
        // A search pick goes through the same submission as a list click.
        joinSubmitLocation(model);
    }
}
