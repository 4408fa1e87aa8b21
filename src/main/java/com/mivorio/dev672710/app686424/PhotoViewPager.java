/*
 * Extends ViewPager only to record which child view asked for a context menu, so menu handling can
 * tell which photo was long-pressed.
 */
package com.mivorio.dev672710.app686424;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;

/**
 * The photo viewer's pager; it remembers the photo whose long-press last opened the context menu.
 */
public class PhotoViewPager extends ViewPager {

  /** The view that last asked for the context menu; cleared when another page is selected. */
  View lastSelection;

  public PhotoViewPager(Context context) {
    super(context);
  }

  public PhotoViewPager(Context context, AttributeSet attrs) {
    super(context, attrs);
  }

  @Override
  public boolean showContextMenuForChild(View originalView) {
    // Recorded before passing on, so the field already names the view while super shows the menu.
    lastSelection = originalView;
    return super.showContextMenuForChild(originalView);
  }
}
