/*
 * Loads a url's picture on a new thread for each call and caches the file under dir, on external
 * storage or in the app's files folder. The bitmap is then handed to the callback on the UI
 * thread.
 */
package com.example.VelveNia;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.widget.ImageView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;

/**
 * 异步加载图片: 先找 dir 下的缓存, 没有再下载并缓存, 在子线程解码, 在UI线程回调
 */
public class ImageDownloader {

	public void imageDownload(final String url, final ImageView imageView, final String dir,
			final Activity activity, final OnImageDownload download) {
		// A null or empty url starts no thread and never calls back.
		if (url == null || url.equals("")) {
			return;
		}
		new Thread(new Runnable() {
			@Override
			public void run() {
				final Bitmap bitmap = loadBitmap(url, cacheFile(url, dir, activity));
				// A failed download or an undecodable file gives no callback at all, so the
				// caller's placeholder stays.
				if (bitmap != null) {
					activity.runOnUiThread(new Runnable() {
						@Override
						public void run() {
							download.onDownloadSucc(bitmap, url, imageView);
						}
					});
				}
			}
		}).start();
	}

	private File cacheFile(String url, String dir, Activity activity) {
		Util util = Util.getInstance();
		File folder = new File(util.hasSDCard() ? util.getExtPath() : util.getPackagePath(activity), dir);
		folder.mkdirs();
		// The cache file is named after the url's last segment, so a url ending in /pics/p1.jpg is
		// stored as p1.jpg; urls that share that segment share one file.
		return new File(folder, url.substring(url.lastIndexOf('/') + 1));
	}

	private Bitmap loadBitmap(String url, File file) {
		if (!file.exists()) {
			try {
				InputStream is = new URL(url).openStream();
				FileOutputStream fos = new FileOutputStream(file);
				byte[] buffer = new byte[1024];
				int len;
				while ((len = is.read(buffer)) != -1) {
					fos.write(buffer, 0, len);
				}
				is.close();
				fos.close();
			} catch (IOException e) {
				file.delete();
				return null;
			}
		}
		return BitmapFactory.decodeFile(file.getPath());
	}
}
