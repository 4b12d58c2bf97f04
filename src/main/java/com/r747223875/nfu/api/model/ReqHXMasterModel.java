/*
 * Request holding one private lineId, set only by the constructor.
 */
package com.r747223875.nfu.api.model;

public class ReqHXMasterModel extends ReqModelBase {

    private String lineId;



    public ReqHXMasterModel(String lineId) {
        this.lineId = lineId;
    }

}
