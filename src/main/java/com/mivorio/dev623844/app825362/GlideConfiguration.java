/*
 * Glide module that makes Glide prefer 32-bit ARGB_8888 bitmaps when it decodes images.
 */
package com.mivorio.dev623844.app825362;

import android.content.Context;

import com.bumptech.glide.Glide;
import com.bumptech.glide.GlideBuilder;
import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.module.GlideModule;

public class GlideConfiguration implements GlideModule {
  @Override
  public final void applyOptions(Context context, GlideBuilder builder) {
    // Set the bitmap format to PREFER_ARGB_8888
    builder.setDecodeFormat(DecodeFormat.PREFER_ARGB_8888);
  }

  /**
   * No custom loaders or decoders are registered, so Glide's defaults stay in place.
   */
  @Override
  public void registerComponents(Context context, Glide glide) {
  }
}
