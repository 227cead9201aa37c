/*
 * Shows a paged list of ShopCarInfo orders for the current userId, with pull-to-refresh and
 * load-more, and lets a row's cancel button change that order's status. onViewCreated either
 * starts a first load or redraws rows kept in shopCarInfos. getOrdersData requests page
 * currentpage of size pagesize and hands the parsed rows to setListData, which appends them,
 * advances currentpage and finishes the refresh layout. Refresh resets currentpage to 1 and clears
 * the list before requesting, so load-more pages accumulate after it. cancelBtn is called back by
 * OrdersAdapter; it sends the status change and then reloads from page 1 as a first load.
 */
package com.garletec.xiaobaicaiproject.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.squareup.okhttp.Request;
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

public class CommentWaitFragment extends CollectBaseFragment implements OrdersAdapter.CancelBtnCallBack{
	private LinearLayout ordersEmpty;
    private PullToRefreshLayout refreshLayout;
    private PullableListView listView;
    private OrdersAdapter mAdapter;
    /**
     * Next page to request, counted from 1. It is reset by a refresh and by a cancel callback, and
     * it is raised only after a non-empty page is appended.
     */
    private int currentpage = 1;
    private final int pagesize = 6;
    /**
     * Accumulates all loaded pages and outlives the view, so a recreated view can redraw it
     * without a request.
     */
    private List<ShopCarInfo> shopCarInfos = new ArrayList<ShopCarInfo>();
	public CommentWaitFragment() {
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		return inflater.inflate(R.layout.fragment_orders, container, false);
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		ordersEmpty = (LinearLayout) view.findViewById(R.id.orders_empty);
        refreshLayout = (PullToRefreshLayout) view.findViewById(R.id.orders_refresh_view);
        listView = (PullableListView) view.findViewById(R.id.orders_list);
        
        // setFromId(1) and setTypeId(0) configure the OrdersAdapter for this list. Registering
        // this fragment routes row cancel clicks to cancelBtn.
        mAdapter = new OrdersAdapter(mContext);
        mAdapter.setFromId(1);
        mAdapter.setTypeId(0);
        mAdapter.setCancelCallBack(this);
        // When Utils.isGetData returns false, a first load with the dialog starts. Otherwise the
        // retained rows go through the cache path of setListData, which leaves currentpage as it
        // was.
        if(!Utils.isGetData(shopCarInfos)){
        	getOrdersData(true, false, false, null);
        }else{
        	setListData(true, shopCarInfos, false, false, false, null);
        }
        
        refreshLayout.setOnRefreshListener(new PullToRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
            	// Clearing first keeps the reloaded page 1 from being appended after the old rows.
            	currentpage = 1;
            	if(shopCarInfos != null && shopCarInfos.size() > 0){
            		shopCarInfos.clear();
            		mAdapter.notifyDataSetChanged();
            	}
                getOrdersData(false, true, false, pullToRefreshLayout);
            }
            @Override
            public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {
            	getOrdersData(false, false, true, pullToRefreshLayout);
            }
        });
	}
	/**
	 * Callers set exactly one flag: isFirst (blocking dialog, null layout), isReferensh
	 * (pull-down) or isLoad (pull-up). The last two pass the layout that must be finished.
	 */
	private void getOrdersData(final boolean isFirst, final boolean isReferensh, 
			final boolean isLoad, final PullToRefreshLayout pullToRefreshLayout) {
    	if(isFirst)
    		DialogConfig.showLoadDialog(mContext,loadDialog,loadImgPro,loadTipsTv,R.string.dialog_loading);
		// For currentpage 3 the query ends in currentPage=3&pageSize=6.
		String url = UrlConfig.COMMENT_WAIT_PATH +"?userId="+userId+"&currentPage"+"="+currentpage+"&pageSize="+pagesize;
		Log.i("hdm","url commentwait===="+url);
		OkHttpManager.getAsString(url, new OkHttpManager.OkHttpCallback() {
			@Override
			public void onFailure(Request request, IOException e) {
				Utils.toastTips(mContext, R.string.internet_error);
				// Only refresh and load-more have a layout to finish; a first load instead has its
				// dialog dismissed.
				if(isReferensh || isLoad)
					Utils.setResultNoData(mContext, pullToRefreshLayout, isFirst, isReferensh, isLoad);
				if(isFirst)
					DialogConfig.dismissLoadDialog(loadDialog,loadImgPro);
			}
			@Override
			public void onResponse(String response) {
				// The success and code values from the parser are ignored. An empty body is
				// treated as a network error and switches to the empty view.
				if (!TextUtils.isEmpty(response)) {
					GsonUtils.commentWait(response,new GsonUtils.CommentWaitCallBack() {
						@Override
						public void setData(int success, int code, List<ShopCarInfo> cinfos) {
			    			setListData(false, cinfos, isFirst, isReferensh, isLoad, pullToRefreshLayout);
						}
					});
				}else{
					listView.setVisibility(View.GONE);
					ordersEmpty.setVisibility(View.VISIBLE);
		        	Utils.toastTips(mContext, R.string.internet_error);
		        	if(isReferensh || isLoad)
		        		Utils.setResultNoData(mContext, pullToRefreshLayout, isFirst, isReferensh, isLoad);
				}
				if(isFirst)
	            	DialogConfig.dismissLoadDialog(loadDialog,loadImgPro);
			}
		});
	}
	/**
	 * isCache true only re-attaches retained rows to the new adapter; isCache false handles a
	 * network page.
	 */
	private void setListData(boolean isCache, List<ShopCarInfo> sInfos, boolean isFirst,
			boolean isReferensh, boolean isLoad, PullToRefreshLayout pullToRefreshLayout) {
		if(isCache){
			if(sInfos != null && sInfos.size() > 0){
    			listView.setVisibility(View.VISIBLE);
    			ordersEmpty.setVisibility(View.GONE);
    			mAdapter.setData(sInfos);
    			listView.setAdapter(mAdapter);
    		}
		}else{
			if(sInfos != null && sInfos.size() > 0){
				listView.setVisibility(View.VISIBLE);
				ordersEmpty.setVisibility(View.GONE);
				shopCarInfos.addAll(sInfos);
	        	mAdapter.setData(shopCarInfos);
	        	// Page 1 covers the first load, a refresh and the reload after a cancel, and it
	        	// attaches the adapter; later pages only notify. Example: 6 rows on page 1 give 6
	        	// rows and currentpage 2; then 4 rows give 10 rows and currentpage 3.
	        	if(currentpage == 1){
	        		listView.setAdapter(mAdapter);
	        	}
	        	currentpage += 1;
	        	mAdapter.notifyDataSetChanged();
	        	Utils.setResultHadData(mContext, pullToRefreshLayout, isFirst, isReferensh, isLoad);
	        }else{
	        	// An empty load-more page keeps the existing rows and reports no more data. An
	        	// empty first page shows the empty view, and the layout is finished only on a
	        	// refresh.
	        	if(isLoad){
	        		listView.setVisibility(View.VISIBLE);
	        		ordersEmpty.setVisibility(View.GONE);
	        		Utils.setResultNoData(mContext, pullToRefreshLayout, isFirst, isReferensh, isLoad);
	        	}else{
	        		listView.setVisibility(View.GONE);
	        		ordersEmpty.setVisibility(View.VISIBLE);
	        		if(isReferensh){
	        			Utils.setResultNoData(mContext, pullToRefreshLayout, isFirst, isReferensh, isLoad);
	        		}
	        	}
	        }
		}
	}
	@Override
	public void cancelBtn(ShopCarInfo shopInfo) {
		// Sends orderStatus=-6 for the tapped row's order id. Nothing changes locally until the
		// server answers.
		String url = UrlConfig.CHANGE_ORDER_STATUS_PATH +"?userId="+userId+"&orderId="+shopInfo.getOrderId()+"&orderStatus=-6";
		OkHttpManager.getAsString(url, new OkHttpManager.OkHttpCallback() {
			@Override
			public void onFailure(Request request, IOException e) {
				Utils.toastTips(mContext,R.string.internet_error);
			}
			@Override
			public void onResponse(String response) {
				if(!TextUtils.isEmpty(response)){
					// Whenever the parser calls back, the list is rebuilt from page 1 with the
					// blocking dialog, whatever success or code hold, so the shown rows come from
					// a fresh request made after the change.
					GsonUtils.changeOrderStatus(response, new GsonUtils.ChangeOrderStatusCallBack() {
						@Override
						public void setData(int success, int code, List<OrdersInfo> ordersInfos) {
							currentpage = 1;
			            	if(shopCarInfos != null && shopCarInfos.size() > 0){
			            		shopCarInfos.clear();
			            		mAdapter.notifyDataSetChanged();
			            	}
			                getOrdersData(true, false, false, null);
						}
					});
				}else{
					// An empty body gets the same error toast as a failed request and leaves the
					// list as it is.
					Utils.toastTips(mContext,R.string.internet_error);
				}
			}
		});
	}
}
