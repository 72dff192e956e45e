package com.garvitro.hardapps;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = Boolean.parseBoolean("false");
  public static final String APPLICATION_ID = "com.garvitro.hardapps";
  public static final String BUILD_TYPE = "release";
  public static final int VERSION_CODE = 15;
  public static final String VERSION_NAME = "1.0.15";
  // Fields from build type: release
  public static final String SERVER_URL = "http://quizserver.example/quizgame/api/index/";
  public static final String KEY = "dailyjokes";
}
