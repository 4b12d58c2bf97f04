/*
 * Adds an integer status, read by getStatus, to the Result base type.
 */
package com.r747223875.nfu.model;

import com.r747223875.nfu.api.model.Result;

public class ProductStateModel extends Result {
    private int status;

    public int getStatus() {
        return status;
    }
}
