/*
 * Holds the address of one comment image.
 */
package com.garletec.xiaobaicaiproject.entity;

/**
 * 评论图片
 */
public class ImageInfo {

	private String imageUri;//图片地址

	public String getImageUri() {
		return imageUri;
	}

	public void setImageUri(String imageUri) {
		this.imageUri = imageUri;
	}
}
