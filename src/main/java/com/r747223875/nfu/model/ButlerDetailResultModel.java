/*
 * Wraps a Result around the list of ProductButlerModel experts, returned as stored and possibly
 * null.
 */
package com.r747223875.nfu.model;

import com.r747223875.nfu.api.model.Result;

import java.util.List;

public class ButlerDetailResultModel extends Result{
    private List<ProductButlerModel> expertList;

    public List<ProductButlerModel> getExpertList() {
        return expertList;
    }

}
