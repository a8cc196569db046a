/*
 * Robolectric tests for exporting a gallery photo as a wallpaper, from the index list's long-press
 * menu and from the viewer's options menu. Each test drives a screen through the Screens helpers
 * and then reads Robolectric shadows. These shadows show the storage-permission request with code
 * 2, the JPEG written under Pictures/Graffiti Wallpaper, the media-scanner broadcast, the
 * MediaStore insert, and the started chooser. A refused permission writes and starts nothing. With
 * no activity to handle the chooser, the photo goes to WallpaperManager and one toast follows.
 */
package com.mivorio.dev623844.app825362;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.WallpaperManager;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v7.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileInputStream;

@RunWith(RobolectricTestRunner.class)
public class WallpaperTest {
  /**
   * Asset folder holding the source photos; the tests expect index position 1 and viewer position
   * 2 to export photo_02.jpg and photo_03.jpg.
   */
  private static final String PHOTOS = "Gallery202695/gallery_825362_623844_202695/";
  private static final String[] STORAGE = {Manifest.permission.WRITE_EXTERNAL_STORAGE};

  private final Application app = RuntimeEnvironment.getApplication();

  private static File exported(String name) {
    return new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "Graffiti Wallpaper/" + name);
  }

  private static void pickIndexWallpaper(Activity index, int position) {
    RecyclerView recycler = (RecyclerView) index.findViewById(R.id.recycler);
    // Picks the context-menu item with id 1 on the row's view, which the tests treat as the
    // set-as-wallpaper action.
    Screens.pickContextItem(index, recycler.findViewHolderForAdapterPosition(position).itemView, 1);
  }

  /** The "Set as" chooser started last, checked to carry the MediaStore row of the exported file. */
  private void assertSetAsChooser(Activity activity, File file) {
    Intent chooser = shadowOf(activity).getNextStartedActivity();
    assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
    Intent setAs = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
    assertEquals(Intent.ACTION_ATTACH_DATA, setAs.getAction());
    // Drops a trailing row id, so a path such as the collection path followed by /42 compares
    // equal to the images collection path itself.
    assertEquals(MediaStore.Images.Media.EXTERNAL_CONTENT_URI.getPath(), setAs.getData().getPath().replaceAll("/\\d+$", ""));
    // Only the first recorded insert is checked, so each test expects the file it checks to be
    // inserted first.
    assertEquals(file.getAbsolutePath(),
        shadowOf(app.getContentResolver()).getInsertStatements().get(0).getContentValues().getAsString(MediaStore.Images.Media.DATA));
  }

  @Test
  public void indexLongPressAsksPermissionThenExportsAndOffersSetAs() throws Exception {
    Activity index = Screens.launch().get();
    pickIndexWallpaper(index, 1);

    ShadowActivity.PermissionsRequest request = shadowOf(index).getLastRequestedPermission();
    assertEquals(2, request.requestCode);
    assertArrayEquals(STORAGE, request.requestedPermissions);
    // Robolectric records the permission prompt as a started activity; the following null shows
    // that nothing else started before the answer.
    assertEquals(PackageManager.ACTION_REQUEST_PERMISSIONS, shadowOf(index).getNextStartedActivity().getAction());
    assertNull(shadowOf(index).getNextStartedActivity());

    // Grants in the shadow as well, so the recorded permission state agrees with the GRANTED
    // result handed to the callback.
    shadowOf(app).grantPermissions(STORAGE);
    index.onRequestPermissionsResult(2, STORAGE, new int[]{PackageManager.PERMISSION_GRANTED});

    File file = exported("wallpaper.jpg");
    assertArrayEquals(Screens.asset(PHOTOS + "photo_02.jpg"), Screens.readAll(new FileInputStream(file)));
    assertEquals(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, shadowOf(app).getBroadcastIntents().get(0).getAction());
    assertSetAsChooser(index, file);
  }

  @Test
  public void viewerOptionsExportEachTimeUnderTheNextFreeName() throws Exception {
    // Granting up front means the menu click exports at once, with no request to answer.
    shadowOf(app).grantPermissions(STORAGE);
    Gallery202695_Content viewer = Screens.openViewer(2).get();
    shadowOf(viewer).clickMenuItem(R.id.set_as_wallpaper);
    assertSetAsChooser(viewer, exported("wallpaper.jpg"));

    // The second export finds wallpaper.jpg already taken and writes wallpaper1.jpg instead.
    shadowOf(viewer).clickMenuItem(R.id.set_as_wallpaper);
    assertArrayEquals(Screens.asset(PHOTOS + "photo_03.jpg"), Screens.readAll(new FileInputStream(exported("wallpaper1.jpg"))));
    assertNotNull(shadowOf(viewer).getNextStartedActivity());
  }

  @Test
  public void withoutSetAsAppThePhotoIsSetDirectlyAndToastedOnce() throws Exception {
    shadowOf(app).grantPermissions(STORAGE);
    // With checkActivities on, starting an activity that nothing resolves throws
    // ActivityNotFoundException, so the Set-as chooser cannot open and the direct path is taken.
    shadowOf(app).checkActivities(true);
    Activity index = Screens.launch().get();
    pickIndexWallpaper(index, 0);

    assertNotNull(shadowOf(WallpaperManager.getInstance(app)).getBitmap(WallpaperManager.FLAG_SYSTEM));
    // Two change broadcasts must still give exactly one toast.
    app.sendBroadcast(new Intent(Intent.ACTION_WALLPAPER_CHANGED));
    app.sendBroadcast(new Intent(Intent.ACTION_WALLPAPER_CHANGED));
    Screens.idleUntil(() -> false);
    assertEquals(1, ShadowToast.shownToastCount());
    assertEquals("Wallpaper set", ShadowToast.getTextOfLatestToast());
  }

  @Test
  public void refusedPermissionStartsNothing() throws Exception {
    Gallery202695_Content viewer = Screens.openViewer(0).get();
    shadowOf(viewer).clickMenuItem(R.id.set_as_wallpaper);
    assertEquals(2, shadowOf(viewer).getLastRequestedPermission().requestCode);
    assertEquals(PackageManager.ACTION_REQUEST_PERMISSIONS, shadowOf(viewer).getNextStartedActivity().getAction());

    // Denial arrives without any grant in the shadow, so no export may follow.
    viewer.onRequestPermissionsResult(2, STORAGE, new int[]{PackageManager.PERMISSION_DENIED});
    assertNull(shadowOf(viewer).getNextStartedActivity());
    assertFalse(exported("wallpaper.jpg").exists());
  }
}
