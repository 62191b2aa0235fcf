package com.telsavia.smsreader;

public final class BuildConfig {
  public static final boolean DEBUG = false;
}
