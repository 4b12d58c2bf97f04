/*
 * A Result grouping order, refund and expert data objects with a list of traverData entries.
 */
package com.r747223875.nfu.model;

import com.r747223875.nfu.api.model.Result;

import java.util.ArrayList;

public class OrderdetailModel extends Result {
    public  orderData orderData;
    public  refundData refundData;
    public ArrayList<traverData> traverData;
    public  ExpertData expertData;

}
