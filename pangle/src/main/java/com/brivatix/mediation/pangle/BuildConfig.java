package com.brivatix.mediation.pangle;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String LIBRARY_PACKAGE_NAME = "com.brivatix.mediation.pangle";
  public static final String BUILD_TYPE = "release";

  public static final String SDK_VERSION_NAME = "4.7.0.5.2";
}
