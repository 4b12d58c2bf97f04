/*
 * The line of an order reservation. lineId and lineClassify are ints that read 0 when unset, while
 * the name, title and main picture are strings.
 */
package com.r747223875.nfu.model;

public class Orderreservelinedata implements LRModel {
    private int lineId;
    private String lineName;
    private String lineTitle;
    private String mainPic;
    private int lineClassify;

    public int getLineId() {
        return lineId;
    }

    public String getLineName() {
        return lineName;
    }

    public String getLineTitle() {
        return lineTitle;
    }

    public String getMainPic() {
        return mainPic;
    }

    public int getLineClassify() {
        return lineClassify;
    }
}
