/*
 * Carries one int time from the reply; an absent value reads 0 because the field is primitive.
 */
package com.r747223875.nfu.model;

import com.r747223875.nfu.api.model.Result;

public class codegettimeModel extends Result {
    private int time;

    public int getTime() {
        return time;
    }
}
