// Stand-in for the Baidu social SDK (a sign-in and share service that can't be had here).
package com.baidu.cloudsdk;

import org.json.JSONArray;
import org.json.JSONObject;

public interface IBaiduListener {
	void onComplete(JSONObject data);

	void onComplete(JSONArray data);

	void onComplete();

	void onCancel();

	void onError(BaiduException e);
}
