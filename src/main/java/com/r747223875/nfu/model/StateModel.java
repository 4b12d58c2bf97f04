/*
 * Wraps an integer status; statue() is true only when the status equals 1.
 */
package com.r747223875.nfu.model;

public class StateModel implements LRModel {
    private int status;

    public boolean statue() {
        return status == 1;
    }

    public int getStatus() {
        return status;
    }
}
