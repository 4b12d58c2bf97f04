/*
 * The contact person of a reservation: a read-only name and mobile number.
 */
package com.r747223875.nfu.model;

public class Orderreservememberdata implements LRModel {
    private String linkman;
    private String linkmobile;

    public String getLinkman() {
        return linkman;
    }

    public String getLinkmobile() {
        return linkmobile;
    }
}
