/*
 * Extends Result with a list of UsergoPlacedata entries. getData returns the stored list itself,
 * which is null until setData runs.
 */
package com.r747223875.nfu.model;

import com.r747223875.nfu.api.model.Result;

import java.util.ArrayList;

public class UsergoPlaceModel extends Result {

    private ArrayList<UsergoPlacedata> data;


    public ArrayList<UsergoPlacedata> getData() {
        return data;
    }

    public void setData(ArrayList<UsergoPlacedata> data) {
        this.data = data;
    }

}
