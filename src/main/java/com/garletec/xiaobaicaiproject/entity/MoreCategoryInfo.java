/*
 * Holds one list section as an id, a tip string and the goods shown under it, filled through
 * setters or the three-argument constructor.
 */
package com.garletec.xiaobaicaiproject.entity;

import java.util.List;

/**
 * 首页选项列表数据 Entity 
 *
 */
public class MoreCategoryInfo {
	/**
	 * The three fields start as 0 and null when the no-argument constructor is used.
	 */
	private int id;
	private String moreTips;
	private List<GoodsInfo> infos;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getMoreTips() {
		return moreTips;
	}

	public void setMoreTips(String moreTips) {
		this.moreTips = moreTips;
	}
	

	public List<GoodsInfo> getInfos() {
		return infos;
	}

	/**
	 * Stores the caller's list reference, so later changes to that list show through getInfos.
	 */
	public void setInfos(List<GoodsInfo> infos) {
		this.infos = infos;
	}

	public MoreCategoryInfo(int id, String moreTips, List<GoodsInfo> infos) {
		super();
		this.id = id;
		this.moreTips = moreTips;
		this.infos = infos;
	}

	public MoreCategoryInfo() {

	}

}
