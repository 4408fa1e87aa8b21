/*
 * Tests the start screen. The launcher must resolve to Dashboard000, which has the app-name title,
 * no Up arrow and one tile opening Gallery178413. The share item must send text naming the app and
 * the package. Destroying the screen must drop the adapter, and the grid's column count must
 * depend on screen width. Each test builds the activity with start(), which also runs the main
 * looper's pending work.
 */
package com.mivorio.dev672710.app686424;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
public class DashboardTest {

  private static ActivityController<Dashboard000> start() {
    ActivityController<Dashboard000> controller = Robolectric.buildActivity(Dashboard000.class).setup();
    // Idling runs posted work, such as the grid's layout pass, before anything is checked.
    shadowOf(Looper.getMainLooper()).idle();
    return controller;
  }

  @Test
  public void launcherOpensDashboardWhoseTileOpensThePhotoIndex() {
    Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
        .setPackage(RuntimeEnvironment.getApplication().getPackageName());
    // The first MAIN/LAUNCHER match must be this class, so the manifest makes the dashboard the
    // entry point.
    assertEquals(Dashboard000.class.getName(), RuntimeEnvironment.getApplication().getPackageManager()
        .queryIntentActivities(main, 0).get(0).activityInfo.name);

    Dashboard000 dashboard = start().get();
    assertEquals("Photo Gallery", dashboard.getTitle());
    // The DISPLAY_HOME_AS_UP bit must be clear on the root screen.
    assertEquals(0, dashboard.getSupportActionBar().getDisplayOptions() & ActionBar.DISPLAY_HOME_AS_UP);
    RecyclerView recycler = (RecyclerView) dashboard.findViewById(R.id.recycler);
    // Exactly one tile is expected, one per entry of activity_000_classes.
    assertEquals(1, recycler.getChildCount());
    // The tile's root view is itself the TextView that carries the title.
    TextView tile = (TextView) recycler.getChildAt(0);
    assertEquals("Photos", tile.getText().toString());

    tile.performClick();
    // The started intent must name Gallery178413, proving the click reaches openContent and
    // Navigator.
    assertEquals(Gallery178413.class.getName(), shadowOf(dashboard).getNextStartedActivity().getComponent().getClassName());
  }

  @Test
  public void shareOffersTextNamingTheApp() {
    Dashboard000 dashboard = start().get();
    // The shadow records the started chooser instead of showing it, so it can be read back.
    shadowOf(dashboard).clickMenuItem(R.id.share);
    Intent chooser = shadowOf(dashboard).getNextStartedActivity();
    assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
    Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
    assertEquals(Intent.ACTION_SEND, send.getAction());
    String text = send.getStringExtra(Intent.EXTRA_TEXT);
    // The message argument prints the actual text when the check fails.
    assertTrue(text, text.contains("Photo Gallery") && text.contains("com.mivorio.dev672710.app686424"));
  }

  @Test
  public void dropsAdapterWhenScreenGoesAway() {
    ActivityController<Dashboard000> controller = start();
    RecyclerView recycler = (RecyclerView) controller.get().findViewById(R.id.recycler);
    // The full pause, stop and destroy sequence runs before the adapter is checked.
    controller.pause().stop().destroy();
    assertNull(recycler.getAdapter());
  }

  // 960 px over 320 px reference width for 2 columns: 160 px columns fit 6 times. The view has no
  // width when attached, so this count comes from the recalculation after layout. Attaching the
  // same list again starts from the base count once more, so the count stays.
  @Test
  @Config(qualifiers = "w960dp-h600dp")
  public void wideScreenGetsColumnCountNearestTheReferenceWidth() {
    RecyclerView recycler = (RecyclerView) start().get().findViewById(R.id.recycler);
    assertEquals(6, ((GridLayoutManager) recycler.getLayoutManager()).getSpanCount());

    ViewGroup parent = (ViewGroup) recycler.getParent();
    parent.removeView(recycler);
    parent.addView(recycler);
    shadowOf(Looper.getMainLooper()).idle();
    assertEquals(6, ((GridLayoutManager) recycler.getLayoutManager()).getSpanCount());
  }

  @Test
  @Config(qualifiers = "w200dp-h400dp")
  public void narrowScreenKeepsTheBaseColumnCount() {
    RecyclerView recycler = (RecyclerView) start().get().findViewById(R.id.recycler);
    // On this narrow screen the span count must stay at the base of 2.
    assertEquals(2, ((GridLayoutManager) recycler.getLayoutManager()).getSpanCount());
  }
}
