/*
 * Loads asset images for image views. A cache hit returns at once; a miss is decoded on one
 * background thread and handed back on the main thread, where it is cached and passed to the
 * ImageViewTarget. One instance lives for the whole process.
 */
package com.mivorio.dev623844.app825362;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Decodes asset images off the main thread and keeps them, one loader for the app.
 */
public final class ImageLoader {
  private static ImageLoader instance;

  private final Context context;
  private final Map<String, BitmapDrawable> cache = new HashMap<String, BitmapDrawable>();
  private final ExecutorService executor = Executors.newSingleThreadExecutor();
  private final Handler mainHandler = new Handler(Looper.getMainLooper());

  private ImageLoader(Context context) {
    this.context = context;
  }

  /**
   * Synchronized so two threads cannot build two loaders. The application context is kept so that
   * no activity is held.
   */
  public static synchronized ImageLoader getInstance(Context context) {
    if (instance == null) {
      instance = new ImageLoader(context.getApplicationContext());
    }
    return instance;
  }

  /**
   * Returns the cached image at once, or null after starting to decode it for the target.
   */
  public BitmapDrawable load(final String path, final ImageViewTarget target) {
    BitmapDrawable cached = cache.get(path);
    if (cached != null) {
      return cached;
    }

    // Misses are decoded one at a time, in the order they were asked for.
    executor.execute(new Runnable() {
      @Override
      public void run() {
        final Resources resources = context.getResources();
        Bitmap bitmap = null;
        try {
          InputStream in = resources.getAssets().open(path);
          try {
            bitmap = BitmapFactory.decodeStream(in);
          } finally {
            in.close();
          }
        } catch (IOException e) {
          Log.e("ImageLoader", "Cannot read " + path, e);
        }
        // A read error or an undecodable stream leaves the cache empty for that path and never
        // calls the target, so a later load tries again.
        if (bitmap == null) {
          return;
        }
        final BitmapDrawable drawable = new BitmapDrawable(resources, bitmap);
        // Cache writes and the callback run on the main looper, where the view can be touched.
        mainHandler.post(new Runnable() {
          @Override
          public void run() {
            cache.put(path, drawable);
            target.onLoaded(drawable);
          }
        });
      }
    });
    return null;
  }
}
