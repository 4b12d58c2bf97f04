/*
 * Holds a search history of plain strings, a city list and a subject type list;
 * SearchLinesInfoModel reuses the last two element types. Only the history list can be replaced
 * after parsing.
 */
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

    /**
     * Stores the reference as given, so later getSearchHistoryList calls return that same list, or
     * null if null was passed.
     */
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
        private String id;
        private String description;

        public String getId() {
            return id;
        }

        public String getDescription() {
            return description;
        }
    }

    /**
     * Pairs a type id and name with a pic string, all unvalidated text.
     */
    public static class SubjectDataModel implements LRModel {
        private String typeId;
        private String typeName;
        private String pic;

        public String getTypeId() {
            return typeId;
        }

        public String getTypeName() {
            return typeName;
        }

        public String getPic() {
            return pic;
        }
    }
}
