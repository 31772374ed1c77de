package com.medutilities;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

public class ImageUtils {

	/**
	 * Decodes the image file; null when the path is null or the file can't be decoded.
	 */
	public static Bitmap decodeBitmapFromImageFile(String path) {
		return path == null ? null : BitmapFactory.decodeFile(path);
	}
}
