/*
 * A group heading for show items: id and type are ints that read 0 when unset, and name is text.
 */
package com.r747223875.nfu.model;

public class LinesDetailShowGroupModel implements LRModel {
    private int id;
    private int type;
    private String name;

    public int getId() {
        return id;
    }

    public int getType() {
        return type;
    }

    public String getName() {
        return name;
    }
}
