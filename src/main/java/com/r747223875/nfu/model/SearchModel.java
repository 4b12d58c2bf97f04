/*
 * Holds a list of search history strings. The getter creates an empty list on first use and the
 * setter replaces it, so after setting null the getter builds a fresh list.
 */
package com.r747223875.nfu.model;

import java.util.ArrayList;
import java.util.List;

public class SearchModel implements LRModel {
    private List<String> searchHistoryList;

    public List<String> getSearchHistoryList(){
        if(searchHistoryList == null ){
            searchHistoryList = new ArrayList<>();
        }

        return searchHistoryList;
    }

    public void setSearchHistoryList(List<String> mList){
        searchHistoryList = mList;
    }

}
