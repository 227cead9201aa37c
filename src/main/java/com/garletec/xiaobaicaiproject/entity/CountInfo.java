/*
 * Plain holder for the number of items in each discover-page section (headlines, recipes,
 * encyclopedia, recommended, new) plus a total, with a getter and setter per field.
 */
package com.garletec.xiaobaicaiproject.entity;

/**
 * 发现页各栏目的数量
 */
public class CountInfo {

	private int headCount;//头条数量
	private int menuCount;//菜谱数量
	private int baikeCount;//百科数量
	private int recomeCount;//推荐数量
	private int newCount;//新品数量
	/**
	 * A separate field: nothing here derives it from the other five counts, so it holds whatever
	 * is set.
	 */
	private int allCount;//总数量

	public int getHeadCount() {
		return headCount;
	}

	public void setHeadCount(int headCount) {
		this.headCount = headCount;
	}

	public int getMenuCount() {
		return menuCount;
	}

	public void setMenuCount(int menuCount) {
		this.menuCount = menuCount;
	}

	public int getBaikeCount() {
		return baikeCount;
	}

	public void setBaikeCount(int baikeCount) {
		this.baikeCount = baikeCount;
	}

	public int getRecomeCount() {
		return recomeCount;
	}

	public void setRecomeCount(int recomeCount) {
		this.recomeCount = recomeCount;
	}

	public int getNewCount() {
		return newCount;
	}

	public void setNewCount(int newCount) {
		this.newCount = newCount;
	}

	public int getAllCount() {
		return allCount;
	}

	public void setAllCount(int allCount) {
		this.allCount = allCount;
	}
}
