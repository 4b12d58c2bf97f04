/*
 * Extends Result with a public list of traveruserData. getData returns that same list, which is
 * null when unset.
 */
package com.r747223875.nfu.model;

import com.r747223875.nfu.api.model.Result;

import java.util.ArrayList;

public class traveruserModel extends Result {
    public ArrayList<traveruserData> getData() {
        return data;
    }

    public ArrayList<traveruserData> data;
}
