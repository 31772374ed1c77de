/*
 * Downloads a file over HTTP on a new thread and reports the outcome on the main thread through a
 * TextResultHandler. download does the blocking work and signals any failure with IOException.
 * downloadImage wraps the result or the error in one Runnable and posts it to the main looper, so
 * the handler never runs on the worker thread.
 */
package com.wellebex.qy.hospitalcloud.zj.xiaoshanzyy.util;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.wellebex.medclientengine.handler.TextResultHandler;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class XCloudUtils {

	/**
	 * Downloads an image into the cache folder off the main thread. On the main thread the handler
	 * then gets the file's path, or on failure status 0 and the error.
	 */
	public static void downloadImage(final Context context, final String url, final TextResultHandler handler) {
		new Thread(new Runnable() {
			@Override
			public void run() {
				Runnable result;
				try {
					final String path = download(context, url);
					result = new Runnable() {
						@Override
						public void run() {
							handler.sendSuccessMessage(200, path);
						}
					};
				} catch (final IOException e) {
					result = new Runnable() {
						@Override
						public void run() {
							handler.sendFailureMessage(0, e.toString());
						}
					};
				}
				// A Handler on the main looper moves the callback onto the UI thread.
				new Handler(Looper.getMainLooper()).post(result);
			}
		}).start();
	}

	private static String download(Context context, String url) throws IOException {
		HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
		// Any code outside 2xx fails before a file is made; e.g. 404 / 100 = 4.
		if (conn.getResponseCode() / 100 != 2) {
			throw new IOException("HTTP " + conn.getResponseCode());
		}
		// The name comes from the URL's hash, so fetching the same URL again overwrites the same
		// cache file.
		File file = new File(context.getCacheDir(), "img_" + Integer.toHexString(url.hashCode()));
		try (InputStream in = conn.getInputStream(); OutputStream out = new FileOutputStream(file)) {
			byte[] buf = new byte[8192];
			// Copies in 8 KB chunks until read returns -1 at the end of the stream.
			for (int n; (n = in.read(buf)) > 0;) {
				out.write(buf, 0, n);
			}
		}
		return file.getAbsolutePath();
	}
}
