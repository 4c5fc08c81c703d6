// Stand-in for the Baidu social SDK (a sign-in and share service that can't be had here).
package com.baidu.cloudsdk.social.core;

public enum MediaType {
	BAIDU, QZONE, SINAWEIBO
}
