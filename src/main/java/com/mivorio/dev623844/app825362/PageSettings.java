/*
 * Captures the page's background and text colours once, as resolved ints, from the colour
 * resources.
 */
package com.mivorio.dev623844.app825362;

import android.content.Context;
import android.support.v4.content.ContextCompat;

import java.io.Serializable;

/**
 * How a photo page looks, from the app's resources.
 */
public final class PageSettings implements Serializable {
  /**
   * Plain ints keep the object Serializable, so it can be carried in a fragment's argument Bundle.
   */
  final int backgroundColor;
  final int textColor;

  private PageSettings(int backgroundColor, int textColor) {
    this.backgroundColor = backgroundColor;
    this.textColor = textColor;
  }

  public static PageSettings from(Context context) {
    return new PageSettings(ContextCompat.getColor(context, R.color.page_background),
        ContextCompat.getColor(context, R.color.page_text));
  }
}
