package com.solmelio.modle_media_certification;

public final class BuildConfig {
  public static final boolean DEBUG = Boolean.parseBoolean(null);
  public static final String LIBRARY_PACKAGE_NAME = "com.solmelio.modle_media_certification";
  @Deprecated
  public static final String APPLICATION_ID = "com.solmelio.modle_media_certification";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "";
  public static final int VERSION_CODE = 20200617;
  public static final String VERSION_NAME = "1.4.4";
}
