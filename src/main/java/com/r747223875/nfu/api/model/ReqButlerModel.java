/*
 * Request wrapping a single lineId, given at construction and publicly writable afterwards.
 */
package com.r747223875.nfu.api.model;

import com.r747223875.nfu.model.LRModel;

public class ReqButlerModel implements LRModel {


    public ReqButlerModel(String lineId) {
        this.lineId = lineId;
    }

    public String lineId;

}
