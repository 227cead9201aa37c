// Stand-in for the Baidu location SDK interface com.baidu.location.BDLocationListener:
// receives the answers of a LocationClient.
package com.baidu.location;

public interface BDLocationListener {

	void onReceiveLocation(BDLocation location);
}
