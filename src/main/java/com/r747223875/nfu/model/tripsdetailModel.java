package com.r747223875.nfu.model;

import com.r747223875.nfu.api.model.Result;
import java.util.List;

public class tripsdetailModel extends Result {
    private TripDataBean tripData;
    private List<DarenDataBean> darenData;
    private List<VideoDataBean> videoData;
    private List<LineDataBean> lineData;

    public TripDataBean getTripData() {
        return tripData;
    }

    public List<DarenDataBean> getDarenData() {
        return darenData;
    }

    public List<VideoDataBean> getVideoData() {
        return videoData;
    }

    public List<LineDataBean> getLineData() {
        return lineData;
    }

    public static class TripDataBean implements LRModel {
        private String pic;
        private String name;

        public String getPic() {
            return pic;
        }

        public String getName() {
            return name;
        }
    }

    public static class DarenDataBean implements LRModel {
    }

    public static class VideoDataBean implements LRModel {
    }

    public static class LineDataBean implements LRModel {
    }
}
