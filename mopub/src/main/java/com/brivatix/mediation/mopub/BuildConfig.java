package com.brivatix.mediation.mopub;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String LIBRARY_PACKAGE_NAME = "com.brivatix.mediation.mopub";
  public static final String BUILD_TYPE = "release";
  public static final String SDK_VERSION_NAME = "5.17.0.5";
}
