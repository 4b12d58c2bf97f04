package com.r747223875.nfu.model;

import java.util.ArrayList;
import java.util.List;

/**
 * The getData override keeps the same list type as the superclass.
 */
public class DynamicVideoResult extends TResult<List<DynamicVideoModel>> {
    @Override
    public List<DynamicVideoModel> getData() {
        return super.getData();
    }

    private List<AdDataModel> adData;

    /**
     * Never returns null. The list is created on first call and kept, so later calls share it.
     */
    public List<AdDataModel> getAdData() {
        if(adData == null) {
            adData = new ArrayList<>();
        }
        return adData;
    }

    /**
     * An advert of the video list as the older video page names it; its param type is
     * AdvertModel.ParamModel.
     */
    public static class AdDataModel extends AdvertModel {
    }
}
