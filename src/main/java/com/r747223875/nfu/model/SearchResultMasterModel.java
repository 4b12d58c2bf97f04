/*
 * One user search hit: identity, photo, name, talk text, counters held as strings, and a tags
 * array that is returned by reference.
 */
package com.r747223875.nfu.model;

public class SearchResultMasterModel implements LRModel {
    private String userId;
    /**
     * userId and user_id are separate fields with their own getters, each filled only from its own
     * key. One may be null while the other is set, so a caller has to decide which to read.
     */
    private String user_id;
    private String userType;
    private String userPhoto;
    private String userName;
    private String talk;
    private String attention;
    private String videoCount;
    private String dynamicsCount;
    private String[] userTags;

    public String getUserId() {
        return userId;
    }

    public String getUser_id() {
        return user_id;
    }

    public String getUserType() {
        return userType;
    }

    public String getUserPhoto() {
        return userPhoto;
    }

    public String getUserName() {
        return userName;
    }

    public String getTalk() {
        return talk;
    }

    public String getAttention() {
        return attention;
    }

    public String getVideoCount() {
        return videoCount;
    }

    public String getDynamicsCount() {
        return dynamicsCount;
    }

    public String[] getUserTags() {
        return userTags;
    }
}
