/*
 * Distinct int codes 0 to 3 for the image crop and photo result paths.
 */
package com.r747223875.nfu.cache;

public class GalleryConstants {
    public static final int KITKAT_LESS = 0;//剪裁4.4以下系统
    public static final int KITKAT_ABOVE = 1;//剪裁4.4及4.4以上系统
    public static final int INTENT_CROP = 2;//4.4以下系统截取图片的返回码
    public static final int PHOTO_RESOULT = 3;//拍照截图结果
}
