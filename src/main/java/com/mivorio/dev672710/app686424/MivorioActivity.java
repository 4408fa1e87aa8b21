/*
 * Gives every screen a shared skeleton. onCreate applies the theme, and each subclass then calls
 * setupActivity itself for layout, title and Up arrow. onRestart reloads ads when they are
 * enabled, and menu items go first to MenuItemHandler. Subclasses answer the abstract questions
 * about ads, activity classes, title and layout, and may override the content, back and ad hooks.
 */
package com.mivorio.dev672710.app686424;

import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.view.MenuItem;

/**
 * Base class of the app's screens: theme, layout, title, the action bar's Up arrow and ads.
 */
public abstract class MivorioActivity extends AppCompatActivity {

  @Override
  public void onCreate(Bundle savedInstanceState) {
    // The theme must be set before super.onCreate, which builds the window from the current theme.
    setTheme(getThemeResId());
    super.onCreate(savedInstanceState);
  }

  /**
   * Sets the layout and title, and shows the Up arrow where the native back is not enabled.
   */
  protected void setupActivity() {
    // Not called from onCreate here. Each subclass must call it after super.onCreate, as
    // MivorioRecyclerActivity does.
    setContentLayout();
    setTitle(getActivityTitle());
    ActionBar actionBar = getSupportActionBar();
    // A theme without an action bar leaves getSupportActionBar null, hence the check.
    if (actionBar != null && !isNativeBackEnabled())
      actionBar.setDisplayHomeAsUpEnabled(true);
  }

  @Override
  protected void onRestart() {
    super.onRestart();
    // onRestart runs only when the screen returns from being stopped, so ads reload on return, not
    // on first start.
    if (isAdsEnabled())
      reloadAds();
  }

  @Override
  public boolean onOptionsItemSelected(MenuItem item) {
    // Short-circuits, so the framework handles the item only when MenuItemHandler did not.
    return MenuItemHandler.handleOptionsItem(this, item) || super.onOptionsItemSelected(item);
  }

  /**
   * The theme of the screen: the detail theme for content screens, else the manifest's.
   */
  @Override
  public int getThemeResId() {
    return isContentActivity() ? R.style.DetailOverrides_UnpinnedNoImage : super.getThemeResId();
  }

  /** Tells if this screen shows one item of content rather than a list of them. */
  protected boolean isContentActivity() {
    return false;
  }

  /** The kind of content the screen shows, or null for none. */
  protected String getContentType() {
    return null;
  }

  /** The name the screen is known by in reports. */
  protected String getScreenName() {
    return getActivityTitle();
  }

  /**
   * Tells if the system back alone leaves this screen; when not, the action bar shows an Up arrow.
   */
  protected boolean isNativeBackEnabled() {
    return true;
  }

  /** Loads the screen's ads again; screens that show ads add their loading. */
  public void reloadAds() {
  }

  /** @return true if ads are active and allowed on this screen. */
  protected abstract boolean isAdsEnabled();

  /** The class names, relative to the package, of the screens this one belongs with. */
  public abstract String[] getActivityClasses();

  /**
   * Serves as the title set by setupActivity and as the default screen name.
   */
  protected abstract String getActivityTitle();

  /** Sets the content view of the screen. */
  protected abstract void setContentLayout();
}
