/*
 * Serves as the Application. At launch it starts the location client and forwards each fix as text
 * to the single OnLocationEnd listener. It also keeps the activities registered through
 * addActivity so that finishAll can close them together.
 */
package com.map.src;

import android.app.Activity;
import android.app.Application;
import android.os.Vibrator;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;

import java.util.ArrayList;
import java.util.List;

/**
 * 程序入口: 定位客户端、震动与打开的界面
 */
public class Location extends Application implements BDLocationListener {
	public LocationClient mLocationClient;
	public Vibrator mVibrator01;
	List<Activity> activityList = new ArrayList<Activity>();
	OnLocationEnd onLocationEnd;

	@Override
	public void onCreate() {
		super.onCreate();
		mLocationClient = new LocationClient(this);
		mLocationClient.registerLocationListener(this);
		mLocationClient.start();
	}

	// 定位结果: LoginActivity 从 "addr" 后第6位截到 "sdk" 取出城市名
	@Override
	public void onReceiveLocation(BDLocation location) {
		// Fixes that arrive before a listener is set are dropped, not queued.
		if (location == null || onLocationEnd == null) {
			return;
		}
		StringBuffer sb = new StringBuffer();
		sb.append("addr :");
		// For a fix in 北京 the text becomes "addr :北京sdk"; a null city gives "addr :nullsdk".
		sb.append(location.getCity());
		sb.append("sdk");
		onLocationEnd.onLocationEnd(sb.toString());
	}

	public void addActivity(Activity activity) {
		activityList.add(activity);
	}

	public void finishAll() {
		for (Activity activity : activityList) {
			if (!activity.isFinishing()) {
				activity.finish();
			}
		}
		// Clearing the list drops the references so closed activities are not kept.
		activityList.clear();
	}

	public void setOnLocationEnd(OnLocationEnd onLocationEnd) {
		this.onLocationEnd = onLocationEnd;
	}

	public interface OnLocationEnd {
		void onLocationEnd(String text);
	}
}
