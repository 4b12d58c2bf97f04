/*
 * Pairs an Orderdopayapp_response object with a notify_url string.
 */
package com.r747223875.nfu.model;

import com.r747223875.nfu.api.model.Result;

public class Orderdopayresponsedata extends Result {
    public Orderdopayapp_response app_response;
    public String notify_url;
}
