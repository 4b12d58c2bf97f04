/*
 * A Result carrying an error code, a message and responseData as plain text.
 */
package com.r747223875.nfu.model;

import com.r747223875.nfu.api.model.Result;

public class Orderdopayalidata extends Result {

    public int errorCode;
    public String errorMsg;
    public String responseData;
}
