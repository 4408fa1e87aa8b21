/*
 * Holds two static helpers. One reports whether setting the wallpaper is blocked on this device,
 * read from WallpaperManager through the application instance. The other builds the chooser for
 * sharing the app as plain text.
 */
package com.mivorio.dev672710.app686424;

import android.app.WallpaperManager;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

/**
 * App-wide switches, and the intent that shares the app itself.
 */
public final class Flags {

  private Flags() {
  }

  /**
   * Tells if this device, or a policy on it, does not let apps set the wallpaper; the wallpaper
   * items are then left out.
   */
  public static boolean isWallpaperDisabled() {
    // isSetWallpaperAllowed exists only from API 24 (N), so below that the answer is always false
    // and the wallpaper items stay.
    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N)
      return false;
    WallpaperManager wallpaperManager = WallpaperManager.getInstance(MivorioApplication.getInstance());
    return !wallpaperManager.isWallpaperSupported() || !wallpaperManager.isSetWallpaperAllowed();
  }

  /**
   * A chooser to send a text naming the app and where to get it.
   */
  public static Intent buildShareIntent(Context context) {
    Intent intent = new Intent(Intent.ACTION_SEND);
    intent.setType("text/plain");
    String appName = context.getString(R.string.app_name);
    intent.putExtra(Intent.EXTRA_SUBJECT, appName);
    // share_app_text is formatted with the app name as its first argument and the package name as
    // its second.
    intent.putExtra(Intent.EXTRA_TEXT, context.getString(R.string.share_app_text, appName, context.getPackageName()));
    return Intent.createChooser(intent, context.getString(R.string.share_using));
  }
}
