/*
 * A ViewPager that also carries the current page's view, for the viewer to read and clear.
 */
package com.mivorio.dev623844.app825362;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;

/**
 * The viewer's pager (inflated from photo_main).
 */
public class PhotoViewPager extends ViewPager {
  /** The page view in use; the viewer clears it when another page is selected. */
  View activeItem;

  public PhotoViewPager(Context context) {
    super(context);
  }

  /**
   * The attribute constructor is the one that layout inflation calls.
   */
  public PhotoViewPager(Context context, AttributeSet attrs) {
    super(context, attrs);
  }
}
