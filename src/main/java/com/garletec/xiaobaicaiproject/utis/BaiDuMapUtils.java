/*
 * Holds shared Baidu map constants: the three coordinate-type strings described below and a public
 * five-entry float table.
 */
package com.garletec.xiaobaicaiproject.utis;

public class BaiDuMapUtils {

	/**
	 *  bd09ll——百度经纬度坐标、bd09——百度墨卡托坐标、gcj02——国测局经纬度坐标
	 */
	public static final String CoorType_BD09LL = "bd09ll";
	public static final String CoorType_BD09MC = "bd09";
	public static final String CoorType_GCJ02 = "gcj02";
	
	public static float[] EARTH_WEIGHT = {0.1f, 0.2f, 0.4f, 0.6f, 0.8f};
}
