// Stand-in for the Baidu social SDK (a sign-in and share service that can't be had here).
package com.baidu.cloudsdk.social.oauth;

import android.app.Activity;
import android.os.Bundle;

import com.baidu.cloudsdk.IBaiduListener;

/**
 * The authorisation screen: here it grants the sign-in for the media_type it was started with at
 * once, tells the listener and closes.
 */
public class SocialOAuthActivity extends Activity {
	private static IBaiduListener listener;

	public static void setListener(IBaiduListener baiduListener) {
		listener = baiduListener;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		IBaiduListener current = listener;
		listener = null;
		finish();
		if (current != null) {
			current.onComplete();
		}
	}
}
