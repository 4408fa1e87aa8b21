package com.mivorio.dev672710.app686424;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.widget.ImageView;
import android.widget.LinearLayout;

/**
 * Base class for Dashboard activities.
 */
public abstract class DashboardActivity extends MivorioRecyclerActivity {

  private ImageView backgroundImage;

  /** The index of this Dashboard in the array of dashboard class names, or -1 if it is not found. */
  int dashboardIndex = -1;

  /**
   * Called when the activity is first created.
   *
   * @param savedInstanceState if the activity is being re-initialized after previously being shutdown then this
   *                           Bundle contains the data it most recently supplied in
   *                           {@link #onSaveInstanceState}. <b><i>Note: Otherwise it is null.</i></b>
   */
  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    boolean isRootScreen = isRootScreen();
    // Only non-root dashboards look up their index.
    if (isRootScreen) {
      ActionBar actionBar = getSupportActionBar();
      if (actionBar != null)
        actionBar.setDisplayHomeAsUpEnabled(false);
    } else {
      // Computed only while unset; stays -1 when the class name matches no entry.
      if (dashboardIndex == -1) {
        // Try and work out from the class the index of this Dashboard in the array
        String[] classNames = getDashboardClassNames();
        String className = this.getClass().getName();
        // Entries are relative to the application package, so each gets this prefix before
        // matching the fully qualified class name.
        final String prefix = getPackageName() + ".";

        int index = -1;
        for (int i = 0; i < classNames.length; i++) {
          if (className.equals(prefix + classNames[i])) {
            index = i;
            break;
          }
        }
        dashboardIndex = index;
      }
    }

    if (showsContentAd()) {
      // Show Content Ad
      LinearLayout contentAdView = (LinearLayout)findViewById(R.id.contentAdLayout);
      AdLoader.loadContentAd(this, contentAdView);
    }
    
    // Runs on every creation, after any content ad request.
    AdLoader.onDashboardCreated();
  }

  @Override
  protected void onDestroy() {
    super.onDestroy();

    // Clearing both image and background drops the activity's references to the drawables when it
    // is destroyed.
    ImageView imageView = backgroundImage;
    if (imageView != null) {
      // Unload the Drawable
      imageView.setImageDrawable(null);
      imageView.setBackgroundDrawable(null);
      backgroundImage = null;
    }
  }

  @Override
  protected void onStart() {
    super.onStart();
  }

  /**
   * Called when the activity is no longer visible to the user.
   */
  @Override
  protected void onStop() {
    super.onStop();
  }

  @Override
  protected void onPause() {
    super.onPause();
  }

  @Override
  public void onBackPressed() {
    super.onBackPressed();
  }

  @Override
  protected void onResume() {
    super.onResume();

  }

  abstract protected boolean isRootScreen();

  /**
   * Override to return true if you want a Content Ad shown in the R.id.contentAdLayout layout.
   * @return true if you want a Content Ad, false for no Content Ad in a Dashboard.
   */
  protected abstract boolean showsContentAd();

  /**
   * Initialize the contents of the Activity's standard options menu and adds a Share item.
   *
   * @param menu The options menu in which you place your items.
   * @return You must return true for the menu to be displayed;
   * if you return false it will not be shown.
   * @see #onOptionsItemSelected
   */
  @Override
  public boolean onCreateOptionsMenu(Menu menu) {
    // Inflate the menu; this adds items to the action bar if it is present.
    MenuInflater inflater = this.getMenuInflater();
    if (inflater != null) {
      inflater.inflate(R.menu.dashboard_options_menu, menu);
    }

    // Share is added after the inflated items, with the fixed id that onOptionsItemSelected
    // checks.
    MenuItem shareItem = menu.add(Menu.NONE, R.id.share, Menu.NONE, R.string.options_menu_share);
    if (shareItem != null) {
      shareItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);

      if (shareItem != null) {
        shareItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
        shareItem.setIcon(R.drawable.ic_share_black_24dp);
      }
    }

    return super.onCreateOptionsMenu(menu);
  }

  /**
   * This hook is called whenever an item in your options menu is selected.
   *
   * @param item The menu item that was selected.
   * @return boolean Return false to allow normal menu processing to
   * proceed, true to consume it here.
   * @see #onCreateOptionsMenu
   */
  @Override
  public boolean onOptionsItemSelected(MenuItem item) {
    int itemId = item.getItemId();
    if (itemId == R.id.share) {
      // Share is handled here and never reaches MenuItemHandler.
      Intent shareIntent = Flags.buildShareIntent(this);
      startActivity(shareIntent);
      return true;
    } else {
      // Handle options menu item click
      return MenuItemHandler.handleOptionsItem(this, item) || super.onOptionsItemSelected(item);
    }
  }
}
