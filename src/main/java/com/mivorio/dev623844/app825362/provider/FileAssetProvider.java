/*
 * A read-only provider that serves assets: the URI path names the asset, the type is guessed from
 * its name, and every table operation throws.
 */
package com.mivorio.dev623844.app825362.provider;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.res.AssetFileDescriptor;
import android.database.Cursor;
import android.net.Uri;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.net.URLConnection;

/**
 * Hands other apps the app's assets: content://&lt;authority&gt;/&lt;asset path&gt; opens that asset.
 */
public class FileAssetProvider extends ContentProvider {

  @Override
  public boolean onCreate() {
    // There is nothing to set up; returning true marks the provider as loaded.
    return true;
  }

  @Override
  public AssetFileDescriptor openAssetFile(Uri uri, String mode) throws FileNotFoundException {
    try {
      return getContext().getAssets().openFd(assetPath(uri));
    } catch (IOException e) {
      // Rethrown as FileNotFoundException, the only checked exception this method may throw, with
      // the URI kept in the message.
      throw new FileNotFoundException(uri + ": " + e.getMessage());
    }
  }

  @Override
  public String getType(Uri uri) {
    // Guessed from the extension: a .jpg path gives image/jpeg, and an unknown extension gives
    // null.
    return URLConnection.guessContentTypeFromName(assetPath(uri));
  }

  private static String assetPath(Uri uri) {
    // Drops the leading slash, so the path /a/b.jpg becomes the asset path a/b.jpg.
    return uri.getPath().substring(1);
  }

  @Override
  public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
    throw new UnsupportedOperationException("query");
  }

  @Override
  public Uri insert(Uri uri, ContentValues values) {
    throw new UnsupportedOperationException("insert");
  }

  @Override
  public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
    throw new UnsupportedOperationException("update");
  }

  @Override
  public int delete(Uri uri, String selection, String[] selectionArgs) {
    throw new UnsupportedOperationException("delete");
  }
}
