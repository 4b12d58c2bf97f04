/*
 * Chainable parameter holder: each setter returns this, so several values can be set in one
 * expression.
 */
package com.r747223875.nfu.model;

import android.text.TextUtils;

public class HXUserParame implements LRModel {
    private String linesId;
    private String linesName;
    private String roomIcon;
    private String roomName;

    public HXUserParame setLinesId(String linesId) {
        this.linesId = linesId;
        return this;
    }

    public String getLinesId() {
        return linesId;
    }

    public HXUserParame setLinesName(String linesName) {
        this.linesName = linesName;
        return this;
    }

    public String getLinesName() {
        return linesName;
    }

    public String getRoomIcon() {
        return roomIcon;
    }

    /**
     * Null or empty input keeps the previous icon, unlike setLinesId and setLinesName, which
     * always overwrite; setRoomName behaves the same way.
     */
    public HXUserParame setRoomIcon(String roomIcon) {
        this.roomIcon = TextUtils.isEmpty(roomIcon) ? this.roomIcon : roomIcon;
        return this;
    }

    public String getRoomName() {
        return roomName;
    }

    public HXUserParame setRoomName(String roomName) {
        this.roomName = TextUtils.isEmpty(roomName) ? this.roomName : roomName;
        return this;
    }

    /**
     * Narrows Object.clone's return type to HXUserParame; the copy is field by field, so both
     * objects share the same String instances.
     */
    @Override
    protected HXUserParame clone() throws CloneNotSupportedException {
        return (HXUserParame) super.clone();
    }
}
