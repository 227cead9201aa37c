/*
 * Carries what the app shows about one goods item in a single Serializable object: prices,
 * shipping terms, counts, location, the owning shop, rating scores and list-selection state. The
 * only constructor takes no arguments, so each instance is filled through setters. toString prints
 * the fields on one line for logging. Prices, discounts, scores and rates are strings, while
 * counts are ints and coordinates are doubles, so callers convert text values before comparing or
 * summing them. Serializable lets an instance be put into an Intent or Bundle extra.
 */
package com.garletec.xiaobaicaiproject.entity;

import java.io.Serializable;

/**
 * 商品信息实体类
 *         
 */
public class GoodsInfo implements Serializable{

	/**
	 * Keeping this value fixed lets previously serialized instances still deserialize after fields
	 * are added; changing it makes them fail with InvalidClassException.
	 */
	private static final long serialVersionUID = -5464724233484654388L;
    
    private int collectCount;//商品收藏数量
    
	/**
	 * The three grade fields and the three score fields are separate strings; no setter derives
	 * one from another.
	 */
	private String goodsGrade;//商品评分等级

	private String timeGrade;//时间评分等级
	
	private String serviceGrade;//服务评分等级
	
	private String goodsScore;//商品评分分数
	
	private String timeScore;//时间评分分数
	
	private String serviceScore;//服务评分分数
		
	/**
	 * allCount and newCount are separate; nothing checks that newCount is not greater than
	 * allCount.
	 */
	private int allCount;//总数量
	
	private int newCount;//新增数量
	
    /**
     * This is the integer form of the selection flag; it is stored apart from isSelect, and
     * neither setter updates the other, so code that uses both has to keep them in step.
     */
    private int isSelectInt;//是否该选中

	private boolean isSelect;//是否该选中
	
	private int zanCount;//点赞次数
	
	private int picCount;//图片数量
	
	/**
	 * This is kept as text, not a parsed date, so sorting by it is string order.
	 */
	private String timeRecord;//时间记录
	
	private String shopImgSrc;//店铺HeadImg
	
    private int goodsId;//商品Id
	
	private String goodsImgSrc;//商品图片
	
	private String goodsName;//商品名称




 	/**
 	 * This is kept as text; for example, "9.90" and "10" compare wrongly as strings, so parse them
 	 * before ordering or adding.
 	 */
 	private String shopPrice;//商品特价

	private String marketPrice;//市场价格

	/**
	 * This is not computed from shopPrice and marketPrice; with shopPrice "8" and marketPrice "10"
	 * it still holds only what setDiscount was given.
	 */
	private String discount;//特价折扣
	
	/**
	 * This is an int flag with no validation of its values; it is independent of freeShopOverPrice
	 * and postagePrice.
	 */
	private int isFreeShopInt;//是否包邮
	
	/**
	 * This threshold is text and is not compared with shopPrice anywhere in this class.
	 */
	private String freeShopOverPrice;//满额包邮价格
	
	private int likeCount;//商品点赞数量
	
	/**
	 * There is no lower bound; a negative stock is stored as given.
	 */
	private int goodsStock;//商品库存

	private int shopStateInt;//商店状态

	private int saleCount;//该商品的销售量
	
	/**
	 * The coordinates default to 0.0, which is a valid point, so an unset location reads the same
	 * as one placed at zero.
	 */
	private double longTitude;//Location 经度
	
	private double layTitude;// Location 纬度
	
	private int shopId;//商家ID
	
	private String shopName;//商家名称
	
	private String shopPhone;//商家电话
	
	private String shopAddress;//商家所在街道
	
	private String shopArea;//商家所在区域
	
	private int shopGrades;//商家用户评价
	
	private int commentCount;//商品评论数量
	
	private String goodsRateOfPraise;//商品好评率
    
	private String postagePrice;//邮费价格
	
	private String desc;//商品描述
	
	/**
	 * This defaults to 0 when the field is never set, so a category with id 0 cannot be told apart
	 * from a missing category.
	 */
	private int cateId;//所属类别Id
	
 

	/**
	 * The super() call only runs Object's constructor; every field starts at its default value.
	 */
	public GoodsInfo() {
		super();
	}

	public int getGoodsId() {
		return goodsId;
	}

	public void setGoodsId(int goodsId) {
		this.goodsId = goodsId;
	}

	public String getGoodsImgSrc() {
		return goodsImgSrc;
	}

	public void setGoodsImgSrc(String goodsImgSrc) {
		this.goodsImgSrc = goodsImgSrc;
	}

	public String getGoodsName() {
		return goodsName;
	}

	public void setGoodsName(String goodsName) {
		this.goodsName = goodsName;
	}



	public String getShopPrice() {
		return shopPrice;
	}

	public void setShopPrice(String shopPrice) {
		this.shopPrice = shopPrice;
	}

	public String getMarketPrice() {
		return marketPrice;
	}

	public void setMarketPrice(String marketPrice) {
		this.marketPrice = marketPrice;
	}

	public String getDiscount() {
		return discount;
	}

	public void setDiscount(String discount) {
		this.discount = discount;
	}

	public int getIsFreeShopInt() {
		return isFreeShopInt;
	}

	public void setIsFreeShopInt(int isFreeShopInt) {
		this.isFreeShopInt = isFreeShopInt;
	}

	public String getFreeShopOverPrice() {
		return freeShopOverPrice;
	}

	public void setFreeShopOverPrice(String freeShopOverPrice) {
		this.freeShopOverPrice = freeShopOverPrice;
	}

	public int getLikeCount() {
		return likeCount;
	}

	public void setLikeCount(int likeCount) {
		this.likeCount = likeCount;
	}

	public int getGoodsStock() {
		return goodsStock;
	}

	public void setGoodsStock(int goodsStock) {
		this.goodsStock = goodsStock;
	}

	public int getShopStateInt() {
		return shopStateInt;
	}

	public void setShopStateInt(int shopStateInt) {
		this.shopStateInt = shopStateInt;
	}

	public int getSaleCount() {
		return saleCount;
	}

	public void setSaleCount(int saleCount) {
		this.saleCount = saleCount;
	}

	public double getLongTitude() {
		return longTitude;
	}

	public void setLongTitude(double longTitude) {
		this.longTitude = longTitude;
	}

	public double getLayTitude() {
		return layTitude;
	}

	public void setLayTitude(double layTitude) {
		this.layTitude = layTitude;
	}

	public int getShopId() {
		return shopId;
	}

	public void setShopId(int shopId) {
		this.shopId = shopId;
	}

	public String getShopName() {
		return shopName;
	}

	public void setShopName(String shopName) {
		this.shopName = shopName;
	}

	public String getShopPhone() {
		return shopPhone;
	}

	public void setShopPhone(String shopPhone) {
		this.shopPhone = shopPhone;
	}

	public String getShopAddress() {
		return shopAddress;
	}

	public void setShopAddress(String shopAddress) {
		this.shopAddress = shopAddress;
	}

	public String getShopArea() {
		return shopArea;
	}

	public void setShopArea(String shopArea) {
		this.shopArea = shopArea;
	}

	public int getShopGrades() {
		return shopGrades;
	}

	public void setShopGrades(int shopGrades) {
		this.shopGrades = shopGrades;
	}

	public int getCommentCount() {
		return commentCount;
	}

	public void setCommentCount(int commentCount) {
		this.commentCount = commentCount;
	}

	public String getGoodsRateOfPraise() {
		return goodsRateOfPraise;
	}

	public void setGoodsRateOfPraise(String goodsRateOfPraise) {
		this.goodsRateOfPraise = goodsRateOfPraise;
	}

	public String getPostagePrice() {
		return postagePrice;
	}

	public void setPostagePrice(String postagePrice) {
		this.postagePrice = postagePrice;
	}

   

	public String getDesc() {
		return desc;
	}

	public void setDesc(String desc) {
		this.desc = desc;
	}

	public int getCateId() {
		return cateId;
	}

	public void setCateId(int cateId) {
		this.cateId = cateId;
	}


	public int getZanCount() {
		return zanCount;
	}


	public void setZanCount(int zanCount) {
		this.zanCount = zanCount;
	}


	public int getIsSelectInt() {
		return isSelectInt;
	}


	public void setIsSelectInt(int isSelectInt) {
		this.isSelectInt = isSelectInt;
	}


	public int getPicCount() {
		return picCount;
	}


	public void setPicCount(int picCount) {
		this.picCount = picCount;
	}


	public String getTimeRecord() {
		return timeRecord;
	}


	public void setTimeRecord(String timeRecord) {
		this.timeRecord = timeRecord;
	}


	public boolean isSelect() {
		return isSelect;
	}


	public void setSelect(boolean isSelect) {
		this.isSelect = isSelect;
	}


	public String getShopImgSrc() {
		return shopImgSrc;
	}


	public void setShopImgSrc(String shopImgSrc) {
		this.shopImgSrc = shopImgSrc;
	}
 


	/**
	 * The output includes every field except isSelect; the order follows neither the declarations
	 * nor the accessors.
	 */
	@Override
	public String toString() {
		return "GoodsInfo [goodsId=" + goodsId + ", goodsImgSrc=" + goodsImgSrc
				+ ", goodsName=" + goodsName + ", shopPrice=" + shopPrice
				+ ", marketPrice=" + marketPrice 
				+ ", discount="
				+ discount + ", isFreeShopInt=" + isFreeShopInt
				+ ", freeShopOverPrice=" + freeShopOverPrice 
				+ ", likeCount=" + likeCount + ", goodsStock=" + goodsStock
				+ ", shopStateInt=" + shopStateInt + ", saleCount=" + saleCount
				+ ", longTitude=" + longTitude + ", layTitude=" + layTitude
				+ ", shopId=" + shopId + ", shopName=" + shopName
				+ ", shopPhone=" + shopPhone 
				+", shopImgSrc="+ shopImgSrc
				+ ", shopAddress=" + shopAddress + ", shopArea=" + shopArea
				+ ", shopGrades=" + shopGrades + ", commentCount="
				+ commentCount + ", goodsRateOfPraise=" + goodsRateOfPraise
				+ ", postagePrice=" + postagePrice + ", desc="
				+ desc + ", cateId=" + cateId+ ", zanCount="
				+ zanCount + ", isSelectInt=" + isSelectInt 
				+ ", picCount="+ picCount
				+", timeRecord="+ timeRecord
				+", allCount="+ allCount 
				+", newCount="+ newCount
				+", collectCount="+ collectCount
				+", goodsScore="+ goodsScore
				+", timeScore="+ timeScore
				+", serviceScore="+ serviceScore
				+", goodsGrade="+ goodsGrade
				+", timeGrade="+ timeGrade
				+", serviceGrade="+ serviceGrade
				
				+"]";
	}

	public int getAllCount() {
		return allCount;
	}

	public void setAllCount(int allCount) {
		this.allCount = allCount;
	}

	public int getNewCount() {
		return newCount;
	}

	public void setNewCount(int newCount) {
		this.newCount = newCount;
	}

	public String getGoodsScore() {
		return goodsScore;
	}

	public void setGoodsScore(String goodsScore) {
		this.goodsScore = goodsScore;
	}
	public String getTimeScore() {
		return timeScore;
	}

	public void setTimeScore(String timeScore) {
		this.timeScore = timeScore;
	}
	public String getServiceScore() {
		return serviceScore;
	}

	public void setServiceScore(String serviceScore) {
		this.serviceScore = serviceScore;
	}

	public String getGoodsGrade() {
		return goodsGrade;
	}

	public void setGoodsGrade(String goodsGrade) {
		this.goodsGrade = goodsGrade;
	}

	public String getTimeGrade() {
		return timeGrade;
	}

	public void setTimeGrade(String timeGrade) {
		this.timeGrade = timeGrade;
	}

	public String getServiceGrade() {
		return serviceGrade;
	}

	public void setServiceGrade(String serviceGrade) {
		this.serviceGrade = serviceGrade;
	}


	public int getCollectCount() {
		return collectCount;
	}


	public void setCollectCount(int collectCount) {
		this.collectCount = collectCount;
	}
}
