/*
 * Loads the start city list from the server once, keeps its plain cities in mAllCityList, and
 * answers every later search locally. Until that load succeeds, each search sends the request
 * again. After it, filter matches the keyword against the city name, the enname and the simplename
 * fields, ignoring case.
 */
package com.r747223875.nfu.ui.fragment.agent;

import com.r747223875.nfu.api.call.DataObserver;
import com.r747223875.nfu.model.LocationModel;
import com.r747223875.nfu.model.LocationResultModel;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Choosing the start city (cities/startplace, loaded once and searched here by name or pinyin).
 */
public class CityStartListFragment extends CityListBase {
    /**
     * Null until the first successful load; a failed load leaves it null, so the next search asks
     * the server again.
     */
    private List<LocationModel> mAllCityList;

    @Override
    protected String onBindTitle() {
        return "选择出发地";
    }

    @Override
    protected void onSearch(final String keyword) {
        // Once cached, searches never touch the network.
        if (mAllCityList != null) {
            showCityList(true, filter(keyword));
            return;
        }
        apiManager().getSetoutCityList(new DataObserver<LocationResultModel>() {
            @Override
            protected void onResult(boolean loadedOk, LocationResultModel result, Throwable throwable) {
                if (loadedOk) {
                    mAllCityList = cities(result);
                }
                // The keyword is the one this request was made for, captured as final.
                showCityList(loadedOk, loadedOk ? filter(keyword) : null);
            }
        });
    }

    private List<LocationModel> filter(String keyword) {
        // An empty keyword returns the cached list itself.
        if (keyword.isEmpty()) {
            return mAllCityList;
        }
        // Both sides are lowercased with Locale.US so matching does not change with the device
        // locale; "BJ" matches a simplename of "bj".
        String mKey = keyword.toLowerCase(Locale.US);
        List<LocationModel> mResultList = new ArrayList<>();
        for (LocationModel mLocationModel : mAllCityList) {
            if (contains(mLocationModel.getCityName(), mKey) || contains(mLocationModel.getEnname(), mKey) || contains(mLocationModel.getSimplename(), mKey)) {
                mResultList.add(mLocationModel);
            }
        }
        return mResultList;
    }

    private static boolean contains(String text, String key) {
        // A null field never matches.
        return text != null && text.toLowerCase(Locale.US).contains(key);
    }
}
