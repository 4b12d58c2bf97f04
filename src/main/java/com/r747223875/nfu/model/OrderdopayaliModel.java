/*
 * A Result wrapping an Orderdopayalidata payload in its data field.
 */
package com.r747223875.nfu.model;

import com.r747223875.nfu.api.model.Result;

public class OrderdopayaliModel extends Result {

    public Orderdopayalidata data;
}
