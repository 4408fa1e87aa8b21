/*
 * Reads two layout resources: whether grid column counts follow the screen width, and the pixel
 * width that a grid's base column count is meant for.
 */
package com.mivorio.dev672710.app686424;

import android.content.Context;

/**
 * Screen facts that the layouts are sized by.
 */
public final class ScreenUtil {

  private ScreenUtil() {
  }

  /** Tells if grids change their column count with the width. */
  public static boolean hasAdaptiveColumns(Context context) {
    return context.getResources().getBoolean(R.bool.adaptive_columns);
  }

  /** The width, in pixels, that a grid's base column count is meant for. */
  public static int getColumnReferenceWidth(Context context) {
    // getDimensionPixelSize converts the dimension to whole pixels for the current density.
    return context.getResources().getDimensionPixelSize(R.dimen.column_reference_width);
  }
}
