package com.dorronor.shbstaff;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.kuaidian.waimaistaff";
  public static final String BUILD_TYPE = "release";
  public static final String API = "delivery.example";
  public static final int VERSION_CODE = 2112300012;
  public static final String VERSION_NAME = "1.0.20230422";
}
