package com.mivorio.dev672710.app686424;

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
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.ContextMenu;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Photo album index: shows the photo thumbnails in a grid.
 */
public class Gallery178413 extends MivorioActivity implements ItemClickListener
{
    /**
     * -1 means not yet chosen. onCreate fills it from MenuItemHandler.
     */
    int photoSetIndex = -1;                                // current photo index (when multiple are possible)

    protected RecyclerView recyclerView;
    PhotoAdapter adapter;
    protected RecyclerView.LayoutManager layoutManager;

    /**
     * Static so the static nested PhotoViewHolder can read it when deciding on a context menu and
     * its entries.
     */
    private static boolean wallpaperEnabled = !Flags.isWallpaperDisabled();
    private static boolean shareEnabled = true;
    /**
     * Static, so every instance of this activity shares one AdManager.
     */
    private static AdManager adManager = new AdManager();  // Ad manager shared by the activity instances

    private int pendingIndex = -1;
    /**
     * Set only on the direct WallpaperManager.setStream paths. The "set as" chooser path leaves it
     * false, so no success toast appears for that path.
     */
    private boolean wallpaperInProgress = false;           // Flag indicating we are waiting for the wallpaper to change (then we display a toast after first change after flag set)
    private final BroadcastReceiver wallpaperReceiver = new WallpaperReceiver();
    
    // For coordinating with a permissions callback
    private int pendingPosition;
    int pendingRequestCode;

    private int columnWidth = 0;
    private int columnCount = 0;

    private int layoutType = 1; // 0 = list view, 1 = grid


    /**
     * Listens for events indicating that the wallpaper has been changed.
     */
    private final class WallpaperReceiver extends BroadcastReceiver
    {
        public WallpaperReceiver()
        {
        }

        @Override
        public void onReceive(Context context, Intent intent)
        {
            // The broadcast arrives for any wallpaper change, not only ones made here. The toast
            // appears only when this activity started a direct set, and it appears once because
            // the flag is then cleared.
            if (wallpaperInProgress)
            {
                Toast.makeText(context, R.string.wallpaper_set_successfully, Toast.LENGTH_LONG).show();
                wallpaperInProgress = false;
            }
        }
    }

    /**
     * Tests if the native back button / gesture is enabled.
     *
     * @return True if it is enabled.
     */
    @Override
    protected final boolean isNativeBackEnabled()
    {
        return false;
    }

    /**
     * Return name for analytics
     *
     * @return Identifying name for analytics.
     */
   @Override
   protected final String getScreenName()
   {
       return "Photo Index";
   }

    /**
     * Abstracts the code needed to test for ads active, presented as a method we can override in decendants as needed.
     *
     * @return Returns true if ads are active and allowed.
     */
    @Override
    protected final boolean isAdsEnabled()
    {
        // Test if we have ads active/enabled
        return Gallery178413.adManager.areAdsEnabled(this, "none");
    }

    @Override
    public final String[] getActivityClasses()
    {
        return getResources().getStringArray(R.array.activity_000_classes);
    }

    /**
     * Return activity title.
     *
     * @return Activity title string.
     */
    @Override
    protected final String getActivityTitle()
    {
        return getString(R.string.Gallery178413_activity_title);
    }

    /**
     * Sets the content view, base code is common.
     */
    @Override
    protected final void setContentLayout()
    {
        setContentView(R.layout.photo_index_main);
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        // Register for messages from the system associated with wallpaper change events
        IntentFilter filter = new IntentFilter(Intent.ACTION_WALLPAPER_CHANGED);
        // Must stay paired with the unregister in onDestroy. Unregistering a receiver that was
        // never registered throws IllegalArgumentException.
        registerReceiver(wallpaperReceiver, filter);

        // Get the appropriate photo index, if it is managed
        if (photoSetIndex == -1)
        {
            // Always managed, get index
            photoSetIndex = MenuItemHandler.getIndex(this);
        }

        setupActivity();

        // Configure the recycler view
        recyclerView = (RecyclerView) findViewById(R.id.recycler);
        if (recyclerView != null)
        {

            Display display = ((WindowManager) getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
            // Use screen dimensions to choose a column width, such that there are approximately 3 columns in portrait and landscape.
            // We choose whichever is least to set cols of 3, in the hope we get better than 3 in the longer dimension.
            columnWidth = Math.min(display.getWidth() / 3, display.getHeight() / 3);

            // Calculate cols for the given width - get nearest integer by dividing and adjusting
            columnCount = display.getWidth() / columnWidth;

            // Compute actual and adjust if the result if needed
            double calc = (display.getWidth() / (double)columnWidth);
            // Rounds the column count up when the width is not an exact multiple, so columns get
            // narrower instead of leaving a gap. For example, at 1080x1920 the width is min(360,
            // 640) = 360, 1080 / 360 gives 3 columns of 360. At 1920x1080 the width is also 360,
            // 1920 / 360 gives 5 with calc 5.33, so the count becomes 6 and the width is
            // recomputed to 1920 / 6 = 320.
            if (columnCount < calc) {
                // One more column
                columnCount++;
            }

            // Re-compute based on actual count
            columnWidth = display.getWidth() / columnCount;

            // Tell RecyclerView to optimize as we know the underlying data size will not change at
            // runtime.
            recyclerView.setHasFixedSize(true);

            // layoutType is always 1 here. Any value other than 0 or 1 falls back to a list.
            switch (layoutType)
            {
                case 0:
                    // Use a linear layout manager
                    layoutManager = new LinearLayoutManager(this);
                    break;
                case 1:
                    // Use a grid layout manager
                    layoutManager = new GridLayoutManager(this, columnCount);
                    break;
                default:
                    // Use a linear layout manager
                    layoutManager = new LinearLayoutManager(this);
                    break;
            }
            recyclerView.setLayoutManager(layoutManager);

             // Specify an adapter
            adapter = new PhotoAdapter(this, columnWidth, this);

            // Spacing is only added for the grid, not for the list layout.
            if (layoutType == 1) {
                // Set grid spacing
                float spacingInPixels = 4.0F;
                recyclerView.addItemDecoration(new SpacingDecoration(this, spacingInPixels));
            }

            // Then bind the adapter to the actual view
            recyclerView.setAdapter(adapter);

        }

        // Load ads into the content ad layout
        LinearLayout adLayout = (LinearLayout) findViewById(R.id.contentAdLayout);
        AdLoader.loadAd(this, adLayout, AdConfig.AdPlacement.CONTENT);

    }

    /**
     * Destroy the activity
     */
    @Override
    public void onDestroy()
    {
        super.onDestroy();

        // This matches the registerReceiver call in onCreate.
        unregisterReceiver(wallpaperReceiver);
    }

    @Override
    protected void onStart()
    {
        super.onStart();
    }

    @Override
    protected void onStop()
    {
        super.onStop();
    }

    @Override
    protected void onPause()
    {
        super.onPause();
    }

    @Override
    protected void onResume()
    {
        super.onResume();
    }

    @Override
    public void onBackPressed()
    {
        super.onBackPressed();
    }

    @Override
    public final void reloadAds()
    {
        super.reloadAds();

        // Load ads again into the content ad layout
        LinearLayout adLayout = (LinearLayout) findViewById(R.id.contentAdLayout);
        // Reloads into the same content ad layout used in onCreate.
        AdLoader.loadAd(this, adLayout, AdConfig.AdPlacement.CONTENT);
    }


    /**
     * Handle the photo context menu selections.
     *
     * @param item Menu item selected; its id is the photo position, its group the action.
     * @return True if the item was processed.
     */
    @Override
    public boolean onContextItemSelected(MenuItem item) {
        boolean handled = false;

        // The item id is the adapter position and the group id is the action, as set by
        // onCreateContextMenu. Group 1 means wallpaper and group 3 means share.
        int itemId = item.getItemId();
        // getAdapterPosition returns NO_POSITION for a holder that is no longer bound. Such items go
        // to the base class instead of being treated as a photo.
        if (itemId != RecyclerView.NO_POSITION)
        {
            switch (item.getGroupId()) {
                case 1:
                    // Set as wallpaper
                    if (wallpaperEnabled) {
                        // First, check we can access local storage, or ask
                        pendingRequestCode = 2;
                        // Saved so onRequestPermissionsResult can carry on with the same photo
                        // after the system dialog returns. The request code 2 must match the value
                        // it checks.
                        pendingPosition = itemId;
                        if (ContextCompat.checkSelfPermission(this, android.Manifest.permission.WRITE_EXTERNAL_STORAGE)
                                != PackageManager.PERMISSION_GRANTED) {
                            if (ActivityCompat.shouldShowRequestPermissionRationale(this,
                                    android.Manifest.permission.WRITE_EXTERNAL_STORAGE)) {

                                String explain = getString(R.string.file_save_permission_request);
                                DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int which) {
                                        // Ask again only if the user accepted the explanation
                                        if (which == DialogInterface.BUTTON_POSITIVE) {
                                            // This reads pendingRequestCode when the button is
                                            // clicked, not when the dialog is built.
                                            ActivityCompat.requestPermissions(Gallery178413.this,
                                                    new String[]{android.Manifest.permission.WRITE_EXTERNAL_STORAGE},
                                                    pendingRequestCode);
                                        }
                                    }
                                };
                                new AlertDialog.Builder(this).setMessage(explain).
                                        setPositiveButton(android.R.string.ok, listener).
                                        setNegativeButton(android.R.string.cancel, listener).create().show();

                            } else {

                                // Same code 2 as pendingRequestCode, so the result reaches the
                                // wallpaper branch.
                                ActivityCompat.requestPermissions(this, new String[]{android.Manifest.permission.WRITE_EXTERNAL_STORAGE},
                                        2); // Use the number used for wallpapers
                            }
                        } else {
                            applyWallpaper(pendingPosition);
                        }
                    }
                    // Reported as handled even when wallpapers are disabled, so the base class
                    // never sees group 1.
                    handled = true;
                    break;
                // Group 2 is consumed without any action.
                case 2:
                    // Always handled even if not enabled
                    handled = true;
                    break;
                case 3:
                    // Share with others
                    if (shareEnabled) {
                        Intent shareTarget = null;
                        if (shareEnabled) {
                            shareTarget = new Intent(Intent.ACTION_SEND);
                            shareTarget.setType("image/jpeg");
                            String path = getPhotoPath(itemId);

                            // If something is wrong and the path is bogus, return rather than mucking about.
                            if (path != "")
                            {
                                // The asset-relative path from getPhotoPath goes after the
                                // provider authority, for example
                                // Gallery178413/gallery_686424_672710_178413/ followed by the file
                                // name.
                                shareTarget.putExtra(Intent.EXTRA_STREAM, Uri.parse(
                                        "content://com.mivorio.dev672710.app686424.provider.FileAssetProvider/" + path));
                                // Wrapping the intent in a chooser asks the user for a target each
                                // time.
                                shareTarget = Intent.createChooser(shareTarget, getString(R.string.share_using));
                            }
                            else
                            {
                                // Path not valid
                                shareTarget = null;
                            }
                        }
                        if (shareTarget != null)
                        {
                            startActivity(shareTarget);
                        }
                    }
                    handled = true;
                    break;
                default:
                    // Groups other than 1, 2 and 3 belong to the base class.
                    return super.onContextItemSelected(item);
            }
        }
        else
        {
            // Not one of the photo items
            return super.onContextItemSelected(item);
        }
        return handled;
    }

    /**
     * Handle results from a permissions request by continuing with the original action, if still possible.
     *
     * @param requestCode Should be 2, for wallpaper.
     * @param permissions The permissions that were requested.
     * @param grantResults Results for the entire set of permissions in the request.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Only code 2 is handled here. Every other code goes to the base class.
        if (requestCode != 2) {
            // We don't expect this callback to be for anything but wallpaper.
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
        else if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
             // Resumes with the position saved before the request. A denial, or an empty
             // grantResults from a cancelled request, leaves the wallpaper unchanged and shows
             // nothing.
             applyWallpaper(pendingPosition);
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        return super.onOptionsItemSelected(item);
    }


    /**
     * Gets the path for the photo at the specified position.
     *
     * @param position Position in the list of photos.
     * @return Returns a path to the photo based on assets, or an empty string is bogus.
     */
    private String getPhotoPath(int position)
    {
        String path = "";
        // Positions come from the adapter, which lists R.array.Gallery178413_photo_index_files,
        // while this reads R.array.Gallery178413_photo_files. Both arrays must keep the same
        // length and order. The position is not range-checked here, so an index past the end
        // throws.
        String photos[] = getResources().getStringArray(R.array.Gallery178413_photo_files);
        if (photos[position] != "")
        {
            // This is the same asset folder that onBindViewHolder loads thumbnails from.
            path = "Gallery178413/gallery_686424_672710_178413/" + photos[position];
        }
        return path;
    }

    /**
     * Sets the wallpaper from the list of photos we have, either directly on API < 9 or indirectly via a
     * copy to pictures and a "set as" request otherwise.
     *
     * @param position Position in the list of photos.
     */
    private void applyWallpaper (int position)
    {
        // Set the wallpaper from the indicated photo.
        if (wallpaperEnabled) {
            // Before Gingerbread, and only when no app takes ATTACH_DATA, the asset stream is set
            // directly without copying to Pictures.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.GINGERBREAD && !FallbackHelper.supportsAttachData()) {
                String path = getPhotoPath(position);
                if (path != "") {
                    try {
                        // Set before setStream so the change broadcast is recognised. It is
                        // cleared again in the catch block if the asset cannot be opened.
                        wallpaperInProgress = true;    // We will receive a WallpaperManager.ACTION_WALLPAPER_CHANGED
                        // when done
                        InputStream ins = getResources().getAssets().open(path);
                        WallpaperManager wallpaperManager = WallpaperManager.getInstance(this);
                        wallpaperManager.setStream(ins);
                        ins.close();
                    } catch (IOException e) {
                        wallpaperInProgress = false;
                        Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                    }
                }
            } else {
                // API >= 9, or some app takes ATTACH_DATA
                if (wallpaperEnabled) {
                    String path = getPhotoPath(position);
                    if (path != "") {
                        // The copy is named "wallpaper" plus the photo's extension, with a number
                        // added if that name is taken.
                        Uri uri = copyToPictures(position, true); // File copy required for useful wallpaper set; used for either
                        // set direct of go through pictures
                        File file = new File(uri.getPath());
                        String filePath = file.getAbsolutePath();
                        Uri imageUri = null;
                        // Looks up an existing media store row for this file path so an existing
                        // entry is reused rather than inserted a second time.
                        Cursor cur = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                                new String[]{MediaStore.Images.Media._ID},
                                MediaStore.Images.Media.DATA + "=? ",
                                new String[]{filePath}, null);
                        if (cur != null && cur.moveToFirst()) {
                            // Already known to the media store
                            int id = cur.getInt(cur.getColumnIndex(MediaStore.Images.Media._ID));
                            Uri baseUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
                            imageUri = Uri.withAppendedPath(baseUri, String.valueOf(id));
                        } else if (file.exists()) {
                            // A new row is only added when the copy actually exists on disk.
                            ContentValues values = new ContentValues();
                            values.put(MediaStore.Images.Media.DATA, filePath);
                            imageUri = getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
                        }
                        if (cur != null) {
                            cur.close();
                        }
                        // If neither lookup nor insert gave a URI, nothing more happens here; a
                        // failed copy has already shown its message.
                        if (imageUri != null) {
                            Intent intent = new Intent(Intent.ACTION_ATTACH_DATA);
                            intent.setDataAndType(imageUri, "image/*");
                            intent.putExtra("mimeType", "image/*");
                            // Lets the app chosen to handle "set as" read the media store image.
                            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION
                                    | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);

                            Intent chooser = Intent.createChooser(intent, getString(R.string.set_as_chooser_title));
                            chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

                            // ActivityNotFoundException here means no app accepts
                            // ACTION_ATTACH_DATA. The code then tries the fallback helper, then a
                            // direct setStream from the asset.
                            try {
                                // First we try an intent where the user can pick where to set the wallpaper, if it is supported.
                                startActivity(chooser);
                            } catch (ActivityNotFoundException e) {
                                // No one supports that - so we can use the fallback code unless it is not available.
                                if (FallbackHelper.hasFallback()) {
                                    FallbackHelper.runFallback(this);
                                } else {
                                    // Otherwise set the wallpaper directly from the asset stream.
                                    try {
                                        if (path != "") {
                                            try {
                                                // Same handling as the direct path: the flag is
                                                // raised before setStream and dropped on failure.
                                                wallpaperInProgress = true;    // We will receive a WallpaperManager.ACTION_WALLPAPER_CHANGED
                                                // when done
                                                InputStream ins = getResources().getAssets().open(path);
                                                WallpaperManager wallpaperManager = WallpaperManager.getInstance(this);
                                                wallpaperManager.setStream(ins);
                                                ins.close();
                                            } catch (IOException ioee) {
                                                wallpaperInProgress = false;
                                                Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                                            }
                                        }
                                    } catch (NullPointerException npe) {
                                        // Nothing more we can do
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Copies the photo to the pictures directory under a name not used yet, returning the Uri
     *
     * @param position Position in the list of photos.
     * @param forWallpaper Names the copy "wallpaper" when true, otherwise after the photo's file name.
     * @return Returns a Uri to the file copy, or null if invalid.
     */
    private Uri copyToPictures (int position, boolean forWallpaper)
    {
        Uri uri = null;
        File outfile = null;

        String path = getPhotoPath(position);
        if (path != "") {
            Uri localUri = Uri.parse(path);
            if (localUri != null) {
                String srcPath = localUri.getLastPathSegment();
                String name = srcPath;
                // The suffix keeps the photo's own extension. For a wallpaper copy of "beach.jpg"
                // the name becomes "wallpaper" and the suffix ".jpg".
                String suffix = srcPath.substring(srcPath.lastIndexOf("."));
                if (forWallpaper) {
                    if (srcPath != null && !"".equals(srcPath)) {
                        suffix = srcPath.substring(srcPath.lastIndexOf("."));
                        name = "wallpaper";
                    } else {
                        name = "wallpaper";
                        suffix = ".jpg";
                    }
                } else if (srcPath == null || "".equals(srcPath)) {
                    name = "image";
                    suffix = ".jpg";
                }

                File wallpaperDir;
                // getExternalStoragePublicDirectory exists from Froyo on, so older versions build
                // the Pictures path by hand.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO) {
                    wallpaperDir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES),
                            File.separator + "Anonymous Wallpapers");
                } else {
                    wallpaperDir = new File(Environment.getExternalStorageDirectory() + File.separator + "Pictures" + File.separator + "Anonymous Wallpapers");
                }
                if (!wallpaperDir.exists()) {
                    wallpaperDir.mkdirs();
                }
                String outfileString = wallpaperDir.getAbsolutePath();
                if (outfileString != null) {
                    outfileString = uniqueFileName(outfileString, name, suffix);
                }
                if (outfileString != null) {
                    uri = Uri.parse(outfileString);
                    if (uri != null) {
                        outfile = new File(uri.getPath());
                    }
                }

                if (outfile != null) {
                    try {
                        // openFd only works for assets stored uncompressed. Otherwise it throws an
                        // IOException, which is printed and shown here while uri is still returned.
                        copyAsset(getResources().getAssets().openFd(path), outfile);
                        // Broadcast to the media scanner that we've added a new file, and it should be available in
                        // the gallery
                        sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, uri));
                    } catch (IOException e) {
                        e.printStackTrace();
                        Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                    }
                }
                // Returned even when the copy failed, which is why applyWallpaper checks
                // file.exists() before inserting a media store row.
                return uri;
            }
        }
        return null;
    }


    private static String uniqueFileName(String path, String fileName, String suffix) {
        String candidate = fileName + suffix;
        int version = 0;
        File check = new File(path, candidate);
        while (check.exists()) {
            version++;
            candidate = fileName + version + suffix;
            check = new File(path, candidate);
        }
        return "file://" + path + File.separator + candidate;
    }

    /**
     * The exception is rethrown so copyToPictures sees the failure. Both streams are closed in the
     * finally block whether or not the copy succeeded.
     */
    private static void copyAsset(AssetFileDescriptor src, File dst) throws IOException {
        InputStream in = null;
        OutputStream out = null;
        try {
            byte[] buffer = new byte[8192];
            in = new BufferedInputStream(src.createInputStream());
            out = new BufferedOutputStream(new FileOutputStream(dst));
            int read;
            // read returns -1 at end of stream. Only the bytes actually read are written, so the
            // last partial buffer is not padded.
            while ((read = in.read(buffer)) != -1) {
                out.write(buffer, 0, read);
            }
        } catch (IOException e) {
            e.printStackTrace();
            throw e;
        } finally {
            try
            {
                if (in != null) {
                    in.close();
                }
                if (out != null) {
                    out.close();
                }
            }
            catch (IOException e)
            {
                e.printStackTrace();
                throw e;
            }
        }
    }

    /**
     * Opens the content activity for the selected photo.
     *
     * @param position Position of the selected photo.
     */
    @Override
    public final void openContent(int position) {
        // Open details activity for this content
        try {
            // Loaded by name. If the class is missing, the click does nothing.
            Class<?> contentClazz = Class.forName("com.mivorio.dev672710.app686424.Gallery178413_Content");
            Intent intent = new Intent(this, contentClazz);
            // Reuses an existing content activity in the task rather than stacking a new one.
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.putExtra("index_position", position);
            Navigator.launch(this, intent);
        } catch (ClassNotFoundException e) {
            // Content activity not available
        }
    }

    public static final class PhotoAdapter extends RecyclerView.Adapter<PhotoAdapter.PhotoViewHolder>
    {
        private final LayoutInflater inflater;
        private ImageCache imageCache = null;
        private ItemClickListener clickListener;

        Resources resources;
        String photoFiles[];

        private int thumbSize;


        int fileListRes = R.array.Gallery178413_photo_index_files;


        public PhotoAdapter(Context context, int thumbSize, ItemClickListener clickListener)
        {
            inflater = LayoutInflater.from(context);
            this.imageCache = ImageCache.getInstance(context);
            resources = context.getResources();
            // Read once, so the item count is fixed for the adapter's life. This is what
            // setHasFixedSize in onCreate relies on.
            photoFiles = resources.getStringArray(fileListRes);

            this.thumbSize = thumbSize;

            this.clickListener = clickListener;
        }

        /**
         * Record for an item in a grid layout, e.g. a photo
         */
        public static final class PhotoViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener,
                View.OnCreateContextMenuListener
        {
            ImageView thumbnail = null;

            private ItemClickListener listener;

            /**
             * Sets up the click and context menu handling and sizes the thumbnail.
             *
             * @param v The item view.
             * @param thumbSize Width and height of the thumbnail.
             * @param listener Receives clicks on the item.
             */
            public PhotoViewHolder(View v, int thumbSize, ItemClickListener listener)
            {
                super(v);

                this.listener = listener;

                v.setOnClickListener(this);
                // The long-press menu is only attached when it would have at least one entry.
                if (wallpaperEnabled || shareEnabled) {
                    v.setOnCreateContextMenuListener(this);
                }

                thumbnail = (ImageView) v.findViewById(R.id.thumbnail);
                if (thumbnail != null)
                {
                    // These params only take effect if the thumbnail's parent in index_grid_entry
                    // is a LinearLayout. The thumbnail is square, using thumbSize for both sides.
                    LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(thumbSize, thumbSize);
                    thumbnail.setLayoutParams(layoutParams);
                }
            }


            /**
             * Handles a click on the view
             *
             * @param v The view that was clicked.
             */
            @Override
            public void onClick(View v)
            {
                if (listener != null)
                {
                    int pos = getAdapterPosition();
                    listener.openContent(pos);
                }
            }

            @Override
            public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo)
            {
                // A -1 here becomes the item id, and onContextItemSelected hands that to the base
                // class.
                int position = getAdapterPosition();
                menu.setHeaderTitle(R.string.photo_context_menu_title);
                // The group ids must match the cases in onContextItemSelected: 1 sets the
                // wallpaper and 3 shares.
                int group = 0;
                if (wallpaperEnabled) {
                    group = 1;
                    menu.add(group, position, 0, R.string.photo_context_menu_wallpaper);
                }
                if (shareEnabled) {
                    group = 3;
                    menu.add(group, position, 0, R.string.photo_context_menu_share);
                }
            }
        }

        /**
         * Shows the thumbnail for the given position, from the cache if it is there.
         *
         * @param holder
         * @param position
         */
        @Override
        public void onBindViewHolder(PhotoViewHolder holder, int position)
        {
            if (holder != null)
            {
                if (holder.thumbnail != null)
                {
                    String path = "Gallery178413/gallery_686424_672710_178413/" + photoFiles[position];

                    ImageLoadTask task = new ImageLoadTask(holder.thumbnail, path);
                    // The tag records the path this view is waiting for. It is cleared below when
                    // the cache returns a drawable straight away.
                    holder.thumbnail.setTag(path);

                    // Get possible cached drawable to display in view
                    BitmapDrawable drawable = imageCache.getBitmap(path, task);

                    // When nothing is returned, the view keeps its current drawable and the tag
                    // stays set.
                    if (drawable != null)
                    {
                        holder.thumbnail.setImageDrawable(drawable);
                        // Clear the tag
                        holder.thumbnail.setTag(null);
                    }
                }
            }
        }

        @Override
        public int getItemCount()
        {
            return photoFiles.length;
        }

        @Override
        public PhotoViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
        {
            LayoutInflater inflater = LayoutInflater.from(parent.getContext());

            View rowView = inflater.inflate(R.layout.index_grid_entry, parent, false);

            PhotoViewHolder viewHolder = new PhotoViewHolder(rowView, thumbSize, clickListener);

            return viewHolder;
        }

    }
}
