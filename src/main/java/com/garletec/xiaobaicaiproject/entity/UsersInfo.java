/*
 * Holds a plain user record: record id, user id, names, contact details, photo, sex and type
 * codes, creation time, a changed amount and a selection flag. Each field has a plain getter and
 * setter. Because the class is Serializable and no field is transient, the whole object travels as
 * one value, including the UI selection flag. A field whose type is not serializable would make
 * serialization throw NotSerializableException.
 */
package com.garletec.xiaobaicaiproject.entity;

import java.io.Serializable;

/**
 * 用户信息。Passed through intents (Serializable).
 */
public class UsersInfo implements Serializable {

	/**
	 * The fixed serialVersionUID lets objects serialized before a compatible class change still be
	 * read. Change it only when old serialized data must be rejected.
	 */
	private static final long serialVersionUID = -2716307851283307611L;

	private int id;//记录Id
	private String userId;//用户Id
	private String userName;//用户名
	private String nikeName;//昵称
	private String userPhone;//手机号
	private String userPhoto;//头像
	private String userEmail;//邮箱
	private int userSex;//性别
	private int userType;//用户类型
	private String createTime;//创建时间
	/**
	 * The amount is kept as text, so any arithmetic on it needs parsing first.
	 */
	private String changePrice;//变化金额
	/**
	 * The selection flag lives in the same object as the profile data, so a list can mark users as
	 * checked without a separate structure.
	 */
	private boolean select;//是否选中

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public String getUserName() {
		return userName;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public String getNikeName() {
		return nikeName;
	}

	public void setNikeName(String nikeName) {
		this.nikeName = nikeName;
	}

	public String getUserPhone() {
		return userPhone;
	}

	public void setUserPhone(String userPhone) {
		this.userPhone = userPhone;
	}

	public String getUserPhoto() {
		return userPhoto;
	}

	public void setUserPhoto(String userPhoto) {
		this.userPhoto = userPhoto;
	}

	public String getUserEmail() {
		return userEmail;
	}

	public void setUserEmail(String userEmail) {
		this.userEmail = userEmail;
	}

	public int getUserSex() {
		return userSex;
	}

	public void setUserSex(int userSex) {
		this.userSex = userSex;
	}

	public int getUserType() {
		return userType;
	}

	public void setUserType(int userType) {
		this.userType = userType;
	}

	public String getCreateTime() {
		return createTime;
	}

	public void setCreateTime(String createTime) {
		this.createTime = createTime;
	}

	public String getChangePrice() {
		return changePrice;
	}

	public void setChangePrice(String changePrice) {
		this.changePrice = changePrice;
	}

	public boolean isSelect() {
		return select;
	}

	public void setSelect(boolean select) {
		this.select = select;
	}
}
