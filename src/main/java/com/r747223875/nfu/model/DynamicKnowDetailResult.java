/*
 * Carries a topic detail response: a CatDetailModel, share text, recommended lines and a list of
 * top questions. The nested TopicListsModel and its AnswerModel describe a question with one
 * answer. Their getters choose between paired fields that can hold the same value under two names,
 * such as questionId and question_id, praise and praise_count, userName and nickname, userPhoto
 * and photo. Int flags become booleans by comparing with 1. lineRec uses the model package type by
 * full name, because inside this class the simple name RecLinesModel means the nested interface.
 */
package com.r747223875.nfu.model;

import android.text.TextUtils;

import com.r747223875.nfu.api.model.Result;

import java.util.List;

public class DynamicKnowDetailResult extends Result {
    private CatDetailModel catDetail;
    private ShareModel share;
    private List<com.r747223875.nfu.model.RecLinesModel> lineRec; //推荐线路

    private List<TopListsModel> topLists; //推荐问题


    public ShareModel getShare() {
        return share;
    }

    public CatDetailModel getCatDetail() {
        return catDetail;
    }

    public List<TopListsModel> getTopLists() {
        return topLists;
    }

    public List<com.r747223875.nfu.model.RecLinesModel> getLineRec() {
        return lineRec;
    }

    /**
     * A recommended line as the topic pages name it; model.RecLinesModel is the one Gson fills.
     */
    public interface RecLinesModel extends LRModel {
        /**
         * Every member returns a String, including price and views, so an implementer hands
         * numbers over as text.
         */
        String getLineId();

        String getName();

        String getImages();

        String getPrice();

        String getInteraction();

        String getViews();

        String getStartplace();

        String getCityName();
    }

    /**
     * One recommended question; isTop reads is_top and is true only for 1.
     */
    public static class TopListsModel implements LRModel {
        private String questionId;
        private String title;
        private int is_top;

        private String addTime1;

        public String getQuestionId() {
            return questionId;
        }

        public String getTitle() {
            return title;
        }

        public boolean isTop() {
            return is_top == 1;
        }
    }

    /**
     * A question with its author, praise state and one AnswerModel. getAnswer returns the answer
     * as stored, which may be null.
     */
    public static class TopicListsModel implements LRModel {
        private String anchorId;
        private String questionId;
        private String question_id;
        private String title;
        private String lineId;
        private String addTime;
        private String content;
        private String views;
        private String praise;
        private int praiseStatus;
        private String userId;
        private String userName;
        private String userPhoto;
        private String addTime1;
        private int userType;
        private AnswerModel answer;

        public int getUserType() {
            return userType;
        }

        public String getAnchorId() {
            return anchorId;
        }

        /**
         * Uses questionId, falling back to question_id when questionId is null or empty. There is
         * no "0" default, so when both are missing the result is question_id as is, possibly null.
         */
        public String getQuestionId() {
            return TextUtils.isEmpty(questionId) ? question_id : questionId;
        }

        public String getLineId() {
            return lineId;
        }

        public String getAddTime() {
            return addTime;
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
         * Only praiseStatus 1 counts as praised.
         */
        public boolean isPraise() {
            return praiseStatus == 1;
        }

        public String getAddTime1() {
            return addTime1;
        }

        public AnswerModel getAnswer() {
            return answer;
        }

        /**
         * One answer. Its getters prefer the first of each field pair and fall back to the second,
         * and only the praise count gets a final "0".
         */
        public static class AnswerModel implements LRModel {

            private int id;
            private String content;
            private String addTime;
            private String views;
            private String praise;
            private String praise_count;
            private String userId;
            private String anchorId;
            private String userName;
            private String nickname;
            private String userPhoto;
            private String photo;
            private String addTime1;
            private String type;
            private String userType;

            /**
             * Trims type before comparing, so " 1 " counts as official, while "01", an empty
             * string or null do not.
             */
            public boolean isOfficial() {
                return TextUtils.isEmpty(type) ? false : "1".equals(type.trim());
            }

            public String getUserType() {
                return userType;
            }

            public String getAddTime() {
                return addTime;
            }

            public String getContent() {
                return content;
            }

            public String getViews() {
                return views;
            }

            /**
             * Prefers praise, then praise_count, then "0". A praise of "" with a praise_count of
             * "7" gives "7".
             */
            public String getPraise() {
                return TextUtils.isEmpty(praise) ? (TextUtils.isEmpty(praise_count) ? "0" : praise_count) : praise;
            }

            public String getUserId() {
                return userId;
            }

            public String getAnchorId() {
                return anchorId;
            }

            /**
             * Falls back to nickname when userName is null or empty; the result can still be null.
             */
            public String getUserName() {
                return TextUtils.isEmpty(userName) ? nickname : userName;
            }

            /**
             * Falls back to photo when userPhoto is null or empty, with no further default.
             */
            public String getUserPhoto() {
                return TextUtils.isEmpty(userPhoto) ? photo : userPhoto;
            }

            public String getAddTime1() {
                return addTime1;
            }
        }
    }

    /**
     * The topic or question body. File and video fields are returned as stored text, and only
     * praiseStatus is turned into a boolean.
     */
    public static class CatDetailModel implements LRModel {
        private String topicId;
        private String questionId;
        private String addTime;
        private String title;
        private String content;
        private String comments;
        private String praise;
        private String views;
        private String fileType; //文件类型
        private String fileUrl;
        private String videoPic;
        private String videoWidth;//视频宽度
        private String videoHeight;//视频高度
        private int videoShow; //编辑器是否显示视频
        private int praiseStatus; //点赞状态，0未点赞，1已点赞

        /**
         * Any praiseStatus other than 1 gives false.
         */
        public boolean isPraise() {
            return praiseStatus == 1;
        }

        public String getQuestionId() {
            return questionId;
        }

        public String getTopicId() {
            return topicId;
        }

        public String getAddTime() {
            return addTime;
        }

        public String getTitle() {
            return title;
        }

        public String getContent() {
            return content;
        }

        public String getComments() {
            return comments;
        }

        public String getPraise() {
            return praise;
        }

        public String getViews() {
            return views;
        }


        public String getFileType() {
            return fileType;
        }

        public String getFileUrl() {
            return fileUrl;
        }

        public String getVideoPic() {
            return videoPic;
        }

        public String getVideoWidth() {
            return videoWidth;
        }

        public String getVideoHeight() {
            return videoHeight;
        }

        public int getVideoShow() {
            return videoShow;
        }
    }

    /**
     * Has the same fields as the community detail's ShareModel, but it is a separate nested type,
     * so the two cannot be swapped.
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

        public String getLink() {
            return link;
        }

        public String getImg() {
            return img;
        }
    }
}
