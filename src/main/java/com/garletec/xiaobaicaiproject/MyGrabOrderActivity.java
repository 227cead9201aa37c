/*
 * Shows the user's grabbed orders in three tabs, each sent to the server as type 1, 2 or 3, and
 * each with its own cached list and page counter. Opening or switching a tab shows that tab's
 * cached list when it has items, and otherwise fetches page 1 through getData. Pull-to-refresh
 * first resets the tab's list and page, while load-more fetches the next page. The adapter calls
 * back into changeGrabInfo, which asks for confirmation in a dialog and then sends a status
 * change; on success all three caches are reset and the current tab is reloaded.
 */
package com.garletec.xiaobaicaiproject;

import android.app.Dialog;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.squareup.okhttp.Request;
import com.garletec.xiaobaicaiproject.adapter.GrabOrderAdapter;
import com.garletec.xiaobaicaiproject.config.DialogConfig;
import com.garletec.xiaobaicaiproject.config.UrlConfig;
import com.garletec.xiaobaicaiproject.entity.GrabOrderInfo;
import com.garletec.xiaobaicaiproject.pulltorefresh.PullToRefreshLayout;
import com.garletec.xiaobaicaiproject.utis.GsonUtils;
import com.garletec.xiaobaicaiproject.utis.OkHttpManager;
import com.garletec.xiaobaicaiproject.utis.Utils;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * 我要抢的订单
 */
public class MyGrabOrderActivity extends BaseActivity implements
		View.OnClickListener,GrabOrderAdapter.ChangeGrabOrderCallBack {
	private LinearLayout showList,empty;
	//分页
	private int CURRENTPAGE_HAD=1,CURRENTPAGE_SEND=1,CURRENTPAGE_COMPLECT=1;
	private int PAGESIZE = 10;
	/**
	 * Selected tab, one of HAD_ID, SEND_ID or COMPLECT_ID. It chooses the list, the page counter
	 * and the request type in every loading and status method.
	 */
	private int currentType;
	private ListView listView;
	private TextView view1, view2, view3;
	private TextView barText;
	private PullToRefreshLayout refreshLayout;
	/**
	 * One adapter is shared by all three tabs; setData and setCurrentType switch it to whichever
	 * tab is shown.
	 */
	private GrabOrderAdapter mBusiAdapter;
	private List<GrabOrderInfo> mHadInfos=new ArrayList<GrabOrderInfo>(),mSendInfos=new ArrayList<GrabOrderInfo>(),
			mComplectInfos=new ArrayList<GrabOrderInfo>();
	//tabs
	private final int HAD_ID = 0, SEND_ID = 1,COMPLECT_ID=2;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.activity_my_grab_order);
		super.onCreate(savedInstanceState);
		InitTextBar();
		initView();
	}

	private void initView() {
		headTitle.setText(R.string.grab_my_title);
		imgSearch.setImageDrawable(getResources().getDrawable(R.drawable.head_back));
		headSearch.setOnClickListener(this);

		refreshLayout = (PullToRefreshLayout) findViewById(R.id.like_refresh_view);
		listView = (ListView) findViewById(R.id.like_list);
		empty = (LinearLayout) findViewById(R.id.my_like_empty);
		showList = (LinearLayout) findViewById(R.id.show_list);
		view1 = (TextView) findViewById(R.id.grab_had);
		view2 = (TextView) findViewById(R.id.grab_sending);
		view3 = (TextView) findViewById(R.id.grab_complect);

		view1.setOnClickListener(this);
		view2.setOnClickListener(this);
		view3.setOnClickListener(this);

		mBusiAdapter = new GrabOrderAdapter(this);
		mBusiAdapter.setChangeCallBack(this);
		// The first tab is selected before getTempData, so the first load asks for type 1 and
		// shows the loading dialog.
		currentType = HAD_ID;
		getTempData();
		refreshLayout.setOnRefreshListener(new PullToRefreshLayout.OnRefreshListener() {
			@Override
			public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
                // Refresh resets only the current tab: its page goes back to 1 and its list is
                // emptied, so the new items replace the old ones instead of being appended to
                // them.
                if(currentType==HAD_ID){
                	initHadInfo();
                }else if(currentType==SEND_ID){
                	initSendInfo();
                }else{
                	initCommplectInfo();
                }
				getData(false, true, false, pullToRefreshLayout);
			}

			@Override
			public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {
				// Load-more keeps the page counter, which already points past the last page that
				// returned items.
				getData(false, false, true, pullToRefreshLayout);
			}
		});
	}

	public void InitTextBar() {
		barText = (TextView) findViewById(R.id.grab_cursor);
		Display display = getWindow().getWindowManager().getDefaultDisplay();
		DisplayMetrics dm = new DisplayMetrics();
		display.getMetrics(dm);
		int screenW = dm.widthPixels;
		// The cursor is one third of the screen wide, one slot per tab; a 1080-pixel screen gives
		// a 360-pixel cursor.
		int lineW = screenW / 3;
		LinearLayout.LayoutParams ll = (LinearLayout.LayoutParams) barText.getLayoutParams();
		ll.width = lineW;
		barText.setLayoutParams(ll);
	}

	private void setBarLocation(int index) {
        LinearLayout.LayoutParams ll = (LinearLayout.LayoutParams) barText.getLayoutParams();
        // Moves the cursor by whole cursor widths: with a 360-pixel cursor, index 2 gives a left
        // margin of 720. It reads the measured width, so it relies on the bar having been laid out
        // already.
        ll.leftMargin =barText.getWidth()*index;
        barText.setLayoutParams(ll);
	}
    //改变textview颜色
	private void changeTextColor(TextView view1, TextView view2, TextView view3) {
		// The first argument is the selected tab and gets the highlight color, and the other two
		// get the normal color, so callers pass the tapped label first.
		view1.setTextColor(getResources().getColor(R.color.head_interface_bg));
		view2.setTextColor(getResources().getColor(R.color.my_t));
		view3.setTextColor(getResources().getColor(R.color.my_t));
	}
    
	private void initHadInfo(){
		CURRENTPAGE_HAD=1;
		// The adapter is notified only when something was actually removed.
		if(mHadInfos!=null&&mHadInfos.size()>0){
			mHadInfos.clear();
			mBusiAdapter.notifyDataSetChanged();
		}		
	}
	
	private void initSendInfo(){
		CURRENTPAGE_SEND=1;
		if(mSendInfos!=null&&mSendInfos.size()>0){
			mSendInfos.clear();
			mBusiAdapter.notifyDataSetChanged();
		}
	}
	
	private void initCommplectInfo(){
		CURRENTPAGE_COMPLECT=1;
		if(mComplectInfos!=null&&mComplectInfos.size()>0){
			mComplectInfos.clear();
			mBusiAdapter.notifyDataSetChanged();
		}
	}
	//缓存数据
	private void getTempData(){
		// A tab that already holds items is shown from memory with no request. Only an empty tab
		// triggers a first-page load with the loading dialog.
		if(currentType==HAD_ID){
			if(mHadInfos!=null&&mHadInfos.size()>0){
				hadData();
				mBusiAdapter.setData(mHadInfos);
				mBusiAdapter.setCurrentType(1);
				// The adapter is attached again because it now holds a different tab's list.
				listView.setAdapter(mBusiAdapter);
				mBusiAdapter.notifyDataSetChanged();
			}else{
	            getData(true, false, false, null);
			}
		}else if(currentType==SEND_ID){
			if(mSendInfos!=null&&mSendInfos.size()>0){
				hadData();
				mBusiAdapter.setData(mSendInfos);
				mBusiAdapter.setCurrentType(2);
				listView.setAdapter(mBusiAdapter);
				mBusiAdapter.notifyDataSetChanged();
			}else{
	            getData(true, false, false, null);
			}
		}else{
			if(mComplectInfos!=null&&mComplectInfos.size()>0){
				hadData();
				mBusiAdapter.setData(mComplectInfos);
				mBusiAdapter.setCurrentType(3);
				listView.setAdapter(mBusiAdapter);
				mBusiAdapter.notifyDataSetChanged();
			}else{
	            getData(true, false, false, null);
			}
		}
	}

	private void hadData() {
		showList.setVisibility(View.VISIBLE);
		empty.setVisibility(View.GONE);
	}

	private void noData() {
		showList.setVisibility(View.GONE);
		empty.setVisibility(View.VISIBLE);
	}

	private void getData(final boolean isFirst, final boolean isReferensh, final boolean isLoad, final PullToRefreshLayout pullToRefreshLayout) {
		if (isFirst) {
			// Only a tab's first load shows the blocking dialog. Refresh and load-more rely on the
			// pull layout instead, and pullToRefreshLayout is null only on that first-load path.
			DialogConfig.showLoadDialog(MyGrabOrderActivity.this, loadDialog, loadImgPro,loadTipsTv, R.string.dialog_loading);
		}
		String url="";
		if(currentType==HAD_ID){
			url = UrlConfig.MY_GRAB_ORDER_PATH + "?currentPage="
					+ CURRENTPAGE_HAD+"&pageSize=" + PAGESIZE+"&type=1&userId="+userId;
		}else if(currentType==SEND_ID){
			url = UrlConfig.MY_GRAB_ORDER_PATH + "?currentPage="
					+ CURRENTPAGE_SEND+"&pageSize=" + PAGESIZE+"&type=2&userId="+userId;
		}else{
			url = UrlConfig.MY_GRAB_ORDER_PATH + "?currentPage="
					+ CURRENTPAGE_COMPLECT+"&pageSize=" + PAGESIZE+"&type=3&userId="+userId;
		}
		// The tab is captured here because the user may switch tabs before the response arrives.
		// Items are stored in the list of the tab that asked, but the adapter and the empty view
		// change only if that tab is still the one shown.
		final int requestType = currentType;
		OkHttpManager.getAsString(url, new OkHttpManager.OkHttpCallback() {
			@Override
			public void onFailure(Request request, IOException e) {
				if (isFirst) {
					DialogConfig.dismissLoadDialog(loadDialog, loadImgPro);
				}
				// A first load has no pull layout to finish, so only refresh and load-more report
				// the failure to it.
				if (isReferensh || isLoad) {
					Utils.setResultNoData(MyGrabOrderActivity.this, pullToRefreshLayout, isFirst, isReferensh, isLoad);
				}
				Utils.toastTips(MyGrabOrderActivity.this,R.string.internet_error);
			}

			@Override
			public void onResponse(String response) {
				if (!TextUtils.isEmpty(response)) {
					GsonUtils.myGrabOrders(response, new GsonUtils.GetGrabOrderInfoCallBack() {
						@Override
						public void setData(int success, int code,List<GrabOrderInfo> infos) {
							boolean shown = requestType == currentType;
							if (infos != null&& infos.size() > 0) {
								if (shown) hadData();
								if(requestType==HAD_ID){
									mHadInfos.addAll(infos);
									if (shown) mBusiAdapter.setData(mHadInfos);
									if (shown) mBusiAdapter.setCurrentType(1);
									// The adapter is attached only for page 1, checked before the
									// counter moves on. Later pages just notify, so the list keeps
									// its scroll position, since calling setAdapter on a ListView
									// returns it to the top.
									if(shown && CURRENTPAGE_HAD==1){
										listView.setAdapter(mBusiAdapter);
									}
									CURRENTPAGE_HAD++;
									mBusiAdapter.notifyDataSetChanged();
								}else if(requestType==SEND_ID){
									mSendInfos.addAll(infos);
									if (shown) mBusiAdapter.setData(mSendInfos);
									if (shown) mBusiAdapter.setCurrentType(2);
									if(shown && CURRENTPAGE_SEND==1){
										listView.setAdapter(mBusiAdapter);
									}
									CURRENTPAGE_SEND++;
									mBusiAdapter.notifyDataSetChanged();
								}else{
									mComplectInfos.addAll(infos);
									if (shown) mBusiAdapter.setCurrentType(3);
									if (shown) mBusiAdapter.setData(mComplectInfos);
									if(shown && CURRENTPAGE_COMPLECT==1){
										listView.setAdapter(mBusiAdapter);
									}
									CURRENTPAGE_COMPLECT++;
									mBusiAdapter.notifyDataSetChanged();
								}
								Utils.setResultHadData(MyGrabOrderActivity.this, pullToRefreshLayout, isFirst, isReferensh, isLoad);
							} else {// 无内容
								// An empty load-more page keeps the items already shown visible.
								// An empty first load or refresh shows the empty view instead.
								if (isLoad) {
									if (shown) hadData();
									Utils.setResultNoData(MyGrabOrderActivity.this, pullToRefreshLayout,isFirst, isReferensh, isLoad);
								} else {
									if (shown) noData();
									if (isReferensh) {
										Utils.setResultNoData(MyGrabOrderActivity.this, pullToRefreshLayout, isFirst, isReferensh, isLoad);
									}
								}
							}
						}
					});
				} else {// 返回值为空
					// An empty body is reported as a network error, and the page counter is left
					// unchanged.
					Utils.toastTips(MyGrabOrderActivity.this,R.string.internet_error);
					Utils.setResultNoData(MyGrabOrderActivity.this, pullToRefreshLayout, false, isReferensh, isLoad);
				}
				// The first-load dialog is closed once the body has been handled, whether it was
				// empty or not.
				if (isFirst) {
					DialogConfig.dismissLoadDialog(loadDialog, loadImgPro);
				}
			}
		});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.head_search:
			finish();
			break;
		case R.id.grab_had:
			changeTextColor(view1, view2, view3);
			setBarLocation(0);
			currentType=HAD_ID;
			getTempData();
			break;
		case R.id.grab_sending:
			changeTextColor(view2, view1, view3);
			setBarLocation(1);
			currentType=SEND_ID;
			getTempData();
			break;
		case R.id.grab_complect:
			changeTextColor(view3, view1, view2);
			setBarLocation(2);
			currentType=COMPLECT_ID;
			getTempData();
			break;
		default:
			break;
		}
	}

	@Override
	public void changeGrabInfo(int grabId) {
		showGrabDialog(grabId);
	}
	//抢单
	private void showGrabDialog(final int grabId){
		DialogConfig.createSelfDialog(this, new DialogConfig.DialogCallBack() {
			@Override
			public void getView(final Dialog dialog,TextView mTitle,TextView mCancel,TextView mConfirm) {
				// The title depends on the tab: the first tab gets the send title and the second
				// gets the change title. The third tab sets no title.
				if(currentType==HAD_ID){
					mTitle.setText(R.string.dialog_grab_send_title);
				}else if(currentType==SEND_ID){
					mTitle.setText(R.string.dialog_cahnge_grab_title);
				}
				mCancel.setText(R.string.dialog_cahnge_grab_cancel);
				mConfirm.setText(R.string.dialog_cahnge_grab_confirm);
				mCancel.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						dialog.dismiss();
					}
				});
				// The status request is sent only after the user confirms; cancel just closes the
				// dialog.
				mConfirm.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						dialog.dismiss();
						changeGrabStatus(grabId);
					}
				});
			}
		});
	}
	//更改抢单状态
	private void changeGrabStatus(int grabId){
		DialogConfig.showLoadDialog(MyGrabOrderActivity.this, loadDialog, loadImgPro,loadTipsTv, R.string.dialog_submit);
		String url="";
		if(currentType==HAD_ID){
			// The new status follows the tab: orders in the first tab move to status 3, and orders
			// in the second tab move to status 4.
			url = UrlConfig.CHANGE_GRAB_ORDER_STATUS_PATH + "?userId="+userId+"&orderId="+grabId+"&orderStatus=3";
		}else if(currentType==SEND_ID){
			url = UrlConfig.CHANGE_GRAB_ORDER_STATUS_PATH + "?userId="+userId+"&orderId="+grabId+"&orderStatus=4";
		}
		OkHttpManager.getAsString(url, new OkHttpManager.OkHttpCallback() {
			@Override
			public void onFailure(Request request, IOException e) {
				DialogConfig.dismissLoadDialog(loadDialog, loadImgPro);
				Utils.toastTips(MyGrabOrderActivity.this,R.string.internet_error);
			}
			@Override
			public void onResponse(String response) {
				// The loading dialog is closed first, on both the failure path and the response
				// path.
				DialogConfig.dismissLoadDialog(loadDialog, loadImgPro);
				if (!TextUtils.isEmpty(response)) {
					GsonUtils.changeGrabOrderStatus(response, new GsonUtils.BusinerPerfectInfoCallBack() {
						@Override
						public void setData(int success, int code,	int isSuccessInt) {
							// A successful change moves the order to another tab, so all three
							// caches and page counters are reset. The current tab then reloads
							// from page 1 with the loading dialog, and the other tabs reload when
							// they are next opened.
							if(isSuccessInt==1){
								Utils.toastTips(MyGrabOrderActivity.this, R.string.do_success);
								initHadInfo();
								initSendInfo();
								initCommplectInfo();
								getTempData();
							}else{
								Utils.toastTips(MyGrabOrderActivity.this, R.string.do_fail);
							}
						}
					});
				} else {// 返回值为空
					Utils.toastTips(MyGrabOrderActivity.this,R.string.internet_error);
				}
			}
		});
	}
}
