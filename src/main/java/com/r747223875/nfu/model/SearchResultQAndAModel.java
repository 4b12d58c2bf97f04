package com.r747223875.nfu.model;

public class SearchResultQAndAModel implements LRModel {
    private String questionId;
    private String title;
    private String views;
    private String addTime1;
    private AnswerModel answer;

    public String getQuestionId() {
        return questionId;
    }

    public String getTitle() {
        return title;
    }

    public String getViews() {
        return views;
    }

    public String getAddTime1() {
        return addTime1;
    }

    public AnswerModel getAnswer() {
        return answer;
    }

    public static class AnswerModel implements LRModel {
    }
}
