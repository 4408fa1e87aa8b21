/*
 * Serves as the root dashboard. It shows the screens named in the activity_000_classes array as
 * tiles, takes the app name as its title, shows a content ad, and asks its one static AdManager
 * whether ads are on, passing "none".
 */
package com.mivorio.dev672710.app686424;

/**
 * The app's start screen: the root dashboard of the screens in activity_000_classes.
 */
public class Dashboard000 extends DashboardActivity {

  private static final AdManager adManager = new AdManager();

  @Override
  protected boolean isRootScreen() {
    return true;
  }

  @Override
  protected boolean showsContentAd() {
    return true;
  }

  @Override
  protected boolean isAdsEnabled() {
    return adManager.areAdsEnabled(this, "none");
  }

  @Override
  public String[] getActivityClasses() {
    return getResources().getStringArray(R.array.activity_000_classes);
  }

  @Override
  protected String getActivityTitle() {
    return getString(R.string.app_name);
  }
}
