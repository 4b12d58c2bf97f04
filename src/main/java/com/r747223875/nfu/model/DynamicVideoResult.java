package com.r747223875.nfu.model;

import java.util.ArrayList;
import java.util.List;

/**
 * The getData override keeps the same list type as the superclass.
 */
public class DynamicVideoResult extends TResult<List<DynamicModel.DynamicVideoModel>> {
    @Override
    public List<DynamicModel.DynamicVideoModel> getData() {
        return super.getData();
    }

    private List<AdvertModel> adData;

    /**
     * Never returns null. The list is created on first call and kept, so later calls share it.
     */
    public List<AdvertModel> getAdData() {
        if(adData == null) {
            adData = new ArrayList<>();
        }
        return adData;
    }
}
