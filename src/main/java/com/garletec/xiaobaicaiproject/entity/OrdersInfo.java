/*
 * Carries order fields (ids, numbers, status, user, time), product fields (id, name, image, type,
 * prices, counts), shop and shipping fields, and two UI flags for selection and edit mode. Prices
 * and costs are Strings that keep the text form they are given, while ids and counts are ints.
 * Each field has a plain getter and setter, and the booleans use is-getters. No value is computed
 * from another here.
 */
package com.garletec.xiaobaicaiproject.entity;

import java.io.Serializable;

/**
 * 订单/购物车中的单个商品信息。
 * Passed through intents (Serializable) and through fastjson (getter/setter pairs).
 */
public class OrdersInfo implements Serializable {

	/**
	 * Changing this value makes objects serialized with the old value fail to deserialize with an
	 * InvalidClassException.
	 */
	private static final long serialVersionUID = 3904165326417598816L;

	/**
	 * The accessors keep the spelling ordesId, so any mapping done through them uses that name.
	 */
	private int ordesId;//订单Id
	private String orderNum;//订单号
	/**
	 * Kept apart from orderNum; nothing here copies one field into the other.
	 */
	private String ordersNum;//订单号
	private int ordersStatus;//订单状态
	private String userName;//下单用户名
	private String createTime;//创建时间
	private int goodsId;//商品Id
	private String goodsName;//商品名称
	private String goodsImg;//商品图片
	private String goodsType;//商品类别
	private String marketPrice;//市场价格
	private String shopPrice;//商品价格
	private int count;//商品数量
	/**
	 * Independent of count; this class never sums item counts into it.
	 */
	private int totalCount;//商品总数量
	/**
	 * Not computed from shopPrice and count here; it holds whatever value is set.
	 */
	private String totalPrice;//总价
	private String postagePrice;//邮费
	private int shopId;//商家Id
	private String shopName;//商家名称
	private String wayBillNum;//运单号
	private String sendName;//物流公司
	private String sendPrice;//物流费用
	/**
	 * Not transient, so it is serialized along with the order data.
	 */
	private boolean selected;//是否选中
	/**
	 * Like selected, plain state that travels with the object wherever it is serialized.
	 */
	private boolean edited;//是否处于编辑状态

	public int getOrdesId() {
		return ordesId;
	}

	public void setOrdesId(int ordesId) {
		this.ordesId = ordesId;
	}

	public String getOrderNum() {
		return orderNum;
	}

	public void setOrderNum(String orderNum) {
		this.orderNum = orderNum;
	}

	public String getOrdersNum() {
		return ordersNum;
	}

	public void setOrdersNum(String ordersNum) {
		this.ordersNum = ordersNum;
	}

	public int getOrdersStatus() {
		return ordersStatus;
	}

	public void setOrdersStatus(int ordersStatus) {
		this.ordersStatus = ordersStatus;
	}

	public String getUserName() {
		return userName;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public String getCreateTime() {
		return createTime;
	}

	public void setCreateTime(String createTime) {
		this.createTime = createTime;
	}

	public int getGoodsId() {
		return goodsId;
	}

	public void setGoodsId(int goodsId) {
		this.goodsId = goodsId;
	}

	public String getGoodsName() {
		return goodsName;
	}

	public void setGoodsName(String goodsName) {
		this.goodsName = goodsName;
	}

	public String getGoodsImg() {
		return goodsImg;
	}

	public void setGoodsImg(String goodsImg) {
		this.goodsImg = goodsImg;
	}

	public String getGoodsType() {
		return goodsType;
	}

	public void setGoodsType(String goodsType) {
		this.goodsType = goodsType;
	}

	public String getMarketPrice() {
		return marketPrice;
	}

	public void setMarketPrice(String marketPrice) {
		this.marketPrice = marketPrice;
	}

	public String getShopPrice() {
		return shopPrice;
	}

	public void setShopPrice(String shopPrice) {
		this.shopPrice = shopPrice;
	}

	public int getCount() {
		return count;
	}

	public void setCount(int count) {
		this.count = count;
	}

	public int getTotalCount() {
		return totalCount;
	}

	public void setTotalCount(int totalCount) {
		this.totalCount = totalCount;
	}

	public String getTotalPrice() {
		return totalPrice;
	}

	public void setTotalPrice(String totalPrice) {
		this.totalPrice = totalPrice;
	}

	public String getPostagePrice() {
		return postagePrice;
	}

	public void setPostagePrice(String postagePrice) {
		this.postagePrice = postagePrice;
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

	public String getWayBillNum() {
		return wayBillNum;
	}

	public void setWayBillNum(String wayBillNum) {
		this.wayBillNum = wayBillNum;
	}

	public String getSendName() {
		return sendName;
	}

	public void setSendName(String sendName) {
		this.sendName = sendName;
	}

	public String getSendPrice() {
		return sendPrice;
	}

	public void setSendPrice(String sendPrice) {
		this.sendPrice = sendPrice;
	}

	public boolean isSelected() {
		return selected;
	}

	public void setSelected(boolean selected) {
		this.selected = selected;
	}

	public boolean isEdited() {
		return edited;
	}

	public void setEdited(boolean edited) {
		this.edited = edited;
	}
}
