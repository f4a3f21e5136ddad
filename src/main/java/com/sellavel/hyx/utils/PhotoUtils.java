/*
 * Saves a Bitmap as a full-quality JPEG into a fixed folder under the external storage root and
 * returns the written path. The static path and fileName fields are shared by every caller, and
 * each call overwrites fileName.
 */
package com.sellavel.hyx.utils;

import android.graphics.Bitmap;
import android.os.Environment;
import android.util.Log;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

public class PhotoUtils {

	/* 拍照的照片存储位置 */
	public static String sdCardPath = Environment.getExternalStorageDirectory()
			.getAbsolutePath();
	/**
	 * Ends with a slash so bitName is appended directly, e.g. bitName "a.jpg" gives sdCardPath +
	 * "/menghuanjiafang/a.jpg".
	 */
	public static String path = sdCardPath + "/menghuanjiafang/";
	
	/**
	 * Set before the write, so after a failed save it still holds the attempted path.
	 */
	public static String fileName = null;

	public static String setPicToView(Bitmap photo, String bitName) {
		String filepath = null;
		
		// Returns null when external storage is not mounted, the file cannot be opened or the
		// picture is not written; callers must check before using the path.
		if (Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED)) {
			File file = new File(path);
			// The result is ignored; if the folder is missing, the stream constructor throws
			// FileNotFoundException, which is caught, and null is returned.
			file.mkdirs();// 创建文件夹
			fileName = path + bitName;
			
			FileOutputStream fileOutputStream = null;
			try {
				fileOutputStream = new FileOutputStream(fileName);
				boolean saved = photo.compress(Bitmap.CompressFormat.JPEG, 100,
						fileOutputStream);
				Log.v("result:", "setPicToView---fileName:" + fileName);
				Log.v("result:", "setPicToView---:" + file.getAbsolutePath());
				filepath = saved ? fileName : null;
			} catch (FileNotFoundException e) {
				e.printStackTrace();
			} finally {
				if (fileOutputStream != null) {
					try {
						fileOutputStream.flush();
						fileOutputStream.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}

			}
		}
		return filepath;

	}

}
