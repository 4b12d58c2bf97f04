/*
 * Bundles a list of LocationModel entries, a map from letter strings to integers and a list of
 * letter keys. Each getter creates an empty collection on first read if its field is null. The
 * setters replace a collection outright, so passing null to a setter just produces a fresh empty
 * one on the next read.
 */
package com.r747223875.nfu.model;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class LocationResultModel implements LRModel {
    private List<LocationModel> locationModelList;
    private Map<String,Integer> lettersList;
    private List<String> lettersKeyList;

    public Map<String, Integer> getLettersList() {
        if (this.lettersList==null)
            this.lettersList= new HashMap<>();
        return this.lettersList;
    }

    public void setLettersList(Map<String, Integer> lettersList) {
        this.lettersList = lettersList;
    }

    /**
     * The map and this key list are stored separately; nothing here keeps their contents in step.
     */
    public List<String> getLettersKeyList() {
        if (this.lettersKeyList==null)
            this.lettersKeyList= new ArrayList<>();
        return this.lettersKeyList;
    }

    public void setLettersKeyList(List<String> lettersKeyList) {
        this.lettersKeyList = lettersKeyList;
    }

    public List<LocationModel> getLocationModelList() {
        if (locationModelList == null) {
            locationModelList = new ArrayList<LocationModel>();
        }
        return locationModelList;
    }

    public void setLocationModelList(List<LocationModel> locationModelList) {
        this.locationModelList = locationModelList;
    }
}
