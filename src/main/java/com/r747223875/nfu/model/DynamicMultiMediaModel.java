/*
 * Mutable media entry built by DynamicModel.getMultiMediaModels: type 0 image, 1 video.
 */
package com.r747223875.nfu.model;

public class DynamicMultiMediaModel implements LRModel {
    public int type;
    public String url;
    public int bitmapWidth;
    public int bitmapHeight;
}
