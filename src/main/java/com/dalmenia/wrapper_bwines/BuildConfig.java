package com.dalmenia.wrapper_bwines;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.dalmenia.betdroid_es";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "prod";
  public static final int VERSION_CODE = 400000071;
  public static final String VERSION_NAME = "21.05.27";
    public static final String WEBDEMO_USER = "YOUR_WEBDEMO_USER";
    public static final String WEBDEMO_PASSWORD = "YOUR_WEBDEMO_PASSWORD";
    public static final boolean isProdReleaseTypeOfBuild = true;
}
