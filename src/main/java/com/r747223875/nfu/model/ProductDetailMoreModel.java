package com.r747223875.nfu.model;

import com.r747223875.nfu.api.model.Result;
import java.util.List;

public class ProductDetailMoreModel extends Result {
    private List<MasterModel> data;
    private List<PicDataModel> picData;
    private List<VideoDataModel> videoData;

    public List<MasterModel> getData() {
        return data;
    }

    public List<PicDataModel> getPicData() {
        return picData;
    }

    public List<VideoDataModel> getVideoData() {
        return videoData;
    }

    public static class MasterModel implements LRModel {
    }

    public static class PicDataModel implements LRModel {
    }

    public static class VideoDataModel implements LRModel {
    }
}
