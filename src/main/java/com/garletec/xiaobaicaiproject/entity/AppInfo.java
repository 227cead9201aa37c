/*
 * Holds one app version record: version code and name, download address, package size and update
 * notes, each field with a plain getter and setter.
 */
package com.garletec.xiaobaicaiproject.entity;

/**
 * 应用版本信息
 */
public class AppInfo {

	private int versionCode;//版本号
	private String versionName;//版本名称
	private String updateUrl;//下载地址
	/**
	 * Stored as text, so no numeric size is computed from it here.
	 */
	private String appSize;//安装包大小
	private String updateContent;//更新内容

	public int getVersionCode() {
		return versionCode;
	}

	public void setVersionCode(int versionCode) {
		this.versionCode = versionCode;
	}

	public String getVersionName() {
		return versionName;
	}

	public void setVersionName(String versionName) {
		this.versionName = versionName;
	}

	public String getUpdateUrl() {
		return updateUrl;
	}

	public void setUpdateUrl(String updateUrl) {
		this.updateUrl = updateUrl;
	}

	public String getAppSize() {
		return appSize;
	}

	public void setAppSize(String appSize) {
		this.appSize = appSize;
	}

	public String getUpdateContent() {
		return updateContent;
	}

	public void setUpdateContent(String updateContent) {
		this.updateContent = updateContent;
	}
}
