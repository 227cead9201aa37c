/*
 * Splash screen that marks the app as run before, asks the app-wide LocationService for one fix,
 * and then opens MainActivity. The first location callback stops the service and unregisters the
 * listener. For GPS, network or offline fixes it stores longitude and latitude in the "map_key"
 * preferences as degrees × 10^6, rounded to int; for any other result it shows a failure toast. In
 * both cases it moves on to MainActivity and finishes.
 */
package com.garletec.xiaobaicaiproject;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.garletec.xiaobaicaiproject.application.AppApplication;
import com.garletec.xiaobaicaiproject.config.SharedPreferencesConfig;
import com.garletec.xiaobaicaiproject.utis.LocationService;
import com.garletec.xiaobaicaiproject.utis.Utils;

/**
 * 启动页:记录已打开过APP,定位一次并保存用户的经纬度(度×10^6),然后进入主页
 */
public class StartActivity extends Activity implements BDLocationListener {

	private LocationService locationService;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_start);
		// Written on every launch, not only the first.
		SharedPreferencesConfig.putBoolean(
				SharedPreferencesConfig.getSharedPreferences(this, "isnot_first"),
				"isnot_first_run", true);
		// The service belongs to the application, so this screen only starts and stops it and adds
		// and removes its own listener.
		locationService = ((AppApplication) getApplication()).locationService;
		locationService.registerListener(this);
		locationService.start();
	}

	@Override
	public void onReceiveLocation(BDLocation location) {
		locationService.stop();
		locationService.unregisterListener(this);
		// A null location becomes type 0, which matches none of the accepted types and leads to
		// the failure toast.
		int type = location == null ? 0 : location.getLocType();
		if (type == BDLocation.TypeGpsLocation || type == BDLocation.TypeNetWorkLocation
				|| type == BDLocation.TypeOffLineLocation) {
			SharedPreferences preferences = SharedPreferencesConfig.getSharedPreferences(this, "map_key");
			// Example: a longitude of 116.397128° is stored as 116397128. An int reaches about
			// ±2147 degrees at this scale, so every longitude and latitude fits.
			SharedPreferencesConfig.putInt(preferences, "map_key_longituide", (int) Math.round(location.getLongitude() * 1e6));
			SharedPreferencesConfig.putInt(preferences, "map_key_laytituide", (int) Math.round(location.getLatitude() * 1e6));
		} else {
			Utils.toastTips(this, R.string.dingwei_fail);
		}
		// The main screen opens whether or not a fix was obtained.
		startActivity(new Intent(this, MainActivity.class));
		finish();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Stops and unregisters again in case the screen is destroyed before any fix arrives;
		// after a fix, these calls repeat ones already made.
		locationService.stop();
		locationService.unregisterListener(this);
	}
}
