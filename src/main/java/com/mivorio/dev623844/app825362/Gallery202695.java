/*
 * Shows the bundled asset photos as a grid of square thumbnails, opens a detail screen when one is
 * tapped, and offers a long-press menu to set a photo as wallpaper or to share it. A tap goes from
 * PhotoViewHolder.onClick to onItemClick. A long-press builds menu items whose group id picks the
 * action (1 wallpaper, 3 share) and whose item id carries the adapter position, which
 * onContextItemSelected reads back. The wallpaper action first checks the storage write permission
 * and keeps the position in pendingPosition, so onRequestPermissionsResult can resume with the
 * same photo. The wallPaperPending flag ties a direct WallpaperManager call to
 * WallpaperSetReceiver, which is registered in onCreate and unregistered in onDestroy.
 */
package com.mivorio.dev623844.app825362;

import android.Manifest;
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
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.ContextMenu;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

@SuppressWarnings({"WeakerAccess", "ResultOfObjectAllocationIgnored"})
public class Gallery202695 extends MivorioActivity implements ItemClickListener {

	// Static, so the static nested PhotoViewHolder can read it; it gates the share menu item and
	// group 3 in onContextItemSelected.
	private static boolean shareEnabled = true;
	// Evaluated once when the class loads; it gates the context-menu listener, the wallpaper menu
	// item and all of setPhotoAsWallpaper.
	private static boolean wallpaperEnabled = !DeviceHelper.isWallpaperRestricted();
	private static MivorioActivity.AdSettings adSettings = new MivorioActivity.AdSettings();
	// -1 means the id has not been looked up yet; onCreate fills it only while it still holds -1.
	int appId = -1;
	private int lastIndex = -1;
	// True from just before a direct WallpaperManager.setStream call until the next
	// wallpaper-changed broadcast arrives or the call fails with an IOException.
	private boolean wallpaperPending = false;
	private final BroadcastReceiver wallpaperReceiver = new WallpaperSetReceiver();
	private int thumbSize = 0;

	// Set to 2 before asking for storage access and passed by the rationale dialog; it must match
	// the case 2 branch in onRequestPermissionsResult.
	int permissionRequestCode;
	// Keeps the chosen adapter position across the asynchronous permission request, so the grant
	// callback acts on the same photo.
	private int pendingPosition;

	// Derived from the display width in onCreate and used as the span count of the grid.
	private int columnCount = 0;

	protected RecyclerView recycler;
	protected RecyclerView.LayoutManager layoutManager;
	// 0 = list layout, 1 = grid layout
	private int layoutType = 1;
	PhotoAdapter adapter;

	private Uri exportPhotoToFile(int photoIndex, boolean useWallpaperFileName)
	{
		String photoPath = getPhotoPath(photoIndex);

		if (photoPath != "")
		{
			String sourceName;
			String targetName;
			String ext;

			Uri assetUri;

			if ((assetUri = Uri.parse(photoPath)) != null)
			{
				sourceName = assetUri.getLastPathSegment();
				// The extension keeps its dot, so "a.jpg" gives ".jpg".
				ext = sourceName.substring(sourceName.lastIndexOf("."));

				if (useWallpaperFileName)
				{
					// wallpaper copies are named "wallpaper" and keep the asset's extension when there is one
					if (sourceName == null || "".equals(sourceName))
					{
						targetName = "wallpaper";
						ext = ".jpg";
					}
					else
					{
						targetName = "wallpaper";
						ext = sourceName.substring(sourceName.lastIndexOf("."));
					}
				}
				else
				{
					// fall back to a default name and extension when the asset has no name
					if (sourceName == null || "".equals(sourceName))
					{
						targetName = "image";
						ext = ".jpg";
					}
					else
					{
						targetName = sourceName;
					}
				}

				// From API 8 the public Pictures directory is used as the base; older versions
				// build the same Pictures path by hand under the storage root.
				File outFile, outDir;
				Uri outUri = null;

				//noinspection deprecation
				outDir = Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO ?
						new File(
								Environment.getExternalStoragePublicDirectory(
										Environment.DIRECTORY_PICTURES), File.separator + "Graffiti Wallpaper") :
						new File(
								Environment.getExternalStorageDirectory()
										+ File.separator + "Pictures"
										+ File.separator + "Graffiti Wallpaper");
				// The folder must exist before FileOutputStream can create a file inside it.
				if (!outDir.exists())
				{
					//noinspection ResultOfMethodCallIgnored
					outDir.mkdirs();
				}

				String outPath = outDir.getAbsolutePath();

				if (outPath != null)
				{
					outPath = uniqueFileUri(outPath, targetName, ext);
				}

				if (outPath != null)
				{
					if ((outUri = Uri.parse(outPath)) != null)
					{
						outFile = new File(outUri.getPath());
					}
					else
					{
						outFile = null;
					}
					if (outFile != null)
					{
						try
						{
							// openFd works only for assets stored uncompressed in the package;
							// otherwise it throws an IOException, which is handled below.
							copyAssetToFile(getResources().getAssets().openFd(photoPath), outFile);

							// Tell the media scanner about the new file so it is
							// immediately available to the user.
							sendBroadcast(
									new Intent(
											Intent.ACTION_MEDIA_SCANNER_SCAN_FILE,
											outUri));
						}
						catch (IOException e)
						{
							e.printStackTrace();
							// A failed copy leaves no partial file to be registered or offered.
							outFile.delete();
						}
					}
				}

				return outUri;
			}
		}

		return null;
	}

	private static String uniqueFileUri(String dirPath, String initialName, String extension)
	{
		String uniqueName, uniqueUri;
		File test;

		uniqueName = initialName + extension;
		test = new File(dirPath, uniqueName);

		for (int index = 0; test.exists();)
		{
			uniqueName = initialName + ++index + extension;
			test = new File(dirPath, uniqueName);
		}

		uniqueUri = "file://" + dirPath + File.separator + uniqueName;

		return uniqueUri;
	}

	// Streams the asset into outFile in 8 KB chunks and closes both streams in finally. It prints
	// and then rethrows any IOException, so the caller can delete the partial file.
	private static void copyAssetToFile(AssetFileDescriptor assetFile, File outFile)
			throws IOException
	{
		InputStream in = null;
		OutputStream out = null;

		try
		{
			byte[] buffer = new byte[8192];
			int read;

			in = new BufferedInputStream(assetFile.createInputStream());
			out = new BufferedOutputStream(new FileOutputStream(outFile));

			// read returns -1 at the end of the stream, and writing only `read` bytes handles a
			// last chunk shorter than the buffer.
			while ((read = in.read(buffer)) != -1)
			{
				out.write(buffer, 0, read);
			}
		}
		catch (IOException e)
		{
			e.printStackTrace();
			throw e;
		}
		finally
		{
			try
			{
				if (in != null)
				{
					in.close();
				}

				if (out != null)
				{
					out.close();
				}
			}
			catch (IOException e)
			{
				e.printStackTrace();
				throw e;
			}
		}
	}

	// Turns an index into an asset path by putting the gallery folder before the entry of the
	// photo_files array, and returns "" for an empty entry. The adapter position indexes this
	// array, while the thumbnails come from photo_index_files, so the same index addresses both
	// arrays. An index outside the array throws ArrayIndexOutOfBoundsException.
	private String getPhotoPath(int photoIndex)
	{
		Resources res = getResources();
		String[] photoFiles;
		String result = "";

		photoFiles = res.getStringArray(R.array.Gallery202695_photo_files);

		if (photoFiles[photoIndex] != "")
		{
			result = "Gallery202695/gallery_825362_623844_202695/" + photoFiles[photoIndex];
		}

		return result;
	}

	// On API 9 and later, or when DeviceHelper allows it, this exports a copy of the photo and
	// finds or creates its MediaStore row to get a content Uri. It then offers that Uri through an
	// ATTACH_DATA chooser. Otherwise the asset stream goes straight into WallpaperManager.
	private void setPhotoAsWallpaper(int photoIndex)
	{
		if (wallpaperEnabled)
		{
			// Before API 9, the chooser route is taken only if DeviceHelper allows it.
			// Otherwise the asset goes straight to WallpaperManager.
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD || DeviceHelper.hasSetAsSupport())
			{
				if (wallpaperEnabled)
				{
					String photoPath = getPhotoPath(photoIndex);

					if (photoPath != "")
					{
						Uri wallpaperUri;

						// wallpaperEnabled is true inside this branch, so the exported copy is
						// named "wallpaper" plus the asset's extension.
						wallpaperUri = exportPhotoToFile(photoIndex, wallpaperEnabled);

						File wallpaperFile;

						wallpaperFile = new File(wallpaperUri.getPath());

						String photoFile = wallpaperFile.getAbsolutePath();

						Uri wallpaperFileUri = null;

						// check if file already added to appropriate content database
						Cursor cursor = getContentResolver().query(
								MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
								new String[]{MediaStore.Images.Media._ID},
								MediaStore.Images.Media.DATA + "=? ",
								new String[]{photoFile}, null);

						// An existing row with the same DATA path is reused, giving
						// EXTERNAL_CONTENT_URI/<id> and avoiding a second entry for one file.
						if (cursor != null && cursor.moveToFirst())
						{
							int photoId = cursor.getInt(cursor.getColumnIndex(MediaStore.MediaColumns._ID));
							wallpaperFileUri = Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
									"" + photoId);
						}
						else if (wallpaperFile.exists())
						{
							// add image and data to database
							ContentValues values = new ContentValues();

							// Only the file path is inserted; the resolver returns the new row's
							// content Uri, or null if the insert fails.
							values.put(MediaStore.Images.Media.DATA, photoFile);

							wallpaperFileUri = getContentResolver().insert(
									MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
						}

						if (cursor != null)
						{
							cursor.close();
						}

						if (wallpaperFileUri != null)
						{
							Intent targetShareIntent;

							targetShareIntent = new Intent(Intent.ACTION_ATTACH_DATA);

							targetShareIntent.setDataAndType(wallpaperFileUri, "image/*");
							targetShareIntent.putExtra("mimeType", "image/*");

							// The grant flags let whichever activity is picked open the content
							// Uri.
							targetShareIntent.addFlags(
									Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);

							targetShareIntent = Intent.createChooser(targetShareIntent, getString(R.string.set_as_chooser_title));
							targetShareIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

							try
							{
								startActivity(targetShareIntent);
							}
							catch (ActivityNotFoundException e)
							{
								// The chooser failed to start, so DeviceHelper's fallback is tried
								// first, then setting the wallpaper directly from the asset.
								if (DeviceHelper.hasFallbackHandler())
								{
									DeviceHelper.showFallback(this);
								}
								else
								{
									try
									{
										if (photoPath != "")
										{
											try
											{
												// Set before setStream, so the wallpaper-changed
												// broadcast triggered by the call finds it true.
												wallpaperPending = true;

												InputStream pictureStream =
														getResources().getAssets().open(photoPath);
												try
												{
													WallpaperManager.getInstance(this)
															.setStream(pictureStream);
												}
												finally
												{
													pictureStream.close();
												}
											}
											catch (IOException e1)
											{
												// Cleared on failure, so a later, unrelated
												// wallpaper change does not report success.
												wallpaperPending = false;
												Toast.makeText(this, R.string.failed_to_set_wallpaper,
														Toast.LENGTH_LONG).show();
											}
										}
									}
									catch (NullPointerException npex)
									{
										// NOTE: Intentionally left blank
									}
								}
							}
						}
					}
				}
			}
			else
			{
				String photoPath = getPhotoPath(photoIndex);

				if (photoPath != "")
				{
					try
					{
						wallpaperPending = true;

						InputStream pictureStream = getResources().getAssets().open(photoPath);
						try
						{
							WallpaperManager.getInstance(this).setStream(pictureStream);
						}
						finally
						{
							pictureStream.close();
						}
					}
					catch (IOException e)
					{
						wallpaperPending = false;
						Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
					}
				}
			}
		}
	}

	// Opens the detail screen for the tapped photo, reusing an existing instance through
	// CLEAR_TOP. The class is resolved by name, and if it cannot be found the tap does nothing.
	@Override
	public final void onItemClick(int photoIndex)
	{
		try
		{
			Class<?> contentClass = Class.forName("com.mivorio.dev623844.app825362.Gallery202695_Content");

			Intent startIntent;

			startIntent = new Intent(this, contentClass);
			// bring an existing content screen to the front instead of stacking another one
			startIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startIntent.putExtra("index_position", photoIndex);

			ActivityLauncher.launch(this, startIntent);
		}
		catch (ClassNotFoundException e)
		{
			// NOTE: Intentionally left blank
		}
	}

	@Override
	protected final boolean usesCustomBehavior()
	{
		return false;
	}

	@Override
	public final String[] getActivityClasses()
	{
		return getResources().getStringArray(R.array.activity_000_classes);
	}

	@Override
	protected final String getActivityType()
	{
		return "Photo Index";
	}

	@Override
	protected final String getActivityTitle()
	{
		return getString(R.string.Gallery202695_activity_title);
	}

	@Override
	protected final boolean shouldShowAds()
	{
		return adSettings.shouldShow(this, "none");
	}

	@Override
	protected final void setContentLayout()
	{
		setContentView(R.layout.photo_index_main);
	}

	@Override
	public final void refreshAds()
	{
		super.refreshAds();

		// Loads the content banner again after the base class has refreshed its own ads.
		AdHelper.loadBannerAd(this, findViewById(R.id.contentAdLayout), AdSettings.BannerPosition.CONTENT);
	}

	@Override
	public void onBackPressed()
	{
		super.onBackPressed();
	}

	// Decodes the items built in onCreateContextMenu: the item id is the adapter position and the
	// group id is the action. An id of -1 goes to the base class. Groups 1 to 3 return true even
	// when nothing was started, and any other group goes to the base class.
	@Override
	public boolean onContextItemSelected(MenuItem item)
	{
		int index;

		if ((index = item.getItemId()) != -1)
		{
			switch (item.getGroupId())
			{
				case 1:
					if (wallpaperEnabled)
					{
						// Stored so that the positive button of the rationale dialog, below,
						// requests with the same code that onRequestPermissionsResult handles.
						permissionRequestCode = 2;
						pendingPosition = index;
						if (ContextCompat.checkSelfPermission(
								this, Manifest.permission.WRITE_EXTERNAL_STORAGE)
								!= PackageManager.PERMISSION_GRANTED)
						{
							// Explain why the permission is needed before asking again
							if (ActivityCompat.shouldShowRequestPermissionRationale(
									this, Manifest.permission.WRITE_EXTERNAL_STORAGE))
							{
								String message = getString(R.string.file_save_permission_request);
								// OK sends the permission request. Cancel only dismisses, leaving
								// pendingPosition unused until the next attempt.
								DialogInterface.OnClickListener onClickListener = new DialogInterface.OnClickListener()
								{
									@Override
									public void onClick(DialogInterface dialog, int which)
									{
										switch (which)
										{
											case DialogInterface.BUTTON_POSITIVE:
												ActivityCompat.requestPermissions(
														Gallery202695.this,
														new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
														permissionRequestCode);
												break;
											case DialogInterface.BUTTON_NEGATIVE:
												break;
										}
									}
								};
								AlertDialog.Builder builder = new AlertDialog.Builder(this);
								builder
										.setMessage(message)
										.setPositiveButton(android.R.string.ok, onClickListener)
										.setNegativeButton(android.R.string.cancel, onClickListener)
										.create()
										.show();
							}
							else
							{
								// The literal 2 matches permissionRequestCode and the case in
								// onRequestPermissionsResult.
								ActivityCompat.requestPermissions(
										this,
										new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
										2);
							}
						}
						else
						{
							// Permission has already been granted
							setPhotoAsWallpaper(pendingPosition);
						}
					}
					break;

				case 2:
					break;

				case 3:
					if (shareEnabled)
					{
						Intent shareIntent = null;
						Uri shareUri;
						String photoPath;

						if (shareEnabled)
						{
							shareIntent = new Intent(Intent.ACTION_SEND);
							shareIntent.setType("image/jpeg");
							photoPath = getPhotoPath(index);
							if (photoPath != "")
							{
								// Sharing points a content Uri at the asset path itself, so,
								// unlike the wallpaper action, nothing is written to storage.
								shareUri = Uri.parse("content://com.mivorio.dev623844.app825362.provider.FileAssetProvider/"
										+ photoPath);
								shareIntent.putExtra(Intent.EXTRA_STREAM, shareUri);
							}
							else
							{
								// With an empty path no chooser starts; control falls through to
								// the break and the method still returns true.
								shareIntent = null;
							}
							if (shareIntent != null)
							{
								shareIntent = Intent.createChooser(shareIntent, getString(R.string.share_using));
							}
						}
						if (shareIntent != null)
						{
							startActivity(shareIntent);
							return true;
						}
					}
					break;

				default:
					return super.onContextItemSelected(item);
			}

			return true;
		}

		return super.onContextItemSelected(item);
	}

	// Registers the wallpaper receiver, resolves appId, runs the base setup, then sizes and
	// attaches the thumbnail grid and loads the content banner. findViewById runs only after
	// setupActivity.
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		registerReceiver(wallpaperReceiver, new IntentFilter(Intent.ACTION_WALLPAPER_CHANGED));

		if (appId == -1)
		{
			appId = AppInfo.getAppId(this);
		}

		setupActivity();

		recycler = findViewById(R.id.recycler);
		if (recycler != null)
		{
			Display d = ((WindowManager) getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
			// The first guess is a third of the shorter screen side; the column count is the width
			// divided by that guess, rounded up. For example, a 1000x1700 display gives min(333,
			// 566) = 333, then 1000/333 = 3 but 3.003 as a double, so there are 4 columns and a
			// final thumbSize of 250. A 1080x1920 display gives 360, exactly 3 columns, and stays
			// 360.
			thumbSize = Math.min(d.getWidth()/3, d.getHeight()/3);
			columnCount = d.getWidth()/thumbSize;
			if (columnCount < (double)d.getWidth()/thumbSize)
			{
				columnCount += 1;
			}
			// Spread the screen width evenly over the columns
			thumbSize = d.getWidth()/columnCount;

			recycler.setHasFixedSize(true);
			// layoutType is fixed at 1, so the grid manager is used; any other value falls to the
			// list manager.
			switch (layoutType)
			{
				default:
				case 0: // LinearLayoutManager
					layoutManager = new LinearLayoutManager(this);
					break;
				case 1: // GridLayoutManager
					layoutManager = new GridLayoutManager(this, columnCount);
					break;
			}
			recycler.setLayoutManager(layoutManager);

			adapter = new PhotoAdapter(this, thumbSize, this);
			if (layoutType == 1)
			{
				// The spacing decoration is added only in grid mode.
				recycler.addItemDecoration(new GridSpacingDecoration(this, 4.0F));
			}
			recycler.setAdapter(adapter);
		}

		AdHelper.loadBannerAd(this, findViewById(R.id.contentAdLayout), AdSettings.BannerPosition.CONTENT);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu)
	{
		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public void onDestroy()
	{
		super.onDestroy();
		// Pairs with registerReceiver in onCreate, so the receiver does not outlive the activity.
		unregisterReceiver(wallpaperReceiver);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item)
	{
		return super.onOptionsItemSelected(item);
	}

	@Override
	protected void onPause()
	{
		super.onPause();
	}

	// Code 2 resumes the wallpaper action for pendingPosition only when the first result is a
	// grant. An empty array means the request was cancelled, and the action is dropped.
	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults)
	{
		switch (requestCode)
		{
			case 2:
			{
				// If request is cancelled, the result arrays are empty.
				if (grantResults.length > 0
						&& grantResults[0] == PackageManager.PERMISSION_GRANTED)
				{
					setPhotoAsWallpaper(pendingPosition);
				}
				return;
			}
			default:
			{
				super.onRequestPermissionsResult(requestCode, permissions, grantResults);
				break;
			}
		}
	}

	@Override
	protected void onResume()
	{
		super.onResume();
	}

	@Override
	protected void onStart()
	{
		super.onStart();
	}

	@Override
	protected void onStop()
	{
		super.onStop();
	}

	// Supplies one square thumbnail per entry of photo_index_files and hands taps and long-presses
	// to the ItemClickListener. Binding asks the shared ImageLoader for the drawable. A drawable
	// returned at once is shown right away. Otherwise the view stays tagged with the requested
	// path while the load goes through ImageViewTarget.
	public final static class PhotoAdapter extends RecyclerView.Adapter
	{
		private final LayoutInflater inflater;
		private ImageLoader imageLoader = null;
		int photoIndexArrayId = R.array.Gallery202695_photo_index_files;
		Resources resources;
		String[] photoFiles;
		private int thumbSize;
		private ItemClickListener listener;

		public PhotoAdapter(Context context, int thumbSize, ItemClickListener listener)
		{
			inflater = LayoutInflater.from(context);
			imageLoader = ImageLoader.getInstance(context);
			resources = context.getResources();
			photoFiles = resources.getStringArray(photoIndexArrayId);
			this.thumbSize = thumbSize;
			this.listener = listener;
		}

		@Override
		public final int getItemCount()
		{
			// The item count comes from the thumbnail array, and its positions are later used as
			// indexes into photo_files.
			return photoFiles.length;
		}

		@Override
		public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position)
		{
			ImageViewTarget imageTarget;
			PhotoAdapter.PhotoViewHolder photoHolder;

			if (holder != null && holder instanceof PhotoViewHolder)
			{
				photoHolder = (PhotoViewHolder) holder;
				if (photoHolder.thumbnail != null)
				{
					final String imagePath = "Gallery202695/gallery_825362_623844_202695/" + photoFiles[position];
					imageTarget = new ImageViewTarget(photoHolder.thumbnail, imagePath);
					// The tag is set before load and cleared only on an immediate hit, so a tag
					// still present marks a load that is not finished.
					photoHolder.thumbnail.setTag(imagePath);

					BitmapDrawable bmd = imageLoader.load(imagePath, imageTarget);
					if (bmd != null)
					{
						photoHolder.thumbnail.setImageDrawable(bmd);
						photoHolder.thumbnail.setTag(null);
					}
				}
			}
		}

		@Override
		public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
		{
			// attachToRoot is false because RecyclerView attaches the view itself.
			final View entryView = LayoutInflater.from(parent.getContext())
					.inflate(R.layout.index_grid_entry, parent, false);

			return new PhotoViewHolder(entryView, thumbSize, listener);
		}

		/**
		 * Fixes the thumbnail to thumbSize by thumbSize and routes clicks and context-menu
		 * creation to the listener and the static feature flags.
		 */
		public static final class PhotoViewHolder extends RecyclerView.ViewHolder
				implements View.OnClickListener, View.OnCreateContextMenuListener
		{
			ImageView thumbnail = null;
			private ItemClickListener listener;

			public PhotoViewHolder(final View v, int thumbSize, ItemClickListener listener)
			{
				super(v);
				this.listener = listener;

				v.setOnClickListener(this);
				// A context menu is attached only when at least one of its actions is enabled.
				if (wallpaperEnabled || shareEnabled)
				{
					v.setOnCreateContextMenuListener(this);
				}

				thumbnail = v.findViewById(R.id.thumbnail);
				if (thumbnail != null)
				{
					thumbnail.setLayoutParams(new LinearLayout.LayoutParams(thumbSize, thumbSize));
				}
			}

			@Override
			public final void onClick(View v)
			{
				if (listener != null)
				{
					// getAdapterPosition can be -1 while the layout is changing, and that value is
					// passed on unchanged.
					listener.onItemClick(getAdapterPosition());
				}
			}

			@Override
			public final void onCreateContextMenu(
					ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo)
			{
				// The position becomes each item's id and is read back by onContextItemSelected.
				// Groups 1 and 3 there select wallpaper and share.
				int position = getAdapterPosition();

				menu.setHeaderTitle(R.string.photo_context_menu_title);
				if (wallpaperEnabled)
				{
					menu.add(1, position, Menu.NONE, R.string.photo_context_menu_wallpaper);
				}
				if (shareEnabled)
				{
					menu.add(3, position, Menu.NONE, R.string.photo_context_menu_share);
				}
			}
		}
	}

	// Reports success only for a wallpaper change that follows a direct setStream call, then
	// clears the flag so later broadcasts are ignored.
	private final class WallpaperSetReceiver extends BroadcastReceiver
	{
		@Override
		public final void onReceive(Context context, Intent intent)
		{
			if (wallpaperPending)
			{
				Toast.makeText(context, R.string.wallpaper_set_successfully, Toast.LENGTH_LONG).show();
				wallpaperPending = false;
			}
		}
	}
}
