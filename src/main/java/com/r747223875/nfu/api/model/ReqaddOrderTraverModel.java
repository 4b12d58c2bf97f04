/*
 * Request pairing an int orderId with a traverIds string.
 */
package com.r747223875.nfu.api.model;

import com.r747223875.nfu.model.LRModel;

public class ReqaddOrderTraverModel extends ReqModelBase implements LRModel {

    public int orderId;
    public String traverIds;
}
