/*
 * Shows the user's orders as a paged pull-to-refresh list and handles the pay and cancel buttons
 * that OrdersAdapter reports back for each order. Orders come from getOrdersData and pass through
 * setListData, which adds them to shopCarInfos, advances currentpage and switches between the list
 * and the empty view. The button callbacks look at the order's status and then open the payment
 * screen, send a shipping reminder, or ask for confirmation before changing the status. After any
 * status-change response, the list is cleared and reloaded from page 1.
 */
package com.garletec.xiaobaicaiproject.fragment;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.squareup.okhttp.Request;
import com.garletec.xiaobaicaiproject.OrdersPayActivity;
import com.garletec.xiaobaicaiproject.R;
import com.garletec.xiaobaicaiproject.adapter.OrdersAdapter;
import com.garletec.xiaobaicaiproject.config.DialogConfig;
import com.garletec.xiaobaicaiproject.config.UrlConfig;
import com.garletec.xiaobaicaiproject.entity.OrdersInfo;
import com.garletec.xiaobaicaiproject.entity.ShopCarInfo;
import com.garletec.xiaobaicaiproject.pulltorefresh.PullToRefreshLayout;
import com.garletec.xiaobaicaiproject.utis.GsonUtils;
import com.garletec.xiaobaicaiproject.utis.OkHttpManager;
import com.garletec.xiaobaicaiproject.utis.PullableListView;
import com.garletec.xiaobaicaiproject.utis.Utils;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * 全部订单
 */
public class OrdersAllFragment extends CollectBaseFragment implements OrdersAdapter.PayBtnCallBack,OrdersAdapter.CancelBtnCallBack {
	/**
	 * The order whose shipping reminder is in flight. It is set only in the status 1 branch of
	 * payBtn and is read in payTipsChange when the reminder succeeds.
	 */
	private ShopCarInfo mShopCarInfo;
	private PullToRefreshLayout refreshLayout;
	private PullableListView listView;
	private LinearLayout ordersEmpty;
	private OrdersAdapter mAdapter;
	/**
	 * Holds every page loaded since the last reset, and is the adapter's data after a network
	 * load. Refresh and status changes clear it.
	 */
	private List<ShopCarInfo> shopCarInfos = new ArrayList<ShopCarInfo>();
	/**
	 * The next page to request. It grows only after a non-empty page arrives, so an empty
	 * load-more asks for the same page again next time. After pages 1 and 2 have loaded it is 3.
	 */
	private int currentpage = 1; // 页码
	private final int pagesize=6;
	
	/**
	 * The typeId values for payTipsChange. 1 parses the response as a reminder result; any other
	 * value parses it as a status change.
	 */
	private static final int SEND_TIPS=1;
	private static final int CHANGE_STATUS=2;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container , Bundle savedInstanceState) {
		return inflater.inflate(R.layout.fragment_orders, container, false);
	}
	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		ordersEmpty = (LinearLayout) view.findViewById(R.id.orders_empty);
		refreshLayout = (PullToRefreshLayout) view.findViewById(R.id.orders_refresh_view);
		listView = (PullableListView) view.findViewById(R.id.orders_list);
		mAdapter=new OrdersAdapter(mContext);
		mAdapter.setFromId(0);
		mAdapter.setPayCallBack(this);
		mAdapter.setCancelCallBack(this);
		// Depending on Utils.isGetData's check of the held list, this either fetches page 1 behind
		// the loading dialog or shows the held orders again without a request.
		if (!Utils.isGetData(shopCarInfos)) {// 请求网络
			getOrdersData(true,false,false,null);
		} else {// 使用已有数据
			setListData(true,shopCarInfos,false,false,false,null);
		}
		
		refreshLayout.setOnRefreshListener(new PullToRefreshLayout.OnRefreshListener() {
			
			@Override
			public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
				// The page is reset and the list cleared before the request, so the first page
				// replaces the old rows instead of being added after them.
				currentpage=1;
				if(shopCarInfos!=null&&shopCarInfos.size()>0){
					shopCarInfos.clear();
					mAdapter.notifyDataSetChanged();
				}
				getOrdersData(false,true,false,pullToRefreshLayout);
			}
			
			@Override
			public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {
				getOrdersData(false,false,true,pullToRefreshLayout);
			}
		});
	}
	
	/**
	 * The three flags name the caller: first load, pull refresh or load-more. Each call in this
	 * file sets exactly one of them. isFirst controls the loading dialog, and the other two decide
	 * whether the pull layout is told the result.
	 */
	private void getOrdersData(final boolean isFirst, final boolean isReferensh,final boolean isLoad, final PullToRefreshLayout pullToRefreshLayout) {
		if(isFirst){
			DialogConfig.showLoadDialog(mContext, loadDialog, loadImgPro, loadTipsTv, R.string.dialog_loading);	
		}
		// With currentpage 3 this asks for orders 13 to 18, because pageSize is 6.
		String url = UrlConfig.SEARCH_ORDER_PATH+"?"+"userId="+userId+"&A=1"+"&currentPage="+currentpage+"&pageSize="+pagesize;
		Log.i("hdm", "url url orderall===="+url);
		OkHttpManager.getAsString(url, new OkHttpManager.OkHttpCallback() {
			@Override
			public void onResponse(String response) {
				if (!TextUtils.isEmpty(response)) {
					GsonUtils.searchOrders(response,new GsonUtils.SearchOrderCallBack() {
						@Override
						public void setData(int success,int code,int isSuccessInt,List<ShopCarInfo> infos) {
							setListData(false,infos,isFirst,isReferensh,isLoad,pullToRefreshLayout);
						}
					});
				} else {
					// An empty body is treated like a network error: the list is hidden even if
					// earlier pages are on screen.
					listView.setVisibility(View.GONE);
					ordersEmpty.setVisibility(View.VISIBLE);
					Utils.toastTips(mContext, R.string.internet_error);
					if (isReferensh || isLoad) Utils.setResultNoData(mContext, pullToRefreshLayout, isFirst, isReferensh, isLoad);
				}
				if (isFirst) {
					DialogConfig.dismissLoadDialog(loadDialog, loadImgPro);
				}
			}

			@Override
			public void onFailure(Request request, IOException e) {
				if (isFirst) {
					DialogConfig.dismissLoadDialog(loadDialog, loadImgPro);
				}
				// On failure the list keeps whatever it already shows. Only the dialog, the pull
				// layout and a toast react.
				if (isReferensh || isLoad) Utils.setResultNoData(mContext, pullToRefreshLayout, isFirst, isReferensh, isLoad);
				Utils.toastTips(mContext, R.string.internet_error);
			}
		});

	}
	
	/**
	 * When isCache is true, the given orders are shown as they are, with no change to the page
	 * count or the pull layout, and nothing happens if they are empty. Otherwise the orders are
	 * treated as the page just fetched and added to the list.
	 */
	private void setListData(boolean isCache,List<ShopCarInfo> infos,boolean isFirst,boolean isReferensh,boolean isLoad,PullToRefreshLayout pullToRefreshLayout) {
		if(isCache){
			if(infos!=null&&infos.size()>0){
				listView.setVisibility(View.VISIBLE);
				ordersEmpty.setVisibility(View.GONE);
				mAdapter.setData(infos);
				listView.setAdapter(mAdapter);
			}
		}else{
			if (infos!=null&&infos.size()>0) {// 获取数据
				listView.setVisibility(View.VISIBLE);
				ordersEmpty.setVisibility(View.GONE);
				shopCarInfos.addAll(infos);
				mAdapter.setData(shopCarInfos);
				// The adapter is attached only for page 1, which is again the case after each
				// refresh. Later pages only call notifyDataSetChanged.
				if(currentpage==1){
					listView.setAdapter(mAdapter);
				}
				currentpage++;
				mAdapter.notifyDataSetChanged();
				Utils.setResultHadData(mContext,pullToRefreshLayout, isFirst, isReferensh, isLoad);
			} else {// 无数据
				// An empty load-more keeps the list visible because earlier pages are still there.
				// An empty first load or refresh shows the empty view instead.
				if(isLoad){
					listView.setVisibility(View.VISIBLE);
					ordersEmpty.setVisibility(View.GONE);
					Utils.setResultNoData(mContext,pullToRefreshLayout, isFirst, isReferensh, isLoad);	
				}else{
					listView.setVisibility(View.GONE);
					ordersEmpty.setVisibility(View.VISIBLE);
					if(isReferensh)Utils.setResultNoData(mContext,pullToRefreshLayout, isFirst, isReferensh, isLoad);
				}
				
				
			}
		}
		
	}
	/**
	 * Statuses -4, -3, -2, -1 and 3 ask to delete the order, which sends status -6. Status 0 asks
	 * to cancel it, which sends -1. Other statuses do nothing. For example, status 0 adds
	 * "&orderStatus=-1" and shows the cancel title.
	 */
	@Override
	public void cancelBtn(ShopCarInfo shopInfo) {
		String tempUrl=UrlConfig.CHANGE_ORDER_STATUS_PATH+"?"+"userId="+userId+"&orderId="+shopInfo.getOrderId();
		int ordersStatus = shopInfo.getOrdersStatus();
		switch (ordersStatus) {
			case -4:
				tempUrl+="&orderStatus="+(-6);
				showOrderDialog(R.string.dialog_delete_goods_title, tempUrl,CHANGE_STATUS);
				break;
			case -3:
				tempUrl+="&orderStatus="+(-6);
				showOrderDialog(R.string.dialog_delete_goods_title, tempUrl,CHANGE_STATUS);
				break;
			case -2:
				tempUrl+="&orderStatus="+(-6);
				showOrderDialog(R.string.dialog_delete_goods_title, tempUrl,CHANGE_STATUS);
				break;
			case -1:
				tempUrl+="&orderStatus="+(-6);
				showOrderDialog(R.string.dialog_delete_goods_title, tempUrl,CHANGE_STATUS);
				break;
			case 0:
				tempUrl+="&orderStatus="+(-1);
				showOrderDialog(R.string.dialog_cancel_goods_title, tempUrl,CHANGE_STATUS);
				break;				
			case 3:
				tempUrl+="&orderStatus="+(-6);
				showOrderDialog(R.string.dialog_delete_goods_title, tempUrl,CHANGE_STATUS);
				break;	
				
			default:
				break;
		}
		
	}
	/**
	 * Status 0 opens OrdersPayActivity with pay_key 1 and the order. Status 1 sends a reminder at
	 * once, with no dialog. Status 2 asks for confirmation and then sets status 5. Other statuses
	 * are ignored.
	 */
	@Override
	public void payBtn(ShopCarInfo shopInfo) {
		String tempUrl=UrlConfig.CHANGE_ORDER_STATUS_PATH+"?"+"userId="+userId+"&orderId="+shopInfo.getOrderId();
		String tempSendUrl=UrlConfig.GOODS_SEND_TIPS_PATH+"?"+"userId="+userId+"&orderId="+shopInfo.getOrderId();
		int ordersStatus = shopInfo.getOrdersStatus();
		switch (ordersStatus) {
			case 0:
				Intent intent2 = new Intent();
				intent2.setClass(mContext, OrdersPayActivity.class);
				intent2.putExtra("pay_key", 1);
				intent2.putExtra("ShopCarInfo", shopInfo);
				startActivity(intent2);
				break;
			case 1:
				mShopCarInfo=shopInfo;
				tempSendUrl+="&orderStatus="+1;
				payTipsChange(tempSendUrl,SEND_TIPS);
				break;
			case 2:
				tempUrl+="&orderStatus="+5;
				showOrderDialog(R.string.dialog_confirm_goods_title, tempUrl, CHANGE_STATUS);
				break;
				
			default:
				break;
		}
		
	}
	/**
	 * 
	 * @param titleId
	 * @param url
	 * @param typeId 什么操作 1，提醒发货 2，修改订单状态
	 */
	private void showOrderDialog(final int titleId, final String url, final int typeId) {
		// Confirm closes the dialog and then sends the request with the same url and typeId.
		// Cancel only closes the dialog.
		DialogConfig.createSelfDialog(mContext, new DialogConfig.DialogCallBack() {
			
			@Override
			public void getView(final Dialog dialog, TextView mTitle, TextView mCancel, TextView mConfirm) {
				mTitle.setText(titleId);
				mCancel.setText(R.string.dialog_cahnge_grab_cancel);
				mConfirm.setText(R.string.dialog_cahnge_grab_confirm);
				mCancel.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						dialog.dismiss();
					}
				});
				mConfirm.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						dialog.dismiss();
						payTipsChange(url,typeId);
					}	
					
				});
			}
		});
	}
	
	/**
	 * Sends either a reminder or a status-change request and handles the reply according to
	 * typeId.
	 */
	private void payTipsChange(String tempSendUrl, final int typeId ){
		OkHttpManager.getAsString(tempSendUrl, new OkHttpManager.OkHttpCallback() {

			@Override
			public void onFailure(Request request, IOException e) {
				Utils.toastTips(mContext, R.string.internet_error);
			}
			
			@Override
			public void onResponse(String response) {
				if ((!TextUtils.isEmpty(response))) {
					if(typeId==1){
						GsonUtils.goodsSendTips(response, new GsonUtils.PayToChOrderStatusCallBack() {
							@Override
							public void setData(int success, int code, int isSuccessInt) {
								 if(isSuccessInt == 1){
									 Utils.toastTips(mContext, R.string.send_tips_success);
									 // Marks the stored order object in place, so the adapter
									 // shows the reminder as sent after the notify.
									 mShopCarInfo.setAlertTipsInt(1);
									 mAdapter.notifyDataSetChanged();
									 
								 }else{
									 Utils.toastTips(mContext, R.string.send_tips_fail);
								 }
							}
						});
					}else{
						GsonUtils.changeOrderStatus(response, new GsonUtils.ChangeOrderStatusCallBack() {
							
							@Override
							public void setData(int success, int code, List<OrdersInfo> infos) {
								// The reload happens whatever success or code the response holds.
								// It starts over from page 1, shows the loading dialog, and
								// replaces the list.
								currentpage=1;
								if(shopCarInfos!=null&&shopCarInfos.size()>0){
									shopCarInfos.clear();
									mAdapter.notifyDataSetChanged();
								}
								getOrdersData(true,false,false,null);
								
							}
						});
					}
				} else {
					Utils.toastTips(mContext, R.string.internet_error);
				}
				
			}
		});
	}

}
