/*
 * Shows a swipeable gallery of photos bundled as app assets, with one viewer fragment per photo,
 * and lets the user toggle captions, share the current photo or set it as wallpaper. File names,
 * titles and captions come from three parallel string-array resources that share the same index.
 * The pager adapter builds each page from those arrays and keeps weak references to the pages, so
 * a caption toggle can reach pages that are still alive. captionsVisible is shared state: pages
 * read it when they are created, it is saved across recreation, and it is pushed to visible pages
 * on scroll, selection and toggle. A wallpaper request first passes a storage-permission check. It
 * then either streams the asset straight into WallpaperManager or copies it to public Pictures
 * storage and hands a MediaStore URI to an attach-data chooser; wallpaperPending links that work
 * to the receiver that shows the success toast.
 */
package com.mivorio.dev672710.app686424;

import android.Manifest;
import android.app.WallpaperManager;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.content.res.AssetFileDescriptor;
import android.content.res.AssetManager;
import android.content.res.Resources;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.util.TypedValue;
import android.view.ContextMenu;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.Toast;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

public class Gallery178413_Content extends MivorioActivity implements ViewPager.OnPageChangeListener {
    /**
     * Static, so every instance of this activity shares one ad manager.
     */
    private static final AdManager adManager = new AdManager();
    PhotoViewPager pager;
    PhotoPagerAdapter photoAdapter;
    int lastPosition = -1;
    /**
     * When true, onCreate jumps to the page index passed in the launching intent.
     */
    private boolean restorePosition = true;
    /**
     * Read once at construction; it gates the wallpaper menu items and all of applyWallpaperAt.
     */
    private boolean wallpaperSupported = !Flags.isWallpaperDisabled();
    private boolean shareEnabled = true;
    private boolean captionsEnabled = true;
    private final BroadcastReceiver wallpaperReceiver = new WallpaperResultReceiver();
    /**
     * Set to true just before a direct WallpaperManager.setStream call, so the receiver toasts
     * only for changes this activity started; it is reset on IOException or after the toast.
     */
    private boolean wallpaperPending = false;
    /**
     * Only a starting value taken from captionsEnabled; onCreate and onRestoreInstanceState
     * overwrite it.
     */
    private boolean captionsVisible = this.captionsEnabled;
    private ImageCache imageCache = null;
    /**
     * Set to 2 by setAsWallpaper and read by the rationale dialog's listener;
     * onRequestPermissionsResult handles only code 2.
     */
    private int permissionRequestCode;

    @Override
    public final String[] getActivityClasses() {
        return getResources().getStringArray(R.array.activity_000_classes);
    }

    @Override
    protected final boolean isAdsEnabled() {
        return adManager.areAdsEnabled(this, "none");
    }

    @Override
    protected final boolean isContentActivity() {
        return true;
    }

    @Override
    protected final String getContentType() {
        return "Photo";
    }

    @Override
    protected final String getActivityTitle() {
        return getString(R.string.Gallery178413_activity_title);
    }

    @Override
    public final int getThemeResId() {
        int themeResId = super.getThemeResId();
        // Swaps the two unpinned detail themes for their pinned counterparts and returns any other
        // theme unchanged. For example, UnpinnedNoImage becomes PinnedNoImage.
        return themeResId == R.style.DetailOverrides_UnpinnedWithBackgroundImage ? R.style.DetailOverrides_PinnedWithBackgroundImage : themeResId == R.style.DetailOverrides_UnpinnedNoImage ? R.style.DetailOverrides_PinnedNoImage : themeResId;
    }

    @Override
    protected final void setContentLayout() {
        setContentView(R.layout.photo_main);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setupActivity();
        if (savedInstanceState != null) {
            // After recreation the saved "CaptionState" wins; a bundle without that key shows
            // captions.
            this.captionsVisible = savedInstanceState.getBoolean("CaptionState", true);
        } else {
            this.captionsVisible = this.captionsEnabled;
        }
        // Fetched before the adapter is built, because getItem passes this cache into every new
        // fragment.
        this.imageCache = ImageCache.getInstance(this);
        IntentFilter wallpaperFilter = new IntentFilter(Intent.ACTION_WALLPAPER_CHANGED);
        // Registered here and unregistered in onDestroy; keep the two calls paired so the receiver
        // does not outlive the activity.
        registerReceiver(this.wallpaperReceiver, wallpaperFilter);
        this.photoAdapter = new PhotoPagerAdapter(getSupportFragmentManager());
        this.pager = (PhotoViewPager) findViewById(R.id.pager);
        // Converts a 16dp gap between pages into pixels for the current screen density, e.g. 32 px
        // at density 2.0.
        this.pager.setPageMargin((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16.0f, getResources().getDisplayMetrics()));
        this.pager.setAdapter(this.photoAdapter);
        this.pager.setOnPageChangeListener(this);
        if (this.restorePosition) {
            Bundle extras = getIntent().getExtras();
            // A missing extras bundle or key yields -1, and the pager then stays on page 0;
            // otherwise it jumps to the index without a scroll animation.
            int idx = extras != null ? extras.getInt("index_position", -1) : -1;
            if (idx != -1) {
                this.pager.setCurrentItem(idx, false);
            }
        }
        // reloadAds repeats this same call into the same layout.
        AdLoader.loadAd(this, (LinearLayout) findViewById(R.id.contentAdLayout), AdConfig.AdPlacement.CONTENT);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        unregisterReceiver(this.wallpaperReceiver);
    }

    @Override
    public final void reloadAds() {
        super.reloadAds();
        AdLoader.loadAd(this, (LinearLayout) findViewById(R.id.contentAdLayout), AdConfig.AdPlacement.CONTENT);
    }

    /**
     * Builds an ACTION_SEND chooser for the photo at index, with a content URI under the app's
     * FileAssetProvider authority. It returns null when sharing is off or the index maps to no
     * photo.
     */
    private Intent createShareIntent(int index) {
        Intent shareIntent = null;
        if (this.shareEnabled) {
            if (this.shareEnabled) {
                shareIntent = new Intent(Intent.ACTION_SEND);
                shareIntent.setType("image/jpeg");
                String photoPath = getPhotoPath(index);
                if (photoPath != "") {
                    shareIntent.putExtra(Intent.EXTRA_STREAM, Uri.parse("content://com.mivorio.dev672710.app686424.provider.FileAssetProvider/" + photoPath));
                } else {
                    shareIntent = null;
                }
            }
            if (shareIntent != null) {
                return Intent.createChooser(shareIntent, getString(R.string.share_using));
            }
            return null;
        }
        return null;
    }

    /**
     * Prefixes the asset folder to the file name at index; an index outside the array returns "",
     * which every caller treats as "no photo".
     */
    private String getPhotoPath(int index) {
        String[] photos = getResources().getStringArray(R.array.Gallery178413_photo_files);
        if (index >= 0 && index < photos.length && photos[index] != "") {
            return "Gallery178413/gallery_686424_672710_178413/" + photos[index];
        }
        return "";
    }

    private void updateFragmentCaptions(int index, boolean visible, boolean animate) {
        // The bounds check matters because onPageScrolled also asks for position + 1, which is
        // past the end on the last page.
        if (index >= 0 && index < this.photoAdapter.getCount()) {
            // instantiateItem returns the fragment already attached for this index, or creates it
            // through getItem.
            PhotoViewerFragment fragPage = (PhotoViewerFragment) this.photoAdapter.instantiateItem(this.pager, index);
            if (fragPage != null) {
                fragPage.setCaptionsVisible(visible, animate);
            }
        }
    }

    @Override
    public final void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        // Updates both the page being left and the neighbour sliding in, so the partly visible
        // page shows the same caption state.
        updateFragmentCaptions(position, this.captionsVisible, false);
        updateFragmentCaptions(position + 1, this.captionsVisible, false);
    }

    @Override
    public final void onPageScrollStateChanged(int state) {
    }

    @Override
    public final void onPageSelected(int position) {
        this.pager.lastSelection = null;
        updateFragmentCaptions(position, this.captionsVisible, false);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater inflater = getMenuInflater();
        inflater.inflate(R.menu.photo_viewer_options_menu, menu);
        if (menu != null) {
            // Items for disabled features are removed from the inflated resource menu rather than
            // hidden.
            if (!this.captionsEnabled) {
                menu.removeItem(R.id.captions);
            }
            if (!this.wallpaperSupported) {
                menu.removeItem(R.id.set_as_wallpaper);
            }
        }
        if (this.shareEnabled) {
            // Share is added in code, after inflation, and pinned to the action bar with its icon.
            MenuItem shareItem = menu.add(Menu.NONE, R.id.share, Menu.NONE, R.string.options_menu_share);
            if (shareItem != null) {
                shareItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
                if (shareItem != null) {
                    shareItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
                    shareItem.setIcon(R.drawable.ic_share_black_24dp);
                }
            }
        }
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int itemId = item.getItemId();
        if (itemId == R.id.captions) {
            // Flips the shared flag, then animates the change only on the current page.
            this.captionsVisible = !this.captionsVisible;
            int currentItem = this.pager.getCurrentItem();
            updateFragmentCaptions(currentItem, this.captionsVisible, true);
            // Walks every index, but only pages whose weak reference still returns a fragment get
            // updated, without animation; pages created later read captionsVisible in getItem.
            for (int n = 0; n < this.photoAdapter.getCount(); n++) {
                Fragment fragment = null;
                WeakReference<Fragment> reference = this.photoAdapter.fragmentCache.get(n);
                if (reference != null) {
                    fragment = reference.get();
                }
                PhotoViewerFragment currentFragment = (PhotoViewerFragment) fragment;
                if (n != currentItem && currentFragment != null) {
                    currentFragment.setCaptionsVisible(this.captionsVisible, false);
                }
            }
            return true;
        } else if (itemId == R.id.set_as_wallpaper) {
            setAsWallpaper();
            return true;
        } else if (itemId != R.id.share) {
            return super.onOptionsItemSelected(item);
        } else {
            int currentItem = this.pager.getCurrentItem();
            // Shares whatever page is showing when the menu item is tapped.
            Intent shareIntent = createShareIntent(currentItem);
            startActivity(shareIntent);
            return true;
        }
    }

    /**
     * Has three outcomes. With the permission already granted, it sets the wallpaper at once. If a
     * rationale is due, it shows a dialog whose OK button requests the permission. Otherwise it
     * requests the permission directly. Both requests finish in onRequestPermissionsResult with
     * code 2.
     */
    private void setAsWallpaper() {
        this.permissionRequestCode = 2;
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                String message = getString(R.string.file_save_permission_request);
                DialogInterface.OnClickListener clickListener = new DialogInterface.OnClickListener() {
                    @Override
                    public final void onClick(DialogInterface dialog, int which) {
                        // Cancel shares this listener, but it reports BUTTON_NEGATIVE and so does
                        // nothing.
                        if (which == DialogInterface.BUTTON_POSITIVE) {
                            ActivityCompat.requestPermissions(Gallery178413_Content.this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, Gallery178413_Content.this.permissionRequestCode);
                        }
                    }
                };
                new AlertDialog.Builder(this).setMessage(message).setPositiveButton(android.R.string.ok, clickListener).setNegativeButton(android.R.string.cancel, clickListener).create().show();
                return;
            }
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 2);
            return;
        }
        int currentItem = this.pager.getCurrentItem();
        applyWallpaperAt(currentItem);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case 2:
                // An empty grantResults array, which arrives when the request is interrupted, is
                // treated like a denial: nothing further happens.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    // Reads the page again at grant time, so the wallpaper is the photo showing
                    // then.
                    int currentItem = this.pager.getCurrentItem();
                    applyWallpaperAt(currentItem);
                    return;
                }
                return;
            default:
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
                return;
        }
    }

    @Override
    public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
        super.onCreateContextMenu(menu, v, menuInfo);
        menu.setHeaderTitle(R.string.photo_context_menu_title);
        if (this.wallpaperSupported) {
            // Context items are told apart by group id (1 for wallpaper, 3 for share); both use
            // item id 0.
            menu.add(1, 0, 0, R.string.photo_context_menu_wallpaper);
        }
        if (this.shareEnabled) {
            menu.add(3, 0, 0, R.string.photo_context_menu_share);
        }
    }

    @Override
    public boolean onContextItemSelected(MenuItem item) {
        int currentItem = this.pager.getCurrentItem();
        if (currentItem != -1) {
            // Group 2 is consumed with no action, and unknown groups fall through to the
            // superclass.
            switch (item.getGroupId()) {
                case 1:
                    if (this.wallpaperSupported) {
                        setAsWallpaper();
                        return true;
                    }
                    return true;
                case 2:
                    return true;
                default:
                    return super.onContextItemSelected(item);
                case 3:
                    if (this.shareEnabled) {
                        Intent shareIntent = createShareIntent(currentItem);
                        // A null chooser, meaning no photo at this index, is consumed silently.
                        if (shareIntent != null) {
                            startActivity(shareIntent);
                            return true;
                        }
                        return true;
                    }
                    return true;
            }
        }
        return super.onContextItemSelected(item);
    }

    /**
     * Takes one of two paths. Below Gingerbread, when FallbackHelper reports no attach-data
     * support, it streams the asset directly into WallpaperManager. Otherwise it copies the asset
     * to public storage, resolves a MediaStore URI for the copy and offers an ACTION_ATTACH_DATA
     * chooser so another app sets the wallpaper. An index with no photo does nothing on either
     * path.
     */
    private void applyWallpaperAt(int index) {
        String photoPath;
        if (this.wallpaperSupported) {
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.GINGERBREAD && !FallbackHelper.supportsAttachData()) {
                photoPath = getPhotoPath(index);
                if (photoPath != "") {
                    try {
                        // Raised before setStream so the ACTION_WALLPAPER_CHANGED broadcast it
                        // triggers finds the flag set and shows the success toast.
                        this.wallpaperPending = true;
                        InputStream in = getResources().getAssets().open(photoPath);
                        WallpaperManager.getInstance(this).setStream(in);
                        in.close();
                        return;
                    } catch (IOException e) {
                        this.wallpaperPending = false;
                        Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                        return;
                    }
                }
                return;
            }
            if (this.wallpaperSupported && (photoPath = getPhotoPath(index)) != "") {
                Uri imageUri = prepareWallpaperUri(index, this.wallpaperSupported);
                File imgFile = new File(imageUri.getPath());
                String path = imgFile.getAbsolutePath();
                // Searches for an existing media row with the same _data path so the same file is
                // not inserted twice.
                Cursor cursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, new String[]{"_id"}, "_data=? ", new String[]{path}, null);
                if (cursor == null || !cursor.moveToFirst()) {
                    // If the copy produced no file, imageUri becomes null and no chooser is
                    // launched.
                    if (!imgFile.exists()) {
                        imageUri = null;
                    } else {
                        ContentValues values = new ContentValues();
                        values.put("_data", path);
                        // Registers the copied file as a new image and uses the content URI that
                        // the insert returns.
                        imageUri = getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
                    }
                } else {
                    int imageId = cursor.getInt(cursor.getColumnIndex("_id"));
                    // Builds the row's content URI from its id, e.g. id 42 gives the external
                    // images URI with "/42" appended.
                    imageUri = Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, String.valueOf(imageId));
                }
                if (cursor != null) {
                    cursor.close();
                }
                if (imageUri != null) {
                    Intent intent = new Intent(Intent.ACTION_ATTACH_DATA);
                    intent.setDataAndType(imageUri, "image/*");
                    intent.putExtra("mimeType", "image/*");
                    // Lets the app chosen by the user read and write the media URI it is given.
                    intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                    Intent chooser = Intent.createChooser(intent, getString(R.string.set_as_chooser_title));
                    chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    try {
                        startActivity(chooser);
                    } catch (ActivityNotFoundException e) {
                        // When no app handles ACTION_ATTACH_DATA, FallbackHelper runs if it has a
                        // fallback; otherwise the asset is streamed straight into
                        // WallpaperManager, as on the old-platform path.
                        if (FallbackHelper.hasFallback()) {
                            FallbackHelper.runFallback(this);
                            return;
                        }
                        try {
                            if (photoPath != "") {
                                try {
                                    this.wallpaperPending = true;
                                    InputStream in = getResources().getAssets().open(photoPath);
                                    WallpaperManager.getInstance(this).setStream(in);
                                    in.close();
                                } catch (IOException ioe) {
                                    this.wallpaperPending = false;
                                    Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                                }
                            }
                        } catch (NullPointerException npe) {
                        }
                    }
                }
            }
        }
    }

    private Uri prepareWallpaperUri(int index, boolean forWallpaper) {
        String photoPath = getPhotoPath(index);
        Uri imageUri = null;
        File file = null;
        if (photoPath != "" && (imageUri = Uri.parse(photoPath)) != null) {
            String lastPathSegment = imageUri.getLastPathSegment();
            String name = lastPathSegment;
            // The extension keeps its dot, e.g. "beach.png" gives ".png". With forWallpaper
            // the base name becomes "wallpaper", giving "wallpaper.png".
            String ext = lastPathSegment.substring(lastPathSegment.lastIndexOf("."));
            if (forWallpaper) {
                if (lastPathSegment != null && !"".equals(lastPathSegment)) {
                    ext = lastPathSegment.substring(lastPathSegment.lastIndexOf("."));
                    name = "wallpaper";
                } else {
                    name = "wallpaper";
                    ext = ".jpg";
                }
            } else if (lastPathSegment == null || "".equals(lastPathSegment)) {
                name = "image";
                ext = ".jpg";
            }
            // Froyo and later ask the platform for the public Pictures folder; older builds
            // assemble the same path under the external storage root.
            File wallpaperDir = Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO ? new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), File.separator + "Anonymous Wallpapers") : new File(Environment.getExternalStorageDirectory() + File.separator + "Pictures" + File.separator + "Anonymous Wallpapers");
            if (!wallpaperDir.exists()) {
                wallpaperDir.mkdirs();
            }
            String wallpaperPath = wallpaperDir.getAbsolutePath();
            String uriString = wallpaperPath != null ? uniqueFileUri(wallpaperPath, name, ext) : null;
            Uri fileUri = uriString != null ? Uri.parse(uriString) : null;
            if (fileUri != null) {
                file = new File(fileUri.getPath());
            }
            if (file != null) {
                try {
                    AssetManager assets = getResources().getAssets();
                    // openFd works only on assets stored uncompressed. For other assets it throws
                    // IOException, which is logged and shown here.
                    copyAssetToFile(assets.openFd(photoPath), file);
                    // Asks the media scanner to index the new file so it appears in gallery apps.
                    sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, fileUri));
                } catch (IOException e) {
                    e.printStackTrace();
                    Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                }
            }
            return fileUri;
        }
        return null;
    }

    // Appends an increasing counter to the name until no file with that name exists.
    private static String uniqueFileUri(String absolutePath, String name, String ext) {
        StringBuilder newName = new StringBuilder(name);
        newName.append(ext);
        String newFile = newName.toString();
        File file = new File(absolutePath, newFile);
        int num = 0;
        while (file.exists()) {
            // The builder always holds exactly newFile, so deleting that many characters empties
            // it before the next candidate is built.
            newName.delete(0, newFile.length());
            num++;
            newName.append(name).append(num).append(ext);
            newFile = newName.toString();
            file = new File(absolutePath, newFile);
        }
        return "file://" + absolutePath + File.separator + newFile;
    }

    /**
     * Copies the asset in 8 KB chunks until read returns -1, prints any IOException and rethrows
     * it. The input stream is closed before the output stream in the finally block, so the file's
     * buffered bytes are flushed on close.
     */
    private static void copyAssetToFile(AssetFileDescriptor assetFd, File toFile) throws IOException {
        InputStream from = null;
        OutputStream to = null;
        try {
            byte[] buffer = new byte[8192];
            from = new BufferedInputStream(assetFd.createInputStream());
            to = new BufferedOutputStream(new FileOutputStream(toFile));
            while (true) {
                int length = from.read(buffer);
                if (length == -1) {
                    break;
                }
                to.write(buffer, 0, length);
            }
        } catch (IOException e) {
            e.printStackTrace();
            throw e;
        } finally {
            try {
                if (from != null) {
                    from.close();
                }
                if (to != null) {
                    to.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
                throw e;
            }
        }
    }

    @Override
    public void onSaveInstanceState(Bundle savedInstanceState) {
        super.onSaveInstanceState(savedInstanceState);
        if (savedInstanceState != null) {
            // Uses the same "CaptionState" key that onCreate and onRestoreInstanceState read back.
            savedInstanceState.putBoolean("CaptionState", this.captionsVisible);
        }
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        if (savedInstanceState != null) {
            // Restored before super so fragments the framework restores can see the saved flag.
            this.captionsVisible = savedInstanceState.getBoolean("CaptionState", true);
        }
        super.onRestoreInstanceState(savedInstanceState);
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    /**
     * Runs on every system wallpaper change, but toasts only when wallpaperPending is set. The
     * chooser path never sets the flag, so a wallpaper set by another app produces no toast here.
     */
    private final class WallpaperResultReceiver extends BroadcastReceiver {
        private WallpaperResultReceiver() {
        }

        @Override
        public final void onReceive(Context context, Intent intent) {
            if (Gallery178413_Content.this.wallpaperPending) {
                Toast.makeText(context, R.string.wallpaper_set_successfully, Toast.LENGTH_LONG).show();
                Gallery178413_Content.this.wallpaperPending = false;
            }
        }
    }

    /**
     * Page count comes from the photo file array. getItem builds a viewer from the title, caption
     * and file at the same index. fragmentCache maps each position to a weak reference to its last
     * instantiated fragment, so the activity can reach live pages without keeping them in memory.
     */
    public final class PhotoPagerAdapter extends FragmentStatePagerAdapter {
        Map<Integer, WeakReference<Fragment>> fragmentCache = new HashMap<>();

        public PhotoPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public final Fragment getItem(int position) {
            Fragment fragment = null;
            Resources resources = Gallery178413_Content.this.getResources();
            if (resources != null) {
                String[] files = resources.getStringArray(R.array.Gallery178413_photo_files);
                String[] titles = resources.getStringArray(R.array.Gallery178413_photo_titles);
                String[] captions = resources.getStringArray(R.array.Gallery178413_photo_captions);
                // Titles and captions must be at least as long as the file array, because getCount
                // uses only the file array's length.
                if (!(files == null || titles == null || captions == null)) {
                    // Passes the caption state in force at creation time; later toggles reach this
                    // page through fragmentCache.
                    fragment = PhotoViewerFragment.newInstance("Gallery178413/gallery_686424_672710_178413/" + files[position], titles[position], captions[position], Gallery178413_Content.this.captionsVisible, Gallery178413_Content.this.imageCache);
                }
            }
            return fragment;
        }

        @Override
        public final void destroyItem(ViewGroup container, int position, Object item) {
            super.destroyItem(container, position, item);
            // Clears the weak reference but leaves the map entry, so later lookups at this
            // position get a reference whose get() returns null.
            WeakReference<Fragment> ref = this.fragmentCache.get(position);
            if (ref != null) {
                ref.clear();
            }
        }

        @Override
        public final int getCount() {
            // Re-reads the resource array on every call instead of caching its length.
            return Gallery178413_Content.this.getResources().getStringArray(R.array.Gallery178413_photo_files).length;
        }

        @Override
        public final Object instantiateItem(ViewGroup container, int position) {
            // The superclass returns the fragment it still holds for this position, or calls
            // getItem; the reference for that position is then replaced.
            Object object = super.instantiateItem(container, position);
            if (object != null) {
                PhotoViewerFragment fragment = (PhotoViewerFragment) object;
                WeakReference<Fragment> prevInstance = this.fragmentCache.get(position);
                if (prevInstance != null) {
                    prevInstance.clear();
                }
                this.fragmentCache.put(position, new WeakReference<>(fragment));
            }
            return object;
        }
    }
}
