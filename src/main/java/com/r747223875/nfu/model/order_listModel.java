/*
 * Extends Result with the list of order rows. The field is public, and getOrderData returns that
 * same list.
 */
package com.r747223875.nfu.model;

import com.r747223875.nfu.api.model.Result;

import java.util.List;

public class order_listModel extends Result {
    public List<orderlistdata> orderData;

    public List<orderlistdata> getOrderData() {
        return orderData;
    }
}
