/*
 * Serves the app's bundled assets as content, where the URI path without its leading slash names
 * the asset. query builds a one-row cursor with name, type and, when known, size; openAssetFile
 * and openTypedAssetFile return a descriptor for the same asset. Every result claims image/jpeg,
 * and insert, delete and update change nothing.
 */
package com.mivorio.dev672710.app686424;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.res.AssetFileDescriptor;
import android.content.res.AssetManager;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.ParcelFileDescriptor;
import android.provider.MediaStore;

import java.io.FileNotFoundException;
import java.io.IOException;

/**
 * A content provider that serves files from the app's assets.
 */
public class FileAssetProvider extends ContentProvider {

  private AssetManager assetManager;

  @Override
  public boolean onCreate() {
    // Set once here and read by query and both open methods, so those methods depend on onCreate
    // having run first.
    assetManager = getContext().getAssets();

    return true;
  }

  @Override
  public Cursor query(Uri uri, String[] projection, String selection,
                      String[] selectionArgs, String sortOrder) {
    // Determine file size of file
    String fileName = uri.getPath().substring(1);
    long fileSize = 0;
    if (fileName != null) {
      AssetFileDescriptor assetFd;
      try {
        assetFd = assetManager.openFd(fileName);
        if (assetFd != null) {
          fileSize = assetFd.getLength();
          try {
            // Only the length is needed, so the descriptor is closed at once.
            assetFd.close();
          } catch (IOException e) {
            // Ignore exceptions
          }
        }
      } catch (IOException e) {
        // An asset that cannot be opened is reported without a size
        fileSize = 0;
      }
    }

    // Include the size column only when the size is known.
    String[] columns = fileSize == 0 ?
        new String[]{
          MediaStore.MediaColumns.DISPLAY_NAME,
          MediaStore.MediaColumns.MIME_TYPE,
          MediaStore.MediaColumns.DATA,
        } :
        new String[]{
          MediaStore.MediaColumns.DISPLAY_NAME,
          MediaStore.MediaColumns.SIZE,
          MediaStore.MediaColumns.MIME_TYPE,
          MediaStore.MediaColumns.DATA,
        };
    MatrixCursor cursor = new MatrixCursor(columns);

    // Return a filename based on the last path element of the URI.
    if (fileSize == 0) {
      // Values follow the three-column order; DISPLAY_NAME and DATA both get the last path
      // segment, such as a.jpg.
      cursor.addRow(new Object[]{
          uri.getLastPathSegment(),
          "image/jpeg",
          uri.getLastPathSegment(),
      });
    } else {
      // Size sits second to match the four-column header.
      cursor.addRow(new Object[]{
          uri.getLastPathSegment(),
          fileSize,
          "image/jpeg",
          uri.getLastPathSegment(),
      });

    }
    return cursor;
  }

  @Override
  public String getType(Uri uri) {
    // Fixed for every URI, matching the MIME_TYPE value that query reports.
    return "image/jpeg";
  }

  @Override
  public Uri insert(Uri uri, ContentValues values) {
    return null;
  }

  @Override
  public int delete(Uri uri, String selection, String[] selectionArgs) {
    return 0;
  }

  @Override
  public int update(Uri uri, ContentValues values, String selection,
                    String[] selectionArgs) {
    return 0;
  }

  @Override
  public AssetFileDescriptor openAssetFile(Uri uri, String mode) throws FileNotFoundException {
    String fileName = uri.getPath().substring(1);
    if (fileName == null) {
      throw new FileNotFoundException(buildErrorMessage(uri));
    }

    try {
      // The caller owns the returned descriptor and must close it.
      return assetManager.openFd(fileName);
    } catch (IOException e) {
      // Open failures surface as FileNotFoundException, the only checked exception this method may
      // throw.
      throw new FileNotFoundException(buildErrorMessage(uri));
    }
  }

  @Override
  public AssetFileDescriptor openTypedAssetFile(Uri uri, String mimeTypeFilter, Bundle opts) throws FileNotFoundException {
    String fileName = uri.getPath().substring(1);
    if (fileName == null) {
      throw new FileNotFoundException(buildErrorMessage(uri));
    }

    try {
      // mimeTypeFilter and opts are ignored, so the result matches openAssetFile.
      return assetManager.openFd(fileName);
    } catch (IOException e) {
      throw new FileNotFoundException(buildErrorMessage(uri));
    }
  }

  private static String buildErrorMessage(Uri uri) {
    // Needs the application instance to exist; the URI is passed as the format argument of the
    // string resource.
    return MivorioApplication.getInstance().getString(R.string.unable_to_open_file, uri);
  }

  @Override
  public ParcelFileDescriptor openFile (Uri uri, String mode) throws FileNotFoundException {
    // Not supported
    return null;
  }
}
