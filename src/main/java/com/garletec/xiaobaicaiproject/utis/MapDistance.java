/*
 * Computes the distance in metres between two latitude/longitude pairs on a sphere and formats it,
 * with a helper that turns such a metre string into kilometres.
 */
package com.garletec.xiaobaicaiproject.utis;

import android.text.TextUtils;

import java.math.BigDecimal;

public class MapDistance {

	/**
	 * 根据两个位置的经纬度，来计算两地的距离（单位为M）
	 * @param lng1 用户的经度
	 * @param lat1 用户的纬度
	 * @param lng2 商家的经度
	 * @param lat2 商家的纬度
	 */
	public static String getDistance(double lng1, double lat1, double lng2,
			double lat2) {
		// 度转弧度的换算系数
		double pk = 180 / Math.PI;
		double a1 = lat1 / pk;
		double a2 = lng1 / pk;
		double b1 = getValueOfDouble(lat2) / pk;
		double b2 = getValueOfDouble(lng2) / pk;
		// t1+t2+t3 equals cos(a1)cos(b1)cos(a2-b2)+sin(a1)sin(b1), the spherical law of cosines,
		// so acos gives the central angle in radians and the 6366000 m radius turns it into
		// metres.
		double t1 = Math.cos(a1) * Math.cos(a2) * Math.cos(b1) * Math.cos(b2);
		double t2 = Math.cos(a1) * Math.sin(a2) * Math.cos(b1) * Math.sin(b2);
		double t3 = Math.sin(a1) * Math.sin(b1);
		double tt = Math.acos(t1 + t2 + t3);
		
		// Checked after the trigonometry: a second point with both values at or below zero yields
		// "0m" whatever the first point is.
		if(lat2 <= 0 && lng2 <= 0){
			return "0m";
		}
		return getResult(6366000.0 * tt);
	}
	

	/**
	 * Rounds to the nearest whole metre and appends "m", e.g. 1234.6 becomes "1235m".
	 */
	private static String getResult(double distance) {
		int temp = (int) Math.round(distance);
		String temResult = temp+"";
		 
		return new StringBuilder(temResult).append("m").toString();
	}

	/**
	 * 科学计数法转double
	 * @param value
	 * @return
	 */
	private static double getValueOfDouble(double value){
    	// Splits the string form at "E" and scales the mantissa by 10 to the gap between exponent
    	// and 6, e.g. 1.2E7 gives 1.2 × 10^1 = 12.0; zero or negative input returns 0.
    	double result =0;
    	if(value >0){
    		String result1 =String.valueOf(value);
        	int begin=result1.indexOf("E");
        	String temp =result1.substring(0,begin);
        	String temp2 =result1.substring(begin+1, result1.length());
        	double temp3=Double.parseDouble(temp);
        	int temp4 =Integer.parseInt(temp2);
        	int temp5 =0;
        	if(temp4>=6){
        		temp5 = temp4-6;
        	}else{
        		temp5 = 6-temp4;
        	}
        	result = temp3*Math.pow(10,temp5);
    	}
    	return result;
    }
	
	/**
	 * 	以m为单位，格式为：X米前换算为千米，保留两位小数点，如：40m，为0.04
	 * @param distance
	 * @return
	 */
	public static String getKiloMetre(String distance){
		String result = "0";
		if(!TextUtils.isEmpty(distance)){
			// Drops the trailing unit character, divides by 1000 and rounds half-up to two places,
			// so "40m" gives "0.04"; null or empty input returns "0".
			String tempDate = distance.substring(0, distance.length()-1);
			double date = Double.parseDouble(tempDate) / 1000;
			BigDecimal bd = new BigDecimal(date);
			double result2 = bd.setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue();
			result = String.valueOf(result2);
		}
		return result;
	}
}
