/*
 * Describes one style or subject entry: id, parent id, name, two pictures, line and destination
 * counts, an instruction text, a first-letters string, a custom-style flag and a list of
 * second-level subjects. Most members are plain getter and setter pairs, and the flag starts as
 * false.
 */
package com.r747223875.nfu.model;

import java.util.ArrayList;
import java.util.List;

public class StyleCustomModel implements LRModel{
    private String id;
    private String parentId;
    private String name;
    private String pic;
    private String picLong;
    private String lineCount;
    private String destCount;
    private String instruction;

    private String firstLetters;
    /**
     * The setter for this flag is named setCustomStyle, not setIsCustomStyle.
     */
    private boolean isCustomStyle = false;

    private List<StyleModel> secondSubjects;

    public String getPicLong() {
        return picLong;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getParentId() {
        return parentId;
    }

    public void setParentId(String parentId) {
        this.parentId = parentId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPic() {
        return pic;
    }

    public void setPic(String pic) {
        this.pic = pic;
    }

    public String getLineCount() {
        return lineCount;
    }

    public void setLineCount(String lineCount) {
        this.lineCount = lineCount;
    }

    public String getDestCount() {
        return destCount;
    }

    public void setDestCount(String destCount) {
        this.destCount = destCount;
    }

    public String getInstruction() {
        return instruction;
    }

    public void setInstruction(String instruction) {
        this.instruction = instruction;
    }

    public String getFirstLetters() {
        return firstLetters;
    }

    public void setFirstLetters(String firstLetters) {
        this.firstLetters = firstLetters;
    }

    public boolean isCustomStyle() {
        return isCustomStyle;
    }

    public void setCustomStyle(boolean customStyle) {
        isCustomStyle = customStyle;
    }

    /**
     * Creates and stores an empty list on first use, so items added to the returned list stay with
     * this object. After setSecondSubjects(null), the next call builds a fresh list.
     */
    public List<StyleModel> getSecondSubjects() {
        if(secondSubjects == null){
            secondSubjects = new ArrayList<>();
        }
        return secondSubjects;
    }

    /**
     * Stores the given list itself, so later changes the caller makes to it show through
     * getSecondSubjects.
     */
    public void setSecondSubjects(List<StyleModel> secondSubjects) {
        this.secondSubjects = secondSubjects;
    }
}
