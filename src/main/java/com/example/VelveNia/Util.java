/*
 * Chooses storage roots for the image cache through a lazily created, synchronized singleton.
 */
package com.example.VelveNia;

import android.app.Activity;
import android.os.Environment;

/**
 * 存储路径工具
 */
public class Util {
	private static Util util;

	public static synchronized Util getInstance() {
		if (util == null) {
			util = new Util();
		}
		return util;
	}

	// 是否有SD卡
	public boolean hasSDCard() {
		// This is true only when external storage is mounted read-write; read-only storage counts
		// as absent.
		return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
	}

	// SD卡根目录
	public String getExtPath() {
		return Environment.getExternalStorageDirectory().getPath();
	}

	// 程序私有文件目录
	public String getPackagePath(Activity activity) {
		return activity.getFilesDir().getPath();
	}
}
