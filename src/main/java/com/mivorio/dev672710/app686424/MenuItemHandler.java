/*
 * Static helpers for the screens. One closes the activity when the action bar's home (Up) item is
 * chosen. The other finds where the activity's own class stands in the array its
 * getActivityClasses returns.
 */
package com.mivorio.dev672710.app686424;

import android.app.Activity;
import android.view.MenuItem;

/**
 * Options menu handling and screen lookup shared by the app's screens.
 */
public final class MenuItemHandler {

  private MenuItemHandler() {
  }

  /**
   * Handles the items every screen shares: the action bar's Up arrow closes the screen.
   * @return true if the item was handled
   */
  public static boolean handleOptionsItem(Activity activity, MenuItem item) {
    if (item.getItemId() == android.R.id.home) {
      activity.finish();
      return true;
    }
    // Returning false lets the caller pass the item on, as MivorioActivity does with
    // super.onOptionsItemSelected.
    return false;
  }

  /**
   * The position of the activity's class among its activity classes, or -1 if it is not there.
   */
  public static int getIndex(MivorioActivity activity) {
    String[] classNames = activity.getActivityClasses();
    // Entries are relative to the application package.
    String className = activity.getClass().getName();
    String prefix = activity.getPackageName() + ".";
    for (int i = 0; i < classNames.length; i++) {
      // Example: in package a.b, the entry "Gallery" matches class a.b.Gallery. A class in a
      // subpackage needs the subpackage in its entry, as in "x.Gallery".
      if (className.equals(prefix + classNames[i]))
        return i;
    }
    return -1;
  }
}
