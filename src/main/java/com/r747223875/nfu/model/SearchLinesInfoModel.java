/*
 * Uses the same city and subject element types as SearchInfoModel but has no history list, so code
 * that handles those two lists can take either reply.
 */
package com.r747223875.nfu.model;

import com.r747223875.nfu.api.model.Result;

import java.util.List;

public class SearchLinesInfoModel extends Result {
    private List<SearchInfoModel.CityDataModel> cityData;
    private List<SearchInfoModel.SubjectDataModel> subjectData;

    public List<SearchInfoModel.CityDataModel> getCityData() {
        return cityData;
    }

    public List<SearchInfoModel.SubjectDataModel> getSubjectData() {
        return subjectData;
    }
}
