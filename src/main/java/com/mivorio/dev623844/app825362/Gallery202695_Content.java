/*
 * Full-screen viewer that pages through photos bundled in the app's assets, with menus to toggle
 * captions, set the current photo as wallpaper, or share it. PhotoPagerAdapter builds one
 * PhotoViewerFragment per entry of the photo file, title and caption arrays, and
 * refreshPhotoFragment pushes the shared captionsShown flag to fragments as pages scroll, are
 * selected or are toggled. Setting a wallpaper goes from a menu item through
 * requestStoragePermission, which may wait for onRequestPermissionsResult, into
 * setPhotoAsWallpaper. setPhotoAsWallpaper either streams the asset to WallpaperManager or exports
 * it with exportPhotoToFile, registers it in the MediaStore and offers a chooser. wallpaperPending
 * is shared with WallpaperReceiver so that a success toast appears only for wallpaper changes this
 * activity started.
 */
package com.mivorio.dev623844.app825362;

import android.app.WallpaperManager;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.content.res.AssetFileDescriptor;
import android.content.res.AssetManager;
import android.content.res.Resources;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.util.TypedValue;
import android.view.ContextMenu;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

public class Gallery202695_Content extends MivorioActivity implements ViewPager.OnPageChangeListener {
  PhotoViewPager pager;
  Gallery202695_Content.PhotoPagerAdapter pagerAdapter;
  int lastPosition = -1;

  /**
   * Static, so one ad settings object is shared by every instance of this activity.
   */
  private static MivorioActivity.AdSettings adSettings = new MivorioActivity.AdSettings();
  /**
   * Set to 2 by requestStoragePermission; the rationale dialog's OK button reads it, and
   * onRequestPermissionsResult handles only code 2.
   */
  private int permissionRequestCode;

  /**
   * When true, onCreate opens the pager at the page given by the intent's "index_position" extra.
   */
  private boolean jumpToIndex = true;
  /**
   * Fixed when the activity is constructed; it gates the context menu item, the options menu item
   * and setPhotoAsWallpaper itself.
   */
  private boolean wallpaperEnabled = !DeviceHelper.isWallpaperRestricted();
  private boolean shareEnabled = true;
  private boolean captionsEnabled = true;

  private final BroadcastReceiver wallpaperReceiver = new Gallery202695_Content.WallpaperReceiver();
  /**
   * Set to true just before WallpaperManager.setStream and cleared on IOException or by
   * WallpaperReceiver once the change broadcast arrives.
   */
  private boolean wallpaperPending = false;
  private boolean captionsShown = captionsEnabled;
  /**
   * Built in onCreate and handed to every fragment the adapter creates.
   */
  private PageSettings pageSettings = null;

  @Override
  protected final boolean shouldShowAds() {
    return adSettings.shouldShow(this, "none");
  }

  @Override
  protected final void setContentLayout() {
    setContentView(R.layout.photo_main);
  }

  @Override
  protected final int getThemeStyle() {
    // Swaps the two unpinned detail styles for their pinned versions, so a parent style of
    // DetailOverrides_UnpinnedNoImage becomes DetailOverrides_PinnedNoImage; any other style is
    // kept as it is.
    int style = super.getThemeStyle();
    switch (style) {
      case R.style.DetailOverrides_UnpinnedWithBackgroundImage:
        return R.style.DetailOverrides_PinnedWithBackgroundImage;
      case R.style.DetailOverrides_UnpinnedNoImage:
        return R.style.DetailOverrides_PinnedNoImage;
      default:
        return style;
    }
  }

  @Override
  protected final boolean isContentActivity() {
    return true;
  }

  @Override
  public final void refreshAds() {
    super.refreshAds();

    AdHelper.loadBannerAd(this, findViewById(R.id.contentAdLayout), AdSettings.BannerPosition.CONTENT);
  }

  @Override
  public final String[] getActivityClasses() {
    return this.getResources().getStringArray(R.array.activity_000_classes);
  }

  @Override
  protected final String getActivityType() {
    return "Photo";
  }

  @Override
  protected final String getActivityTitle() {
    return getString(R.string.Gallery202695_activity_title);
  }

  @Override
  public void onCreate(Bundle savedState) {
    super.onCreate(savedState);
    setupActivity();

    // After recreation the saved "CaptionState" wins, defaulting to true if the key is absent; a
    // first launch uses captionsEnabled.
    this.captionsShown = savedState != null ? savedState.getBoolean("CaptionState", true) : captionsEnabled;

    // Must be set before the adapter is attached, because getItem passes pageSettings into each
    // new fragment.
    pageSettings = PageSettings.from(this);

    // Set up the wallpaper change receiver
    IntentFilter wallpaperFilter = new IntentFilter(Intent.ACTION_WALLPAPER_CHANGED);
    // Paired with unregisterReceiver in onDestroy.
    registerReceiver(wallpaperReceiver, wallpaperFilter);

    // Set up pager and adapter
    pagerAdapter = new Gallery202695_Content.PhotoPagerAdapter(getSupportFragmentManager());
    pager = findViewById(R.id.pager);
    // Converts 16 dp to pixels for this screen; at a density of 2.0 this gives a 32 px gap between
    // pages.
    pager.setPageMargin((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16, getResources().getDisplayMetrics()));
    pager.setAdapter(pagerAdapter);
    pager.setOnPageChangeListener(this);

    if (jumpToIndex) {
      // Get the selected index position passed in through the Intent
      int indexPosition = -1;
      Bundle extras = getIntent().getExtras();

      if (extras != null) {
        indexPosition = extras.getInt("index_position", -1);
      }

      // -1 means the extra was absent or there were no extras; setCurrentItem with false jumps
      // there without a scroll animation.
      if (indexPosition != -1) {
        // indexPosition was found - set it as the current page in pager
        pager.setCurrentItem(indexPosition, false);
      }
    }

    AdHelper.loadBannerAd(this, findViewById(R.id.contentAdLayout), AdSettings.BannerPosition.CONTENT);
  }

  @Override
  protected void onPause() {
    super.onPause();
  }

  @Override
  protected void onResume() {
    super.onResume();
  }

  @Override
  protected void onStart() {
    super.onStart();
  }

  @Override
  protected void onStop() {
    super.onStop();
  }

  @Override
  public void onSaveInstanceState(Bundle outState) {
    super.onSaveInstanceState(outState);

    // Stored so that onCreate and onRestoreInstanceState can bring back the caption toggle after
    // recreation.
    if (outState != null) {
      outState.putBoolean("CaptionState", captionsShown);
    }
  }

  @Override
  protected void onRestoreInstanceState(Bundle savedInstanceState) {
    if (savedInstanceState != null) {
      this.captionsShown = savedInstanceState.getBoolean("CaptionState", true);
    }

    super.onRestoreInstanceState(savedInstanceState);
  }

  @Override
  public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
    // Only code 2, the code requestStoragePermission uses, is handled here; every other request
    // goes to the superclass.
    if (requestCode != 2) {
      super.onRequestPermissionsResult(requestCode, permissions, grantResults);
      return;
    }

    // Storage permission granted - set the current photo as wallpaper
    if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
      // Uses the page that is current when the result arrives, which may differ from the page when
      // the request was made.
      setPhotoAsWallpaper(pager.getCurrentItem());
    }
  }

  @Override
  public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
    super.onCreateContextMenu(menu, v, menuInfo);
    menu.setHeaderTitle(R.string.photo_context_menu_title);

    // Add menu item
    if (wallpaperEnabled) {
      // The group id carries the action: onContextItemSelected switches on 1 for wallpaper and 3
      // for share.
      menu.add(1, Menu.NONE, Menu.NONE, R.string.photo_context_menu_wallpaper);
    }

    if (shareEnabled) {
      menu.add(3, Menu.NONE, Menu.NONE, R.string.photo_context_menu_share);
    }
  }

  @Override
  public void onDestroy() {
    super.onDestroy();

    unregisterReceiver(wallpaperReceiver);
  }

  @Override
  public final void onPageScrolled(int position, float positionDelta, int positionOffsetPixels) {
    // While dragging, the page at position and the one entering from the right are both visible,
    // so both get the current caption state; position + 1 past the last page is dropped by the
    // range check in refreshPhotoFragment.
    refreshPhotoFragment(position, captionsShown, false);
    refreshPhotoFragment(position + 1, captionsShown, false);
  }

  @Override
  public final void onPageScrollStateChanged(int state) {

  }

  @Override
  public final void onPageSelected(int position) {
    pager.activeItem = null;

    refreshPhotoFragment(position, captionsShown, false);
  }

  @Override
  public void onBackPressed() {
    super.onBackPressed();
  }

  /**
   * Positions outside 0..getCount()-1 are ignored. instantiateItem returns the adapter's existing
   * fragment for that position or creates one through getItem, and also records it in
   * fragmentCache.
   */
  private void refreshPhotoFragment(int position, boolean showCaption, boolean force) {
    if (position >= 0 && position < pagerAdapter.getCount()) {
      PhotoViewerFragment fragment = (PhotoViewerFragment) pagerAdapter.instantiateItem(pager, position);

      if (fragment != null) {
        fragment.setCaptionShown(showCaption, force);
      }
    }
  }

  private Uri exportPhotoToFile(int position, boolean forWallpaper) {
    String assetPath = getPhotoPath(position);
    Uri outputUri = null;

    if (assetPath != "") {
      // Export the asset to a file.
      String baseName = "image";
      String extension = ".jpg";
      Uri sourceUri = Uri.parse(assetPath);

      if (sourceUri != null) {
        String contentName = sourceUri.getLastPathSegment();
        extension = contentName.substring(contentName.lastIndexOf("."));

        // Extract filename and extension for output filename
        if (forWallpaper) {
          baseName = "wallpaper";
          if (contentName != null && !"".equals(contentName)) {
            extension = contentName.substring(contentName.lastIndexOf("."));
          } else {
            extension = ".jpg";
          }
        } else {
          if (contentName != null && !"".equals(contentName)) {
            baseName = contentName;
            extension = baseName.substring(baseName.lastIndexOf("."));
          } else {
            extension = ".jpg";
          }
        }

        // Make sure we have a place to put the file
        File saveDir = null;
        // From FROYO on the public Pictures directory is asked for; earlier versions build the
        // same path by hand under the external storage root.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.FROYO) {
          // Save the image to the external storage
          saveDir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), File.separator + "Graffiti Wallpaper");
        } else {
          // Before FROYO
          File externalPath = Environment.getExternalStorageDirectory();
          saveDir = new File(externalPath + File.separator + "Pictures" + File.separator + "Graffiti Wallpaper");
        }

        // Create the folder to put the file in
        if (!saveDir.exists()) {
          // mkdirs also creates any missing parent folders.
          saveDir.mkdirs();
        }

        // Create a unique path for the file
        String saveFilePath = saveDir.getAbsolutePath();
        if (saveFilePath != null) {
          saveFilePath = uniqueFileUri(saveFilePath, baseName, extension);
        }

        File saveFile = null;
        if (saveFilePath != null) {
          // Create the output uri
          outputUri = Uri.parse(saveFilePath);
          if (outputUri != null) {
            saveFile = new File(outputUri.getPath());
          }
        }

        if (saveFile != null) {
          // Copy the asset to the file
          AssetFileDescriptor assetFd = null;
          try {
            AssetManager assets = getResources().getAssets();
            // openFd needs the asset to be stored uncompressed in the package; otherwise it throws
            // IOException, which ends in the catch below.
            assetFd = assets.openFd(assetPath);
            copyAssetToFile(assetFd, saveFile);

            // Notify the MediaScanner of the new file
            sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, outputUri));
          } catch (IOException e) {
            e.printStackTrace();
            // A failed copy leaves no partial file to be registered or offered.
            saveFile.delete();
          }
        }
      }
    }

    return outputUri;
  }

  /**
   * Has three outcomes: with permission already granted the wallpaper is set at once; otherwise a
   * rationale dialog may come first, whose OK button starts the request, or the request is made
   * directly. A grant then comes back through onRequestPermissionsResult, and Cancel does nothing.
   */
  private void requestStoragePermission() {
    // See if we have storage permission
    permissionRequestCode = 2;
    int result = ContextCompat.checkSelfPermission(this, android.Manifest.permission.WRITE_EXTERNAL_STORAGE);
    if (result != PackageManager.PERMISSION_GRANTED) {
      // No permission - see if we should show a rationale
      if (ActivityCompat.shouldShowRequestPermissionRationale(this, android.Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
        // Show the rationale and then request permission
        String permissionRationale = getString(R.string.file_save_permission_request);
        DialogInterface.OnClickListener dialogClickListener = new DialogInterface.OnClickListener() {
          @Override
          public void onClick(DialogInterface dialog, int which) {
            switch (which) {
              case DialogInterface.BUTTON_POSITIVE:
                ActivityCompat.requestPermissions(Gallery202695_Content.this,
                        new String[]{android.Manifest.permission.WRITE_EXTERNAL_STORAGE},
                        permissionRequestCode);
                break;

              case DialogInterface.BUTTON_NEGATIVE:
              default:
                break;
            }
          }
        };

        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage(permissionRationale)
                .setPositiveButton(android.R.string.ok, dialogClickListener)
                .setNegativeButton(android.R.string.cancel, dialogClickListener)
                .create()
                .show();
      } else {
        // Request the permission
        ActivityCompat.requestPermissions(this,
                new String[]{android.Manifest.permission.WRITE_EXTERNAL_STORAGE},
                2);
      }
    } else {
      // Already granted!
      setPhotoAsWallpaper(pager.getCurrentItem());
    }
  }

  /**
   * Before GINGERBREAD on devices without set-as support, the asset is streamed straight into
   * WallpaperManager. Otherwise the photo is exported, found or added in the MediaStore, and
   * offered through an ACTION_ATTACH_DATA chooser so the user picks the app that applies it. If no
   * activity takes the chooser, DeviceHelper's fallback is shown when there is one, and the
   * wallpaper is set directly when there is not.
   */
  private void setPhotoAsWallpaper(int position) {
    if (wallpaperEnabled) {
      if (android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.GINGERBREAD && !DeviceHelper.hasSetAsSupport()) {
        // Set the wallpaper directly from the asset
        String assetPath = getPhotoPath(position);
        if (assetPath != "") {
          try {
            // Set before setStream so that the wallpaper-changed broadcast setStream triggers
            // finds it true and WallpaperReceiver shows the success toast.
            wallpaperPending = true;
            InputStream stream = getResources().getAssets().open(assetPath);
            try {
              WallpaperManager.getInstance(this).setStream(stream);
            } finally {
              // The finally block closes the asset stream whether setStream succeeds or throws.
              stream.close();
            }
          } catch (IOException e) {
            wallpaperPending = false;
            Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
          }
        }
        // Returns so this older-device path never also opens the chooser.
        return;
      }

      if (wallpaperEnabled) {
        String assetPath = getPhotoPath(position);
        if (assetPath != "") {
          // Export the photo and find (or add) it in the media store
          Uri fileUri = exportPhotoToFile(position, wallpaperEnabled);
          File file = new File(fileUri.getPath());
          String absolutePath = file.getAbsolutePath();
          // Looks up an existing MediaStore row by file path (_data); when one is found, its id is
          // appended to the images content Uri.
          Cursor cursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                  new String[]{"_id"}, "_data=? ", new String[]{absolutePath}, null);

          Uri imageUri;
          if (cursor != null && cursor.moveToFirst()) {
            int id = cursor.getInt(cursor.getColumnIndex("_id"));
            imageUri = Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, String.valueOf(id));
          } else if (file.exists()) {
            ContentValues values = new ContentValues();
            values.put("_data", absolutePath);
            imageUri = getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
          } else {
            imageUri = null;
          }
          // The cursor is closed in every branch before the chooser is started.
          if (cursor != null) {
            cursor.close();
          }

          if (imageUri != null) {
            // Let the user pick how to use the image
            Intent intent = new Intent(Intent.ACTION_ATTACH_DATA);
            intent.setDataAndType(imageUri, "image/*");
            intent.putExtra("mimeType", "image/*");
            // Lets the app chosen by the user read the MediaStore Uri.
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
            Intent chooser = Intent.createChooser(intent, getString(R.string.set_as_chooser_title));
            chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

            try {
              startActivity(chooser);
            } catch (ActivityNotFoundException e) {
              // When DeviceHelper reports a fallback handler, it is shown instead and the direct
              // set below is skipped.
              if (DeviceHelper.hasFallbackHandler()) {
                DeviceHelper.showFallback(this);
                return;
              }

              // No activity to handle the image - set the wallpaper directly
              try {
                if (assetPath != "") {
                  try {
                    wallpaperPending = true;
                    InputStream stream = getResources().getAssets().open(assetPath);
                    try {
                      WallpaperManager.getInstance(this).setStream(stream);
                    } finally {
                      stream.close();
                    }
                  } catch (IOException ex) {
                    wallpaperPending = false;
                    Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                  }
                }
              } catch (NullPointerException ex) {
                // Ignored
              }
            }
          }
        }
      }
    }
  }

  /**
   * Copies in 8 KB chunks until read returns -1. Errors are logged and rethrown to
   * exportPhotoToFile; an IOException thrown while closing in the finally block replaces any
   * exception from the copy.
   */
  private static void copyAssetToFile(AssetFileDescriptor assetDescriptor, File destinationFile) throws IOException {
    InputStream in = null;
    OutputStream out = null;
    try {
      in = new BufferedInputStream(assetDescriptor.createInputStream());
      out = new BufferedOutputStream(new FileOutputStream(destinationFile));

      byte[] buffer = new byte[8192];
      int bytesRead;
      while ((bytesRead = in.read(buffer)) != -1) {
        out.write(buffer, 0, bytesRead);
      }
    } catch (IOException e) {
      e.printStackTrace();
      throw e;
    } finally {
      try {
        if (in != null) {
          in.close();
        }

        if (out != null) {
          out.close();
        }
      } catch (IOException e) {
        e.printStackTrace();
        throw e;
      }
    }
  }

  private static String uniqueFileUri(String path, String baseName, String extension) {
    String result;
    String fileName = baseName + extension;
    int counter = 0;

    File testFile = new File(path, fileName);

   while(testFile.exists()) {
      counter++;
      fileName = baseName + counter + extension;
      testFile = new File(path, fileName);
    }

    result = "file://" + path + File.separator + fileName;

    return result;
  }

  /**
   * Builds an ACTION_SEND chooser whose stream is a content Uri from the app's asset provider
   * followed by the asset path, always typed image/jpeg. Returns null when sharing is disabled or
   * the position has no asset path.
   */
  private Intent buildShareIntent(int pagerPosition) {
    Intent intent = null;

    if (shareEnabled) {
      // Build the share intent
      intent = null;
      Uri imageUri = null;
      if (shareEnabled) {
        String assetPath = getPhotoPath(pagerPosition);

        if (assetPath != "") {
          intent = new Intent(Intent.ACTION_SEND);
          intent.setType("image/jpeg");
          imageUri = Uri.parse("content://com.mivorio.dev623844.app825362.provider.FileAssetProvider/" + assetPath);
          intent.putExtra(Intent.EXTRA_STREAM, imageUri);
        }
      }

      if (intent != null) {
        return Intent.createChooser(intent, getString(R.string.share_using));
      }
    }

    return null;
  }

  @Override
  public boolean onOptionsItemSelected(MenuItem item) {
    // Handle item selection
    switch (item.getItemId()) {
      // The current page is refreshed with force set to true; other pages are updated only if
      // their fragment is still held in fragmentCache. Pages without a fragment pick up
      // captionsShown when getItem creates them.
      case R.id.captions: {
        // Toggle captions
        this.captionsShown = !this.captionsShown;

        int currentPage = pager.getCurrentItem();
        this.refreshPhotoFragment(currentPage, this.captionsShown, true);
        for (int i = 0; i < pagerAdapter.getCount(); i++) {
          // Only update fragments that already exist
          Fragment cached = null;
          // Entries cleared by destroyItem return a reference whose get() is null, so those
          // positions are skipped.
          WeakReference<Fragment> reference = pagerAdapter.fragmentCache.get(i);
          if (reference != null) {
            cached = reference.get();
          }
          PhotoViewerFragment fragment = (PhotoViewerFragment) cached;

          if (i != currentPage && fragment != null) {
            fragment.setCaptionShown(this.captionsShown, false);
          }
        }

        return true;
      }

      // Goes through the permission check first; the wallpaper is set only once storage permission
      // is granted.
      case R.id.set_as_wallpaper: {
        requestStoragePermission();
        return true;
      }

      case R.id.share: {
        // Share the current image
          startActivity(buildShareIntent(pager.getCurrentItem()));

        return true;
      }

      default:
        return super.onOptionsItemSelected(item);
    }
  }

  @Override
  public boolean onCreateOptionsMenu(Menu menu) {
    // Inflate the menu resource into the options menu
    MenuInflater inflater = getMenuInflater();
    inflater.inflate(R.menu.photo_viewer_options_menu, menu);

    if (menu != null) {
      // Items for disabled features are removed from the inflated menu.
      if (!captionsEnabled) {
        menu.removeItem(R.id.captions);
      }
      if (!wallpaperEnabled) {
        menu.removeItem(R.id.set_as_wallpaper);
      }
    }

    if (shareEnabled) {
      // Add a share menu item
      MenuItem item = menu.add(Menu.NONE, R.id.share, Menu.NONE, R.string.options_menu_share);
      if (item != null) {
        // Set the item as an action - this should display the item's icon
        item.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
        if (item != null) {
          item.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
          item.setIcon(R.drawable.ic_share_black_24dp);
        }
      }
    }

    return super.onCreateOptionsMenu(menu);
  }

  @Override
  public boolean onContextItemSelected(MenuItem item) {
    // Group ids come from onCreateContextMenu; group 2 is consumed without any action, and unknown
    // groups go to the superclass.
    int pagerPosition = pager.getCurrentItem();

    if (pagerPosition != -1) {
      // Process the context menu selection
      switch (item.getGroupId()) {
        case 3:
          // Share
          if (shareEnabled) {
            Intent intent = buildShareIntent(pagerPosition);
            if (intent != null) {
              startActivity(intent);
            }
          }
          break;

        case 1:
          // Set as wallpaper
          if (wallpaperEnabled) {
            requestStoragePermission();
          }
          break;

        case 2:
          break;

        default:
          return super.onContextItemSelected(item);
      }

      return true;
    } else {
      return super.onContextItemSelected(item);
    }
  }

  /**
   * Maps a pager position to its path in the gallery's asset folder, for example position 0 with
   * filenames[0] = "a.jpg" gives the folder path followed by "/a.jpg". An out-of-range position
   * gives the empty string, which callers check before using the path.
   */
  private String getPhotoPath(int pagerPosition) {
    String assetPath = "";
    String fileName;

    // Get the file name from the array
    String[] filenames = this.getResources().getStringArray(R.array.Gallery202695_photo_files);
    if (pagerPosition >= 0 && pagerPosition < filenames.length && filenames[pagerPosition] != "") {
      fileName = filenames[pagerPosition];

      // Now create the full asset file path.
      assetPath = "Gallery202695/gallery_825362_623844_202695/" + fileName;
    }

    return assetPath;
  }

  /**
   * Receives broadcasts when wallpaper changes. Used to determine if a wallpaper is being set.
   */
  private final class WallpaperReceiver extends BroadcastReceiver
  {
    /**
     * Wallpaper changes that this activity did not start, when wallpaperPending is false, produce
     * no toast.
     */
    @Override
    public final void onReceive(Context context, Intent intent) {
      if (wallpaperPending) {
        Toast.makeText(context, R.string.wallpaper_set_successfully, Toast.LENGTH_LONG).show();
        wallpaperPending = false;
      }
    }
  }

  /**
   * ViewPager adapter for the photo fragments
   */
  public final class PhotoPagerAdapter extends FragmentStatePagerAdapter {
    /**
     * Weak references keep this map from holding fragments alive after FragmentStatePagerAdapter
     * lets them go; the caption toggle reads it to reach pages that already exist.
     */
    Map<Integer, WeakReference<Fragment>> fragmentCache = new HashMap<Integer, WeakReference<Fragment>>();

    public PhotoPagerAdapter(FragmentManager fragmentManager) {
      super(fragmentManager);
    }

    /**
     * Reads the file, title and caption arrays at the same index, so the title and caption arrays
     * need at least as many entries as the file array that getCount uses. The caption state at
     * creation time is passed to the new fragment.
     */
    @Override
    public final Fragment getItem(int position) {
      Fragment photoFragment = null;

      // Get the resources
      Resources resources = getResources();
      if (resources != null) {
        // Get the photo filenames from the assets
        String[] filenames = resources.getStringArray(R.array.Gallery202695_photo_files);
        String[] titles = resources.getStringArray(R.array.Gallery202695_photo_titles);
        String[] captions = resources.getStringArray(R.array.Gallery202695_photo_captions);

        if (filenames != null && titles != null && captions != null) {
          String fileName = filenames[position];
          String title = titles[position];
          String caption = captions[position];

          // Now create the photo fragment instance.
          photoFragment = PhotoViewerFragment.newInstance("Gallery202695/gallery_825362_623844_202695/" + fileName, title, caption, captionsShown, pageSettings);
        }
      }

      return photoFragment;
    }

    @Override
    public final int getCount() {
      // Get the photo filenames from the assets
      String[] filenames = getResources().getStringArray(R.array.Gallery202695_photo_files);
      return filenames.length;
    }

    @Override
    public final Object instantiateItem(ViewGroup container, int position) {
      // The superclass returns the existing fragment for the position or a new one; any older
      // cache entry is cleared and replaced.
      Object object = super.instantiateItem(container, position);

      if (object != null) {
        PhotoViewerFragment fragment = (PhotoViewerFragment) object;
        WeakReference<Fragment> current = fragmentCache.get(Integer.valueOf(position));
        if (current != null) {
          current.clear();
        }
        fragmentCache.put(position, new WeakReference<Fragment>(fragment));
      }

      return object;
    }

    @Override
    public final void destroyItem(ViewGroup container, int position, Object object) {
      super.destroyItem(container, position, object);

      // Only the reference is cleared and the key stays in the map, so the caption loop sees a
      // null fragment for this position.
      WeakReference<Fragment> current = fragmentCache.get(Integer.valueOf(position));
      if (current != null) {
        current.clear();
      }
    }
  }
}
