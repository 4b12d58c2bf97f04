/*
 * Describes a trip theme with its text, picture, counters and destination, and nests
 * VideoDataModel for each video in it. All counts are held as strings, so callers parse them
 * before doing arithmetic.
 */
package com.r747223875.nfu.model;

import java.util.List;

/**
 * 首页专辑
 */
public class TripThemeModel implements LRModel {

  private String tripId;
  private String name;
  private String pic;
  private String content;
  /**
   * View, praise and video counts are strings, not numbers, so compare them only after parsing.
   */
  private String viewCount;
  private String praiseCount;
  private String videoCount;
  private String destName;
  private List<VideoDataModel> videoData;

  public String getViewCount() {
    return viewCount;
  }

  public String getVideoCount() {
    return videoCount;
  }

  public String getPraiseCount() {
    return praiseCount;
  }

  public String getTripId() {
    return tripId;
  }

  public String getPic() {
    return pic;
  }

  public String getName() {
    return name;
  }

  public String getContent() {
    return content;
  }

  public String getDestName() {
    return destName;
  }

  /**
   * Returns the stored list itself with no lazy creation, so it is null when no video data was
   * set.
   */
  public List<VideoDataModel> getVideoData() {
    return videoData;
  }

  /**
   * One video of a trip. It carries its own tripId string, and because the class is static it
   * holds no reference to an outer theme object.
   */
  public static class VideoDataModel implements LRModel {

    private String tripVideoId;
    private String tripId;
    private String videoId;
    private String title;
    private String url;
    private String cover;
    private String cateId;
    /**
     * Counts and duration are strings here too, so their format is whatever the source supplies.
     */
    private String viewCount;
    private String praiseCount;
    private String commentCount;
    private String labelName;
    private String duration;
    private String kindname;

    public String getKindname() {
      return kindname;
    }

    public String getTripVideoId() {
      return tripVideoId;
    }

    public String getTitle() {
      return title;
    }

    public String getTripId() {
      return tripId;
    }

    public String getVideoId() {
      return videoId;
    }

    public String getViewCount() {
      return viewCount;
    }

    public String getPraiseCount() {
      return praiseCount;
    }

    public String getCommentCount() {
      return commentCount;
    }

    public String getLabelName() {
      return labelName;
    }

    public String getDuration() {
      return duration;
    }

    public String getCover() {
      return cover;
    }

    public String getUrl() {
      return url;
    }

    public String getCateId() {
      return cateId;
    }
  }
}
