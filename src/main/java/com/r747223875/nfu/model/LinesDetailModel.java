/*
 * Holds the data for one line's detail page: the line itself, its start and destination cities,
 * schedules, itinerary days, a coupon, a comment, a share video, a question, experts, similar
 * lines, pictures, a video and share settings, each as a nested model type. Most getters return
 * the stored field as it is. A few turn nested lists into plain string lists, turn int flags into
 * booleans where 1 means true, or swap null lists for empty ones. getCity and getCityRes both test
 * lineData.type against the two city lists to pick a place label and an icon, so both need
 * lineData to be present.
 */
package com.r747223875.nfu.model;

import android.text.TextUtils;

import com.r747223875.nfu.R;
import com.r747223875.nfu.api.model.Result;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class LinesDetailModel extends Result{
    public ShareModel getShare() {
        return share;
    }

    /**
     * Share settings for the page. isShareShow() is true only when the int equals 1, so any other
     * value, including the int default 0, means hidden.
     */
    public static class ShareModel implements LRModel {
        private String title;
        private String link;
        private String desc;
        private String img;
        private int    isShareShow;

        public boolean isShareShow() {
            return isShareShow == 1;
        }

        public String getDesc() {
            return desc;
        }

        public String getImg() {
            return img;
        }

        public String getLink() {
            return link;
        }

        public String getTitle() {
            return title;
        }
    }
    /**
     * Read through hasAttention(), which is true only for the value 1.
     */
    private int                         attention;
    private CouponDataModel             couponData;
    private LineDataModel               lineData;
    /**
     * Start cities. getCityData() replaces a null here with an empty list and keeps it, so getCity
     * can call size() without a null test.
     */
    private List<CityDataModel>         cityData;
    /**
     * Destination cities, read through getDestCityData() rather than a getter named after the
     * field. A null is replaced with an empty list in the same way.
     */
    private List<CityDataModel>         destData;
    private CommentDataModel            commentData;
    private ShareDataModel              shareData;
    private ShareModel                  share;
    private QuestionDataModel           questionData;
    private List<LabelDataModel>        labelData;
    private List<LineTripDataModel>     lineTripData;
    private List<ScheduleDataModel>     scheduleData;
    private List<CarouselDataModel>     carouselData;
    private List<ExpertDataModel>       expertData;
    private List<SimilarityLineModel>   similarityLine;
    private List<PicDataModel>          picData;
    private VideoDataModel              videoData;
    public boolean hasAttention() {
        return attention == 1;
    }
    public VideoDataModel getVideoData() {
        return videoData;
    }

    /**
     * Builds a new list of label names in labelData order, so editing the result does not change
     * the stored labels. There is no null test here, so labelData must be present; an empty
     * labelData gives an empty list.
     */
    public List<String> getLabelData() {

        List<String> mStrings = new ArrayList<>();
        for (LabelDataModel mLabelDataModel : labelData) {
            mStrings.add(mLabelDataModel.labelName);
        }
        return mStrings;
    }
    /**
     * Flattens picData the same way getLabelData does, taking each entry's pic string. picData
     * must be non-null here as well.
     */
    public List<String> getPicData(){
        List<String> mStrings=new ArrayList<>();
        for(PicDataModel mPicDataModel:picData){
            mStrings.add(mPicDataModel.getPic());
        }
        return mStrings;
    }
    public static class PicDataModel implements LRModel {
        private String pic;

        public String getPic() {
            return pic;
        }
    }
    public  static class LabelDataModel implements LRModel {
        public String labelName;
    }
    public  static class VideoDataModel implements LRModel {
        /**
         * Cover width and height are stored as strings like the rest, so any numeric use needs
         * parsing.
         */
        private String videoId,videoShow,cover,coverW,coverH,url,name;

        public String getVideoShow() {
            return videoShow;
        }
        public String getCoverW() {
            return coverW;
        }

        public String getCoverH() {
            return coverH;
        }

        public String getUrl() {
            return url;
        }

        public String getCover() {
            return cover;
        }

        public String getName() {
            return name;
        }

        public String getVideoId() {
            return videoId;
        }
    }

    public static class SimilarityLineModel implements LRModel {
        private String lineId;
        private String cityName;
        private String lineName;
        private String linePrice;
        private String mainPic;

        public String getLineId() {
            return lineId;
        }

        public String getCityName() {
            return cityName;
        }

        public String getLineName() {
            return lineName;
        }

        public String getLinePrice() {
            return linePrice;
        }

        public String getMainPic() {
            return mainPic;
        }
    }

    public static class LineTripDataModel implements LRModel {
        private String day;
        private String title;
        private String breakfirst;
        private String lunch;
        private String supper;
        private String hotel;
        private String transport;
        private String jieshao;

        /**
         * Pictures for one itinerary day, handed out only as plain strings through getPicArr().
         */
        private List<PicArrModel> picArr;

        /**
         * When picArr is null, this stores an empty list in the field before the loop, so the
         * for-each never meets a null and later calls see that same empty list. Each call still
         * returns a new list of pic strings.
         */
        public List<String> getPicArr() {
            List<String> mStrings = new ArrayList<>();
            if (picArr == null)
                picArr = new ArrayList<>();
            for (PicArrModel mPicArrModel : picArr) {
                mStrings.add(mPicArrModel.pic);
            }
            return mStrings;
        }

        public String getDay() {
            return day;
        }

        public String getBreakfirst() {
            return breakfirst;
        }

        public String getLunch() {
            return lunch;
        }

        public String getSupper() {
            return supper;
        }

        public String getTitle() {
            return title;
        }

        public String getHotel() {
            return hotel;
        }

        public String getTransport() {
            return transport;
        }

        public String getJieshao() {
            return jieshao;
        }

        public static class PicArrModel implements LRModel {
            public String pic;
        }
    }

    public static class LineDataModel implements LRModel {
        private String lineId;
        private String lineName;
        private String linePrice;
        /**
         * Shown instead of linePrice depending on isReserve; see getLinePrice and hasPackagePrice.
         */
        private String packagePrice;
        private String mainPic;

        /**
         * Picks the price to show from isReserve. 3 always gives packagePrice. 2 gives linePrice
         * unless it is null or empty, in which case it gives packagePrice. Any other value gives
         * linePrice. Example: isReserve 2 with linePrice "" and packagePrice "1999" returns
         * "1999", but with linePrice "2599" it returns "2599".
         */
        public String getLinePrice() {
            return isReserve == 3 ?
                    packagePrice :
                    isReserve == 2 ?
                            (TextUtils.isEmpty(linePrice) ?
                                    packagePrice :
                                    linePrice) :
                            linePrice;
        }

        private String viewNum;
        private String followNum;
        private String commentCount;
        private String darenCommentCount;
        private String satisfyscore;
        private String features;
        private String feeinclude;
        private String feenotinclude;
        private String otherProject;
        private String safeAlert;
        private String prompting;
        private String specialAppointment;
        private String type;
        private String lineTitle;
        /**
         * Drives isSignUp, hasPackagePrice and getLinePrice. Only the values 2 and 3 have their
         * own branches.
         */
        private int    isReserve;
        @Deprecated
        private int    isSignUp;

        /**
         * Based on isReserve alone: any non-zero value, such as 1, 2 or 3, gives true.
         */
        public boolean isSignUp() {
            return isReserve != 0;
        }

        /**
         * True for isReserve 3 whatever packagePrice holds. For isReserve 2 it is true only when
         * linePrice is empty and packagePrice is not. So isReserve 2 with both prices empty gives
         * false, although getLinePrice then returns the empty packagePrice.
         */
        public boolean hasPackagePrice() {
            return isReserve == 3 || (isReserve == 2 && TextUtils.isEmpty(linePrice) && !TextUtils.isEmpty(packagePrice));
        }

        public String getDarenCommentCount() {
            return darenCommentCount;
        }

        public String getFeatures() {
            return features;
        }

        public String getFeeinclude() {
            return feeinclude;
        }

        public String getFeenotinclude() {
            return feenotinclude;
        }

        public String getOtherProject() {
            return otherProject;
        }

        public String getSafeAlert() {
            return safeAlert;
        }

        public String getPrompting() {
            return prompting;
        }

        public String getSpecialAppointment() {
            return specialAppointment;
        }

        public String getLineId() {
            return lineId;
        }

        public String getLineName() {
            return lineName;
        }

        public String getLineTitle() {
            return lineTitle;
        }

        public String getMainPic() {
            return mainPic;
        }

        /**
         * Counts are strings. Null or empty becomes "0" so a number is always shown, while any
         * other text, even non-numeric, passes through unchanged. The three getters below follow
         * the same rule.
         */
        public String getViewNum() {
            return TextUtils.isEmpty(viewNum) ? "0" : viewNum;
        }

        public String getFollowNum() {
            return TextUtils.isEmpty(followNum) ? "0" : followNum;
        }

        public String getCommentCount() {
            return TextUtils.isEmpty(commentCount) ? "0" : commentCount;
        }

        public String getSatisfyscore() {
            return TextUtils.isEmpty(satisfyscore) ? "0" : satisfyscore;
        }
    }

    /**
     * Used for both cityData and destData. getCity reads getCityname() from the first list and
     * getDestName() from the second, so each list must fill the fields that are read from it.
     */
    public static class CityDataModel implements LRModel {
        private String cityname;
        private String startCityId;
        private String destId;
        private String destName;

        public String getCityname() {
            return cityname;
        }

        public String getStartCityId() {
            return startCityId;
        }

        public String getDestId() {
            return destId;
        }

        public String getDestName() {
            return destName;
        }
    }

    public static class CommentDataModel implements LRModel {
        private String nickname, litpic;
        private String cid;
        private int    isPraise;// 1是已赞 0是未赞
        private String praiseNum;
        private String content;
        private String addtime;
        private String userId;
        private String anchorId;
        /**
         * Comma-separated pictures kept as one string; getPictures splits it.
         */
        private String pictures;
        private String userType;

        public String getUserType() {
            return userType;
        }

        public String getAnchorId() {
            return anchorId;
        }

        public String getCid() {
            return cid;
        }

        public String getContent() {
            return content;
        }

        /**
         * Splits on commas with String.split, which drops trailing empty pieces but keeps empty
         * pieces in the middle. So "a.jpg,b.jpg" gives two items, "a.jpg,," gives one, and
         * "a.jpg,,b.jpg" gives three, including "". Null or empty pictures gives an empty list,
         * and each call returns a new list.
         */
        public List<String> getPictures() {
            List<String> mStrings = new ArrayList<>();
            if (!TextUtils.isEmpty(pictures)) {
                String[] mStringArr = pictures.split(",");
                mStrings.addAll(Arrays.asList(mStringArr));
            }
            return mStrings;
        }

        public String getAddtime() {
            return addtime;
        }

        public String getPraiseNum() {
            return praiseNum;
        }

        public String getUserId() {
            return userId;
        }

        public String getLitpic() {
            return litpic;
        }

        public String getNickname() {
            return nickname;
        }

        public boolean isPraise() {
            return isPraise == 1;
        }
    }

    public static class ShareDataModel implements LRModel {
        private String duration;
        private String id, cover, title, type, videoUrl, praise, view, comment, videoId, position, positionName, userId, userName, userPhoto, userAge, userTags, videoShow, catName;
        /**
         * Comma-separated like CommentDataModel.pictures, and read only through getImgArrString.
         */
        private String images, coverH, coverW;
        private int    isPraise;

        public boolean isPraise() {
            return isPraise == 1;
        }

        public String getCoverH() {
            return coverH;
        }

        public String getCoverW() {
            return coverW;
        }

        public String getVideoShow() {
            return videoShow;
        }

        public String getDuration() {
            return duration;
        }

        public String getId() {
            return id;
        }

        public String getCover() {
            return cover;
        }

        public String getTitle() {
            return title;
        }

        public String getType() {
            return type;
        }

        public String getVideoUrl() {
            return videoUrl;
        }

        public String getPraise() {
            return praise;
        }

        public String getView() {
            return view;
        }

        public String getComment() {
            return comment;
        }

        public String getVideoId() {
            return videoId;
        }

        public String getPosition() {
            return position;
        }

        public String getPositionName() {
            return positionName;
        }

        public String getUserId() {
            return userId;
        }

        public String getUserName() {
            return userName;
        }

        public String getUserPhoto() {
            return userPhoto;
        }

        public String getUserAge() {
            return userAge;
        }

        public String getUserTags() {
            return userTags;
        }

        public String getCatName() {
            return catName;
        }
        /**
         * Splits images the same way getPictures does. If nothing comes out, it falls back to a
         * one-item list holding cover, so the result always has at least one entry, which is null
         * if cover is null. Example: images "," splits to nothing, so with cover "c.jpg" the
         * result is ["c.jpg"].
         */
        public List<String> getImgArrString() {
            List<String> mStrings = new ArrayList<>();
            if (!TextUtils.isEmpty(images)) {
                String[] mStringArr = images.split(",");
                mStrings.addAll(Arrays.asList(mStringArr));
            }
            if (mStrings.isEmpty())
                mStrings.add(cover);
            return mStrings;
        }
    }

    public static class CarouselDataModel implements LRModel {
        private String commentCount, praiseCount, cover, title, videoId, id, videoShow, duration, url, labelName, cateId;
        private int type;

        /**
         * Null or empty counts become "0", the same as LineDataModel's counters; the next getter
         * does the same.
         */
        public String getCommentCount() {
            return TextUtils.isEmpty(commentCount) ? "0" : commentCount;
        }

        public String getPraiseCount() {
            return TextUtils.isEmpty(praiseCount) ? "0" : praiseCount;
        }

        public int getType() {
            return type;
        }

        public String getId() {
            return id;
        }

        public String getVideoId() {
            return videoId;
        }

        public String getCateId() {
            return cateId;
        }

        public String getCover() {
            return cover;
        }

        public String getTitle() {
            return title;
        }

        public String getLabelName() {
            return labelName;
        }

        public String getVideoShow() {
            return videoShow;
        }

        public String getDuration() {
            return duration;
        }

        public String getUrl() {
            return url;
        }
    }

    /**
     * A question summary with a total, a single answer and concern_count and involve_count.
     * getPraiseStatus returns the raw int, not a boolean like LinesDetailQAndAModel.isPraise().
     */
    public static class QuestionDataModel implements LRModel {
        private int total;
        private String questionId;
        private String topicId;
        private String lineId, addTime, addTime1, content, praise, title, views;
        private AnswerModel answer;
        private int         praiseStatus;
        private String      videoUrl;
        private String      videoPic;
        private String      concern_count;
        private String      involve_count;

        public String getQuestionId() {
            return questionId;
        }

        public String getTopicId() {
            return topicId;
        }

        public String getInvolve_count() {
            return involve_count;
        }

        public String getConcern_count() {
            return concern_count;
        }

        public String getVideoPic() {
            return videoPic;
        }

        public String getVideoUrl() {
            return videoUrl;
        }

        public String getLineId() {
            return lineId;
        }

        public String getAddTime() {
            return addTime;
        }

        public String getAddTime1() {
            return addTime1;
        }

        public String getContent() {
            return content;
        }

        public String getPraise() {
            return praise;
        }

        public String getTitle() {
            return title;
        }

        public String getViews() {
            return views;
        }

        public int getPraiseStatus() {
            return praiseStatus;
        }

        public int getTotal() {
            return total;
        }

        public AnswerModel getAnswer() {
            return answer;
        }

        /**
         * A reduced answer: id and userId are stored but have no getters here.
         */
        public static class AnswerModel implements LRModel {
            private int    id;
            private String userId, userName, userPhoto, addTime, content, praise;

            public String getAddTime() {
                return addTime;
            }

            public String getContent() {
                return content;
            }

            public String getPraise() {
                return praise;
            }

            public String getUserName() {
                return userName;
            }

            public String getUserPhoto() {
                return userPhoto;
            }
        }
    }

    /**
     * getIsReceive returns the raw int, not a boolean like the other flags in this file.
     */
    public static class CouponDataModel implements LRModel {
        private String starttime, endtime;
        private String price;
        private String type;
        private String number;
        private String couponId;
        private int    isReceive;

        public String getCouponId() {
            return couponId;
        }

        public String getNumber() {
            return number;
        }

        public String getType() {
            return type;
        }

        public String getPrice() {
            return price;
        }

        public String getEndtime() {
            return endtime;
        }

        public String getStarttime() {
            return starttime;
        }

        public int getIsReceive() {
            return isReceive;
        }
    }

    public static class ExpertDataModel implements LRModel {
        private String expertId, nickName, smallPhoto, recommendation, vitality,
                dynamicCount,
                videoCount,
                lineCount, peopleCount, talk;

        private String anchorId;
        private int    attentionCount;

        public String getVitality() {
            return vitality;
        }

        public String getExpertId() {
            return expertId;
        }

        public String getAnchorId() {
            return anchorId;
        }

        public String getSmallPhoto() {
            return smallPhoto;
        }

        public String getNickName() {
            return nickName;
        }

        public String getPeopleCount() {
            return peopleCount;
        }

        /**
         * Returns recommendation, falling back to talk only when recommendation is null or empty.
         * When both are empty the result is talk, which can be null or "".
         */
        public String getTalk() {
            return TextUtils.isEmpty(recommendation) ? talk : recommendation;
        }

        public String getDynamicCount() {
            return dynamicCount;
        }

        public String getVideoCount() {
            return videoCount;
        }

        public String getLineCount() {
            return lineCount;
        }

        public int getAttentionCount() {
            return attentionCount;
        }
    }

    /**
     * One departure date, with adult and child prices kept as strings.
     */
    public static class ScheduleDataModel implements LRModel {
        private String day,// 日期
                week, // 周几
                mday,// 几月几号
                dayId,
                childprice; //儿童价格
        private String adultprice;

        public String getAdultprice() {
            return adultprice;
        }

        public String getChildprice() {
            return childprice;
        }

        public String getDay() {
            return day;
        }

        public String getDayId() {
            return dayId;
        }

        public String getMday() {
            return mday;
        }

        public String getWeek() {
            return week;
        }
    }

    /**
     * The single-object getters below return the stored object or null. Unlike getCityData and
     * getDestCityData, nothing is replaced with a default.
     */
    public CouponDataModel getCouponData() {
        return couponData;
    }

    public CommentDataModel getCommentData() {
        return commentData;
    }

    public ShareDataModel getShareData() {
        return shareData;
    }

    public QuestionDataModel getQuestionData() {
        return questionData;
    }

    public List<ScheduleDataModel> getScheduleData() {
        return scheduleData;
    }

    public List<CarouselDataModel> getCarouselData() {
        return carouselData;
    }

    public List<ExpertDataModel> getExpertData() {
        return expertData;
    }

    public List<SimilarityLineModel> getSimilarityLine() {
        return similarityLine;
    }

    public List<LineTripDataModel> getLineTripData() {
        return lineTripData;
    }

    /**
     * Stores an empty list in cityData the first time it is null, so later calls return that same
     * list and any changes made to it stay in the model.
     */
    public List<CityDataModel> getCityData() {
        if (cityData == null)
            cityData = new ArrayList<>();
        return cityData;
    }

    public List<CityDataModel> getDestCityData() {
        if (destData == null)
            destData = new ArrayList<>();
        return destData;
    }

    public LineDataModel getLineData() {
        return lineData;
    }


    /**
     * Builds a place label: the first start city's name when lineData.type is "0" and a start city
     * exists, otherwise the first destination's name. If the builder is still empty after that,
     * for example because both lists are empty or the chosen name is "", it uses the fixed label
     * "全国". Example: type "0", no start cities and a destination named "X" gives "X".
     * getLineData() must be non-null.
     */
    public String getCity() {
        StringBuilder mBuilder  = new StringBuilder();
        // "0".equals means a null type counts as not "0", so it falls to the destination branch.
        if ("0".equals(getLineData().type) && getCityData().size() > 0)
            mBuilder.append(getCityData().get(0).getCityname());
        else if (getDestCityData().size() > 0)
            mBuilder.append(getDestCityData().get(0).getDestName());
        if (mBuilder.length() <= 0)
            mBuilder.append("全国");
        return mBuilder.toString();
    }

    /**
     * Uses the same type test as getCity: icon_city_setout for "0", and icon_city_start for
     * anything else, including null.
     */
    public int getCityRes() {
        return "0".equals(getLineData().type) ?
                R.mipmap.icon_city_setout :
                R.mipmap.icon_city_start;
    }
}
