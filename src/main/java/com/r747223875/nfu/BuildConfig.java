package com.r747223875.nfu;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = Boolean.parseBoolean(null);
  public static final String APPLICATION_ID = "com.r747223875.nfu";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "yingyongbao";
  public static final int VERSION_CODE = 201804004;
  public static final String VERSION_NAME = "3.3.5";
  public static final String LUCKY_HOST_URL = "http://api.tourapp.example/";
  public static final String LUCKY_H5_HOST_URL = "http://h5.tourapp.example/";
  public static final String LUCKY_TAG = "project";
  public static final boolean LUCKY_DEBUG = Boolean.parseBoolean("false");
}
