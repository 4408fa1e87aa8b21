// Stand-in for the ad service's settings: no ad network can be had here, so ads are never enabled.
package com.mivorio.dev672710.app686424;

import android.content.Context;

/**
 * Tells whether ads are active and allowed.
 */
public class AdManager {

  /**
   * @param setting the ad setting the screen asks about
   * @return always false: there is no ad service
   */
  public boolean areAdsEnabled(Context context, String setting) {
    return false;
  }
}
