/*
 * Stores itself in a static field when created, so code without a Context can reach the
 * application. getInstance returns null until onCreate has run.
 */
package com.mivorio.dev672710.app686424;

import android.app.Application;

/**
 * The application, reachable from code that has no Context of its own.
 */
public class MivorioApplication extends Application {

  private static MivorioApplication instance;

  public static MivorioApplication getInstance() {
    return instance;
  }

  @Override
  public void onCreate() {
    super.onCreate();
    instance = this;
  }
}
