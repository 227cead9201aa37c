/*
 * Supplies hard-coded sample lists for screens. Each method builds a new ArrayList of freshly
 * created entity objects on every call, so callers may change the list or its items without
 * affecting later calls, and no state is shared between the methods.
 */
package com.garletec.xiaobaicaiproject.utis;

import com.garletec.xiaobaicaiproject.entity.BalanceInfo;
import com.garletec.xiaobaicaiproject.entity.CommentInfo;
import com.garletec.xiaobaicaiproject.entity.GoodsInfo;
import com.garletec.xiaobaicaiproject.entity.GrabOrderInfo;
import com.garletec.xiaobaicaiproject.entity.OrdersInfo;

import java.util.ArrayList;
import java.util.List;

public class LocalDataUtils {

	/**
	 * Returns one order entry with only its id set to 1.
	 */
	public static List<GrabOrderInfo> getWaitReleasInfo(){
		List<GrabOrderInfo> infos = new ArrayList<GrabOrderInfo>();
		
		GrabOrderInfo info = new GrabOrderInfo();
		info.setId(1);
		infos.add(info);
		
		return infos;
		
	}
	
	/**
	 * Returns one order whose goods id is 1; getGoodsInfos builds the same kind of single entry
	 * for goods.
	 */
	public static List<OrdersInfo> getInfos(){
		List<OrdersInfo> infos = new ArrayList<OrdersInfo>();
		
		OrdersInfo info = new OrdersInfo();
		info.setGoodsId(1);
		infos.add(info);
		
		return infos;
		
	}
	
	public static List<GoodsInfo> getGoodsInfos(){
		List<GoodsInfo> infos = new ArrayList<GoodsInfo>();
		
		GoodsInfo info = new GoodsInfo();
		info.setGoodsId(1);
		infos.add(info);
		
		return infos;
		
	}
	
	/**
	 * Same as the waiting list, but the entry also carries a post price of "3"; getComplectInfo
	 * builds an identical entry.
	 */
	public static List<GrabOrderInfo> getHadReleasInfo(){
		List<GrabOrderInfo> infos = new ArrayList<GrabOrderInfo>();
		
		GrabOrderInfo info = new GrabOrderInfo();
		info.setId(1);
		info.setPostPrice("3");
		infos.add(info);
		
		return infos;
		
	}
	
	public static List<GrabOrderInfo> getComplectInfo(){
		List<GrabOrderInfo> infos = new ArrayList<GrabOrderInfo>();
		
		GrabOrderInfo info = new GrabOrderInfo();
		info.setId(1);
		info.setPostPrice("3");
		infos.add(info);
		
		return infos;
		
	}
	
	/**
	 * Two comments with the same time; the second text is the first text repeated three times,
	 * giving a longer entry.
	 */
	public static List<CommentInfo> getSpecialCommentInfos(){
		List<CommentInfo> infos = new ArrayList<CommentInfo>();
		
		CommentInfo info = new CommentInfo();
		info.setNikeName("Jake");
		info.setEvaluationTime("2015-12-30 13:19");
		info.setEvaluationTexts("示例市示例大道1号1a 示例商户");
		infos.add(info);
		
		CommentInfo info1 = new CommentInfo();
		info1.setNikeName("Jay");
		info1.setEvaluationTime("2015-12-30 13:19");
		info1.setEvaluationTexts("示例市示例大道1号1a 示例商户"
		+"示例市示例大道1号1a 示例商户"+"示例市示例大道1号1a 示例商户");
		infos.add(info1);
		
		return infos;
		
	}
	
	/**
	 * Two balance records, ids 1 and 2, with types 0 and 1; amounts and times are stored as plain
	 * strings exactly as written.
	 */
	public static List<BalanceInfo> getBalanceInfos(){
		List<BalanceInfo> infos = new ArrayList<BalanceInfo>();
		
		BalanceInfo overInfo = new BalanceInfo();
		overInfo.setId(1);
		overInfo.setType(0);
		overInfo.setBalanceMoney("13.00");
		overInfo.setChangeTime("20.16-02-19");
		overInfo.setChangePrice("16.00");
		infos.add(overInfo);
		
		BalanceInfo inteInfo = new BalanceInfo();
		inteInfo.setId(2);
		inteInfo.setType(1);
		inteInfo.setBalanceMoney("19.00");
		inteInfo.setChangeTime("20.16-02-18");
		inteInfo.setChangePrice("12.00");
		infos.add(inteInfo);
		
		return infos;
		
	}
}
