/*
 * Robolectric tests with native graphics that drive the gallery index, the photo viewer, the image
 * load task and the cache. Image loads run on AsyncTask's serial executor and hand their results
 * back through the main looper, so each test polls with idleUntil, which runs queued main-looper
 * work until a condition holds. The @After hook waits for every queued load before the next test
 * resets the looper. page reads a viewer page from the adapter's fragment cache, and
 * captionVisibility builds on it.
 */
package com.mivorio.dev672710.app686424;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.AsyncTask;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;

import java.lang.ref.WeakReference;
import java.util.concurrent.atomic.AtomicBoolean;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PhotoViewerTest {

  /**
   * Path prefix for the photo files that the direct ImageLoadTask tests use; the same string is
   * also set as the view tag.
   */
  private static final String DIR = "Gallery178413/gallery_686424_672710_178413/";

  /** Runs the main looper until the condition holds: image loads finish on other threads. */
  private static void idleUntil(java.util.concurrent.Callable<Boolean> condition) throws Exception {
    // Deadline of 20 seconds: the assert fails the test once it passes, and the 5 ms sleep gives
    // loader threads time between idles.
    long end = System.currentTimeMillis() + 20000;
    while (!condition.call()) {
      assertTrue("timed out", System.currentTimeMillis() < end);
      // Runs posted main-looper tasks, such as a finished load setting its drawable, so the
      // condition can become true.
      shadowOf(Looper.getMainLooper()).idle();
      Thread.sleep(5);
    }
  }

  /**
   * Lets every image load started so far finish (they run one after another), so that none is
   * left waiting on a main looper that the next test resets.
   */
  @After
  public void finishImageLoads() throws Exception {
    awaitImageLoads();
  }

  static void awaitImageLoads() throws Exception {
    final AtomicBoolean done = new AtomicBoolean();
    // The serial executor runs tasks one at a time in the order they were queued, so done is set
    // only after every load queued before this marker has run.
    AsyncTask.SERIAL_EXECUTOR.execute(() -> done.set(true));
    idleUntil(done::get);
  }

  private static View page(Gallery178413_Content viewer, int position) {
    // Gives null when no fragment was cached for the position or when it has been collected.
    WeakReference<Fragment> ref = viewer.photoAdapter.fragmentCache.get(position);
    return ref == null || ref.get() == null ? null : ref.get().getView();
  }

  @Test
  public void indexShowsThumbnailsAndTapOpensThatPhoto() throws Exception {
    Gallery178413 index = Robolectric.buildActivity(Gallery178413.class).setup().get();
    final RecyclerView recycler = (RecyclerView) index.findViewById(R.id.recycler);
    assertEquals(4, recycler.getAdapter().getItemCount());
    // Returns false at the first row without a drawable, and true only once all four rows are laid
    // out and each has its thumbnail.
    idleUntil(() -> {
      for (int i = 0; i < recycler.getChildCount(); i++)
        if (((ImageView) recycler.getChildAt(i).findViewById(R.id.thumbnail)).getDrawable() == null)
          return false;
      return recycler.getChildCount() == 4;
    });
    Bitmap thumb = ((BitmapDrawable) ((ImageView) recycler.getChildAt(2).findViewById(R.id.thumbnail)).getDrawable()).getBitmap();
    int pixel = thumb.getPixel(10, 10);
    // Pixel (10, 10) of row 2's thumbnail must be mostly blue (blue over 150, red under 80), which
    // matches the "Blue" photo opened below; the hex value is the failure message.
    assertTrue(Integer.toHexString(pixel), Color.blue(pixel) > 150 && Color.red(pixel) < 80);

    // Robolectric only records the started intent, so the test launches the viewer itself from
    // that intent.
    recycler.getChildAt(2).performClick();
    Intent open = shadowOf(index).getNextStartedActivity();
    assertEquals(Gallery178413_Content.class.getName(), open.getComponent().getClassName());
    final Gallery178413_Content viewer = Robolectric.buildActivity(Gallery178413_Content.class, open).setup().get();
    assertEquals(2, ((PhotoViewPager) viewer.findViewById(R.id.pager)).getCurrentItem());
    View page = page(viewer, 2);
    assertEquals("Blue", ((TextView) page.findViewById(R.id.photo_title)).getText().toString());
    assertEquals("A blue sky", ((TextView) page.findViewById(R.id.photo_caption)).getText().toString());
    final ImageView photo = (ImageView) page.findViewById(R.id.photo);
    idleUntil(() -> photo.getDrawable() != null);
    // The full photo is decoded at a width of 640 pixels.
    assertEquals(640, ((BitmapDrawable) photo.getDrawable()).getBitmap().getWidth());

    shadowOf(index).clickMenuItem(android.R.id.home);
    assertTrue(index.isFinishing());
  }

  private static int captionVisibility(Gallery178413_Content viewer, int position) {
    return page(viewer, position).findViewById(R.id.photo_caption).getVisibility();
  }

  @Test
  public void captionsToggleOnEveryLivePageAndSurviveRecreation() {
    // Opens at page 1, and the loops below expect pages 0 to 2, the current page and its
    // neighbours, to be live.
    Intent open = new Intent(RuntimeEnvironment.getApplication(), Gallery178413_Content.class).putExtra("index_position", 1);
    ActivityController<Gallery178413_Content> controller = Robolectric.buildActivity(Gallery178413_Content.class, open).setup();
    assertEquals(R.style.DetailOverrides_PinnedNoImage, controller.get().getThemeResId());
    assertEquals(View.VISIBLE, captionVisibility(controller.get(), 1));

    // A single toggle hides the caption on every live page, not only the current one.
    shadowOf(controller.get()).clickMenuItem(R.id.captions);
    for (int position = 0; position <= 2; position++)
      assertEquals(View.GONE, captionVisibility(controller.get(), position));

    controller.recreate();
    // Runs the work posted during recreation so the restored pages exist before they are read.
    shadowOf(Looper.getMainLooper()).idle();
    for (int position = 0; position <= 2; position++)
      assertEquals(View.GONE, captionVisibility(controller.get(), position));
    shadowOf(controller.get()).clickMenuItem(R.id.captions);
    assertEquals(View.VISIBLE, captionVisibility(controller.get(), 1));

    // Swiping on brings the next page with the state as it is.
    ((PhotoViewPager) controller.get().findViewById(R.id.pager)).setCurrentItem(2, false);
    shadowOf(Looper.getMainLooper()).idle();
    // Page 3 is created only by this swipe, and it takes the current caption state, which is
    // visible again after the second toggle.
    assertEquals(View.VISIBLE, captionVisibility(controller.get(), 3));
  }

  @Test
  public void imagesDecodeThroughGlideAsArgb8888AndAreCached() throws Exception {
    ImageCache cache = ImageCache.getInstance(RuntimeEnvironment.getApplication());
    ImageView view = new ImageView(RuntimeEnvironment.getApplication());
    final ImageLoadTask task = new ImageLoadTask(view, DIR + "photo_1.jpg");
    // The tag matches the task's path, so the result is applied to this view.
    view.setTag(DIR + "photo_1.jpg");
    task.execute(cache);
    idleUntil(() -> task.getStatus() == AsyncTask.Status.FINISHED);
    BitmapDrawable shown = (BitmapDrawable) view.getDrawable();
    assertEquals(Bitmap.Config.ARGB_8888, shown.getBitmap().getConfig());
    // A fresh task gets back the drawable already shown, which shows that the first load stored it
    // in the cache.
    assertEquals(shown, cache.getBitmap(DIR + "photo_1.jpg", new ImageLoadTask(view, DIR + "photo_1.jpg")));
  }

  @Test
  public void lateResultSkipsAViewBoundToAnotherPhoto() throws Exception {
    ImageView view = new ImageView(RuntimeEnvironment.getApplication());
    final ImageLoadTask task = new ImageLoadTask(view, DIR + "photo_2.jpg");
    task.execute(ImageCache.getInstance(RuntimeEnvironment.getApplication()));
    // Rebinding the tag after the load has started makes the task drop its result: the view keeps
    // no drawable, and its tag is left as it is.
    view.setTag(DIR + "photo_3.jpg");
    idleUntil(() -> task.getStatus() == AsyncTask.Status.FINISHED);
    assertNull(view.getDrawable());
    assertEquals(DIR + "photo_3.jpg", view.getTag());
  }
}
