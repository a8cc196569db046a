package com.mivorio.dev623844.app825362;

import com.bumptech.glide.GlideBuilder;
import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.module.GlideModule;

/**
 * Glide module that asks decoders for ARGB_8888, four bytes per pixel, rather than a smaller
 * format.
 */
public class GlideConfiguration implements GlideModule {
  @Override
  public final void a(GlideBuilder builder) {
    // Set the bitmap format to PREFER_ARGB_8888
    builder.g = DecodeFormat.PREFER_ARGB_8888;
  }
}
