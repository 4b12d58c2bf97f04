/*
 * Request holding one public expertAnchorId, marked only by the LRModel interface.
 */
package com.r747223875.nfu.api.model;

import com.r747223875.nfu.model.LRModel;

public class  ReqAttentModel implements LRModel {
    public String expertAnchorId;
}
