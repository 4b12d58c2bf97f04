/*
 * Wraps a single kindname string with only a getter, so a missing key leaves it null.
 */
package com.r747223875.nfu.model;

public class UsergoPlacedata implements LRModel {
    private String kindname;

    public String getKindname() {
        return kindname;
    }
}
