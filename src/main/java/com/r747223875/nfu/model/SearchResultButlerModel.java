/*
 * One search hit for a person, with ids, a photo, nickname, talk text and counters. Every count is
 * a string, so numeric use needs parsing, and nothing here guards against null.
 */
package com.r747223875.nfu.model;

public class SearchResultButlerModel implements LRModel {
    private String id;
    private String anchorId;
    private String userType;
    private String smallPhoto;
    private String nickName;
    private String talk;
    private String peopleCount;
    private String attentionCount;
    /**
     * proxyLines is a single string while destinations is an array. getDestinations returns the
     * array itself, so writes into it change this object, and it may be null or empty.
     */
    private String proxyLines;
    private String[] destinations;

    public String getId() {
        return id;
    }

    public String getAnchorId() {
        return anchorId;
    }

    public String getUserType() {
        return userType;
    }

    public String getSmallPhoto() {
        return smallPhoto;
    }

    public String getNickName() {
        return nickName;
    }

    public String getTalk() {
        return talk;
    }

    public String getPeopleCount() {
        return peopleCount;
    }

    public String getAttentionCount() {
        return attentionCount;
    }

    public String getProxyLines() {
        return proxyLines;
    }

    public String[] getDestinations() {
        return destinations;
    }
}
