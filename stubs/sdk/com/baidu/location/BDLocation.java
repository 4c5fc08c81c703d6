// Stand-in for Baidu location (a device: the phone's position can't be had here).
package com.baidu.location;

/** One reported position; only its city is known here. */
public class BDLocation {
	private final String city;

	BDLocation(String city) {
		this.city = city;
	}

	public String getCity() {
		return city;
	}
}
