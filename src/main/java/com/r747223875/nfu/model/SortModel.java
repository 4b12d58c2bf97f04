/*
 * Built only through its constructor and has no setters, so icon, title and sort are fixed once
 * created; icon is an int, not a picture string.
 */
package com.r747223875.nfu.model;

public class SortModel implements LRModel {
    private int icon;
    private String title;
    private int sort;

    public int getIcon() {
        return icon;
    }

    public String getTitle() {
        return title;
    }

    public int getSort() {
        return sort;
    }

    public SortModel(int icon, String title, int sort) {
        this.icon = icon;
        this.title = title;
        this.sort = sort;
    }
}
