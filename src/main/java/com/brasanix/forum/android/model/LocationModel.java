/*
 * Holds one stored location: coordinates and an address text. LocationDBUtil fills it from its
 * table's latitude, longitude and addr_str columns.
 */
package com.brasanix.forum.android.model;

public class LocationModel {

	private double latitude;
	private double longitude;
	private String addrStr;

	public double getLatitude() {
		return latitude;
	}

	public void setLatitude(double latitude) {
		this.latitude = latitude;
	}

	public double getLongitude() {
		return longitude;
	}

	public void setLongitude(double longitude) {
		this.longitude = longitude;
	}

	public String getAddrStr() {
		return addrStr;
	}

	public void setAddrStr(String addrStr) {
		this.addrStr = addrStr;
	}
}
