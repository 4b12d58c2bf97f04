/*
 * A Result whose orderId field holds a whole Orderadddata object.
 */
package com.r747223875.nfu.model;

import com.r747223875.nfu.api.model.Result;

public class OrderaddModel extends Result {
    public Orderadddata orderId;

}
