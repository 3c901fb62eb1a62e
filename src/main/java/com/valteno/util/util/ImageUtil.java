/*
 * Turns an image Uri into a File using the activity's ContentResolver and MediaStore: a file Uri
 * is decoded and looked up by its path, a content Uri is queried for its data column, and any
 * other scheme is logged and yields null.
 */
package com.valteno.util.util;

import android.app.Activity;
import android.content.ContentResolver;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.util.Log;

import java.io.File;

public class ImageUtil {

	private Activity activity;

	public ImageUtil(Activity act) {
		activity = act;
	}


	public File getFileByUri(Uri uri) {
		File file = null;
		String path = null;
		if ("file".equals(uri.getScheme())) {
			path = uri.getEncodedPath();
			if (path != null) {
				path = Uri.decode(path);
				ContentResolver cr = activity.getContentResolver();
				StringBuffer buff = new StringBuffer();
				buff.append("(").append(MediaStore.Images.ImageColumns.DATA)
						.append("=").append("?").append(")");
				Cursor cur = cr.query(
						MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
						new String[] { MediaStore.Images.ImageColumns._ID,
								MediaStore.Images.ImageColumns.DATA },
						buff.toString(), new String[] { path }, null);
				int index = 0;
				// Keeps the id and data of the last matching row; with no match the decoded path
				// stays as it was, so a file Uri with a path still yields a File.
				for (cur.moveToFirst(); !cur.isAfterLast(); cur.moveToNext()) {
					// set _id value
					index = cur
							.getInt(cur
									.getColumnIndex(MediaStore.Images.ImageColumns._ID));
					// set _data value
					path = cur
							.getString(cur
									.getColumnIndex(MediaStore.Images.ImageColumns.DATA));
				}
				cur.close();
				if (index != 0) {
					Uri u = Uri
							.parse("content://media/external/images/media/"
									+ index);
					System.out.println("temp uri is :" + u);
				}
			}
			if (path != null) {
				file = new File(path);
			}
		} else if ("content".equals(uri.getScheme())) {
			String[] proj = { MediaStore.Images.Media.DATA };
			Cursor cursor = activity.getContentResolver().query(uri, proj,
					null, null, null);
			try {
				// Only the first row is read; an empty cursor leaves path null, so null is
				// returned.
				if (cursor.moveToFirst()) {
					int columnIndex = cursor
							.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
					path = cursor.getString(columnIndex);
				}
			} finally {
				cursor.close();
			}

			return path != null ? new File(path) : null;

		} else {
			// Neither file nor content, so file stays null and is returned.
			Log.i("ImageUtil", "Uri Scheme:" + uri.getScheme());
		}

		return file;

	}
}
