package com.r747223875.nfu.model;

import com.r747223875.nfu.api.model.Result;
import java.util.List;

public class videoCommentModel extends Result {
    private String count = "";
    private String total;
    private List<DataBean> data;

    public String getCount() {
        return count;
    }

    public String getTotal() {
        return total;
    }

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean implements LRModel {
    }
}
