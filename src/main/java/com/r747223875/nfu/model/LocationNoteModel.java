/*
 * Keeps a newest-first history of LocationModel entries and one current entry. Both are created on
 * first read, so their getters never return null.
 */
package com.r747223875.nfu.model;

import java.util.ArrayList;
import java.util.List;

public class LocationNoteModel implements LRModel {

    private List<LocationModel> historyLocationModelList;
    private LocationModel curLocationModel;

    public List<LocationModel> getHistoryLocationModelList() {
        if (this.historyLocationModelList == null) {
            this.historyLocationModelList = new ArrayList<>();
        }
        return this.historyLocationModelList;
    }

    /**
     * Leaves the list unchanged when mit is already in it (by equals) or when any entry has the
     * same getCityName. Otherwise mit is inserted at index 0. Names compare after the default
     * fallback, so two entries with empty names both read as DEFAULT_CITY_NAME and count as
     * duplicates.
     */
    public void putHistoryLocationModel(LocationModel mit) {
        if (getHistoryLocationModelList().contains(mit)) {
            return;
        }
        for (LocationModel mLocationModel : getHistoryLocationModelList()) {
            if (mLocationModel.getCityName().equals(mit.getCityName())) {
                return;
            }
        }
        getHistoryLocationModelList().add(0, mit);
    }

    /**
     * Replaces a null with a fresh TYPE_ITEM_NONE entry, including after
     * setCurLocationModel(null).
     */
    public LocationModel getCurLocationModel() {
        if (curLocationModel == null) {
            this.curLocationModel = new LocationModel();
        }
        return curLocationModel;
    }

    public void setCurLocationModel(LocationModel curLocationModel) {
        this.curLocationModel = curLocationModel;
    }
}
