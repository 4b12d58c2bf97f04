/*
 * Holds one posted item as read-only fields: its author, counters, place, line and media.
 * getMultiMediaModels turns the attached media into one uniform list. It picks the source by type:
 * when type is 2 it maps each DynamicVideoModel from getMoreVideoInfos. For any other type it
 * splits the comma-joined images string through getImages and sizes each entry with
 * StringCompat.calculateParams. Both nested lists are created empty on first access and kept, so
 * their getters never return null. The two nested static classes hold the related line and video
 * records and expose only getters.
 */
package com.r747223875.nfu.model;

import android.text.TextUtils;

import com.r747223875.nfu.compat.StringCompat;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class DynamicModel implements LRModel {
    private String dynamicsId;
    private int type;
    /**
     * 视频封面
     */
    private String cover;
    private String videoId;
    /**
     * 视频路径
     */
    private String videoUrl;
    private String addTime;
    private String comments;
    private String position;
    private String positionName;
    private String praise;
    private String title;
    private String views;
    private String mid;
    private String userId;
    private String userName;
    private String userPhoto;
    private String userAge;
    /**
     * Only the value 1 counts as praised in isPraiseStatus; 0 and any other number read as not
     * praised, while getPraiseStatus returns the raw int.
     */
    private int praiseStatus;
    private String userType;


    private String lineId;
    private String lineName;

    private String addTime1;

    private String coverH;
    private String coverW;

    private String duration;
    private String videoShow;

    /**
     * Either list may be null; its getter replaces null with a new ArrayList stored in the field,
     * so later additions through the returned list stay in this model.
     */
    private List<DynamicLineModel> moreLineInfos;
    private List<DynamicVideoModel> moreVideoInfos;

    /**
     * image 1,image 2
     */
    private String images;

    public String getDynamicsId() {
        return dynamicsId;
    }

    public int getType() {
        return type;
    }

    public String getCover() {
        return cover;
    }

    public String getVideoId() {
        return videoId;
    }

    public String getVideoUrl() {
        return videoUrl;
    }

    public String getAddTime() {
        return addTime;
    }

    public String getComments() {
        return comments;
    }

    public String getPosition() {
        return position;
    }

    public String getPositionName() {
        return positionName;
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

    public String getMid() {
        return mid;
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

    public String getLineId() {
        return lineId;
    }

    public String getLineName() {
        return lineName;
    }

    public String getAddTime1() {
        return addTime1;
    }

    public String getCoverH() {
        return coverH;
    }

    public String getCoverW() {
        return coverW;
    }

    public String getDuration() {
        return duration;
    }

    public String getVideoShow() {
        return videoShow;
    }

    public List<DynamicLineModel> getMoreLineInfos() {
        if (moreLineInfos == null) {
            moreLineInfos = new ArrayList<>();
        }
        return moreLineInfos;
    }

    public List<DynamicVideoModel> getMoreVideoInfos() {
        if (moreVideoInfos == null) {
            moreVideoInfos = new ArrayList<>();
        }
        return moreVideoInfos;
    }

    /**
     * Builds a fresh list on every call, so editing it does not change the stored string. Null or
     * empty gives an empty list, and "a.jpg,b.jpg" gives [a.jpg, b.jpg]. String.split drops
     * trailing empty pieces, so "a.jpg," yields one entry, but an empty middle piece as in "a,,b"
     * is kept.
     */
    public List<String> getImages() {
        List<String> mStrings = new ArrayList<>();
        if (!TextUtils.isEmpty(images)) {
            String[] mStringArr = images.split(",");
            mStrings.addAll(Arrays.asList(mStringArr));
        }
        return mStrings;
    }

    /**
     * Returns a new list each call, with one entry per media item. Type 2 reads only the video
     * records and ignores images; every other type reads only images.
     */
    public List<DynamicMultiMediaModel> getMultiMediaModels() {
        List<DynamicMultiMediaModel> mMultiMediaModelList = new ArrayList<>();
        if (2 == getType()) {
            for (DynamicVideoModel mDynamicVideoModel : getMoreVideoInfos()) {
                DynamicMultiMediaModel mDynamicMultiMediaModel = new DynamicMultiMediaModel();
                // Entries from video records are tagged 1 and take the video's image as url, so
                // the entry points at the picture, not at videoUrl.
                mDynamicMultiMediaModel.type = 1;
                mDynamicMultiMediaModel.url = mDynamicVideoModel.getVideoImage();
                mDynamicMultiMediaModel.bitmapWidth = mDynamicVideoModel.videoWidth;
                mDynamicMultiMediaModel.bitmapHeight = mDynamicVideoModel.videoHeight;
                mMultiMediaModelList.add(mDynamicMultiMediaModel);
            }
        } else {
            for (String image : getImages()) {
                // Only the first two elements of the returned array are used, as width and height.
                int[] params = StringCompat.calculateParams(image, -2, -2);
                DynamicMultiMediaModel mDynamicMultiMediaModel = new DynamicMultiMediaModel();
                // Image entries are tagged 0, which separates them from the video entries tagged
                // 1.
                mDynamicMultiMediaModel.type = 0;
                mDynamicMultiMediaModel.url = image;
                mDynamicMultiMediaModel.bitmapWidth = params[0];
                mDynamicMultiMediaModel.bitmapHeight = params[1];
                mMultiMediaModelList.add(mDynamicMultiMediaModel);
            }
        }
        return mMultiMediaModelList;
    }

    public String getUserType() {
        return userType;
    }

    public int getPraiseStatus() {
        return praiseStatus;
    }

    public boolean isPraiseStatus() {
        return praiseStatus == 1;
    }

    /**
     * Line record attached to a post, with price and counts kept as strings; only getters are
     * exposed.
     */
    public static class DynamicLineModel implements LRModel {
        private String lineId;
        private String lineName;
        private String linePrice;
        private String mainPic;
        private String showNum;
        private String commentCount;

        public String getLineId() {
            return lineId;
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

        public String getShowNum() {
            return showNum;
        }

        public String getCommentCount() {
            return commentCount;
        }
    }

    /**
     * Video record attached to a post; its int width and height are copied into
     * DynamicMultiMediaModel by getMultiMediaModels.
     */
    public static class DynamicVideoModel implements LRModel {
        private String videoId;
        private String videoName;
        private String videoTime;
        private String videoUrl;
        private String videoImage;
        private int videoWidth;
        private int videoHeight;
        private String videoShow;

        public String getVideoImage() {
            return videoImage;
        }

        public String getVideoName() {
            return videoName;
        }

        public String getVideoTime() {
            return videoTime;
        }

        public int getVideoWidth() {
            return videoWidth;
        }

        public int getVideoHeight() {
            return videoHeight;
        }

        public String getVideoShow() {
            return videoShow;
        }

        public String getVideoUrl() {
            return videoUrl;
        }

        public String getVideoId() {
            return videoId;
        }
    }
}
