package com.minemex.calltracker;

public final class BuildConfig {
  public static final boolean DEBUG = false;
}
