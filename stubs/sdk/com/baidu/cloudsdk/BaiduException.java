// Stand-in for the Baidu social SDK (a sign-in and share service that can't be had here).
package com.baidu.cloudsdk;

public class BaiduException extends Exception {
	public BaiduException(String message) {
		super(message);
	}
}
