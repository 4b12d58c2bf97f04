/*
 * Paged result carrying an expert list, extending Result with page, pageSize and experList. Each
 * ExperListBean holds one expert's counts and display strings plus an int Selected marker. Its
 * getRecommendation falls back to talk when recommendation is empty. All fields are plain values
 * with getters and setters.
 */
package com.r747223875.nfu.model;

import com.r747223875.nfu.api.model.Result;

import java.util.List;

public class ExpertsinviteModel extends Result {
    private int page;
    private int pageSize;
    /**
     * Has no default value, so getExperList returns null until it is set, unlike the lists in
     * DynamicModel that are created on first access.
     */
    private List<ExperListBean> experList;

    public int getPage() {
        return page;
    }

    public void setPage(int page) {
        this.page = page;
    }

    public int getPageSize() {
        return pageSize;
    }

    public void setPageSize(int pageSize) {
        this.pageSize = pageSize;
    }

    public List<ExperListBean> getExperList() {
        return experList;
    }

    public void setExperList(List<ExperListBean> experList) {
        this.experList = experList;
    }

    /**
     * Does not implement LRModel, unlike ExpertData, which holds the same expert fields with a
     * boolean Choice in place of the int Selected.
     */
    public static class ExperListBean {
        private String recommendation = "";
        private String talk = "";
        /**
         * Starts 0 and changes only via setSelected; the int can hold any value, and this class
         * interprets none of them.
         */
        private int Selected = 0;
        private int attentionCount;
        private int expertId;
        private int lineCount;
        private String expertDestName;
        private String nickName;
        private int peopleCount;
        private String smallPhoto;

        /**
         * Same fallback as ExpertData: an empty recommendation yields talk, and both default to
         * "".
         */
        public String getRecommendation() {
            return recommendation.equals("")?talk:recommendation;
        }
        public int getSelected() {
            return Selected;
        }

        public void setSelected(int selected) {
            Selected = selected;
        }
        public int getAttentionCount() {
            return attentionCount;
        }

        public void setAttentionCount(int attentionCount) {
            this.attentionCount = attentionCount;
        }

        public int getExpertId() {
            return expertId;
        }

        public void setExpertId(int expertId) {
            this.expertId = expertId;
        }

        public int getLineCount() {
            return lineCount;
        }

        public void setLineCount(int lineCount) {
            this.lineCount = lineCount;
        }

        public String getexpertDestName() {
            return expertDestName;
        }

        public void setexpertDestName(String expertDestName) {
            this.expertDestName = expertDestName;
        }

        public String getNickName() {
            return nickName;
        }

        public void setNickName(String nickName) {
            this.nickName = nickName;
        }

        public int getPeopleCount() {
            return peopleCount;
        }

        public void setPeopleCount(int peopleCount) {
            this.peopleCount = peopleCount;
        }

        public String getSmallPhoto() {
            return smallPhoto;
        }

        public void setSmallPhoto(String smallPhoto) {
            this.smallPhoto = smallPhoto;
        }
    }
}
