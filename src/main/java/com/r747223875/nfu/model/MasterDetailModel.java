package com.r747223875.nfu.model;

import com.r747223875.nfu.api.model.Result;
import java.util.List;

public class MasterDetailModel extends Result {
    private InfoModel info;
    private int concern;
    private List<VideoModel> data;

    public InfoModel getInfo() {
        return info;
    }

    public int getConcern() {
        return concern;
    }

    public List<VideoModel> getData() {
        return data;
    }
    public boolean hasConcern() {
        return concern == 1;
    }

    public static class InfoModel implements LRModel {
    }

    public static class VideoModel implements LRModel {
    }
}
