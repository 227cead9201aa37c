// Stand-in for the Baidu location SDK class com.baidu.location.LocationClientOption:
// the options of a LocationClient (only the coordinate type is set by the app).
package com.baidu.location;

public class LocationClientOption {

	String coorType;

	public void setCoorType(String coorType) {
		this.coorType = coorType;
	}
}
