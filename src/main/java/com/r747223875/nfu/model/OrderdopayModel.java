/*
 * A Result whose single field, data, holds an Orderdopaydata payload.
 */
package com.r747223875.nfu.model;

import com.r747223875.nfu.api.model.Result;

public class OrderdopayModel extends Result {
    public Orderdopaydata data;
}
