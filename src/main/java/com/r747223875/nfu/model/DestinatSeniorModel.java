/*
 * Holds one destination entry with plain getters and setters and no checks, much like the
 * secondary destination model. Here id is an int, so an unset id reads as 0 rather than null,
 * while the other identifiers stay nullable strings. list is one String, not a collection, and
 * nothing in this class splits or parses it.
 */
package com.r747223875.nfu.model;

public class DestinatSeniorModel implements LRModel {
    private String destCfgId;
    private String name;
    private String simplename;
    private String enname;
    private String ishot;
    private String pid;
    private String destId;
    /**
     * Being a primitive int, this cannot be null, so 0 is indistinguishable from a missing id.
     */
    private int id;
    /**
     * Plain text; any structure inside it is left to the caller to parse.
     */
    private String list;
    private String destinationId;
    private String pic;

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

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getList() {
        return list;
    }

    public void setList(String list) {
        this.list = list;
    }

    public String getDestinationId() {
        return destinationId;
    }

    public void setDestinationId(String destinationId) {
        this.destinationId = destinationId;
    }

    public String getPic() {
        return pic;
    }

    public void setPic(String pic) {
        this.pic = pic;
    }
}
