/*
 * Writes bitmaps as JPEG files into an "ibar" directory on external storage.
 */
package com.valvalin.ibar.util;

import android.graphics.Bitmap;
import android.os.Environment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class FileUtils {
	private static final String DIR = "ibar";

	/** Saves bmp as fileName.jpg under external storage and returns the file's path. */
	public static String saveBitmap(Bitmap bmp, String fileName) throws IOException {
		File dir = new File(Environment.getExternalStorageDirectory(), DIR);
		// An existing directory is reused. If the directory cannot be created, an IOException is
		// thrown before any file is opened.
		if (!dir.isDirectory() && !dir.mkdirs()) {
			throw new IOException("cannot create " + dir);
		}
		// A file with the same name is overwritten.
		File file = new File(dir, fileName + ".jpg");
		FileOutputStream out = new FileOutputStream(file);
		try {
			bmp.compress(Bitmap.CompressFormat.JPEG, 100, out);
			out.flush();
		} finally {
			// The stream is closed even when compress or flush throws.
			out.close();
		}
		return file.getAbsolutePath();
	}
}
