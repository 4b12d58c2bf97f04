/*
 * Mutable record of one expert, with counts as ints, display strings and a boolean Choice flag for
 * selection state. getRecommendation falls back to talk whenever recommendation is empty.
 */
package com.r747223875.nfu.model;

public class ExpertData implements LRModel {
    private int attentionCount;
    private int expertId;
    private int lineCount;
    private String expertDestName;
    private String nickName;
    private int peopleCount;
    private String smallPhoto;
    /**
     * Both text fields start as empty strings, so getRecommendation returns "" when neither is
     * set, and a non-empty recommendation wins over talk.
     */
    private String recommendation = "";
    private String talk = "";
    /**
     * Starts false and changes only through setChoice; no other field depends on it.
     */
    private boolean Choice = false;

    public boolean getChoice() {
        return Choice;
    }

    public void setChoice(boolean choice) {
        this.Choice = choice;
    }

    public int getExpertId() {
        return expertId;
    }

    public void setExpertId(int expertId) {
        this.expertId = expertId;
    }

    public String getSmallPhoto() {
        return smallPhoto;
    }

    public void setSmallPhoto(String smallPhoto) {
        this.smallPhoto = smallPhoto;
    }

    public String getexpertDestName() {
        return expertDestName;
    }

    /**
     * Example: recommendation "" with talk "Hi" gives "Hi"; recommendation "Go" gives "Go"
     * whatever talk holds.
     */
    public String getRecommendation() {
        return recommendation.equals("")?talk:recommendation;
    }

    public void setexpertDestName(String expertDestName) {
        this.expertDestName = expertDestName;
    }

    public int getPeopleCount() {
        return peopleCount;
    }

    public void setPeopleCount(int peopleCount) {
        this.peopleCount = peopleCount;
    }

    public int getLineCount() {
        return lineCount;
    }

    public void setLineCount(int lineCount) {
        this.lineCount = lineCount;
    }

    public int getAttentionCount() {
        return attentionCount;
    }

    public void setAttentionCount(int attentionCount) {
        this.attentionCount = attentionCount;
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }
}
