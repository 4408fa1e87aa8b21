/*
 * Answers two questions through the application's PackageManager: does any activity accept an
 * image by ATTACH_DATA, and does a SET_WALLPAPER picker exist. It also starts that picker. The two
 * queries reach the PackageManager through MivorioApplication.getInstance(), so they need the
 * application to have run onCreate first.
 */
package com.mivorio.dev672710.app686424;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;

/**
 * The ways to a wallpaper besides the ATTACH_DATA chooser: whether that chooser can be offered at
 * all, and the system's own wallpaper picker for when no app takes the photo.
 */
public final class FallbackHelper {

  private FallbackHelper() {
  }

  /** Tells if some app on the device takes an image through ATTACH_DATA ("set as"). */
  public static boolean supportsAttachData() {
    Intent intent = new Intent(Intent.ACTION_ATTACH_DATA);
    intent.setType("image/*");
    return !packageManager().queryIntentActivities(intent, 0).isEmpty();
  }

  /** Tells if the device has a wallpaper picker to fall back on. */
  public static boolean hasFallback() {
    // resolveActivity gives null when no activity handles the action, so null means there is no
    // picker.
    return new Intent(Intent.ACTION_SET_WALLPAPER).resolveActivity(packageManager()) != null;
  }

  /** Opens the device's wallpaper picker. */
  public static void runFallback(Activity activity) {
    // startActivity throws ActivityNotFoundException when nothing handles the action, so check
    // hasFallback before calling this.
    activity.startActivity(new Intent(Intent.ACTION_SET_WALLPAPER));
  }

  private static PackageManager packageManager() {
    return MivorioApplication.getInstance().getPackageManager();
  }
}
