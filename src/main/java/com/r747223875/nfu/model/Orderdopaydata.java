/*
 * Like Orderdopayalidata, but responseData here is a structured Orderdopayresponsedata object.
 */
package com.r747223875.nfu.model;

import com.r747223875.nfu.api.model.Result;

public class Orderdopaydata extends Result {
    public int errorCode;
    public String errorMsg;
    public Orderdopayresponsedata responseData;

}
