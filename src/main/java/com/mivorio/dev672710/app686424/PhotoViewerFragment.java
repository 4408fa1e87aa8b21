/*
 * Builds one photo page from its arguments Bundle: title, caption with its visibility, and the
 * asset path. The image for that path comes from ImageCache, or later from an ImageLoadTask that
 * matches the ImageView's tag. The caption state lives in the arguments so it outlasts the view.
 * setCaptionsVisible writes it there before it touches the view.
 */
package com.mivorio.dev672710.app686424;

import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * One page of the photo viewer: the photo, its title and its caption.
 */
public class PhotoViewerFragment extends Fragment {

  private static final String ARG_PATH = "path";
  private static final String ARG_TITLE = "title";
  private static final String ARG_CAPTION = "caption";
  private static final String ARG_CAPTIONS_VISIBLE = "captionsVisible";

  /**
   * Not stored in the arguments, so it is lost when the system recreates the fragment.
   * onCreateView then falls back to the shared instance.
   */
  private ImageCache imageCache;
  /**
   * Set only between onCreateView and onDestroyView, and null outside that span.
   */
  private TextView captionView;

  public static PhotoViewerFragment newInstance(String path, String title, String caption,
                                                boolean captionsVisible, ImageCache imageCache) {
    PhotoViewerFragment fragment = new PhotoViewerFragment();
    Bundle args = new Bundle();
    args.putString(ARG_PATH, path);
    args.putString(ARG_TITLE, title);
    args.putString(ARG_CAPTION, caption);
    args.putBoolean(ARG_CAPTIONS_VISIBLE, captionsVisible);
    fragment.setArguments(args);
    fragment.imageCache = imageCache;
    return fragment;
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    View view = inflater.inflate(R.layout.photo_page, container, false);
    Bundle args = getArguments();
    ((TextView) view.findViewById(R.id.photo_title)).setText(args.getString(ARG_TITLE));
    captionView = (TextView) view.findViewById(R.id.photo_caption);
    captionView.setText(args.getString(ARG_CAPTION));
    captionView.setVisibility(args.getBoolean(ARG_CAPTIONS_VISIBLE) ? View.VISIBLE : View.GONE);

    ImageView photo = (ImageView) view.findViewById(R.id.photo);
    // A long-press on the photo opens the activity's photo context menu.
    registerForContextMenu(photo);
    // A page that the system restored after recreation was handed no cache.
    if (imageCache == null)
      imageCache = ImageCache.getInstance(getActivity());
    String path = args.getString(ARG_PATH);
    // The tag is set before the lookup, so a task started by the lookup knows this view still
    // waits for this path.
    photo.setTag(path);
    BitmapDrawable drawable = imageCache.getBitmap(path, new ImageLoadTask(photo, path));
    // On a hit, the image shows at once and the tag is cleared. On a miss, the view stays empty
    // until the task's onPostExecute fills it.
    if (drawable != null) {
      photo.setImageDrawable(drawable);
      photo.setTag(null);
    }
    return view;
  }

  @Override
  public void onDestroyView() {
    super.onDestroyView();
    // Dropping the reference releases the old view and tells setCaptionsVisible there is no view
    // to change.
    captionView = null;
  }

  /**
   * Shows or hides the caption, fading it when animated; the state is kept for the page's view
   * when it is made again.
   */
  public void setCaptionsVisible(boolean visible, boolean animate) {
    // Written first, so a page whose view is gone shows the new state when its view is made again.
    getArguments().putBoolean(ARG_CAPTIONS_VISIBLE, visible);
    if (captionView == null)
      return;
    if (animate) {
      AlphaAnimation fade = visible ? new AlphaAnimation(0f, 1f) : new AlphaAnimation(1f, 0f);
      // The fade only changes how the switch looks. The visibility below is set either way.
      fade.setDuration(getResources().getInteger(android.R.integer.config_shortAnimTime));
      captionView.startAnimation(fade);
    }
    captionView.setVisibility(visible ? View.VISIBLE : View.GONE);
  }
}
