package com.brivatix.mediation.admob;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String LIBRARY_PACKAGE_NAME = "com.brivatix.mediation.admob";
  public static final String BUILD_TYPE = "release";
  public static final String SDK_VERSION_NAME = "21.1.0.2";
}
