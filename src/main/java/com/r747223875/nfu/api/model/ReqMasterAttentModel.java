/*
 * Request carrying one private darenAnchorId fixed at construction, with no setter or getter.
 */
package com.r747223875.nfu.api.model;

import com.r747223875.nfu.model.LRModel;

public class ReqMasterAttentModel implements LRModel {


    public ReqMasterAttentModel(String darenAnchorId) {
        this.darenAnchorId = darenAnchorId;
    }

    private String darenAnchorId;

}
