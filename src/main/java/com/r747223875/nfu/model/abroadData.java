/*
 * Pairs an int dictionary id with a title; an absent id reads 0, not null, because the field is a
 * primitive int.
 */
package com.r747223875.nfu.model;

public class abroadData implements LRModel {
    private int dictionaryId;
    private String title;

    public int getDictionaryId() {
        return dictionaryId;
    }

    public String getTitle() {
        return title;
    }
}
