package com.mivorio.dev672710.app686424;

import android.content.Context;
import android.os.Build;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.ViewTreeObserver;

import java.lang.ref.WeakReference;

/**
 * A GridLayoutManager that adjusts its column count to the RecyclerView's width.
 */
public class ColumnGridLayoutManager extends GridLayoutManager {

  protected int spanCount;

  protected WeakReference<RecyclerView> recyclerViewRef = new WeakReference<RecyclerView>(null);

  public ColumnGridLayoutManager(Context context, int spanCount) {
    super(context, spanCount);
  }

  @Override
  public void setSpanCount(int spanCount) {
    super.setSpanCount(spanCount);
    // The stored count is the base for the next calculation; counts this class computes itself
    // bypass it, so the base stays on re-attach.
    this.spanCount = spanCount;
  }

  @Override
  public void onAttachedToWindow(RecyclerView view) {
    super.onAttachedToWindow(view);

    recyclerViewRef = new WeakReference<RecyclerView>(view);

    // Width may still be zero here; a listener then repeats the calculation after layout.
    super.setSpanCount(calculateSpanCount(spanCount));
  }

  @Override
  public void onDetachedFromWindow(RecyclerView view, RecyclerView.Recycler recycler) {
    super.onDetachedFromWindow(view, recycler);

    recyclerViewRef = new WeakReference<RecyclerView>(null);
  }

  /**
   * Picks the span count, starting at the given one, whose column width is nearest
   * to the reference column width. If the RecyclerView has not been laid out yet,
   * the calculation is repeated after layout.
   * @param spanCount the base span count
   */
  protected final int calculateSpanCount(int spanCount) {
    RecyclerView recyclerView = recyclerViewRef.get();
    if (recyclerView == null)
      return spanCount;

    // Zero width means not laid out yet; the listener recalculates once, after the next global
    // layout.
    if (recyclerView.getWidth() == 0) {
      ViewTreeObserver viewTreeObserver = recyclerView.getViewTreeObserver();
      viewTreeObserver.addOnGlobalLayoutListener(new SpanCountListener(recyclerView));

      return spanCount;
    }

    Context context = recyclerView.getContext();
    if (!ScreenUtil.hasAdaptiveColumns(context)) {
      return spanCount;
    }

    int screenWidth = recyclerView.getWidth();
    // E.g. reference 600 px over base 2 gives 300 px columns; on a 1000 px view, 2→500, 3→333,
    // 4→250, so 3 wins.
    int columnWidthPixels = ScreenUtil.getColumnReferenceWidth(context) / spanCount;

    int minimalDifference = Integer.MAX_VALUE;
    int nearestSpanCount = spanCount;

    int previousDifference = Integer.MAX_VALUE;

    // Tries at most nine counts from the base upward and stops once the difference grows again, so
    // the result is never below the base.
    for (int i = 0; i < 9; i++) {
      int n = spanCount + i;
      int w = screenWidth / n;
      int d = Math.abs(w - columnWidthPixels);

      if (d < minimalDifference) {
        minimalDifference = d;
        nearestSpanCount = n;
      } else if (d > previousDifference) {
        break;
      }

      previousDifference = d;
    }

    return nearestSpanCount;
  }

  /**
   * Recalculates the span count once the RecyclerView has been laid out.
   */
  protected final class SpanCountListener implements ViewTreeObserver.OnGlobalLayoutListener {

    private RecyclerView recyclerView;

    public SpanCountListener(RecyclerView recyclerView) {
      this.recyclerView = recyclerView;
    }

    @Override
    public final void onGlobalLayout() {
      // Removed first so each listener runs once; before API 16 only the older method name exists.
      if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN)
        recyclerView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
      else
        recyclerView.getViewTreeObserver().removeOnGlobalLayoutListener(this);

      ColumnGridLayoutManager.super.setSpanCount(calculateSpanCount(spanCount));
    }
  }
}
