/*
 * Holds one saved delivery address for a user: province, city and district, a detail line, the
 * buyer and receiver contacts, default-address markers, creation time and three selection states.
 * It is Serializable and is filled only through setters, since it has no explicit constructor.
 * toString lists every field except rightClickInt.
 */
package com.garletec.xiaobaicaiproject.entity;

import java.io.Serializable;

/**
 * 商品位置信息实体类
 *
 */
public class GoodsLocationInfo implements Serializable{

	/**
	 * Keeping this fixed lets previously serialized addresses deserialize after fields are added;
	 * changing it breaks them with InvalidClassException.
	 */
	private static final long serialVersionUID = 8727326528981984667L;

	
	private int id;//商品位置信息ID
	
	/**
	 * userName and userPhone are kept apart from goodsReciptMan and goodsReciptManPhone, and
	 * nothing copies one pair into the other.
	 */
	private String userName;//商品购买者/收货人名字
	
	private String userPhone;//商品购买者/收货人电话
	
    private String locationDetail;//该地址详情描述

    /**
     * This defaults to 0 when unset; no uniqueness is enforced here.
     */
    private int codeId;//该地址的标志码
    
    private String goodsReciptMan;//商品收货人姓名
    
    private String goodsReciptManPhone;//商品收货人电话
    
	private int userId;// 该地址所属用户Id
	
	private String province;//商品位置信息的省份

	private String city;//商品位置信息的城市

	private String country;//商品位置信息的区县

	/**
	 * This int flag and the addressFlag string are stored separately; setting one does not change
	 * the other.
	 */
	private int defaultAddressInt;//商品位置信息是否选用默认地址
	
	private String addressFlag;//该地址的默认标记
	
	/**
	 * This is text, so ordering addresses by it is string order, not time order.
	 */
	private String createTime;//该地址的创建日期
	
	/**
	 * The two boolean states have separate setters, so both can be true at the same time.
	 */
	private boolean isClickLeft;//是否选取类型 
	
	private boolean isClickRight;//是否选取类型 

	/**
	 * This int is not linked to isClickRight; code that uses both has to update them together.
	 */
	private int rightClickInt;//是否选取类型 

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getUserName() {
		return userName;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public String getUserPhone() {
		return userPhone;
	}

	public void setUserPhone(String userPhone) {
		this.userPhone = userPhone;
	}

	public String getLocationDetail() {
		return locationDetail;
	}

	public void setLocationDetail(String locationDetail) {
		this.locationDetail = locationDetail;
	}

	public int getCodeId() {
		return codeId;
	}

	public void setCodeId(int codeId) {
		this.codeId = codeId;
	}

	public String getGoodsReciptMan() {
		return goodsReciptMan;
	}

	public void setGoodsReciptMan(String goodsReciptMan) {
		this.goodsReciptMan = goodsReciptMan;
	}

	public String getGoodsReciptManPhone() {
		return goodsReciptManPhone;
	}

	public void setGoodsReciptManPhone(String goodsReciptManPhone) {
		this.goodsReciptManPhone = goodsReciptManPhone;
	}

	public int getUserId() {
		return userId;
	}

	public void setUserId(int userId) {
		this.userId = userId;
	}

	public String getProvince() {
		return province;
	}

	public void setProvince(String province) {
		this.province = province;
	}

	public String getCity() {
		return city;
	}

	public void setCity(String city) {
		this.city = city;
	}

	public String getCountry() {
		return country;
	}

	public void setCountry(String country) {
		this.country = country;
	}

	public int getDefaultAddressInt() {
		return defaultAddressInt;
	}

	public void setDefaultAddressInt(int defaultAddressInt) {
		this.defaultAddressInt = defaultAddressInt;
	}

	public String getAddressFlag() {
		return addressFlag;
	}

	public void setAddressFlag(String addressFlag) {
		this.addressFlag = addressFlag;
	}

	public String getCreateTime() {
		return createTime;
	}

	public void setCreateTime(String createTime) {
		this.createTime = createTime;
	}

	public boolean isClickLeft() {
		return isClickLeft;
	}

	public void setClickLeft(boolean isClickLeft) {
		this.isClickLeft = isClickLeft;
	}

	public boolean isClickRight() {
		return isClickRight;
	}

	public void setClickRight(boolean isClickRight) {
		this.isClickRight = isClickRight;
	}

	public int getRightClickInt() {
		return rightClickInt;
	}

	public void setRightClickInt(int rightClickInt) {
		this.rightClickInt = rightClickInt;
	}

	/**
	 * rightClickInt is left out, so two instances differing only there print the same.
	 */
	@Override
	public String toString() {
		return "GoodsLocationInfo [id=" + id + ", userName=" + userName
				+ ", userPhone=" + userPhone + ", locationDetail="
				+ locationDetail + ", codeId=" + codeId + ", goodsReciptMan="
				+ goodsReciptMan + ", goodsReciptManPhone="
				+ goodsReciptManPhone + ", userId=" + userId + ", province="
				+ province + ", city=" + city + ", country=" + country
				+ ", defaultAddressInt=" + defaultAddressInt + ", addressFlag="
				+ addressFlag + ", createTime=" + createTime + ", isClickLeft="
				+ isClickLeft + ", isClickRight=" + isClickRight + "]";
	}

	
}
