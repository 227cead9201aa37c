// Stand-in for the Baidu map SDK class com.baidu.mapapi.SDKInitializer. The real one loads the
// native map engine and checks the app key; the stand-in map (map.MapView) needs nothing, so
// initialize does nothing.
package com.baidu.mapapi;

import android.content.Context;

public class SDKInitializer {

	public static void initialize(Context context) {
	}
}
