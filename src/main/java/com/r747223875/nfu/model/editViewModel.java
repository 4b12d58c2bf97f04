/*
 * Extends Result with public lists for abroad and domestic entries and for area data, plus one
 * traverData object.
 */
package com.r747223875.nfu.model;

import com.r747223875.nfu.api.model.Result;

import java.util.ArrayList;

public class editViewModel extends Result {
    public ArrayList<abroadData> abroad;

    public ArrayList<abroadData> domestic;
    public ArrayList<com.r747223875.nfu.model.areaData> areaData;
    public traverData traverData;
}
