/*
 * Stores filter selections as lists of string ids, keyed by one of six group type codes. put adds
 * an id either as one more choice in its group or, in radio mode, as the group's only choice, and
 * removeChildId drops an id and deletes any group it leaves empty. Every reader goes through
 * map(), which creates the HashMap lazily, and the typed getters return a new empty list instead
 * of null for a missing group.
 */
package com.r747223875.nfu.model;

import android.annotation.SuppressLint;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public abstract class TConditionCacheModel implements LRModel {

     public static final int TYPE_LABEL_ID = 1;
    public static final int TYPE_DESTINATION_ID = 2;
    public static final int TYPE_DAY_NUM_ID = 3;
    public static final int TYPE_TYPE_ID = 4;
    public static final int TYPE_PUBLISHER_ID = 5;
    public static final int TYPE_SORT_ID = 6;

    private Map<Integer,List<String>> idMap;

    /**
     * Multi-select form: a repeated id is ignored.
     */
    public TConditionCacheModel put (int type, String id){
        return put(type,id,false);
    }

    /**
     * Returns this for chaining. Example: with group 2 holding [a], put(2,"c") gives [a, c],
     * put(2,"a") leaves it unchanged, and put(2,"c",true) gives [c].
     */
    public TConditionCacheModel put(int type, String id, boolean radio) {
        if (radio) {
            if (existGroupId(type)) {
                // Clears even when the id is already present, so the group ends up as exactly
                // [id].
                map().get(type).clear();
                map().get(type).add(id);
            } else {
                List<String> mChildIdList = new ArrayList<>();
                mChildIdList.add(id);
                map().put(type, mChildIdList);
            }

        } else {
            if (!existChildId(type, id)) {
                if (existGroupId(type)) {
                    map().get(type).add(id);

                } else {
                    List<String> mChildIdList = new ArrayList<>();
                    mChildIdList.add(id);
                    map().put(type, mChildIdList);
                }
            }
        }
        return this;
    }

    public List<String> getLabelIdList(){
        return handlerNotNull(map().get(TYPE_LABEL_ID));
    }

    public List<String> getDestinationIdList(){
        return handlerNotNull(map().get(TYPE_DESTINATION_ID));
    }

    public List<String> getPublisherIdList(){
        return handlerNotNull(map().get(TYPE_PUBLISHER_ID));
    }

    public List<String> getSortIdList(){
        return handlerNotNull(map().get(TYPE_SORT_ID));
    }

    public List<String> getTypeIdList(){
        return handlerNotNull(map().get(TYPE_TYPE_ID));
    }

    public void removeChildId(int type, String id) {
        if (existChildId(type, id)) {
            // List.remove(Object) removes the first matching entry, not an entry at an index.
            map().get(type).remove(id);

            // Removing an emptied group makes existGroupId false for it, so a later put builds a
            // fresh list.
            if (map().get(type).isEmpty()) {
                map().remove(type);
            }
        }
    }

    /**
     * A fallback empty list is new and not stored, so adding to it changes nothing here; a stored
     * list is returned live.
     */
    public List<String> get(int type) {
        return handlerNotNull(map().get(type));
    }

    public boolean existGroupId(int type) {
        return !map().isEmpty() && map().containsKey(type);

    }

    public boolean existChildId(int type, String id) {
        boolean mExist = false;
        if (existGroupId(type)) {
            List<String> mChildIdList = map().get(type);
            mExist = mChildIdList.contains(id);
        }
        return mExist;
    }

    /**
     * Removes every group but keeps the same map object.
     */
    public void reset() {
        map().clear();
    }

    private List<String> handlerNotNull(List<String> mList) {
        return mList == null ? new ArrayList<String>() : mList;
    }


    /**
     * Suppresses the Android lint suggestion to use SparseArray for Integer keys.
     */
    @SuppressLint("UseSparseArrays")
    public Map<Integer, List<String>> map() {
        if (idMap == null) {
            idMap = new HashMap<>();
        }
        return idMap;
    }

    @Override
    public String toString() {
        // Prints the raw map, for example {1=[a, b], 6=[c]}.
        return map().toString();
    }
}
