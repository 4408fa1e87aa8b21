/*
 * Gives every grid item an equal inset on all four sides of half the requested spacing.
 * Neighbouring items end up a full spacing apart, and the grid's outer edges get half.
 */
package com.mivorio.dev672710.app686424;

import android.content.Context;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Puts the given spacing between the items of a grid: half of it on each side of every item.
 */
public class SpacingDecoration extends RecyclerView.ItemDecoration {

  private final int halfSpacing;

  public SpacingDecoration(Context context, float spacingInPixels) {
    // Rounded once here. For example, 9 px gives 5 per side (4.5 rounds up), so items sit 10 px
    // apart.
    halfSpacing = Math.round(spacingInPixels / 2);
  }

  @Override
  public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
    outRect.set(halfSpacing, halfSpacing, halfSpacing, halfSpacing);
  }
}
