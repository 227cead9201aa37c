/*
 * Defines key names for values kept in Android SharedPreferences and wraps single-value reads,
 * writes and removals. A caller first gets a SharedPreferences with getSharedPreferences(context,
 * name), then passes it with one of these keys to the put, get or remove helpers. Each writer
 * opens its own Editor and commits one change, so writing several keys costs one synchronous
 * commit each. The class keeps no state; all shared data lives in the preference files.
 */
package com.garletec.xiaobaicaiproject.config;

import android.content.Context;
import android.content.SharedPreferences;

public class SharedPreferencesConfig {
	//用户的昵称和头像
	public static final String REGISTER_NIKENAME = "register_nikename";
	public static final String REGISTER_USER_PHOTO = "register_user_photo";
	//注册的类
	public static final String REGISTER_KEY = "register_key";
	public static final String REGISTER_USER_TYPE = "register_user_type";
	public static final String REGISTER_PHONE = "register_phone";
	public static final String REGISTER_USER_SEX = "register_user_sex";
	public static final String REGISTER_PWD = "register_pwd";
	public static final String REGISTER_USER_ID = "register_user_id";
	public static final String REGISTER_USERNAME = "register_username";
	public static final String REGISTER_EMAIL = "register_email";
    //判断此APP是否第一次打开
	public static final String ISNOT_FIRST_RUNAPPLICATION = "isnot_first_run";
	public static final String ISNOT_FIRST = "isnot_first";
	//版本信息的持久化
	public static final String VERSION_KEY="version_key";
	public static final String VERSION_NAME="version_name";
	public static final String VERSION_CODE="version_code";
	//客户订单支付的类
	public static final String PAY_KEY="pay_key";
	public static final String PAY_USE_WALLETMONEY_KEY="pay_use_walletmoney_key";
	public static final String PAY_REALMONEY_KEY="pay_realmoney_key";//实际所需付的钱
	
	//商品的评论的提交
	public static final String WRITE_COMMENT_KEY="write_comment_key";
	public static final String WRITE_COMMENT_GOODSID_KEY="write_comment_goodsid_key";
	public static final String WRITE_COMMENT_ORDERSID_KEY="write_comment_ordersid_key";
	public static final String WRITE_COMMENT_INT_KEY="write_comment_int_key";	
	public static final String WRITE_COMMENT_PIC_KEY="write_comment_pic_key";
	public static final String WRITE_COMMENT_HIDENAME_KEY="write_comment_hidename_key";
	public static final String WRITE_COMMENT_WULIU_KEY="write_comment_wuliu_key";
	public static final String WRITE_COMMENT_SERVICE_KEY="write_comment_service_key";
	public static final String WRITE_COMMENT_STRING_KEY="write_comment_string_key";
	
	//推送提示
	public static final String PUSH_TIPS_KEY="push_tips_key";
	public static final String BUSINER_PUSH_TIPS_KEY="businer_push_tips_key";
	//语音提示
	public static final String VOICE_TIPS_KEY="voice_tips_key";
	
	//客户订单详情中的订单号的持久化
	public static final String PAY_ORDERS_NUMBER_KEY="pay_orders_number_key";
	//用户的地址的位置的需要持久化保存的数据
	public static final String MAP_KEY="map_key";
	public static final String MAP_KEY_LONGITUIDE="map_key_longituide";
	public static final String MAP_KEY_LAYTITUIDE="map_key_laytituide";	
	public static final String MAP_KEY_ADDRESS="map_key_address";
	public static final String MAP_KEY_CITY="map_key_city";
	
	/**
	 * 获取SharedPreferences的实例
	 * 
	 * @param context
	 * @param name
	 * @return
	 */
	public static SharedPreferences getSharedPreferences(Context context,
			String name) {
		// MODE_PRIVATE limits the file to this app. Android returns the same cached instance for
		// the same name, so separate calls with one name share the data.
		return context.getSharedPreferences(name, Context.MODE_PRIVATE);
	}

	/**
	 * 存入String
	 * 
	 * @param sp
	 * @param key
	 * @param value
	 */
	public static void putString(SharedPreferences sp, String key, String value) {
		SharedPreferences.Editor editor = sp.edit();
		editor.putString(key, value);
		// commit() writes before this method returns, so a read right after sees the value. Its
		// boolean result is dropped, so the caller gets no success flag.
		editor.commit();
	}

	/**
	 * 获取String
	 * 
	 * @param sp
	 * @param key
	 * @return
	 */
	public static String getString(SharedPreferences sp, String key) {
		// A key that was never written, or was removed, returns the literal default here rather
		// than null, so an absent key looks the same as one stored with that value.
		return sp.getString(key, "");
	}
	
	/**
	 * 存入int
	 * 
	 * @param sp
	 * @param key
	 * @param value
	 */
	public static void putInt(SharedPreferences sp, String key, int value) {
		SharedPreferences.Editor editor = sp.edit();
		editor.putInt(key, value);
		editor.commit();
	}

	/**
	 * 获取int
	 * 
	 * @param sp
	 * @param key
	 * @return
	 */
	public static int getInt(SharedPreferences sp, String key) {
		// A missing key reads as 0, the same as a stored 0. For example, after
		// removePreference(sp, k), getInt(sp, k) returns 0. If the key holds a non-int value,
		// SharedPreferences throws ClassCastException.
		return sp.getInt(key, 0);//0默认的一个值
	}
	 /**
	  * 存入Boolean的值
	  * 
	  * @param sp
	  * @param key
	  * @param value
	  */

    public static void putBoolean (SharedPreferences sp,String key,boolean values){		
    	SharedPreferences.Editor ep=sp.edit();
    	ep.putBoolean(key,values);
    	// Like the other writers, this commits one key synchronously.
    	ep.commit();   	

    }

    /**
     * 获取Boolean的值
     * @param sp
     * @param key
     * @return
     */
    public static boolean getBoolean(SharedPreferences sp,String key,boolean defValues){
    	// Unlike getString and getInt, the caller supplies the fallback for a missing key.
    	return sp.getBoolean(key,defValues);
    }
	
	/**
	 * 清空一个SharedPreferences实例指定key的值
	 * 
	 * @param sp
	 * @param key
	 */
	public static void removePreference(SharedPreferences sp, String key) {
		SharedPreferences.Editor editor = sp.edit();
		editor.remove(key);
		// After removal, each getter falls back to its default: the literal in getString, 0 in
		// getInt, and the caller's value in getBoolean.
		editor.commit();
	}
}
