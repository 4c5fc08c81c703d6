// Stand-in for Baidu location (a device: the phone's position can't be had here).
package com.baidu.location;

public interface BDLocationListener {
	void onReceiveLocation(BDLocation location);
}
