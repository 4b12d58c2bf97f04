/*
 * Builds a sort option in code rather than reading it: the constructor fixes id and name, and
 * addParame appends Parame values made with Parame.create. getParames hands back the live list, so
 * items added through it or through addParame appear in the same order in which they were added.
 */
package com.r747223875.nfu.model;

import java.util.ArrayList;
import java.util.List;

public class LinesSortParamsModel implements LRModel {
    private String id;
    private String name;
    /**
     * Starts empty, so getParames never returns null on an object built by the constructor.
     */
    private List<Parame> parames = new ArrayList<>();

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public List<Parame> getParames() {
        return parames;
    }

    public LinesSortParamsModel(String id, String name) {
        this.id = id;
        this.name = name;
    }

    /**
     * Appends without checking for null or duplicates. Adding the same id twice gives two entries.
     */
    public void addParame(Parame parame) {
        parames.add(parame);
    }

    public static class Parame implements LRModel {
        private String id;
        private String tag;

        public String getId() {
            return id;
        }

        public String getTag() {
            return tag;
        }

        /**
         * Static factory that sets both fields directly. Parame has only the implicit no-argument
         * constructor and no setters.
         */
        public static Parame create(String id, String tag) {
            Parame mParame = new Parame();
            mParame.id = id;
            mParame.tag = tag;
            return mParame;
        }
    }
}
