// Stand-in for Baidu location SDK's LocationClientOption: the options PeisongOrderActivity sets.
package com.baidu.location;

public class LocationClientOption {
	/**
	 * Only Battery_Saving exists in this stub; the Baidu SDK's LocationMode also offers
	 * Hight_Accuracy and Device_Sensors.
	 */
	public enum LocationMode {
		Battery_Saving
	}

	LocationMode mode = LocationMode.Battery_Saving;
	String coorType;
	int scanSpan;
	boolean needAddress, openGps, locationNotify, needLocationDescribe, needPoiList;
	boolean ignoreKillProcess = true, ignoreCacheException = true, enableSimulateGps;

	public void setLocationMode(LocationMode mode) {
		this.mode = mode;
	}

	public void setCoorType(String coorType) {
		this.coorType = coorType;
	}

	public void setScanSpan(int scanSpan) {
		this.scanSpan = scanSpan;
	}

	public void setIsNeedAddress(boolean need) {
		needAddress = need;
	}

	public void setOpenGps(boolean open) {
		openGps = open;
	}

	public void setLocationNotify(boolean notify) {
		locationNotify = notify;
	}

	public void setIsNeedLocationDescribe(boolean need) {
		needLocationDescribe = need;
	}

	public void setIsNeedLocationPoiList(boolean need) {
		needPoiList = need;
	}

	public void setIgnoreKillProcess(boolean ignore) {
		ignoreKillProcess = ignore;
	}

	public void SetIgnoreCacheException(boolean ignore) {
		ignoreCacheException = ignore;
	}

	public void setEnableSimulateGps(boolean enable) {
		enableSimulateGps = enable;
	}
}
