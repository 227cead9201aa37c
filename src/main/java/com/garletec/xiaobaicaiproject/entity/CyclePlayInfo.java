/*
 * Data for one carousel slide: a target id, image URL and title, plus a type that says whether the
 * id names a product, a shop or a topic.
 */
package com.garletec.xiaobaicaiproject.entity;

/**
 * 轮播图信息
 */
public class CyclePlayInfo {

	private int id;//对应商品/店铺/专题的Id
	private String imgSrc;//图片地址
	private String title;//标题
	private int type;//类型: 0 商品, 1 店铺, 2 专题

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getImgSrc() {
		return imgSrc;
	}

	public void setImgSrc(String imgSrc) {
		this.imgSrc = imgSrc;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}
}
