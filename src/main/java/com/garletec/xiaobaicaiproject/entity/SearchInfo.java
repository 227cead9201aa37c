/*
 * Holds one search-history entry for a product or shop: its id, display name, a type code and a
 * result count, each with a plain accessor.
 */
package com.garletec.xiaobaicaiproject.entity;

/**
 * 搜索条目(商品或店铺)。Stored as search history through fastjson.
 */
public class SearchInfo {

	private int id;//商品或店铺Id
	private String name;//名称
	private int type;//类型
	private int nameCount;//结果数量

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public int getNameCount() {
		return nameCount;
	}
}
