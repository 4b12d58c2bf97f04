package com.r747223875.nfu.model;

public class abroadData implements LRModel {
    private String dictionaryId;
    private String title;

    public String getDictionaryId() {
        return dictionaryId;
    }

    public String getTitle() {
        return title;
    }
}
