/*
 * Holds a roomId, read through getRoomId(), and an int status.
 */
package com.r747223875.nfu.model;

public class LinesGroupModel implements LRModel {
    private String roomId;
    private int status;

    public String getRoomId() {
        return roomId;
    }
}
