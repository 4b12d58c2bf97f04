/*
 * Holds one destination entry as String fields, each with a plain getter and setter that does no
 * checking. Values such as ishot, level, tripCount and lineNum are kept as text. Callers must
 * parse them before comparing or adding, and an unset value reads as null, not zero. Three
 * separate identifier fields, destCfgId, destId and destinationId, are stored side by side, and
 * nothing in this class links or reconciles them.
 */
package com.r747223875.nfu.model;

public class DestinatSecondaryModel implements LRModel {

    private String destCfgId;
    private String name;
    private String simplename;
    private String enname;
    /**
     * Stored as text; nothing here turns it into a boolean, so callers decide how to read its
     * value.
     */
    private String ishot;
    private String pid;
    private String destId;
    private String level;
    private String pic;
    /**
     * Kept as text; null when unset, and no getter here substitutes "0".
     */
    private String tripCount;
    private String destinationId;
    private String kindname;
    /**
     * Same as tripCount: a count kept as text with no default.
     */
    private String lineNum;

    public String getDestCfgId() {
        return destCfgId;
    }

    public void setDestCfgId(String destCfgId) {
        this.destCfgId = destCfgId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getSimplename() {
        return simplename;
    }

    public void setSimplename(String simplename) {
        this.simplename = simplename;
    }

    public String getEnname() {
        return enname;
    }

    public void setEnname(String enname) {
        this.enname = enname;
    }

    public String getIshot() {
        return ishot;
    }

    public void setIshot(String ishot) {
        this.ishot = ishot;
    }

    public String getPid() {
        return pid;
    }

    public void setPid(String pid) {
        this.pid = pid;
    }

    public String getDestId() {
        return destId;
    }

    public void setDestId(String destId) {
        this.destId = destId;
    }

    public String getLevel() {
        return level;
    }

    public void setLevel(String level) {
        this.level = level;
    }

    public String getPic() {
        return pic;
    }

    public void setPic(String pic) {
        this.pic = pic;
    }

    public String getTripCount() {
        return tripCount;
    }

    public void setTripCount(String tripCount) {
        this.tripCount = tripCount;
    }

    public String getDestinationId() {
        return destinationId;
    }

    public void setDestinationId(String destinationId) {
        this.destinationId = destinationId;
    }

    public String getKindname() {
        return kindname;
    }

    public void setKindname(String kindname) {
        this.kindname = kindname;
    }

    public String getLineNum() {
        return lineNum;
    }

    public void setLineNum(String lineNum) {
        this.lineNum = lineNum;
    }
}
