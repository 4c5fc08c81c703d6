// Stand-in for the Baidu social SDK (a sign-in and share service that can't be had here).
package com.baidu.cloudsdk.social.oauth;

import android.content.Context;

import com.baidu.cloudsdk.social.core.MediaType;

/** Hands out a client id per medium; there is no registered application behind it. */
public class SocialConfig {
	private static SocialConfig instance;

	public static synchronized SocialConfig getInstance(Context context) {
		if (instance == null) {
			instance = new SocialConfig();
		}
		return instance;
	}

	public String getClientId(MediaType mediaType) {
		return "stand-in-" + mediaType.name().toLowerCase();
	}
}
