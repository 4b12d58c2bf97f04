/*
 * A label with a type id and name plus an int selected mark. Like correlationModel's, it can be
 * set to any int, with no boolean mapping.
 */
package com.r747223875.nfu.model;

public class labelsdata implements LRModel {
    private String typeId;
    private String typeName;
    private int selected;

    public String getTypeId() {
        return typeId;
    }

    public String getTypeName() {
        return typeName;
    }

    public int getSelected() {
        return selected;
    }

    public void setSelected(int selected) {
        this.selected = selected;
    }
}
