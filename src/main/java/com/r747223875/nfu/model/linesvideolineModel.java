/*
 * Wraps a list of RecLinesModel entries under data; getData returns null when none was set.
 */
package com.r747223875.nfu.model;

import com.r747223875.nfu.api.model.Result;

import java.util.List;

public class linesvideolineModel extends Result {
    private List<RecLinesModel> data;

    public List<RecLinesModel> getData() {
        return data;
    }
}
