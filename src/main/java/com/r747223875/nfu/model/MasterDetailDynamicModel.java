/*
 * Inherits every field and getter of DetailDynamicModel and adds one read-only string that the
 * class never assigns.
 */
package com.r747223875.nfu.model;

/**
 * A master's dynamic: a user's dynamic plus the id of its video.
 */
public class MasterDetailDynamicModel extends DetailDynamicModel {
    private String videoId;

    public String getVideoId() {
        return videoId;
    }
}
