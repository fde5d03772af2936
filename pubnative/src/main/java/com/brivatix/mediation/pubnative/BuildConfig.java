package com.brivatix.mediation.pubnative;

public final class BuildConfig {
  public static final String BUILD_TYPE = "release";
  public static final String SDK_VERSION_NAME = "2.14.0.2";
  public static final String LIBRARY_PACKAGE_NAME = "com.brivatix.mediation.pubnative";
  public static final boolean DEBUG = false;
}
