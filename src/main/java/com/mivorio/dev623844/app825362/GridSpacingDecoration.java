/*
 * Gives every grid item one equal inset on all sides.
 */
package com.mivorio.dev623844.app825362;

import android.content.Context;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.util.TypedValue;
import android.view.View;

/**
 * Puts the given spacing, in dp, around each item of a grid.
 */
public class GridSpacingDecoration extends RecyclerView.ItemDecoration {
  private final int spacing;

  public GridSpacingDecoration(Context context, float spacingDp) {
    // Converted once and truncated: 4 dp at density 2.0 gives 8 px.
    spacing = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, spacingDp,
        context.getResources().getDisplayMetrics());
  }

  @Override
  public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
    // Neighbouring items each add their own inset, so the gap between two items is twice spacing.
    outRect.set(spacing, spacing, spacing, spacing);
  }
}
