/*
 * Decides, from the running SDK level alone, which wallpaper paths are available, and opens the
 * system picker when asked.
 */
package com.mivorio.dev623844.app825362;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;

/**
 * What this device offers for setting a wallpaper, decided from Build alone.
 */
public final class DeviceHelper {
  private DeviceHelper() {
  }

  /** WallpaperManager, which every wallpaper path uses, arrived in API 5. */
  public static boolean isWallpaperRestricted() {
    return Build.VERSION.SDK_INT < Build.VERSION_CODES.ECLAIR;
  }

  /** The "Set as" chooser over a MediaStore image is offered from API 7 on. */
  public static boolean hasSetAsSupport() {
    return Build.VERSION.SDK_INT >= Build.VERSION_CODES.ECLAIR_MR1;
  }

  /**
   * Before API 9, a device where no app takes the "Set as" image falls back to the system's own
   * wallpaper picker; later ones have the photo set directly.
   */
  public static boolean hasFallbackHandler() {
    // True only on SDK levels 7 and 8: at least ECLAIR_MR1 for Set as, and below GINGERBREAD.
    return Build.VERSION.SDK_INT < Build.VERSION_CODES.GINGERBREAD && hasSetAsSupport();
  }

  /** Opens the system's wallpaper picker. */
  public static void showFallback(Activity activity) {
    // The chooser wraps ACTION_SET_WALLPAPER, so the user picks among the apps that handle it,
    // under the app's chooser title.
    activity.startActivity(Intent.createChooser(new Intent(Intent.ACTION_SET_WALLPAPER),
        activity.getString(R.string.set_as_chooser_title)));
  }
}
