/*
 * Routes screen changes through one static method that starts the intent from the given activity.
 * MivorioRecyclerActivity opens its tiles through it.
 */
package com.mivorio.dev672710.app686424;

import android.app.Activity;
import android.content.Intent;

/**
 * Moves between the app's screens.
 */
public final class Navigator {

  private Navigator() {
  }

  /**
   * Opens the screen that the intent names, on top of the given one.
   */
  public static void launch(Activity from, Intent intent) {
    from.startActivity(intent);
  }
}
