/*
 * LineDetailModel extends Result with a list of ExpertListBean entries. Each entry is a plain
 * mutable bean of an expert's ids, photo, name, talk, destinations and several counts. All values
 * are held exactly as given, and nothing here parses or checks them. The list and its entries are
 * stored by reference, so any change made through a getter shows in this model.
 */
package com.r747223875.nfu.model;

import com.r747223875.nfu.api.model.Result;

import java.util.List;

public class LineDetailModel extends Result {

    /**
     * This stays null until setExpertList is called; the class never creates an empty list.
     */
    private List<ExpertListBean> expertList;

    /**
     * The stored reference is returned directly, not a copy, and it may be null.
     */
    public List<ExpertListBean> getExpertList() {
        return expertList;
    }

    public void setExpertList(List<ExpertListBean> expertList) {
        this.expertList = expertList;
    }

    /**
     * Unlike the other models, ExpertListBean does not implement LRModel, so it is not declared
     * Serializable.
     */
    public static class ExpertListBean {
        private String expertId;
        private String anchorId;
        private String smallPhoto;
        private String nickName;
        /**
         * The counts here and below are Strings, so callers must parse them and deal with empty or
         * non-numeric text themselves.
         */
        private String peopleCount;
        private String talk;
        private String expertDest;
        private String dynamicCount;
        private String videoCount;
        private String lineCount;
        private String attentionCount;
        /**
         * expertDestName is a list of names, kept separate from the single expertDest string; the
         * two are not kept in sync.
         */
        private List<String> expertDestName;

        public String getExpertId() {
            return expertId;
        }

        public void setExpertId(String expertId) {
            this.expertId = expertId;
        }

        public String getAnchorId() {
            return anchorId;
        }

        public void setAnchorId(String anchorId) {
            this.anchorId = anchorId;
        }

        public String getSmallPhoto() {
            return smallPhoto;
        }

        public void setSmallPhoto(String smallPhoto) {
            this.smallPhoto = smallPhoto;
        }

        public String getNickName() {
            return nickName;
        }

        public void setNickName(String nickName) {
            this.nickName = nickName;
        }

        public String getPeopleCount() {
            return peopleCount;
        }

        public void setPeopleCount(String peopleCount) {
            this.peopleCount = peopleCount;
        }

        public String getTalk() {
            return talk;
        }

        public void setTalk(String talk) {
            this.talk = talk;
        }

        public String getExpertDest() {
            return expertDest;
        }

        public void setExpertDest(String expertDest) {
            this.expertDest = expertDest;
        }

        public String getDynamicCount() {
            return dynamicCount;
        }

        public void setDynamicCount(String dynamicCount) {
            this.dynamicCount = dynamicCount;
        }

        public String getVideoCount() {
            return videoCount;
        }

        public void setVideoCount(String videoCount) {
            this.videoCount = videoCount;
        }

        public String getLineCount() {
            return lineCount;
        }

        public void setLineCount(String lineCount) {
            this.lineCount = lineCount;
        }

        public String getAttentionCount() {
            return attentionCount;
        }

        public void setAttentionCount(String attentionCount) {
            this.attentionCount = attentionCount;
        }

        public List<String> getExpertDestName() {
            return expertDestName;
        }

        /**
         * The list is stored as passed, so later changes by the caller appear here too.
         */
        public void setExpertDestName(List<String> expertDestName) {
            this.expertDestName = expertDestName;
        }
    }
}
