// Stand-in for the Baidu social SDK (a sign-in and share service that can't be had here).
package com.baidu.cloudsdk.social.restapi;

import android.content.Context;

import com.baidu.cloudsdk.BaiduException;
import com.baidu.cloudsdk.IBaiduListener;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Reports the signed-in user. The settings baidu.social.username, baidu.social.uid and
 * baidu.social.headurl name that user; the uid defaults to one per medium.
 */
public class SocialRestAPIImpl {
	public SocialRestAPIImpl(Context context) {
	}

	public void getUserInfo(String mediaType, IBaiduListener listener) {
		try {
			JSONObject user = new JSONObject();
			user.put("username", System.getProperty("baidu.social.username", mediaType + "user"));
			user.put("headurl", System.getProperty("baidu.social.headurl", ""));
			user.put("social_uid", System.getProperty("baidu.social.uid", mediaType + "10001"));
			listener.onComplete(user);
		} catch (JSONException e) {
			listener.onError(new BaiduException(e.getMessage()));
		}
	}
}
