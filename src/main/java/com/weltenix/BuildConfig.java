package com.weltenix;

public final class BuildConfig {
  public final static boolean DEBUG = true;
}
