package com.valvalin.ibar.tool;

import java.io.File;
import java.io.FileNotFoundException;

public class FileUtil {

	/** The file at path, which must exist (e.g. a picture saved by util.FileUtils.saveBitmap). */
	public static File getFile(String path) throws FileNotFoundException {
		File file = new File(path);
		if (!file.isFile()) {
			throw new FileNotFoundException(path);
		}
		return file;
	}
}
