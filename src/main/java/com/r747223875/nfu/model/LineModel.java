/*
 * LineModel holds a line's id, names, price, picture, counts, start places and satisfaction score,
 * all as Strings. Only getSatisfyscore changes its value when read.
 */
package com.r747223875.nfu.model;

import android.text.TextUtils;

public class LineModel implements LRModel {

    private String id;
    private String linename;
    private String linetitle;
    private String lineprice;
    private String mainpic;
    private String peoplecount;
    private String comments;
    private String interaction;
    private String startplace;
    private String startplace1;
    private String satisfyscore;

    public String getSatisfyscore() {
        // This removes every "%" and then adds exactly one at the end. For example, "95" gives
        // "95%", "95%" gives "95%", and null or "" gives "0%".
        return TextUtils.isEmpty(satisfyscore) ? "0%" : String.format("%s%%", satisfyscore.replace("%", ""));
    }

    public String getId() {
        return id;
    }

    public String getMainpic() {
        return mainpic;
    }

    public String getLinename() {
        return linename;
    }

    public String getLinetitle() {
        return linetitle;
    }

    public String getLineprice() {
        return lineprice;
    }

    public String getPeoplecount() {
        return peoplecount;
    }

    public String getComments() {
        return comments;
    }

    public String getInteraction() {
        return interaction;
    }

    public String getStartplace() {
        return startplace;
    }

    public String getStartplace1() {
        return startplace1;
    }

}
