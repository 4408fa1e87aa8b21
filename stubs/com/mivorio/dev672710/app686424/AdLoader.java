// Stand-in for the ad service's loader: no ad network can be had here, so no ad is shown and
// the layouts handed in stay empty.
package com.mivorio.dev672710.app686424;

import android.app.Activity;
import android.widget.LinearLayout;

/**
 * Loads ads into the layouts that screens keep for them.
 */
public final class AdLoader {

  private AdLoader() {
  }

  /** Loads an ad for the placement into the layout; the stand-in shows none. */
  public static void loadAd(Activity activity, LinearLayout layout, AdConfig.AdPlacement placement) {
  }

  /** Loads a dashboard's content ad into the layout; the stand-in shows none. */
  public static void loadContentAd(Activity activity, LinearLayout layout) {
    loadAd(activity, layout, AdConfig.AdPlacement.CONTENT);
  }

  /** Tells the ad service that a dashboard was created; the stand-in has nothing to tell. */
  public static void onDashboardCreated() {
  }
}
