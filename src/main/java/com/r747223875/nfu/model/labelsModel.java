/*
 * Extends Result with two category objects, videoCat and subjectCat, both null until set.
 */
package com.r747223875.nfu.model;

import com.r747223875.nfu.api.model.Result;

public class labelsModel extends Result {
    private videoCatdata videoCat;
    private subjectCatdata subjectCat;
    public subjectCatdata getSubjectCat() {
        return subjectCat;
    }

    public void setSubjectCat(subjectCatdata subjectCat) {
        this.subjectCat = subjectCat;
    }

    /**
     * The accessors for videoCat are named setvideoCatdata and getVideoCatdata, not after the
     * field.
     */
    public void setvideoCatdata(videoCatdata videoCat) {
        this.videoCat = videoCat;
    }

    public videoCatdata getVideoCatdata() {
        return videoCat;
    }

}
