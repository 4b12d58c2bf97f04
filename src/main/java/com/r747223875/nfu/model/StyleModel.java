/*
 * A style option with id, name, pic and an int selection flag exposed as a boolean.
 */
package com.r747223875.nfu.model;

public class StyleModel implements LRModel {
    private String id;
    private String name;
    private String pic;
    private int isSelected;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getPic() {
        return pic;
    }

    /**
     * Only a stored 1 reads true. setSelected writes back 1 or 0, so a stored 2 reads false and
     * becomes 0 after setSelected(false).
     */
    public boolean isSelected() {
        return isSelected == 1;
    }

    public void setSelected(boolean selected) {
        isSelected = selected ? 1 : 0;
    }
}
