/*
 * Holds seven public string fields, from appid to timestamp. It has no accessors, so these fields
 * are read and written directly.
 */
package com.r747223875.nfu.model;

import com.r747223875.nfu.api.model.Result;

public class Orderdopayapp_response extends Result {
    public String appid;
    public String noncestr;
    public String packagestr;
    public String partnerid;
    public String prepayid;
    public String sign;
    public String timestamp;

}
