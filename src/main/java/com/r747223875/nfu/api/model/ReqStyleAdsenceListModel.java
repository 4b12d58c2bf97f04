/*
 * Request holding one private themeId set in the constructor, with no accessors.
 */
package com.r747223875.nfu.api.model;

import com.r747223875.nfu.model.LRModel;

public class ReqStyleAdsenceListModel implements LRModel {


    private String themeId;

    public ReqStyleAdsenceListModel(String themeId) {
        this.themeId = themeId;
    }

}
