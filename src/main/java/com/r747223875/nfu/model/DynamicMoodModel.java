/*
 * Read-only record of a named item with a category, a background picture and string counts for
 * views, comments and attentions; DynamicStoryModel extends it without adding fields.
 */
package com.r747223875.nfu.model;

/**
 * 心情
 */
public class DynamicMoodModel implements LRModel {

    private String id;
    private String categoryId;
    private String name;
    private String bgPic;
    private String views;
    private String comments;
    private String attentions;

    public String getId() {
        return id;
    }

    public String getCategoryId() {
        return categoryId;
    }

    public String getName() {
        return name;
    }

    public String getBgPic() {
        return bgPic;
    }

    public String getViews() {
        return views;
    }

    public String getComments() {
        return comments;
    }

    public String getAttentions() {
        return attentions;
    }
}
