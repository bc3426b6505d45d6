package com.alrelia.rsnews;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import org.robolectric.Robolectric;

/** Pictures as a camera or the device's gallery gives them. */
public final class Photos {
	private Photos() {
	}

	/** Writes a real JPEG of that size. */
	public static File jpeg(File file, int width, int height) throws IOException {
		// Creates the parent folders, such as DCIM, when missing.
		file.getParentFile().mkdirs();
		try (FileOutputStream out = new FileOutputStream(file)) {
			// Only the size matters to the tests, so the pixels are left as created.
			Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
		}
		return file;
	}

	/**
	 * Installs the device's media store ("media"), which Android asks to scan a camera's output
	 * file, holding one gallery picture of that size; returns the picture's content Uri.
	 */
	public static Uri mediaStore(int width, int height) throws IOException {
		// Static because Robolectric creates the provider itself; set before the provider is
		// created.
		MediaStore.path = jpeg(new File(Environment.getExternalStorageDirectory(), "DCIM/pic.jpg"), width, height).getPath();
		Robolectric.buildContentProvider(MediaStore.class).create("media");
		// The query ignores the Uri, so any Uri gets this one row, whose _id is 1.
		return Uri.parse("content://media/external/images/media/1");
	}

	/** The file a camera was asked to write (Android has the media store scan it first). */
	public static File cameraOutput() {
		return new File(MediaStore.scanned);
	}

	/** Its rows hold the picture's path in the _data column, after other columns; a scanned file gets a content Uri. */
	public static class MediaStore extends ContentProvider {
		/**
		 * path is what query returns; scanned is the last file passed to call.
		 */
		static String path, scanned;

		@Override
		public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
			MatrixCursor cursor = new MatrixCursor(new String[] { "_id", "_display_name", "_data" });
			// One row for every query, whatever its projection or selection.
			cursor.addRow(new Object[] { 1, "pic.jpg", path });
			return cursor;
		}

		@Override
		public Bundle call(String method, String arg, Bundle extras) {
			// Records the file asked to be scanned as the camera's output, and answers with
			// content Uri 2 for it.
			scanned = arg;
			Bundle out = new Bundle();
			out.putParcelable(Intent.EXTRA_STREAM, Uri.parse("content://media/external/images/media/2"));
			return out;
		}

		@Override
		public boolean onCreate() {
			return true;
		}

		@Override
		public String getType(Uri uri) {
			return "image/jpeg";
		}

		@Override
		public Uri insert(Uri uri, ContentValues values) {
			return null;
		}

		@Override
		public int delete(Uri uri, String selection, String[] args) {
			return 0;
		}

		@Override
		public int update(Uri uri, ContentValues values, String selection, String[] args) {
			return 0;
		}
	}
}
