package com.r747223875.nfu.model;

import com.r747223875.nfu.api.model.Result;
import java.util.List;

public class HomeThemeModel extends Result {
    private List<AdvertModel> advertisment;
    private List<AdvertModel> activityRecommend;
    private List<GuessModel> guess;
    private List<SubjectLineModel> subjectLine;

    public List<AdvertModel> getAdvertisment() {
        return advertisment;
    }

    public List<AdvertModel> getActivityRecommend() {
        return activityRecommend;
    }

    public List<GuessModel> getGuess() {
        return guess;
    }

    public List<SubjectLineModel> getSubjectLine() {
        return subjectLine;
    }

    public static class GuessModel implements LRModel {
    }

    public static class SubjectLineModel implements LRModel {
    }
}
