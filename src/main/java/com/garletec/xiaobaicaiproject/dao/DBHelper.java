/*
 * Creates the app's local SQLite database file and its three tables: goods, shop and special. The
 * one-argument constructor fixes the file name and schema version, while the four-argument one
 * passes the caller's values straight to SQLiteOpenHelper. onCreate runs only when the database
 * file does not exist yet.
 */
package com.garletec.xiaobaicaiproject.dao;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class DBHelper extends SQLiteOpenHelper
{

	/**
	 * The caller chooses the name, cursor factory and version here, so DB_NAME and DB_VERSION are
	 * bypassed.
	 */
	public DBHelper(Context context, String name, SQLiteDatabase.CursorFactory factory, int version)
	{
		super(context, name, factory, version);
	}
	private static final String	DB_NAME		= "xiaobaicai.db";
	/**
	 * A higher value here makes SQLiteOpenHelper call onUpgrade on existing installs instead of
	 * onCreate.
	 */
	private static final int	DB_VERSION	= 1;									//版本号
	
	public DBHelper(Context context)
	{
		super(context, DB_NAME, null, DB_VERSION);
	}
	
	@Override
	public void onCreate(SQLiteDatabase db)
	{
		// 建数据表，并指定主键的列ID值自增
		//购物车
		String sql = "create table goods(id integer primary key autoincrement,goodsId integer,goodsPicSrc varchar(200),goodsName varchar(60),likeCount integer,shopPrice varchar(20)," +
				"marketPrice varchar(20),saleCount integer,longTiTude double,layTiTude double,postPrice varchar(20),hadPriceFreeShop varchar(20),discount varchar(20))";
		
		//已收藏的商家
		String hasLikeShopSql = "create table shop(id integer primary key autoincrement,shopId integer,shopPicSrc varchar(200),shopName varchar(60),shopCompany varchar(60)," +
				"shopAtive integer,longTiTude double,layTiTude double)";
		
		//已收藏的主题闲置
		String hasLikeSpecialGoods = "create table special(id integer primary key autoincrement,goodsId integer,goodsPicSrc varchar(200),goodsName varchar(60),isSelectInt integer,"
					+ "desc varchar(100),timeRecord varchar(90),picCount integer,zanCount integer,commeCount integer)";
		
		// Each table gets its own execSQL call because execSQL runs a single statement.
		db.execSQL(sql);
		db.execSQL(hasLikeShopSql);
		db.execSQL(hasLikeSpecialGoods);
	}
	
	/**
	 * The body is empty, so a version bump leaves the existing tables and columns as they are.
	 */
	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion)
	{
		
	}
	
}
