/*
 * Adds an int lineId, 0 until assigned, to the fields inherited from Result.
 */
package com.r747223875.nfu.api.model;

public class lineDetailModel extends Result{

    public int lineId;
}
