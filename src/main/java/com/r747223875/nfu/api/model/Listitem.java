/*
 * One option of a choice list. id and name can only be read, and choice is the only field that
 * setChoice changes.
 */
package com.r747223875.nfu.api.model;

import java.io.Serializable;

/**
 * One option of a profile choice list; choice "0" is unselected.
 */
public class Listitem implements Serializable {
    private String id;
    private String name;
    /**
     * Gson uses the implicit no-arg constructor, so this default stays whenever a reply leaves
     * choice out.
     */
    private String choice = "0";

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getChoice() {
        return choice;
    }

    public void setChoice(String choice) {
        this.choice = choice;
    }
}
