/*
 * Stores goods, shops and special-topic entries locally in three SQLite tables and reads them back
 * as GoodsInfo objects. One writable database handle is opened in the constructor and shared by
 * every method; each table has an insert, a paged read, a single-row lookup by id and a delete by
 * id. The addCurrent methods pair the lookup with the insert to skip ids already stored, and the
 * delete methods taking arrays loop the single delete. Shops and specials travel in GoodsInfo too,
 * with their columns mapped onto goods-named fields.
 */
package com.garletec.xiaobaicaiproject.dao;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.garletec.xiaobaicaiproject.entity.GoodsInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * Not synchronized; every method goes through the one db field, and no method here closes it.
 */
public class DBDao {
    private SQLiteDatabase db;

    /**
     * getWritableDatabase runs here, so constructing a DBDao opens the database on the calling
     * thread.
     */
    public DBDao(Context mContext) {
        DBHelper mDBHelper = new DBHelper(mContext);
        db = mDBHelper.getWritableDatabase();
    }

    public void addGoods(GoodsInfo mGoodsInfo) {
        // Columns and bind values are matched by position: the twelve names line up one-to-one
        // with the twelve array entries, so adding a column means editing both lists in the same
        // order.
        String sql = "insert into goods(goodsId,goodsPicSrc,goodsName,likeCount,shopPrice,marketPrice,saleCount," +
                "longTiTude,layTiTude,postPrice,hadPriceFreeShop,discount)" +
                "values(?,?,?,?,?,?,?,?,?,?,?,?)";
        // Numbers go through String.valueOf because the bind array is String[]; prices, postage
        // and discount are already strings. Whether an existing goodsId makes this fail or adds a
        // second row depends on the table's schema, so callers wanting one row per id use
        // addCurrentGoodSInfo.
        db.execSQL(sql, new String[]{String.valueOf(mGoodsInfo.getGoodsId()), mGoodsInfo.getGoodsImgSrc(),
                mGoodsInfo.getGoodsName(), String.valueOf(mGoodsInfo.getLikeCount()), mGoodsInfo.getShopPrice(),
                mGoodsInfo.getMarketPrice(), String.valueOf(mGoodsInfo.getSaleCount()),
                String.valueOf(mGoodsInfo.getLongTitude()), String.valueOf(mGoodsInfo.getLayTitude()),
                mGoodsInfo.getPostagePrice(), mGoodsInfo.getFreeShopOverPrice(), mGoodsInfo.getDiscount()});
    }

    /**
     * Shops reuse GoodsInfo: goodsId becomes shopId, goodsName becomes shopName, shopName becomes
     * shopCompany and shopStateInt becomes shopAtive. getShopInfos and getShopByShopId apply the
     * reverse mapping, so both sides must change together.
     */
    public void addShops(GoodsInfo mGoodsInfo) {
        String sql = "insert into shop(shopId,shopPicSrc,shopName,shopCompany,shopAtive," +
                "longTiTude,layTiTude)values(?,?,?,?,?,?,?)";
        db.execSQL(sql, new String[]{String.valueOf(mGoodsInfo.getGoodsId()), mGoodsInfo.getGoodsImgSrc(),
                mGoodsInfo.getGoodsName(), mGoodsInfo.getShopName(),
                String.valueOf(mGoodsInfo.getShopStateInt()), String.valueOf(mGoodsInfo.getLongTitude()),
                String.valueOf(mGoodsInfo.getLayTitude())});
    }

    /**
     * Nine columns and nine values, matched by position; the entry's goodsId is the special's key,
     * and getSpecialBySId and deleteSpecialById search that goodsId column.
     */
    public void addSpecials(GoodsInfo mGoodsInfo) {
        String sql = "insert into special(goodsId,goodsPicSrc,goodsName,isSelectInt,desc,timeRecord,picCount,zanCount,commeCount)values(?,?,?,?,?,?,?,?,?)";
        db.execSQL(sql, new String[]{String.valueOf(mGoodsInfo.getGoodsId()), mGoodsInfo.getGoodsImgSrc(),
                mGoodsInfo.getGoodsName(), String.valueOf(mGoodsInfo.getIsSelectInt()),
                mGoodsInfo.getDesc(), mGoodsInfo.getTimeRecord(), String.valueOf(mGoodsInfo.getPicCount()),
                String.valueOf(mGoodsInfo.getZanCount()), String.valueOf(mGoodsInfo.getCommentCount())});
    }

    //分页查询
    public List<GoodsInfo> getGoodsInfos(int currentPage, int pageSize) {
        // Pages are 1-based: SQLite reads LIMIT a,b as offset a, count b, so page 3 with pageSize
        // 10 gives offset (3-1)*10 = 20 and returns rows 21 to 30. With no ORDER BY, which rows
        // land on a page follows SQLite's return order. A page past the end yields an empty list,
        // not null.
        String sql = "select * from goods limit ?,?";
        Cursor mCursor = db.rawQuery(sql, new String[]{String.valueOf((currentPage - 1) * pageSize),
                String.valueOf(pageSize)});
        List<GoodsInfo> mGoodsInfos = new ArrayList<>();
        // Each row becomes a fresh GoodsInfo; fields with no goods column stay at their defaults.
        // Indexes come from getColumnIndex by name, so the read does not depend on the column
        // order of select *.
        while (mCursor.moveToNext()) {
            GoodsInfo mGoodsInfo = new GoodsInfo();
            mGoodsInfo.setGoodsId(mCursor.getInt(mCursor.getColumnIndex("goodsId")));
            mGoodsInfo.setGoodsImgSrc(mCursor.getString(mCursor.getColumnIndex("goodsPicSrc")));
            mGoodsInfo.setGoodsName(mCursor.getString(mCursor.getColumnIndex("goodsName")));
            mGoodsInfo.setLikeCount(mCursor.getInt(mCursor.getColumnIndex("likeCount")));
            mGoodsInfo.setShopPrice(mCursor.getString(mCursor.getColumnIndex("shopPrice")));
            mGoodsInfo.setMarketPrice(mCursor.getString(mCursor.getColumnIndex("marketPrice")));
            mGoodsInfo.setSaleCount(mCursor.getInt(mCursor.getColumnIndex("saleCount")));
            mGoodsInfo.setLongTitude(mCursor.getDouble(mCursor.getColumnIndex("longTiTude")));
            mGoodsInfo.setLayTitude(mCursor.getDouble(mCursor.getColumnIndex("layTiTude")));
            mGoodsInfo.setPostagePrice(mCursor.getString(mCursor.getColumnIndex("postPrice")));
            mGoodsInfo.setFreeShopOverPrice(mCursor.getString(mCursor.getColumnIndex("hadPriceFreeShop")));
            mGoodsInfo.setDiscount(mCursor.getString(mCursor.getColumnIndex("discount")));
            mGoodsInfos.add(mGoodsInfo);
        }
        // The list holds values already read out, so it stays usable after the cursor is closed.
        mCursor.close();
        return mGoodsInfos;
    }

    /**
     * Same paging arithmetic as getGoodsInfos, over the shop table, reversing the field mapping
     * used by addShops.
     */
    public List<GoodsInfo> getShopInfos(int currentPage, int pageSize) {
        String sql = "select * from shop limit ?,?";
        Cursor mCursor = db.rawQuery(sql, new String[]{String.valueOf((currentPage - 1) * pageSize),
                String.valueOf(pageSize)});
        List<GoodsInfo> mGoodsInfos = new ArrayList<>();
        while (mCursor.moveToNext()) {
            GoodsInfo mGoodsInfo = new GoodsInfo();
            mGoodsInfo.setGoodsId(mCursor.getInt(mCursor.getColumnIndex("shopId")));
            mGoodsInfo.setGoodsImgSrc(mCursor.getString(mCursor.getColumnIndex("shopPicSrc")));
            mGoodsInfo.setGoodsName(mCursor.getString(mCursor.getColumnIndex("shopName")));
            mGoodsInfo.setShopName(mCursor.getString(mCursor.getColumnIndex("shopCompany")));
            mGoodsInfo.setShopStateInt(mCursor.getInt(mCursor.getColumnIndex("shopAtive")));
            mGoodsInfo.setLongTitude(mCursor.getDouble(mCursor.getColumnIndex("longTiTude")));
            mGoodsInfo.setLayTitude(mCursor.getDouble(mCursor.getColumnIndex("layTiTude")));
            mGoodsInfos.add(mGoodsInfo);
        }
        mCursor.close();
        return mGoodsInfos;
    }

    /**
     * Same paging over special; only the nine special columns are filled, so goods-only fields
     * such as prices stay unset.
     */
    public List<GoodsInfo> getSpecialInfos(int currentPage, int pageSize) {
        String sql = "select * from special limit ?,?";
        Cursor mCursor = db.rawQuery(sql, new String[]{String.valueOf((currentPage - 1) * pageSize),
                String.valueOf(pageSize)});
        List<GoodsInfo> mGoodsInfos = new ArrayList<>();
        while (mCursor.moveToNext()) {
            GoodsInfo mGoodsInfo = new GoodsInfo();
            mGoodsInfo.setGoodsId(mCursor.getInt(mCursor.getColumnIndex("goodsId")));
            mGoodsInfo.setGoodsImgSrc(mCursor.getString(mCursor.getColumnIndex("goodsPicSrc")));
            mGoodsInfo.setGoodsName(mCursor.getString(mCursor.getColumnIndex("goodsName")));
            mGoodsInfo.setIsSelectInt(mCursor.getInt(mCursor.getColumnIndex("isSelectInt")));
            mGoodsInfo.setDesc(mCursor.getString(mCursor.getColumnIndex("desc")));
            mGoodsInfo.setTimeRecord(mCursor.getString(mCursor.getColumnIndex("timeRecord")));
            mGoodsInfo.setPicCount(mCursor.getInt(mCursor.getColumnIndex("picCount")));
            mGoodsInfo.setZanCount(mCursor.getInt(mCursor.getColumnIndex("zanCount")));
            mGoodsInfo.setCommentCount(mCursor.getInt(mCursor.getColumnIndex("commeCount")));
            mGoodsInfos.add(mGoodsInfo);
        }
        mCursor.close();
        return mGoodsInfos;
    }

    public GoodsInfo getGoodsByGoodsId(int goodsId) {
        String sql = "select * from goods where goodsId=?";
        Cursor mCursor = db.rawQuery(sql, new String[]{String.valueOf(goodsId)});
        // Stays null when no row matches, which is what addCurrentGoodSInfo tests; if several rows
        // share the id, only the first one the cursor yields is read.
        GoodsInfo mGoodsInfo = null;
        if (mCursor.moveToNext()) {
            mGoodsInfo = new GoodsInfo();
            mGoodsInfo.setGoodsId(mCursor.getInt(mCursor.getColumnIndex("goodsId")));
            mGoodsInfo.setGoodsImgSrc(mCursor.getString(mCursor.getColumnIndex("goodsPicSrc")));
            mGoodsInfo.setGoodsName(mCursor.getString(mCursor.getColumnIndex("goodsName")));
            mGoodsInfo.setLikeCount(mCursor.getInt(mCursor.getColumnIndex("likeCount")));
            mGoodsInfo.setShopPrice(mCursor.getString(mCursor.getColumnIndex("shopPrice")));
            mGoodsInfo.setMarketPrice(mCursor.getString(mCursor.getColumnIndex("marketPrice")));
            mGoodsInfo.setSaleCount(mCursor.getInt(mCursor.getColumnIndex("saleCount")));
            mGoodsInfo.setLongTitude(mCursor.getDouble(mCursor.getColumnIndex("longTiTude")));
            mGoodsInfo.setLayTitude(mCursor.getDouble(mCursor.getColumnIndex("layTiTude")));
            mGoodsInfo.setPostagePrice(mCursor.getString(mCursor.getColumnIndex("postPrice")));
            mGoodsInfo.setFreeShopOverPrice(mCursor.getString(mCursor.getColumnIndex("hadPriceFreeShop")));
            mGoodsInfo.setDiscount(mCursor.getString(mCursor.getColumnIndex("discount")));
        }
        mCursor.close();
        return mGoodsInfo;
    }

    public GoodsInfo getShopByShopId(int shopId) {
        String sql = "select * from shop where shopId=?";
        Cursor mCursor = db.rawQuery(sql, new String[]{String.valueOf(shopId)});
        GoodsInfo mGoodsInfo = null;
        if (mCursor.moveToNext()) {
            mGoodsInfo = new GoodsInfo();
            mGoodsInfo.setGoodsId(mCursor.getInt(mCursor.getColumnIndex("shopId")));
            mGoodsInfo.setGoodsImgSrc(mCursor.getString(mCursor.getColumnIndex("shopPicSrc")));
            mGoodsInfo.setGoodsName(mCursor.getString(mCursor.getColumnIndex("shopName")));
            mGoodsInfo.setShopName(mCursor.getString(mCursor.getColumnIndex("shopCompany")));
            mGoodsInfo.setShopStateInt(mCursor.getInt(mCursor.getColumnIndex("shopAtive")));
            mGoodsInfo.setLongTitude(mCursor.getDouble(mCursor.getColumnIndex("longTiTude")));
            mGoodsInfo.setLayTitude(mCursor.getDouble(mCursor.getColumnIndex("layTiTude")));
        }
        mCursor.close();
        return mGoodsInfo;
    }

    public GoodsInfo getSpecialBySId(int specialId) {
        String sql = "select * from special where goodsId=?";
        Cursor mCursor = db.rawQuery(sql, new String[]{String.valueOf(specialId)});
        GoodsInfo mGoodsInfo = null;
        if (mCursor.moveToNext()) {
            mGoodsInfo = new GoodsInfo();
            mGoodsInfo.setGoodsId(mCursor.getInt(mCursor.getColumnIndex("goodsId")));
            mGoodsInfo.setGoodsImgSrc(mCursor.getString(mCursor.getColumnIndex("goodsPicSrc")));
            mGoodsInfo.setGoodsName(mCursor.getString(mCursor.getColumnIndex("goodsName")));
            mGoodsInfo.setIsSelectInt(mCursor.getInt(mCursor.getColumnIndex("isSelectInt")));
            mGoodsInfo.setDesc(mCursor.getString(mCursor.getColumnIndex("desc")));
            mGoodsInfo.setTimeRecord(mCursor.getString(mCursor.getColumnIndex("timeRecord")));
            mGoodsInfo.setPicCount(mCursor.getInt(mCursor.getColumnIndex("picCount")));
            mGoodsInfo.setZanCount(mCursor.getInt(mCursor.getColumnIndex("zanCount")));
            mGoodsInfo.setCommentCount(mCursor.getInt(mCursor.getColumnIndex("commeCount")));
        }
        mCursor.close();
        return mGoodsInfo;
    }

    /**
     * Removes every row carrying that goodsId, so duplicates inserted through addGoods all go at
     * once.
     */
    public void deleteGoodsById(int goodsId) {
        String sql = "delete from goods where goodsId=?";
        db.execSQL(sql, new String[]{String.valueOf(goodsId)});
    }

    public void deleteShopById(int shopId) {
        String sql = "delete from shop where shopId=?";
        db.execSQL(sql, new String[]{String.valueOf(shopId)});
    }

    public void deleteSpecialById(int specialId) {
        String sql = "delete from special where goodsId=?";
        db.execSQL(sql, new String[]{String.valueOf(specialId)});
    }

    public void addCurrentGoodSInfo(GoodsInfo mGoodsInfo) {
        // Inserts only when the lookup finds nothing, so passing an entry with goodsId 7 twice
        // leaves one row.
        GoodsInfo mt = getGoodsByGoodsId(mGoodsInfo.getGoodsId());
        if (mt == null) {
            addGoods(mGoodsInfo);
        }
    }

    public void deleteGoodsInfos(int[] ids) {
        // One delete per id: an id with no row deletes nothing, repeated ids are harmless, an
        // empty array does nothing, and a null array throws NullPointerException at ids.length.
        for (int i = 0; i < ids.length; i++) {
            deleteGoodsById(ids[i]);
        }

    }

    public void addCurrentShopInfo(GoodsInfo mGoodsInfo) {
        // The shop key is the entry's goodsId, matching how addShops fills shopId.
        GoodsInfo mt = getShopByShopId(mGoodsInfo.getGoodsId());
        if (mt == null) {
            addShops(mGoodsInfo);
        }
    }

    public void deleteShopInfos(int[] ids) {
        for (int i = 0; i < ids.length; i++) {
            deleteShopById(ids[i]);
        }
    }

    public void addCurrentSpecialsInfo(GoodsInfo mGoodsInfo) {
        // Specials are keyed by goodsId as well, the same column addSpecials writes.
        GoodsInfo mt = getSpecialBySId(mGoodsInfo.getGoodsId());
        if (mt == null) {
            addSpecials(mGoodsInfo);
        }
    }

    public void deleteSpecialsInfos(int[] ids) {
        // Same per-id loop as deleteGoodsInfos, with the same handling of empty, repeated and
        // missing ids.
        for (int i = 0; i < ids.length; i++) {
            deleteSpecialById(ids[i]);
        }
    }
}
