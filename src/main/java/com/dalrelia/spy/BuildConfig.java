package com.dalrelia.spy;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.sky.escape.music";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "zyGoogleNormal";
  public static final int VERSION_CODE = 6;
  public static final String VERSION_NAME = "1.0.5";
  // Fields from product flavor: zyGoogle
  public static final String FLAVOR_channel = "zyGoogle";
  // Fields from product flavor: normal
  public static final String FLAVOR_market = "normal";
}
