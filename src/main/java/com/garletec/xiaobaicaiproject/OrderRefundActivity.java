/*
 * Lists orders fetched from SEARCH_ORDER_PATH with A=5, eight per page, in a pull-to-refresh list.
 * An empty view replaces the list when no orders come back. getData runs in three modes: first
 * load with a loading dialog, refresh (page and list reset first), and load more (next page).
 * Results build up in shopCarInfos, and currentPage moves forward only when a page returns items.
 */
package com.garletec.xiaobaicaiproject;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.squareup.okhttp.Request;
import com.garletec.xiaobaicaiproject.adapter.OrdersAdapter;
import com.garletec.xiaobaicaiproject.config.DialogConfig;
import com.garletec.xiaobaicaiproject.config.UrlConfig;
import com.garletec.xiaobaicaiproject.entity.ShopCarInfo;
import com.garletec.xiaobaicaiproject.pulltorefresh.PullToRefreshLayout;
import com.garletec.xiaobaicaiproject.utis.GsonUtils;
import com.garletec.xiaobaicaiproject.utis.OkHttpManager;
import com.garletec.xiaobaicaiproject.utis.Utils;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class OrderRefundActivity extends BaseActivity implements View.OnClickListener{
	/**
	 * Assigned in onCreate to the newest activity for static access; never cleared in this class.
	 */
	public static OrderRefundActivity instance = null;
	private OrdersAdapter mAdapter;
	private PullToRefreshLayout refreshLayout;
	private ListView listView;
	private LinearLayout ordersEmpty;
	/**
	 * Next 1-based page to request; incremented after each non-empty page and reset to 1 by a
	 * pull-down refresh.
	 */
	private int currentPage = 1;
	private int pageSize = 8;
	/**
	 * All orders loaded so far across pages; the adapter is given this same list.
	 */
	private List<ShopCarInfo> shopCarInfos = new ArrayList<ShopCarInfo>();
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.activity_refund);
		super.onCreate(savedInstanceState);
		instance = this;
		initView();
	}
	
	private void initView(){
		ordersEmpty = (LinearLayout) findViewById(R.id.orders_empty);
		refreshLayout = (PullToRefreshLayout) findViewById(R.id.orders_refresh_view);
		listView = (ListView) findViewById(R.id.orders_list);
		headTitle.setText(R.string.order_refund_title);
		imgSearch.setImageDrawable(getResources().getDrawable(R.drawable.head_back));
		headSearch.setOnClickListener(this);
		mAdapter = new OrdersAdapter(this);
		// First load passes no refresh layout, since no pull gesture is in progress.
		getData(true, false, false, null);
		
		refreshLayout.setOnRefreshListener(new PullToRefreshLayout.OnRefreshListener() {
			
			@Override
			public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
				// The reset makes the refreshed first page replace the list instead of being
				// appended to stale items.
				currentPage = 1;
				if(shopCarInfos != null && shopCarInfos.size() > 0){
					shopCarInfos.clear();
					mAdapter.notifyDataSetChanged();
				}
				getData( false, true, false, pullToRefreshLayout);
			}
			
			@Override
			public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {
				getData( false, false, true, pullToRefreshLayout);
			}
		});
		
		
	}
	
	/**
	 * Each call here sets exactly one of isFirst, isReferensh or isLoad, which decides dialog
	 * handling, which empty-state views to show and how the pull layout is finished.
	 */
	private void getData( final boolean isFirst, final boolean isReferensh,final boolean isLoad, final PullToRefreshLayout pullToRefreshLayout){
		if (isFirst) {
			DialogConfig.showLoadDialog(this, loadDialog, loadImgPro,loadTipsTv, R.string.dialog_loading);
		}
		// For example, with currentPage 3 the query ends in "&currentPage=3&pageSize=8".
		String ordersUrl = UrlConfig.SEARCH_ORDER_PATH + "?userId="+userId+"&A=5&currentPage="+currentPage+"&pageSize="+pageSize;
		Log.i("hdm", "url orderrefund===="+ordersUrl);
		OkHttpManager.getAsString(ordersUrl,new OkHttpManager.OkHttpCallback(){

			@Override
			public void onFailure(Request request, IOException e) {
				// Only a refresh or load-more has a pull layout to finish; a first load just
				// closes its dialog.
				if (isReferensh || isLoad) {
					Utils.setResultNoData(OrderRefundActivity.this, pullToRefreshLayout, isFirst, isReferensh, isLoad);
				}
				Utils.toastTips(OrderRefundActivity.this, R.string.internet_error);
				if (isFirst) {
					DialogConfig.dismissLoadDialog(loadDialog, loadImgPro);
				}
			}

			@Override
			public void onResponse(String response) {
				if(!TextUtils.isEmpty(response)){
					GsonUtils.searchOrders(response, new GsonUtils.SearchOrderCallBack(){
						@Override
						public void setData(int success, int code,int isSuccessInt,
								List<ShopCarInfo> infos) {
							// After page 1 returns 8 items, currentPage becomes 2; a load-more
							// returning 3 items makes 11 items and currentPage 3. The adapter is
							// attached only when currentPage is 1, and later pages just notify it.
							if(infos != null && infos.size()>0){
								listView.setVisibility(View.VISIBLE);
								ordersEmpty.setVisibility(View.GONE);
								shopCarInfos.addAll(infos);
								mAdapter.setData(shopCarInfos);
								if(currentPage == 1){
									listView.setAdapter(mAdapter);
								}
								currentPage++;
								mAdapter.notifyDataSetChanged();
								Utils.setResultHadData(OrderRefundActivity.this, pullToRefreshLayout, isFirst, isReferensh, isLoad);
							}else{
								// An empty load-more page keeps the existing list visible; an
								// empty first load or refresh shows the empty view instead.
								if(isLoad){
									listView.setVisibility(View.VISIBLE);
									ordersEmpty.setVisibility(View.GONE);
									Utils.setResultNoData(OrderRefundActivity.this, pullToRefreshLayout, isFirst, isReferensh, isLoad);
								}else{
									listView.setVisibility(View.GONE);
									ordersEmpty.setVisibility(View.VISIBLE);
									if(isReferensh){
										Utils.setResultNoData(OrderRefundActivity.this, pullToRefreshLayout, isFirst, isReferensh, isLoad);
									}
								}
							}
						}});
				}else{
					listView.setVisibility(View.GONE);
					ordersEmpty.setVisibility(View.VISIBLE);
					Utils.toastTips(OrderRefundActivity.this, R.string.internet_error);
					// isFirst is passed as false here even on a first load; the dialog is closed
					// separately below.
					Utils.setResultNoData(OrderRefundActivity.this, pullToRefreshLayout, false, isReferensh, isLoad);
				}
				
				// The dialog is closed after both branches, whether or not orders arrived.
				if (isFirst) {
					DialogConfig.dismissLoadDialog(loadDialog, loadImgPro);
				}
			}});
		
	}
	
	/**
	 * Only the header back area registers this listener.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.head_search:
			finish();
			break;
		default:
			break;
		}
	}
}
