/*
 * Extends DynamicMoodModel with topic text: an id, a title, content, a video picture and url, a
 * praise count and a second add time. All of these are read-only strings returned as stored.
 */
package com.r747223875.nfu.model;

public class DynamicKnowModel extends DynamicMoodModel {
    private String topicId;
    private String title;
    private String content;
    //视频图片
    private String videoPic;
    //视频链接
    private String videoUrl;
    /**
     * Returned as stored, so a null praise stays null rather than becoming "0".
     */
    private String praise;
    private String addTime1;


    public String getTopicId() {
        return topicId;
    }

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }


    public String getVideoPic() {
        return videoPic;
    }

    public String getVideoUrl() {
        return videoUrl;
    }

    public String getPraise() {
        return praise;
    }

    public String getAddTime1() {
        return addTime1;
    }
}
