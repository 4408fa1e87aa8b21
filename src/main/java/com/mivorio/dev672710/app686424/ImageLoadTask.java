/*
 * Loads one image on an AsyncTask. doInBackground blocks on a Glide request for the asset at full
 * size. onPostExecute puts the result in the cache and shows it only if the view's tag still
 * equals this path. The view is held weakly, so a pending load does not keep a closed screen
 * alive.
 */
package com.mivorio.dev672710.app686424;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.Target;

import java.lang.ref.WeakReference;
import java.util.concurrent.ExecutionException;

/**
 * Decodes an asset image in the background, puts it in the ImageCache and shows it on the view,
 * unless the view has been bound to another path meanwhile (its tag names the path it waits for).
 */
public class ImageLoadTask extends AsyncTask<ImageCache, Void, BitmapDrawable> {

  private final WeakReference<ImageView> viewRef;
  private final String path;
  /**
   * Set in doInBackground and read in onPostExecute, which AsyncTask always runs after it.
   */
  private ImageCache cache;

  public ImageLoadTask(ImageView view, String path) {
    this.viewRef = new WeakReference<ImageView>(view);
    this.path = path;
  }

  @Override
  protected BitmapDrawable doInBackground(ImageCache... caches) {
    cache = caches[0];
    try {
      // The blocking get() is allowed here because this runs off the main thread. SIZE_ORIGINAL
      // asks for the image at its own size, not scaled.
      Bitmap bitmap = Glide.with(cache.context).load(Uri.parse("file:///android_asset/" + path)).asBitmap()
          .into(Target.SIZE_ORIGINAL, Target.SIZE_ORIGINAL).get();
      return new BitmapDrawable(cache.context.getResources(), bitmap);
    } catch (InterruptedException | ExecutionException e) {
      // A failed or interrupted load yields null. onPostExecute skips it, and the view keeps
      // whatever it shows.
      return null;
    }
  }

  @Override
  protected void onPostExecute(BitmapDrawable drawable) {
    if (drawable == null)
      return;
    cache.put(path, drawable);
    ImageView view = viewRef.get();
    if (view != null && path.equals(view.getTag())) {
      view.setImageDrawable(drawable);
      // A null tag marks the view as done, so a later task for the same path no longer matches it.
      view.setTag(null);
    }
  }
}
