/*
 * Product detail response that extends Result. It groups a line summary, a single question,
 * comment, video and trip recommendation, several lists of shares, schedules, experts and
 * pictures, share info and an attention flag, each held by a nested model. Three nested types
 * reuse models from elsewhere in the package: QuestionDataModel adds a total to
 * DynamicKnowDetailResult.TopicListsModel, and ScheduleDataModel and ExpertDataModel are empty
 * subclasses. Except for shareData, every part is null until filled, so callers must check before
 * reading it.
 */
package com.r747223875.nfu.model;

import android.text.TextUtils;

import com.r747223875.nfu.api.model.Result;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class ProductDetailModel extends Result {
    private LineDataModel lineData;
    private QuestionDataModel questionData;
    private CommentDataModel commentData;
    private VideoDataModel videoData;
    private TripRecoDataModel tripRecoData;
    /**
     * The only field with an initial value, so getShareData returns an empty list rather than null
     * unless the field is replaced. scheduleData, expertData and picData have no such default.
     */
    private List<ShareDataModel> shareData = new ArrayList<>();
    private List<ScheduleDataModel> scheduleData;
    private List<ExpertDataModel> expertData;
    private List<PicDataModel> picData;
    private ShareModel share;
    private int attention;

    public LineDataModel getLineData() {
        return lineData;
    }

    public QuestionDataModel getQuestionData() {
        return questionData;
    }

    public CommentDataModel getCommentData() {
        return commentData;
    }

    public VideoDataModel getVideoData() {
        return videoData;
    }

    public TripRecoDataModel getTripRecoData() {
        return tripRecoData;
    }

    public List<ShareDataModel> getShareData() {
        return shareData;
    }

    public List<ScheduleDataModel> getScheduleData() {
        return scheduleData;
    }

    public List<ExpertDataModel> getExpertData() {
        return expertData;
    }

    public List<PicDataModel> getPicData() {
        return picData;
    }

    public ShareModel getShare() {
        return share;
    }

    /**
     * True only when attention is 1. Zero, an unset field or any other number gives false.
     */
    public boolean hasAttention() {
        return attention == 1;
    }

    /**
     * The line itself: ids, name, title, price, main picture and three counters, all as text, plus
     * a sign-up flag.
     */
    public static class LineDataModel implements LRModel {
        private String lineId;
        private String lineName;
        private String lineTitle;
        private String linePrice;
        private String mainPic;
        private String viewNum;
        private String followNum;
        private String commentCount;
        /**
         * Kept as an int. isSignUp() is true only when it equals 1.
         */
        private int isSignUp;

        public String getLineId() {
            return lineId;
        }

        public String getLineName() {
            return lineName;
        }

        public String getLineTitle() {
            return lineTitle;
        }

        public String getLinePrice() {
            return linePrice;
        }

        public String getMainPic() {
            return mainPic;
        }

        public String getViewNum() {
            return viewNum;
        }

        public String getFollowNum() {
            return followNum;
        }

        public String getCommentCount() {
            return commentCount;
        }

        public boolean isSignUp() {
            return isSignUp == 1;
        }
    }

    /**
     * Adds a total string to the inherited question fields. total is stored as given and is not
     * computed from any list.
     */
    public static class QuestionDataModel extends DynamicKnowDetailResult.TopicListsModel {
        private String total;

        public String getTotal() {
            return total;
        }
    }

    /**
     * One comment: author picture, nickname, time and content, all as strings.
     */
    public static class CommentDataModel implements LRModel {
        private String litpic;
        private String nickname;
        private String addtime;
        private String content;

        public String getLitpic() {
            return litpic;
        }

        public String getNickname() {
            return nickname;
        }

        public String getAddtime() {
            return addtime;
        }

        public String getContent() {
            return content;
        }
    }

    /**
     * The line's video. The address is held in url here, not videoUrl as in the other models of
     * this package.
     */
    public static class VideoDataModel implements LRModel {
        private String videoId;
        private String name;
        private String url;
        private String cover;
        private String videoShow;

        public String getVideoId() {
            return videoId;
        }

        public String getName() {
            return name;
        }

        public String getUrl() {
            return url;
        }

        public String getCover() {
            return cover;
        }

        public String getVideoShow() {
            return videoShow;
        }
    }

    /**
     * A trip recommendation: a trip id and a cover.
     */
    public static class TripRecoDataModel implements LRModel {
        private String tripId;
        private String cover;

        public String getTripId() {
            return tripId;
        }

        public String getCover() {
            return cover;
        }
    }

    /**
     * One share entry. type is a raw string that nothing here interprets, and imgArr holds its
     * pictures joined by commas.
     */
    public static class ShareDataModel implements LRModel {
        private String id;
        private String type;
        private String tripId;
        private String cover;
        private String imgArr;

        public String getId() {
            return id;
        }

        public String getType() {
            return type;
        }

        public String getTripId() {
            return tripId;
        }

        public String getCover() {
            return cover;
        }

        public String getImgArr() {
            return imgArr;
        }

        /**
         * The pictures of a picture share, sent as one comma-separated string.
         */
        public List<String> getImgArrString() {
            // A new modifiable list is built on each call.
            List<String> mStrings = new ArrayList<>();
            // Both null and "" give an empty list.
            if (!TextUtils.isEmpty(imgArr)) {
                // No trimming is done. For example, "p1.jpg,p2.jpg" gives [p1.jpg, p2.jpg], and
                // "p1.jpg," gives [p1.jpg].
                mStrings.addAll(Arrays.asList(imgArr.split(",")));
            }
            return mStrings;
        }
    }

    /**
     * Empty subclass that keeps every field and getter of
     * ProductDetailGroupPriceModel.ScheduleDataModel under a nested name of this response.
     */
    public static class ScheduleDataModel extends ProductDetailGroupPriceModel.ScheduleDataModel {
    }

    /**
     * Empty subclass that keeps every field and getter of ProductButlerModel under a nested name
     * of this response.
     */
    public static class ExpertDataModel extends ProductButlerModel {
    }

    /**
     * Wraps one picture address in an object with a single pic string.
     */
    public static class PicDataModel implements LRModel {
        private String pic;

        public String getPic() {
            return pic;
        }
    }

    /**
     * Share info: title, description, link and image strings, returned as stored with no checks.
     */
    public static class ShareModel implements LRModel {
        private String title;
        private String desc;
        private String link;
        private String img;

        public String getTitle() {
            return title;
        }

        public String getDesc() {
            return desc;
        }

        public String getLink() {
            return link;
        }

        public String getImg() {
            return img;
        }
    }
}
