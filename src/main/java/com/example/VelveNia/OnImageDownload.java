/*
 * Callback that receives a loaded Bitmap together with its URL and the target ImageView.
 */
package com.example.VelveNia;

import android.graphics.Bitmap;
import android.widget.ImageView;

/**
 * 异步加载图片后的接口
 */
public interface OnImageDownload {
	void onDownloadSucc(Bitmap bitmap, String url, ImageView ivImage);
}
