/*
 * Has the same shape as subjectCatdata: a read-only id and a replaceable list of labelsdata that
 * setData stores as given.
 */
package com.r747223875.nfu.model;

import java.util.List;

public class videoCatdata implements LRModel {
    private String id;
    private List<labelsdata> data;

    public String getId() {
        return id;
    }

    public List<labelsdata> getData() {
        return data;
    }

    public void setData(List<labelsdata> data) {
        this.data = data;
    }
}
