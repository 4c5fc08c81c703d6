// Stand-in for the Baidu social SDK (a sign-in and share service that can't be had here).
package com.baidu.cloudsdk.social.share;

import android.content.Context;
import android.view.View;

import com.baidu.cloudsdk.BaiduException;
import com.baidu.cloudsdk.IBaiduListener;

import org.json.JSONException;
import org.json.JSONObject;

/** The share sheet: here every share goes through at once and is reported back. */
public class SocialShare {
	public enum UIWidgetStyle {
		DEFAULT
	}

	private final String clientId;

	private SocialShare(String clientId) {
		this.clientId = clientId;
	}

	public static SocialShare getInstance(Context context, String clientId) {
		return new SocialShare(clientId);
	}

	public void show(View anchor, ShareContent content, UIWidgetStyle style, IBaiduListener listener) {
		try {
			JSONObject shared = new JSONObject();
			shared.put("client_id", clientId);
			shared.put("title", content.title);
			shared.put("content", content.content);
			shared.put("url", content.linkUrl);
			listener.onComplete(shared);
		} catch (JSONException e) {
			listener.onError(new BaiduException(e.getMessage()));
		}
	}
}
