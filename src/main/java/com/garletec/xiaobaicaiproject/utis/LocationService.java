/*
 * Wraps a single Baidu LocationClient set to BD09LL coordinates. Callers register a
 * BDLocationListener, call start, and later call stop; registration and unregistration pass
 * straight through to the client.
 */
package com.garletec.xiaobaicaiproject.utis;

import android.content.Context;

import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;

/**
 * 百度定位服务:AppApplication中创建,StartActivity中注册监听并启动,一次定位后停止。
 */
public class LocationService {

	private LocationClient client;

	public LocationService(Context locationContext) {
		client = new LocationClient(locationContext);
		LocationClientOption option = new LocationClientOption();
		// 与百度地图一致的百度经纬度坐标
		option.setCoorType(BaiDuMapUtils.CoorType_BD09LL);
		client.setLocOption(option);
	}

	public void registerListener(BDLocationListener listener) {
		client.registerLocationListener(listener);
	}

	public void unregisterListener(BDLocationListener listener) {
		client.unRegisterLocationListener(listener);
	}

	/**
	 * The isStarted check means a repeated start while the client runs does not call client.start
	 * a second time.
	 */
	public void start() {
		if (!client.isStarted()) {
			client.start();
		}
	}

	public void stop() {
		client.stop();
	}
}
