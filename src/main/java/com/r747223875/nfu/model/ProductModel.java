/*
 * Tags a list item with one of four section type codes; the no-argument constructor leaves it at
 * the scheduling type.
 */
package com.r747223875.nfu.model;

public class ProductModel implements LRModel {

    public static final int ITEM_TYPE_LINE_FEATURES = 0;
    public static final int ITEM_TYPE_SCHEDULING = 1;
    public static final int ITEM_TYPE_NOTICE = 2;
    public static final int ITEM_TYPE_EXPLAIN = 3;

    private int itemType = ITEM_TYPE_SCHEDULING;

    public ProductModel(){}

    public ProductModel(int mType){
        itemType = mType;
    }

    public int getItemType(){
        return itemType;
    }

}
