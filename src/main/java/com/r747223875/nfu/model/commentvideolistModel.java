/*
 * A comment list reply that reuses videoCommentModel's element fields. count starts as an empty
 * string, so getCount is non-null on a new instance, while data may be null.
 */
package com.r747223875.nfu.model;

import com.r747223875.nfu.api.model.Result;

import java.util.List;

public class commentvideolistModel extends Result {
    private String count = "";
    private List<DataBean> data;

    public String getCount() {
        return count;
    }

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean extends videoCommentModel.DataBean {
    }
}
