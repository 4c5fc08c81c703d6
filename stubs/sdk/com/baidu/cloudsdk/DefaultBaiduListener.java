// Stand-in for the Baidu social SDK (a sign-in and share service that can't be had here).
package com.baidu.cloudsdk;

import org.json.JSONArray;
import org.json.JSONObject;

/** Does nothing on each answer; callers override what they need. */
public class DefaultBaiduListener implements IBaiduListener {
	public void onComplete(JSONObject data) {
	}

	public void onComplete(JSONArray data) {
	}

	public void onComplete() {
	}

	public void onCancel() {
	}

	public void onError(BaiduException e) {
	}
}
