package com.minezo.miaojue;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.minezo.miaojue";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "miaojue";
  public static final int VERSION_CODE = 9;
  public static final String VERSION_NAME = "1.8";
  public static final String APP_HOST = "https://app.example/api/index.php/";
  public static final String BUGLY_APP_ID = "YOUR_BUGLY_APP_ID";
}
