/*
 * Stand-in for a class of the Android 16 SDK, on the test class path only. Robolectric 4.18.1's
 * wallpaper shadow names it in its method signatures, and the SDK 35 runtime that the tests use
 * lacks it, so WallpaperManager could not load there. Nothing calls it on SDK 35.
 */
package android.app.wallpaper;

/**
 * Only a private constructor, unlike the SDK class, which is Parcelable and offers getters and a
 * builder.
 */
public final class WallpaperDescription {
  private WallpaperDescription() {
  }
}
