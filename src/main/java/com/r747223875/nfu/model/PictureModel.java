/*
 * Groups local photos into one bucket. It holds an id, name, cover path, date added and two
 * parallel lists of photo ids and paths. addPhoto grows both lists together, so the same index in
 * each describes the same photo. equals and hashCode use id and name only, so two models that
 * differ in cover, date or photos still compare equal.
 */
package com.r747223875.nfu.model;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

public class PictureModel implements LRModel {
    private String id;
    private String name;
    private String coverPath;
    private long dateAdded;
    /**
     * Starts empty. The getter returns this live list, so a caller that adds to it directly,
     * without addPhoto, breaks the index match with photoPaths.
     */
    private List<Integer> photos = new ArrayList<>();
    private List<String> photoPaths = new ArrayList<>();

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getCoverPath() {
        return coverPath;
    }

    public void setCoverPath(String coverPath) {
        this.coverPath = coverPath;
    }

    public long getDateAdded() {
        return dateAdded;
    }

    public void setDateAdded(long dateAdded) {
        this.dateAdded = dateAdded;
    }

    public List<Integer> getPhotos() {
        return photos;
    }

    public List<String> getPhotoPaths() {
        return photoPaths;
    }

    /**
     * Appends to both lists in one call, so the ith id and the ith path stay paired. Duplicate
     * photos are not checked.
     */
    public void addPhoto(int id, String path) {
        photos.add(id);
        photoPaths.add(path);
    }

    /**
     * Two models stand for the same bucket when their id and name match.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof PictureModel)) return false;
        PictureModel that = (PictureModel) o;
        // TextUtils.equals treats two nulls as equal, so models with null id and null name on both
        // sides compare equal.
        return TextUtils.equals(id, that.id) && TextUtils.equals(name, that.name);
    }

    @Override
    public int hashCode() {
        // Treats null as 0 and uses the same two fields as equals, so equal models hash alike. For
        // example, id null and name "a" gives 0*31 + 97 = 97.
        return (id == null ? 0 : id.hashCode()) * 31 + (name == null ? 0 : name.hashCode());
    }
}
