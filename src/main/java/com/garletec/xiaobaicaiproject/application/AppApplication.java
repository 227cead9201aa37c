/*
 * Once the Application is created, builds a location service, obtains the system vibrator and
 * initializes the Baidu map SDK with the application context, exposing the first two as public
 * fields for other components.
 */
package com.garletec.xiaobaicaiproject.application;

import android.app.Application;
import android.app.Service;
import android.os.Vibrator;

import com.baidu.mapapi.SDKInitializer;
import com.garletec.xiaobaicaiproject.utis.LocationService;

/**
 * 
 * 集成定位服务
 * 
 */
public class AppApplication extends Application {

	public LocationService locationService;
	public Vibrator mVibrator;

	@Override
	public void onCreate() {
		super.onCreate();
		initBaiDuLocation();
	}

	private void initBaiDuLocation() {
		locationService = new LocationService(getApplicationContext());
		mVibrator = (Vibrator) getApplicationContext().getSystemService(
				Service.VIBRATOR_SERVICE);
		SDKInitializer.initialize(getApplicationContext());
	}
}
