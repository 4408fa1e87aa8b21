/*
 * Covers the photo actions of the gallery index and viewer. Sharing must go through the
 * FileAssetProvider content URI, and the provider must give the right metadata, bytes and
 * missing-file error. Set as wallpaper must copy the photo to Pictures and offer set-as, covering
 * the storage permission flow with and without a rationale and the fallbacks when no set-as app
 * exists. Helpers build each screen, find a thumbnail or a viewer page's photo, long-press and
 * pick a menu entry, and read the shared stream from the chooser. Every test ends with
 * PhotoViewerTest.awaitImageLoads.
 */
package com.mivorio.dev672710.app686424;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Application;
import android.app.WallpaperManager;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.google.common.io.ByteStreams;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.InputStream;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
public class PhotoActionsTest {

  /**
   * Asset folder of the gallery's photos. Provider URIs append this path, plus the file name, to
   * PROVIDER.
   */
  private static final String DIR = "Gallery178413/gallery_686424_672710_178413/";
  /**
   * Content URI prefix naming the FileAssetProvider authority.
   */
  private static final String PROVIDER = "content://com.mivorio.dev672710.app686424.provider.FileAssetProvider/";
  /**
   * The one permission the wallpaper copy needs, granted or denied per test.
   */
  private static final String STORAGE = Manifest.permission.WRITE_EXTERNAL_STORAGE;

  private final Application app = RuntimeEnvironment.getApplication();

  // Robolectric's MediaStore refuses the _data column, as Android 10 does for apps that target it;
  // this app targets 28, where MediaStore takes it. Without a provider, inserts are recorded.
  @Before
  public void legacyMediaStore() {
    ShadowContentResolver.registerProviderInternal(MediaStore.AUTHORITY, null);
  }

  @After
  public void finishImageLoads() throws Exception {
    PhotoViewerTest.awaitImageLoads();
  }

  private Gallery178413 index() {
    Gallery178413 index = Robolectric.buildActivity(Gallery178413.class).setup().get();
    // Idling lets the grid lay out its thumbnails, so thumbnail() finds children.
    shadowOf(Looper.getMainLooper()).idle();
    return index;
  }

  private Gallery178413_Content viewer(int position) {
    // index_position picks the photo the viewer opens. The checks below show position n opening
    // photo_(n+1).jpg, e.g. 3 gives photo_4.jpg.
    Intent open = new Intent(app, Gallery178413_Content.class).putExtra("index_position", position);
    return Robolectric.buildActivity(Gallery178413_Content.class, open).setup().get();
  }

  private static View thumbnail(Gallery178413 index, int position) {
    // getChildAt counts only laid-out children, so this finds only thumbnails already on screen.
    // Position 1 is photo_2.jpg.
    return ((RecyclerView) index.findViewById(R.id.recycler)).getChildAt(position);
  }

  private static View photo(Gallery178413_Content viewer, int position) {
    // Reaches the page's fragment through the adapter's fragmentCache, so that page must already
    // have been created.
    return viewer.photoAdapter.fragmentCache.get(position).get().getView().findViewById(R.id.photo);
  }

  /** Long-presses the view and picks the context menu entry with the given title. */
  private static void longPressAndChoose(View view, String title) {
    // performLongClick returns true only when the long-press was handled, here by opening the
    // context menu.
    assertTrue(view.performLongClick());
    // The context menu appears as an AlertDialog whose list holds the entries.
    AlertDialog menu = (AlertDialog) ShadowDialog.getLatestDialog();
    ListView entries = menu.getListView();
    for (int i = 0; i < entries.getCount(); i++) {
      // Entries are matched by their title text, so the test does not depend on their order.
      if (title.equals(entries.getAdapter().getItem(i).toString())) {
        shadowOf(menu).clickOnItem(i);
        shadowOf(Looper.getMainLooper()).idle();
        return;
      }
    }
    fail("no menu entry " + title);
  }

  private Uri sharedStream(android.app.Activity activity) {
    // The chooser must be titled "Share using" and wrap an image/jpeg SEND. The SEND's
    // EXTRA_STREAM is returned for the caller to compare.
    Intent chooser = shadowOf(activity).getNextStartedActivity();
    assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
    assertEquals("Share using", chooser.getStringExtra(Intent.EXTRA_TITLE));
    Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
    assertEquals(Intent.ACTION_SEND, send.getAction());
    assertEquals("image/jpeg", send.getType());
    return send.getParcelableExtra(Intent.EXTRA_STREAM);
  }

  private byte[] asset(String name) throws Exception {
    try (InputStream in = app.getAssets().open(DIR + name)) {
      // Reads the asset's raw bytes, the reference for copies and provider output.
      return ByteStreams.toByteArray(in);
    }
  }

  @Test
  public void shareFromIndexAndViewerOffersThePhotoThroughTheProvider() {
    Gallery178413 index = index();
    longPressAndChoose(thumbnail(index, 1), "Share");
    // Index position 1 shares photo_2.jpg, whose URI is PROVIDER followed by the asset path.
    assertEquals(Uri.parse(PROVIDER + DIR + "photo_2.jpg"), sharedStream(index));

    Gallery178413_Content viewer = viewer(3);
    // Both the viewer's menu item and a long-press on its page at position 3 must share
    // photo_4.jpg.
    shadowOf(viewer).clickMenuItem(R.id.share);
    assertEquals(Uri.parse(PROVIDER + DIR + "photo_4.jpg"), sharedStream(viewer));
    longPressAndChoose(photo(viewer, 3), "Share");
    assertEquals(Uri.parse(PROVIDER + DIR + "photo_4.jpg"), sharedStream(viewer));
  }

  @Test
  public void providerGivesTheAssetsNameSizeAndBytes() throws Exception {
    Uri uri = Uri.parse(PROVIDER + DIR + "photo_3.jpg");
    byte[] expected = asset("photo_3.jpg");
    // A query with no projection must still give display name, size and MIME type matching the
    // asset.
    try (Cursor cursor = app.getContentResolver().query(uri, null, null, null, null)) {
      assertTrue(cursor.moveToFirst());
      assertEquals("photo_3.jpg", cursor.getString(cursor.getColumnIndex(MediaStore.MediaColumns.DISPLAY_NAME)));
      assertEquals(expected.length, cursor.getLong(cursor.getColumnIndex(MediaStore.MediaColumns.SIZE)));
      assertEquals("image/jpeg", cursor.getString(cursor.getColumnIndex(MediaStore.MediaColumns.MIME_TYPE)));
    }
    try (InputStream in = app.getContentResolver().openInputStream(uri)) {
      assertArrayEquals(expected, ByteStreams.toByteArray(in));
    }
    // The typed descriptor's length must also equal the asset's byte count.
    assertEquals(expected.length, app.getContentResolver().openTypedAssetFileDescriptor(uri, "image/*", null).getLength());
  }

  @Test
  public void providerNamesAMissingAsset() {
    Uri uri = Uri.parse(PROVIDER + DIR + "missing.jpg");
    try {
      app.getContentResolver().openInputStream(uri);
      fail();
    } catch (FileNotFoundException e) {
      // The error message must carry the full URI that failed.
      assertEquals("Unable to open file " + uri, e.getMessage());
    }
  }

  @Test
  public void wallpaperCopiesThePhotoToPicturesAndOffersSetAs() throws Exception {
    // Granted up front, so the copy happens at once without a prompt.
    shadowOf(app).grantPermissions(STORAGE);
    Gallery178413 index = index();
    longPressAndChoose(thumbnail(index, 0), "Set as wallpaper");

    // The first copy goes to an Anonymous Wallpapers folder under public Pictures, named
    // wallpaper.jpg, and must match photo_1.jpg byte for byte.
    File folder = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "Anonymous Wallpapers");
    File copy = new File(folder, "wallpaper.jpg");
    assertArrayEquals(asset("photo_1.jpg"), Files.readAllBytes(copy.toPath()));
    Intent chooser = shadowOf(index).getNextStartedActivity();
    assertEquals("Set as", chooser.getStringExtra(Intent.EXTRA_TITLE));
    Intent attach = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
    assertEquals(Intent.ACTION_ATTACH_DATA, attach.getAction());
    // The set-as data must be a MediaStore image URI, and the recorded insert's DATA column must
    // be the copy's path.
    assertTrue(attach.getData().toString().startsWith(MediaStore.Images.Media.EXTERNAL_CONTENT_URI.toString()));
    assertEquals(copy.getAbsolutePath(), shadowOf(app.getContentResolver()).getInsertStatements().get(0)
        .getContentValues().getAsString(MediaStore.Images.Media.DATA));

    // The name is taken now, so the next copy gets a number.
    Gallery178413_Content viewer = viewer(2);
    shadowOf(viewer).clickMenuItem(R.id.set_as_wallpaper);
    // Viewer position 2 copies photo_3.jpg, and since wallpaper.jpg exists, the copy is named
    // wallpaper1.jpg.
    assertArrayEquals(asset("photo_3.jpg"), Files.readAllBytes(new File(folder, "wallpaper1.jpg").toPath()));
    assertEquals(Intent.ACTION_CHOOSER, shadowOf(viewer).getNextStartedActivity().getAction());
  }

  @Test
  public void wallpaperAsksForStorageAndCarriesOnWhenGranted() {
    Gallery178413_Content viewer = viewer(1);
    // Without the grant, the click asks for storage with request code 2. The shadow shows that as
    // a started ACTION_REQUEST_PERMISSIONS intent.
    shadowOf(viewer).clickMenuItem(R.id.set_as_wallpaper);
    assertEquals(2, shadowOf(viewer).getLastRequestedPermission().requestCode);
    assertEquals(PackageManager.ACTION_REQUEST_PERMISSIONS, shadowOf(viewer).getNextStartedActivity().getAction());

    shadowOf(app).grantPermissions(STORAGE);
    // The result is fed back by hand with the grant in place, and the flow must carry on to the
    // set-as chooser.
    viewer.onRequestPermissionsResult(2, new String[]{STORAGE}, new int[]{PackageManager.PERMISSION_GRANTED});
    assertEquals(Intent.ACTION_CHOOSER, shadowOf(viewer).getNextStartedActivity().getAction());

    // Where a rationale is due, the dialog explains first and OK asks.
    shadowOf(app).denyPermissions(STORAGE);
    shadowOf(app.getPackageManager()).setShouldShowRequestPermissionRationale(STORAGE, true);
    Gallery178413 index = index();
    longPressAndChoose(thumbnail(index, 2), "Set as wallpaper");
    android.support.v7.app.AlertDialog dialog = (android.support.v7.app.AlertDialog) ShadowDialog.getLatestDialog();
    assertEquals(app.getString(R.string.file_save_permission_request),
        ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
    // No request yet, because the rationale dialog comes before asking.
    assertNull(shadowOf(index).getLastRequestedPermission());
    dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
    shadowOf(Looper.getMainLooper()).idle();
    // After OK, the request must be made with the same code 2.
    assertEquals(2, shadowOf(index).getLastRequestedPermission().requestCode);
  }

  @Test
  public void withoutSetAsAppTheWallpaperIsSetDirectlyOrThroughThePicker() {
    shadowOf(app).grantPermissions(STORAGE);
    // With checkActivities on, starting an intent that nothing resolves fails, so the code must
    // take a fallback.
    shadowOf(app).checkActivities(true);
    Gallery178413_Content viewer = viewer(0);
    shadowOf(viewer).clickMenuItem(R.id.set_as_wallpaper);
    // With no set-as app and no picker, the photo must be set directly as the system wallpaper.
    assertNotNull(shadowOf(WallpaperManager.getInstance(app)).getBitmap(WallpaperManager.FLAG_SYSTEM));
    // Two change broadcasts must still give only one "Wallpaper set" toast.
    app.sendBroadcast(new Intent(Intent.ACTION_WALLPAPER_CHANGED));
    app.sendBroadcast(new Intent(Intent.ACTION_WALLPAPER_CHANGED));
    shadowOf(Looper.getMainLooper()).idle();
    assertEquals("Wallpaper set", ShadowToast.getTextOfLatestToast());
    assertEquals(1, ShadowToast.shownToastCount());

    ComponentName picker = new ComponentName("com.example.picker", "com.example.picker.Picker");
    shadowOf(app.getPackageManager()).addActivityIfNotPresent(picker);
    IntentFilter setWallpaper = new IntentFilter(Intent.ACTION_SET_WALLPAPER);
    setWallpaper.addCategory(Intent.CATEGORY_DEFAULT);
    // The added activity with a SET_WALLPAPER filter gives hasFallback a picker, so the picker is
    // started instead.
    shadowOf(app.getPackageManager()).addIntentFilterForActivity(picker, setWallpaper);
    Gallery178413 index = index();
    longPressAndChoose(thumbnail(index, 0), "Set as wallpaper");
    assertEquals(Intent.ACTION_SET_WALLPAPER, shadowOf(index).getNextStartedActivity().getAction());
  }
}
