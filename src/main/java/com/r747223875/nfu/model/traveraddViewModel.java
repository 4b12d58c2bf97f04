/*
 * Extends Result with public abroad, domestic and area lists, like editViewModel but without its
 * traverData field.
 */
package com.r747223875.nfu.model;

import com.r747223875.nfu.api.model.Result;

import java.util.ArrayList;

public class traveraddViewModel extends Result {
    public ArrayList<abroadData> abroad;

    public ArrayList<abroadData> domestic;
    public ArrayList<com.r747223875.nfu.model.areaData> areaData;
}
