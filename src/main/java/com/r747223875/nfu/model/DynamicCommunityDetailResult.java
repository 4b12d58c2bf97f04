/*
 * Carries a community post detail response: a DetailModel, share text, a total count and
 * recommended lines, plus a nested PostListsModel for post entries. Getters smooth over missing or
 * duplicated fields. Empty counts become "0", and ids and praise counts fall back from one field
 * to another. PostListsModel also builds DynamicMultiMediaModel items, choosing by its type
 * between the video cover and its comma-separated image string. Its praise setters let a caller
 * change the count and liked state of a loaded entry in place.
 */
package com.r747223875.nfu.model;

import android.text.TextUtils;

import com.r747223875.nfu.api.model.Result;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class DynamicCommunityDetailResult extends Result {
    private DetailModel detail;
    private ShareModel share;
    /**
     * Stored as text; getTotal substitutes "0" for null or empty.
     */
    private String total;
    private List<RecLinesModel> lineRec; //推荐线路


    /**
     * Null or empty total becomes "0". Any other text, even if not numeric, is returned unchanged.
     */
    public String getTotal() {
        return TextUtils.isEmpty(total)?"0":total;
    }

    public ShareModel getShare() {
        return share;
    }

    public DetailModel getDetail() {
        return detail;
    }

    public List<RecLinesModel> getLineRec() {
        return lineRec;
    }

    /**
     * One post entry. Several getters pick between two fields that can carry the same value, and
     * images is kept as a single comma-separated string.
     */
    public static class PostListsModel implements LRModel {
        private String dynamicsId;
        private String cover;
        private String addTime;
        //发布的时间
        private String addTime1;
        private String comments;
        private String content;
        private int type;
        private String videoId;
        private String videoUrl;
        private String coverW;
        private String coverH;
        //动态发布时的地点坐标
        private String position;
        private String positionName;
        private String praise;
        private String praises;
        private int praiseStatus; //点赞状态 （0-未赞1-已赞），
        private String title;
        private String views;
        private String userId;
        private String userName;
        private String userPhoto;
        private String images;
        private String lineId;
        private String lineName;
        private String linePic;
        private String videoPic;
        private String id;
        private String mid; //动态id
        private String userType; //用户身份标签

        private String duration;
        private String videoShow;

        public String getMid() {
            return mid;
        }

        public String getVideoPic() {
            return videoPic;
        }

        /**
         * Returns userId under the anchor name; this class has no separate anchorId field.
         */
        public String getAnchorId() {
            return userId;
        }

        public String getContent() {
            return content;
        }

        /**
         * Prefers dynamicsId, then id, then "0". With dynamicsId empty and id "42" the result is
         * "42"; with both empty it is "0".
         */
        public String getDynamicsId() {
            return TextUtils.isEmpty(dynamicsId) ? TextUtils.isEmpty(id) ? "0" : id : dynamicsId;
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

        /**
         * Null or empty comments read as "0", so callers always get a non-empty string.
         */
        public String getComments() {
            return TextUtils.isEmpty(comments) ? "0" : comments;
        }

        public String getPosition() {
            return position;
        }

        public String getPositionName() {
            return positionName;
        }

        /**
         * Prefers praise, then praises, then "0". Since setPraise writes praise, a non-empty value
         * set there wins over praises from then on.
         */
        public String getPraise() {
            return TextUtils.isEmpty(praise) ? (TextUtils.isEmpty(praises) ? "0" : praises) : praise;
        }

        public void setPraise(String praise) {
            this.praise = praise;
        }

        public String getTitle() {
            return title;
        }

        public String getViews() {
            return views;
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

        /**
         * Builds a new list on each call by splitting images on commas. A null or empty string
         * gives an empty list, and editing the returned list does not change images.
         */
        public List<String> getImages() {
            List<String> mStrings = new ArrayList<>();
            if (!TextUtils.isEmpty(images)) {
                String[] mStringArr = images.split(",");
                mStrings.addAll(Arrays.asList(mStringArr));
            }
            return mStrings;
        }

        //获取动态图片(视频封面或多图)
        public List<DynamicMultiMediaModel> getMultiMediaModels() {
            // Type 2 yields a single item of media type 1 carrying videoPic, even when videoPic is
            // null. Every other type yields one media type 0 item per image. For example, type 1
            // with images "a,b" gives two type 0 items, and with no images it gives an empty list.
            List<DynamicMultiMediaModel> mMultiMediaModelList = new ArrayList<>();
            DynamicMultiMediaModel mDynamicMultiMediaModel;
            if (2 == getType()) {
                mDynamicMultiMediaModel = new DynamicMultiMediaModel();
                mDynamicMultiMediaModel.type = 1;
                mDynamicMultiMediaModel.url = getVideoPic();
                mMultiMediaModelList.add(mDynamicMultiMediaModel);
            } else {
                for (String image: getImages()) {
                    mDynamicMultiMediaModel = new DynamicMultiMediaModel();
                    mDynamicMultiMediaModel.type = 0;
                    mDynamicMultiMediaModel.url = image;
                    mMultiMediaModelList.add(mDynamicMultiMediaModel);
                }
            }
            return mMultiMediaModelList;

        }

        public String getLineId() {
            return lineId;
        }

        public String getLineName() {
            return lineName;
        }

        /**
         * Only praiseStatus 1 counts as praised.
         */
        public boolean isPraiseStatus() {
            return praiseStatus == 1;
        }

        /**
         * Writes 1 for true and 0 for false, so isPraiseStatus reads back exactly what was set.
         */
        public void setPraiseStatus(boolean praise) {
            praiseStatus = praise?1:0;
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

        public String getUserType() {
            return userType;
        }
    }

    /**
     * Share title, description, image and link for the post. This type is read-only here and
     * distinct from other ShareModel classes of the same shape.
     */
    public static class ShareModel implements LRModel {
        private String title;
        private String desc;
        private String img;
        private String link;

        public String getTitle() {
            return title;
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
    }

    /**
     * The post body itself. The two sets of video fields (videoPic and videoPic1, video and
     * videoUrl1) are returned as stored, and videoShow comes back as the raw int, not a boolean.
     */
    public static class DetailModel implements LRModel {

        private String id;
        private String categoryId;
        private String name;
        private String description;
        private String views;
        private String comments;
        private String attentions;
        private String videoPic;
        private String videoPic1;
        private String video;
        private String videoUrl1;//视频链接
        private int videoShow;//编辑器是否显示视频
        private int attentionStatus; //关注状态（0未关注 1已关注）

        private String videoHeight;
        private String videoWidth;

        /**
         * Any attentionStatus other than 1 gives false.
         */
        public boolean hasAttention() {
            return attentionStatus == 1;
        }

        public String getId() {
            return id;
        }

        public String getCategoryId() {
            return categoryId;
        }

        public String getName() {
            return name;
        }

        public String getDescription() {
            return description;
        }

        public String getViews() {
            return views;
        }

        public String getComments() {
            return comments;
        }

        public String getAttentions() {
            return attentions;
        }

        public String getVideoPic() {
            return videoPic;
        }

        public String getVideoPic1() {
            return videoPic1;
        }

        public String getVideo() {
            return video;
        }

        public String getVideoUrl1() {
            return videoUrl1;
        }

        public int getVideoShow() {
            return videoShow;
        }

        public String getVideoHeight() {
            return videoHeight;
        }

        public String getVideoWidth() {
            return videoWidth;
        }
    }
}
