/*
 * One-method listener; implementers update the select-all control from isAll.
 */
package com.garletec.xiaobaicaiproject.interfac;

/**
 * 历史详情全选/全不选按钮是否选中回调
 */
public interface HistorySelectAllCallBack {
	public void notifySelectAll(boolean isAll);
}
