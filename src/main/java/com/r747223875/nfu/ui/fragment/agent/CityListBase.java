/*
 * Shows a one-column city list and hands the tapped city back to the caller as a fragment result,
 * then closes. Subclasses give the title and the search. The first load searches with an empty
 * keyword, and every edit of the search box searches again with the trimmed text. A subclass's
 * search ends in showCityList, either directly or through the observer from createObserver, which
 * keeps only plain city entries via cities. Rows draw a letter header only where the first
 * character of a city's letter differs from the row above.
 */
package com.r747223875.nfu.ui.fragment.agent;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;

import com.r747223875.nfu.R;
import com.r747223875.nfu.adapter.base.RecyclerDelegate;
import com.r747223875.nfu.adapter.base.RecyclerDelegateAdapter;
import com.r747223875.nfu.api.call.DataObserver;
import com.r747223875.nfu.model.LocationModel;
import com.r747223875.nfu.model.LocationResultModel;
import com.r747223875.nfu.ui.base.LRFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * A city list by first letter with a search box; the tapped city goes back to the caller as
 * "LocationModel".
 */
public abstract class CityListBase extends LRFragment implements RecyclerDelegate<LocationModel>, RecyclerDelegateAdapter.OnItemClickListener {
    /**
     * Built once with this fragment as its delegate, so row types, row views and binding all come
     * from the onDelegate methods below.
     */
    private final RecyclerDelegateAdapter<LocationModel> mAdapter = RecyclerDelegateAdapter.create(this);

    @Override
    protected int onTargetLayoutId() {
        return R.layout.city_list_layout;
    }

    @Override
    public void onTargetViewCreate(@Nullable Bundle savedInstanceState) {
        getNavigationBarController().setNavigationBarTitle(onBindTitle());
        mAdapter.setOnItemClickListener(this);
        RecyclerView mRecyclerView = findViewById(R.id.city_recyclerview);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        mRecyclerView.setAdapter(mAdapter);
        // Every change to the box searches, clearing included; typing "ab" searches "a" and then
        // "ab".
        getLayoutController().with(R.id.city_search_edit).addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Trimmed, so " ab " and "ab" give the same search.
                onSearch(s.toString().trim());
            }
        });
    }

    @Override
    public boolean onAsyncDataLoading(boolean refresh) {
        // The first load is an empty-keyword search, which CityStartListFragment answers with its
        // whole cached list.
        onSearch("");
        return true;
    }

    protected abstract String onBindTitle();

    protected abstract void onSearch(String keyword);

    /**
     * The observer a search answers to: the list shows the result's cities.
     */
    protected DataObserver<LocationResultModel> createObserver() {
        return new DataObserver<LocationResultModel>() {
            @Override
            protected void onResult(boolean loadedOk, LocationResultModel result, Throwable throwable) {
                // On failure the list is null; showCityList never reads it when loadedOk is false.
                showCityList(loadedOk, loadedOk ? cities(result) : null);
            }
        };
    }

    /**
     * The cities of a result, without its locate and recent entries.
     */
    protected static List<LocationModel> cities(LocationResultModel result) {
        List<LocationModel> mCityList = new ArrayList<>();
        for (LocationModel mLocationModel : result.getLocationModelList()) {
            // Only TYPE_ITEM_NONE entries are kept, so other item types in the result never reach
            // the list; a result with none of them gives an empty list, not null.
            if (mLocationModel.getItemType() == LocationModel.TYPE_ITEM_NONE) {
                mCityList.add(mLocationModel);
            }
        }
        return mCityList;
    }

    protected void showCityList(boolean loadedOk, List<LocationModel> cityList) {
        // Success fills the adapter and shows the content state; failure only switches to the fail
        // state, so the rows already shown stay in the adapter.
        if (loadedOk) {
            mAdapter.getAdapterController().addDataSourceList(cityList, true);
            getParentView().showOnlyStateOk();
        } else {
            getParentView().showOnlyStateFail();
        }
    }

    @Override
    public int onDelegateViewType(RecyclerDelegateAdapter<LocationModel> adapter, int pos) {
        // One view type, so every row is city_list_item.
        return 0;
    }

    @Override
    public View onDelegateCreateView(LayoutInflater inflater, RecyclerView parent, RecyclerDelegateAdapter<LocationModel> adapter, int i) {
        return inflater.inflate(R.layout.city_list_item, parent, false);
    }

    @Override
    public void onDelegateViewCreate(RecyclerDelegateAdapter<LocationModel> adapter, RecyclerDelegateAdapter.DelegateViewHolder<LocationModel> holder, int pos, LocationModel data) {
        // The letter shows above the first city of its section.
        String mLetter = TextUtils.isEmpty(data.getLetter()) ? "" : data.getLetter().substring(0, 1);
        // Example: letters "BJ", "BD", "CS" show "B" on row 0, hide it on row 1 (same as the row
        // above) and show "C" on row 2; row 0 has no previous row, so its letter shows if it has
        // one, and an empty letter is always hidden.
        LocationModel mPrevious = pos > 0 ? adapter.findModelByPosition(pos - 1) : null;
        String mPreviousLetter = mPrevious == null || TextUtils.isEmpty(mPrevious.getLetter()) ? null : mPrevious.getLetter().substring(0, 1);
        holder.getLayoutController()
                .with(R.id.city_letter).setText(mLetter).setVisibility(mLetter.equals(mPreviousLetter) || mLetter.isEmpty() ? View.GONE : View.VISIBLE)
                .with(R.id.city_name).setText(data.getCityName());
    }

    @Override
    public void onItemClick(View childView, int position) {
        Intent mIntent = new Intent();
        // The result is set before finish so the caller gets the picked city under the
        // "LocationModel" key.
        mIntent.putExtra("LocationModel", mAdapter.findModelByPosition(position));
        setFragmentResult(mIntent);
        finish();
    }
}
