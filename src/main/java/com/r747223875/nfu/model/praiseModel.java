/*
 * Wraps one StateModel under data; getData returns null when none was set.
 */
package com.r747223875.nfu.model;

import com.r747223875.nfu.api.model.Result;

public class praiseModel extends Result {
    private StateModel data;

    public StateModel getData() {
        return data;
    }
}
