// Stand-in for Baidu location (a device: the phone's position can't be had here).
package com.baidu.location;

/** Options of a LocationClient; only the scan span changes what this stand-in does. */
public class LocationClientOption {
	int scanSpan;

	public void setCoorType(String coorType) {
	}

	public void setServiceName(String serviceName) {
	}

	public void setPoiExtraInfo(boolean poiExtraInfo) {
	}

	public void setAddrType(String addrType) {
	}

	public void setScanSpan(int scanSpan) {
		this.scanSpan = scanSpan;
	}

	public void setPriority(int priority) {
	}

	public void setPoiNumber(int poiNumber) {
	}

	public void disableCache(boolean cacheDisabled) {
	}
}
