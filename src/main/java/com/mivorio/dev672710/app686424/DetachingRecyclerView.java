/*
 * Drops its adapter whenever the view leaves the window and recycles the views it was showing.
 */
package com.mivorio.dev672710.app686424;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;

/**
 * A RecyclerView that detaches its Adapter when it is removed from the window.
 */

public class DetachingRecyclerView extends RecyclerView {
  public DetachingRecyclerView(Context context) {
    super(context);
  }

  public DetachingRecyclerView(Context context, AttributeSet attrs) {
    super(context, attrs);
  }

  public DetachingRecyclerView(Context context, AttributeSet attrs, int defStyle) {
    super(context, attrs, defStyle);
  }

  @Override
  protected void onDetachedFromWindow() {
    super.onDetachedFromWindow();

    // Runs after super. The adapter stays null on re-attach, so whoever attaches this view again
    // must set an adapter again.
    swapAdapter(null, true);
  }
}
