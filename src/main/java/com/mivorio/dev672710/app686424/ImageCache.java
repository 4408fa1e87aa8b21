/*
 * Keeps one process-wide LruCache of decoded images, keyed by asset path. On a miss, getBitmap
 * starts the given ImageLoadTask with this cache as its argument. The task later calls put from
 * onPostExecute, so a path is cached only after its load has finished.
 */
package com.mivorio.dev672710.app686424;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.util.LruCache;

/**
 * Decoded asset images kept in memory, keyed by asset path, shared by the whole app.
 */
public final class ImageCache {

  private static ImageCache instance;

  /**
   * Holds the application context, so the singleton never keeps an activity alive. ImageLoadTask
   * reads it for Glide and for resources.
   */
  final Context context;

  // Sized in bytes: an eighth of what the VM may use.
  private final LruCache<String, BitmapDrawable> cache =
      new LruCache<String, BitmapDrawable>((int) Math.min(Runtime.getRuntime().maxMemory() / 8, Integer.MAX_VALUE)) {
        @Override
        protected int sizeOf(String path, BitmapDrawable drawable) {
          // Entries are weighed in bytes to match the byte-sized limit. For example, a 1000x1000
          // ARGB_8888 bitmap counts 4,000,000.
          return drawable.getBitmap().getByteCount();
        }
      };

  private ImageCache(Context context) {
    this.context = context.getApplicationContext();
  }

  /**
   * Synchronized so two threads cannot make two caches. The context from the first call is the one
   * kept.
   */
  public static synchronized ImageCache getInstance(Context context) {
    if (instance == null)
      instance = new ImageCache(context);
    return instance;
  }

  /**
   * Returns the cached image for the path, or null after starting the task that loads it.
   */
  public BitmapDrawable getBitmap(String path, ImageLoadTask task) {
    BitmapDrawable drawable = cache.get(path);
    // An AsyncTask runs only once, so callers pass a fresh task each time. Two misses for one path
    // before the first load ends start two loads.
    if (drawable == null)
      task.execute(this);
    return drawable;
  }

  void put(String path, BitmapDrawable drawable) {
    cache.put(path, drawable);
  }
}
