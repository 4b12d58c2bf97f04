/*
 * Pairs one dynamic with its praise summary, and extends Result so the response envelope comes
 * along with them. The nested DynamicModel holds the dynamic together with its author's fields
 * inline. PraisesModel, from this package, holds the praise count and the praising users. Both
 * top-level fields are read-only and stay null when nothing fills them.
 */
package com.r747223875.nfu.model;

import com.r747223875.nfu.api.model.Result;

public class DynamicCommunityCommentDetailResult extends Result {
    private DynamicModel dynamic;
    private PraisesModel praises;

    public DynamicModel getDynamic() {
        return dynamic;
    }

    public PraisesModel getPraises() {
        return praises;
    }

    /**
     * One dynamic with its content, media, line, counters and author (userId, mid, userType,
     * userName, userPhoto). Every field is text except praiseStatus.
     */
    public static class DynamicModel implements LRModel {
        private String id;
        private String type;
        /**
         * Kept as the raw int. This class maps no value of it to praised or not praised, so a
         * caller has to decide what each number means.
         */
        private int praiseStatus;
        private String title;
        private String content;
        /**
         * Starts as the empty string, so getImages returns "" rather than null unless something
         * replaces it. No other field here has a default.
         */
        private String images = "";
        private String video;
        private String lineId;
        private String lineName;
        private String positionName;
        private String addTime;
        private String views;
        private String praise;
        private String userId;
        private String mid;
        private String userType;
        private String userName;
        private String userPhoto;

        public String getId() {
            return id;
        }

        public String getType() {
            return type;
        }

        public int getPraiseStatus() {
            return praiseStatus;
        }

        public String getTitle() {
            return title;
        }

        public String getContent() {
            return content;
        }

        public String getImages() {
            return images;
        }

        public String getVideo() {
            return video;
        }

        public String getLineId() {
            return lineId;
        }

        public String getLineName() {
            return lineName;
        }

        public String getPositionName() {
            return positionName;
        }

        public String getAddTime() {
            return addTime;
        }

        public String getViews() {
            return views;
        }

        public String getPraise() {
            return praise;
        }

        public String getUserId() {
            return userId;
        }

        public String getMid() {
            return mid;
        }

        public String getUserType() {
            return userType;
        }

        public String getUserName() {
            return userName;
        }

        public String getUserPhoto() {
            return userPhoto;
        }
    }
}
