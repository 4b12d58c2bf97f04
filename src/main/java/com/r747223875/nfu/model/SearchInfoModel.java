package com.r747223875.nfu.model;

import com.r747223875.nfu.api.model.Result;
import java.util.List;

public class SearchInfoModel extends Result {
    private List<String> searchHistoryList;
    private List<CityDataModel> cityData;
    private List<SubjectDataModel> subjectData;

    public List<String> getSearchHistoryList() {
        return searchHistoryList;
    }

    public void setSearchHistoryList(List<String> searchHistoryList) {
        this.searchHistoryList = searchHistoryList;
    }

    public List<CityDataModel> getCityData() {
        return cityData;
    }

    public List<SubjectDataModel> getSubjectData() {
        return subjectData;
    }

    public static class CityDataModel implements LRModel {
    }

    public static class SubjectDataModel implements LRModel {
    }
}
