package com.sellavel.hyx.utils;

import android.content.Context;

import com.sellavel.hyx.MyApplication;

import java.io.File;

/**
 * Directories of the app's own files: under its external files directory, or its cache
 * directory when there is no external storage.
 */
public class PathUtil {

	public enum PathEnum {
		UPLOAD("upload");

		private final String dirName;

		PathEnum(String dirName) {
			this.dirName = dirName;
		}
	}

	/**
	 * Returns the directory path for the given use, created if missing, ending in a separator.
	 */
	public static String getPath(PathEnum pathEnum) {
		Context context = MyApplication.getInstance();
		// This is null when external storage is not available, hence the cache fallback.
		File base = context.getExternalFilesDir(null);
		if (base == null) {
			base = context.getCacheDir();
		}
		File dir = new File(base, pathEnum.dirName);
		// The result is not checked, so the returned path can name a directory that creation
		// failed to make.
		dir.mkdirs();
		// The trailing separator lets callers append a file name directly.
		return dir.getAbsolutePath() + File.separator;
	}
}
