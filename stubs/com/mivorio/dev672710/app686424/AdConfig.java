// Stand-in for the ad service's configuration: no ad network can be had here.
package com.mivorio.dev672710.app686424;

/**
 * Where on a screen an ad goes.
 */
public final class AdConfig {

  private AdConfig() {
  }

  public enum AdPlacement {
    CONTENT
  }
}
