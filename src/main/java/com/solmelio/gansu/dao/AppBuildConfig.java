/*
 * Compile-time build constants: a release build with debugging off, the application and package
 * ids, an empty flavor, and the version code and name.
 */
package com.solmelio.gansu.dao;

/**
 * 配置类
 */
public final class AppBuildConfig {
    public static final boolean DEBUG = false;
    public static final String APPLICATION_ID = "com.solmelio.gansu.dao";
    @Deprecated
    public static final String LIBRARY_PACKAGE_NAME = "com.solmelio.gansu.dao";
    public static final String BUILD_TYPE = "release";
    public static final String FLAVOR = "";
    public static final int VERSION_CODE = 20200617;
    public static final String VERSION_NAME = "1.4.4";
}
