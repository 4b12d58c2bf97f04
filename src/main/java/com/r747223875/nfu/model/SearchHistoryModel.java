/*
 * Keeps at most eight distinct search keywords in insertion order and drops the oldest when a new
 * one arrives at the limit; toString serialises the object to JSON with Gson.
 */
package com.r747223875.nfu.model;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

public class SearchHistoryModel implements LRModel{

    private List<String> searchKeywordList;

    public List<String> getSearchKeywordList(){
        if(searchKeywordList == null ){
            searchKeywordList = new ArrayList<>();
        }

        return searchKeywordList;
    }

    public void addSearchKeyword(String keyWord){
        if(!getSearchKeywordList().contains(keyWord)){
            // With eight words stored, a ninth new word first removes index 0, so the size stays
            // at eight. A repeated word is ignored and keeps its old position.
            if(getSearchKeywordList().size() >= 8){
                getSearchKeywordList().remove(0);
            }
            getSearchKeywordList().add(keyWord);
        }
    }

    @Override
    public String toString() {
        return new Gson().toJson(this);
    }
}
