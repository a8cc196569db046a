/*
 * Delivers a decoded image to one ImageView, guarded by the view's tag.
 */
package com.mivorio.dev623844.app825362;

import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;

/**
 * An ImageView waiting for the image of one asset path. Rows are recycled, so the image is set
 * only while the view's tag is still that path.
 */
public class ImageViewTarget {
  private final ImageView imageView;
  private final String path;

  public ImageViewTarget(ImageView imageView, String path) {
    this.imageView = imageView;
    this.path = path;
  }

  void onLoaded(BitmapDrawable drawable) {
    // Example: a row recycled from path A to path B has tag B, so A's late image is dropped.
    if (path.equals(imageView.getTag())) {
      imageView.setImageDrawable(drawable);
      imageView.setTag(null);
    }
  }
}
