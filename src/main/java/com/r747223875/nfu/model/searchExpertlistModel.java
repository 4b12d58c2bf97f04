/*
 * Wraps a list of ProductButlerModel entries. getData returns the stored list, which is null until
 * setData runs.
 */
package com.r747223875.nfu.model;

import java.util.List;

public class searchExpertlistModel implements LRModel {

    private List<ProductButlerModel> data;

    public List<ProductButlerModel> getData() {
        return data;
    }

    public void setData(List<ProductButlerModel> data) {
        this.data = data;
    }
}
