/*
 * Saves bitmaps into the shared external image collection and queries it for neighbouring ids, so
 * callers can step through stored pictures one by one.
 */
package cn.brirovia.fourphoto.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Log;

import java.io.OutputStream;

/**
 * Stores pictures in the media store and steps through the stored ones by id.
 */
public class ImageManager {
	private static final String TAG = "ImageManager";
	/** Returned by addImage when the picture could not be stored. */
	public static final Uri ERROR_SDCARD = Uri.parse("error://sdcard");
	private static final Uri STORE = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;

	/**
	 * Writes the bitmap as a JPEG into a new media store row and returns that row's uri, or
	 * ERROR_SDCARD when storage is not mounted or writing fails.
	 */
	public static Uri addImage(Context context, Bitmap bitmap) {
		// Without mounted external storage, nothing is written and ERROR_SDCARD comes back at
		// once.
		if (!Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
			return ERROR_SDCARD;
		}
		ContentValues values = new ContentValues();
		// The display name carries the current milliseconds, so saves made at different times get
		// different names.
		values.put(MediaStore.Images.Media.DISPLAY_NAME, "IMG_" + System.currentTimeMillis() + ".jpg");
		values.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg");
		try {
			Uri uri = context.getContentResolver().insert(STORE, values);
			OutputStream out = context.getContentResolver().openOutputStream(uri);
			// The stream is closed in finally, whether compress succeeds or fails. Any exception
			// from insert, open, compress or close ends in the catch and becomes ERROR_SDCARD.
			try {
				if (!bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out))
					return ERROR_SDCARD;
			} finally {
				out.close();
			}
			return uri;
		} catch (Exception e) {
			Log.e(TAG, "addImage failed", e);
			return ERROR_SDCARD;
		}
	}

	/** Stored images with a smaller id than the given one, newest first. */
	public static Cursor getPreviousImage(Context context, int id) {
		// Sorting in descending order puts the nearest smaller id first. With ids 3, 5 and 9 and
		// id 5, the first row is 3, while getNextImage gives 9. The caller owns the cursor and
		// closes it.
		return context.getContentResolver().query(STORE, new String[] { "_id" },
				"_id < ?", new String[] { String.valueOf(id) }, "_id DESC");
	}

	/** Stored images with a larger id than the given one, oldest first. */
	public static Cursor getNextImage(Context context, int id) {
		return context.getContentResolver().query(STORE, new String[] { "_id" },
				"_id > ?", new String[] { String.valueOf(id) }, "_id ASC");
	}
}
