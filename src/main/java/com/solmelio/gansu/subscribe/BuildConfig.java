package com.solmelio.gansu.subscribe;

public final class BuildConfig {
  public static final boolean DEBUG = Boolean.parseBoolean(null);
  public static final String LIBRARY_PACKAGE_NAME = "com.solmelio.gansu.subscribe";
  @Deprecated
  public static final String APPLICATION_ID = "com.solmelio.gansu.subscribe";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "";
  public static final int VERSION_CODE = 20200617;
  public static final String VERSION_NAME = "1.4.4";
  public static final Boolean FEATURE_ENABLED = false;
  public static final Boolean EXTRA_FEATURE_ENABLED = FEATURE_ENABLED;
}
