/*
 * Shows a merchant's orders as a paged, pull-to-refresh list filtered by a numeric state. The
 * state comes from four tabs or from a drop-down of further states. Every tab or menu choice sets
 * currentStatus, calls initInfo to clear the list and reset to page 1, then calls getData, which
 * fetches one page and appends it to mOrderInfos. The list adapter calls back into this activity
 * to pick a courier, to change an order's state, or to submit shipping details; the last two send
 * a request and reload the list when the reply's first item carries status 1. The three popup
 * windows are built once in onCreate, and the back key dismisses them before the activity closes.
 */
package com.garletec.xiaobaicaiproject;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.squareup.okhttp.Request;
import com.garletec.xiaobaicaiproject.adapter.BusinerOrderConfigAdapter;
import com.garletec.xiaobaicaiproject.adapter.BusinerOrderConfigAdapter.ChangeStatusCallBack;
import com.garletec.xiaobaicaiproject.adapter.BusinerOrderConfigAdapter.SelectExpressCallBack;
import com.garletec.xiaobaicaiproject.adapter.BusinerOrderConfigAdapter.SendOrderCallBack;
import com.garletec.xiaobaicaiproject.adapter.PopPriceListAdapter;
import com.garletec.xiaobaicaiproject.config.DialogConfig;
import com.garletec.xiaobaicaiproject.config.UrlConfig;
import com.garletec.xiaobaicaiproject.entity.OrdersInfo;
import com.garletec.xiaobaicaiproject.pulltorefresh.PullToRefreshLayout;
import com.garletec.xiaobaicaiproject.utis.GsonUtils;
import com.garletec.xiaobaicaiproject.utis.GsonUtils.BusinerOrderCallBack;
import com.garletec.xiaobaicaiproject.utis.GsonUtils.ChangeOrderStatusCallBack;
import com.garletec.xiaobaicaiproject.utis.OkHttpManager;
import com.garletec.xiaobaicaiproject.utis.OkHttpManager.OkHttpCallback;
import com.garletec.xiaobaicaiproject.utis.OkHttpManager.Param;
import com.garletec.xiaobaicaiproject.utis.Utils;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

/**
 * 商家主页-订单管理页面
 */
public class BusinerOrderConfigActivity extends BaseActivity implements
		OnClickListener,SelectExpressCallBack,ChangeStatusCallBack,SendOrderCallBack{
	// 顶部背景
	private LinearLayout parent;
	/**
	 * Wired in initView; getData hands it to Utils.setResultHadData or setResultNoData after each
	 * reply to a pull refresh or load-more.
	 */
	private PullToRefreshLayout refreshLayout;
	private ListView listView;
	/**
	 * empty and showList are toggled as a pair by hadData and noData, so one of them is visible
	 * after each reply; more opens the drop-down of extra states.
	 */
	private LinearLayout empty,more,showList;
	// 页码
	private int currentpage = 1;
	// 每页条数
	private int pagesize = 10;
	// 刷新列表
	private BusinerOrderConfigAdapter mAdapter;
	/**
	 * Accumulates every page fetched since the last initInfo; getData appends to it and hands it
	 * to the adapter, and initInfo clears it.
	 */
	private List<OrdersInfo> mOrderInfos = new ArrayList<OrdersInfo>();
	// 订单状态标签view
	private TextView view1, view2, view3, view4;
	// 下拉更多箭头
	private ImageView imgPull;
	/**
	 * Drop-down of extra order states anchored at the top of parent; its item positions are
	 * matched against WAIT_ID to COMPLECT_ID and the literals 4 and 5.
	 */
	private PopupWindow popWindow;
	private TextView popMessageCountTv;
	// 当前状态，当前类别
	private int currentStatus, currentType;
	// 更多条目
	private final int WAIT_ID = 0, HAD_ID = 1, GET_ID = 2, COMPLECT_ID = 3,
			MORE_ID = 4;

	/**
	 * expressPopWindow lists courier names; topPopWindow is the header menu with message, home and
	 * help entries.
	 */
	private PopupWindow expressPopWindow,topPopWindow;
	
	/**
	 * Shared by both list popups: initPopupWindow assigns it first and initExpressPopWindow
	 * reassigns it, so after onCreate it holds the courier-name adapter that the courier list's
	 * item handler reads.
	 */
	private PopPriceListAdapter popAdapter;
	
	/**
	 * Cursor under the four tabs; its width is one fifth of the screen and its left margin selects
	 * the tab.
	 */
	private TextView barText;
	
	private String expressName;
	
	/**
	 * Order whose courier name the courier list sets; stored by setSelectExpressName only when the
	 * adapter passes a non-null order.
	 */
	private OrdersInfo mSelectInfo;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.activity_businer_order_config);
		super.onCreate(savedInstanceState);
		// InitTextBar must run before any tab click, since changeTextColor and setBarLocation use
		// barText; initExpressPopWindow must run after initPopupWindow so popAdapter ends up as
		// the courier adapter.
		initPopupWindow();
		initTopPopWindow();
		initExpressPopWindow();
		InitTextBar();
		initView();
	}

	/**
	 * 快递名称窗口
	 */
	private void initExpressPopWindow() {
		View view = getLayoutInflater().inflate(
				R.layout.dialog_list_express_name, null);
		ListView listView = (ListView) view.findViewById(R.id.express_list);
		expressPopWindow = new PopupWindow(view, LayoutParams.MATCH_PARENT,
				LayoutParams.MATCH_PARENT);
		// A background drawable is set along with outside touchability, which PopupWindow needs
		// for outside taps to register.
		expressPopWindow.setOutsideTouchable(true);
		ColorDrawable dw = new ColorDrawable(0x80000000);
		expressPopWindow.setBackgroundDrawable(dw);
		// The popup fills the screen, so a tap on its root view outside the list dismisses it.
		view.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				expressPopWindow.dismiss();
			}
		});
		String[] moreNames = getResources().getStringArray(R.array.express_names);
		popAdapter = new PopPriceListAdapter(this);
		popAdapter.setCurrentType(1);
		popAdapter.setData(Utils.getDialogDatas(moreNames));
		listView.setAdapter(popAdapter);
		listView.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {

				// Writes the picked name into the order stored by setSelectExpressName and redraws
				// the list so its row shows the new courier; mSelectInfo must already have been
				// set by that callback.
				expressPopWindow.dismiss();
				// Reads popAdapter, which at this point is the courier adapter because this method
				// is the last of the three popup initializers.
				expressName = (String) popAdapter.getItem(position);
				mSelectInfo.setSendName(expressName);
				mAdapter.notifyDataSetChanged();
			}
		});
	}
	/**
	 * 顶部更多菜单窗口
	 */
	private void initTopPopWindow() {
		View view = getLayoutInflater().inflate(R.layout.popwindow_businer_more, null);
		LinearLayout popMessage = (LinearLayout) view.findViewById(R.id.pop_message);
		LinearLayout popHome = (LinearLayout) view.findViewById(R.id.pop_home);
		LinearLayout popHelp = (LinearLayout) view.findViewById(R.id.pop_help);
		popMessageCountTv = (TextView) view.findViewById(R.id.pop_message_count);
		// Same full-screen pattern as the other popups; the three entries are dispatched by
		// onClick.
		topPopWindow = new PopupWindow(view, LayoutParams.MATCH_PARENT,LayoutParams.MATCH_PARENT);
		topPopWindow.setOutsideTouchable(true);
		ColorDrawable dw = new ColorDrawable(0x80000000);
		topPopWindow.setBackgroundDrawable(dw);
		view.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				topPopWindow.dismiss();
			}
		});
		popMessage.setOnClickListener(this);
		popHome.setOnClickListener(this);
		popHelp.setOnClickListener(this);
	}


	/**
	 * 初始化弹出菜单
	 */
	private void initPopupWindow() {
		View view = getLayoutInflater().inflate(
				R.layout.popwindow_businer_order_config_more, null);
		ListView listView = (ListView) view.findViewById(R.id.more_list);
		popWindow = new PopupWindow(view, LayoutParams.MATCH_PARENT,
				LayoutParams.MATCH_PARENT);
		popWindow.setOutsideTouchable(true);
		ColorDrawable dw = new ColorDrawable(0x80000000);
		popWindow.setBackgroundDrawable(dw);
		view.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Tapping the dimmed area also reverses the arrow animation started when the
				// drop-down opened.
				popWindow.dismiss();
				Utils.setImgAnima(BusinerOrderConfigActivity.this, imgPull,
						false);
			}
		});
		String[] moreNames = getResources().getStringArray(
				R.array.businer_orderconfig_more_names);
		popAdapter = new PopPriceListAdapter(this);
		popAdapter.setCurrentType(1);
		popAdapter.setData(Utils.getDialogDatas(moreNames));
		listView.setAdapter(popAdapter);
		listView.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Any entry clears the highlight on all four tabs and hides the cursor, since the
				// state now comes from the drop-down.
				changeTextColor(view1, view2, view3, view4, true);
				Utils.setImgAnima(BusinerOrderConfigActivity.this, imgPull,
						false);
				popWindow.dismiss();
				initInfo();
				// Each position maps to a server state number sent as stateId; for example
				// position 1 sets currentStatus 3 and reloads from page 1. Positions past 5 only
				// close the menu and clear the list.
				if (position == WAIT_ID) {
					currentStatus = 8;
					initInfo();
					getData(true, false, false,null);
				} else if (position == HAD_ID) {
					currentStatus = 3;
					initInfo();
					getData(true, false, false,null);
				} else if (position == GET_ID) {
					currentStatus = 4;
					initInfo();
					getData(true, false, false,null);
				} else if (position == COMPLECT_ID) {
					currentStatus = 5;
					initInfo();
					getData(true, false, false,null);
				} else if (position == 4) {
					currentStatus = -5;
					initInfo();
					getData(true, false, false,null);
				} else if (position == 5) {
					currentStatus = -4;
					initInfo();
					getData(true, false, false,null);
				} 
			}
		});
	}

	/**
	 * 初始化views
	 */
	private void initView() {
		// The header views are inherited; the left icon acts as back, the middle as the header
		// menu and the right as search, as dispatched in onClick.
		headTitle.setText(R.string.businer_order_config_title);
		imgSearch.setImageDrawable(this.getResources().getDrawable(
				R.drawable.head_back));
		headSearch.setOnClickListener(this);
		imgMore.setImageDrawable(this.getResources().getDrawable(
				R.drawable.head_home_more));
		headMore.setOnClickListener(this);
		imgSelect.setImageDrawable(this.getResources().getDrawable(
				R.drawable.head_home_search));
		headSelect.setOnClickListener(this);

		parent = (LinearLayout) findViewById(R.id.businer_main);
		refreshLayout = (PullToRefreshLayout) findViewById(R.id.like_refresh_view);
		listView = (ListView) findViewById(R.id.like_list);
		empty = (LinearLayout) findViewById(R.id.my_like_empty);
		showList = (LinearLayout) findViewById(R.id.show_list);
		view1 = (TextView) findViewById(R.id.my_like_goods);
		view2 = (TextView) findViewById(R.id.my_like_shop);
		view3 = (TextView) findViewById(R.id.my_like_special);
		view4 = (TextView) findViewById(R.id.my_like_commplect);
		more = (LinearLayout) findViewById(R.id.my_like_more);
		imgPull = (ImageView) findViewById(R.id.img_more_tips);
		view1.setOnClickListener(this);
		view2.setOnClickListener(this);
		view3.setOnClickListener(this);
		view4.setOnClickListener(this);
		more.setOnClickListener(this);

		// The adapter's three callbacks arrive in setSelectExpressName, changeOrderStatus and
		// sendInfo.
		mAdapter = new BusinerOrderConfigAdapter(this);
		mAdapter.setSelectCallBack(this);
		mAdapter.setChangeStatusCallBack(this);
		mAdapter.setSendCallBack(this);
		// Starts on the first tab with state 0; isFirst true makes getData show the loading
		// dialog.
		currentType = 0;
		currentStatus = 0;
		getData(true, false, false,null);
		refreshLayout
				.setOnRefreshListener(new PullToRefreshLayout.OnRefreshListener() {
					@Override
					public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
						// Refresh resets to page 1 before fetching, while load-more keeps
						// currentpage, which getData advanced after the last non-empty page.
						initInfo();
						setTextBarRefersh();
						getData(false, true, false,pullToRefreshLayout);
					}

					@Override
					public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {
						setTextBarRefersh();
						getData(false, false, true,pullToRefreshLayout);
					}
				});
	}

	/**
	 * When the adapter's first row has status 20 or 21, as getInfos sets on the single order it
	 * shows, switches to the third tab with state 2 so the request that follows lists that tab.
	 * Empty data or any other status leaves the state unchanged.
	 */
	private void setTextBarRefersh() {
		List<OrdersInfo> infos = mAdapter.getAdapterData();
		if (infos != null && infos.size()>0) {
			int status = infos.get(0).getOrdersStatus();
			if (status == 21) {
				changeTextColor(view3, view2, view1, view4, false);
				setBarLocation(2);
				
				currentType = 2;
				currentStatus = 2;
			} else if (status == 20) {
				changeTextColor(view3, view2, view1, view4, false);
				setBarLocation(2);
				
				currentType = 2;
				currentStatus = 2;
			} 
		}
	}
	/**
	 * Sizes the cursor to one fifth of the screen width; for example, a 1080 px wide screen gives
	 * a 216 px cursor.
	 */
	public void InitTextBar() {
		barText = (TextView) findViewById(R.id.my_like_cursor);
		Display display = getWindow().getWindowManager().getDefaultDisplay();
		DisplayMetrics displayMetrics = new DisplayMetrics();
		display.getMetrics(displayMetrics);
		int tabLineLength = displayMetrics.widthPixels / 5;
		LinearLayout.LayoutParams ll = (LinearLayout.LayoutParams) barText
				.getLayoutParams();
		ll.width = tabLineLength;
		barText.setLayoutParams(ll);
	}
	/**
	 * Moves the cursor under tab i by setting its left margin to i cursor widths; with a 216 px
	 * cursor, i = 2 gives 432 px.
	 */
	private void setBarLocation(int i) {
		LinearLayout.LayoutParams ll = (LinearLayout.LayoutParams) barText
				.getLayoutParams();
		ll.leftMargin = (barText.getWidth() * i);
		barText.setLayoutParams(ll);
	}
	/**
	 * 修改字体颜色
	 */
	private void changeTextColor(TextView tv1, TextView tv2, TextView tv3,
			TextView tv4, boolean isMore) {
		// With isMore every tab gets the plain colour and the cursor is hidden; otherwise tv1 is
		// highlighted and the cursor shown, so callers pass the tab to highlight first.
		if(isMore){
			tv1.setTextColor(this.getResources().getColor(R.color.my_t));
			barText.setVisibility(View.INVISIBLE);
		}else{
			tv1.setTextColor(this.getResources().getColor(R.color.head_interface_bg));
			barText.setVisibility(View.VISIBLE);
		}
		tv2.setTextColor(this.getResources().getColor(R.color.my_t));
		tv3.setTextColor(this.getResources().getColor(R.color.my_t));
		tv4.setTextColor(this.getResources().getColor(R.color.my_t));
	}

	/**
	 * Resets paging and empties the accumulated list; the adapter is notified only when there was
	 * something to remove.
	 */
	private void initInfo() {
		currentpage = 1;
		if (mOrderInfos != null && mOrderInfos.size() > 0) {
			mOrderInfos.clear();
			mAdapter.notifyDataSetChanged();
		}
	}

	/**
	 * Shows the list area and hides the empty view; noData does the reverse.
	 */
	private void hadData() {
		showList.setVisibility(View.VISIBLE);
		empty.setVisibility(View.GONE);
	}

	private void noData() {
		showList.setVisibility(View.GONE);
		empty.setVisibility(View.VISIBLE);
	}

	/**
	 * 获取商家订单列表
	 */
	private void getData(final boolean isFirst, final boolean isReferensh,
			final boolean isLoad, final PullToRefreshLayout pullToRefreshLayout) {
		// Only loads started by a tab, the menu or a status change show the dialog; pull refresh
		// and load-more pass isFirst false.
		if (isFirst) {
			DialogConfig.showLoadDialog(this, loadDialog, loadImgPro,
					loadTipsTv, R.string.dialog_loading);
		}
		// The query carries the current state and page; for example state 2 on the second page
		// sends stateId=2, currentPage=2 and pageSize=10.
		String url = UrlConfig.BUSINER_SEARCH_DETAIL_PATH + "?userId=" + userId
				+ "&stateId=" + currentStatus + "&currentPage=" + currentpage
				+ "&pageSize=" + pagesize;
		OkHttpManager.getAsString(url, new OkHttpCallback() {

			@Override
			public void onFailure(Request request, IOException e) {
				// On network failure the dialog and any pull are closed and a failure toast is
				// shown; the list and currentpage keep their values.
				if (isFirst) {
					DialogConfig.dismissLoginDialog(loadDialog, loadImgPro);
				}
				if (isReferensh || isLoad) {
					Utils.setResultNoData(BusinerOrderConfigActivity.this,
							pullToRefreshLayout, isFirst, isReferensh, isLoad);
				}
				Utils.toastTips(BusinerOrderConfigActivity.this, R.string.do_fail);
			}

			@Override
			public void onResponse(String response) {
				if (!TextUtils.isEmpty(response)) {
					GsonUtils.getBusinerSearchDetail(response,
							new BusinerOrderCallBack() {

								@Override
								public void setData(int success, int code,
										List<OrdersInfo> infos) {
									// A non-empty page is appended and currentpage advanced, so
									// the next load-more asks for the following page; after two
									// pages currentpage is 3.
									if (infos != null && infos.size() > 0) {
										hadData();
										mOrderInfos.addAll(infos);
										mAdapter.setData(mOrderInfos);
										// The adapter is attached to the ListView only for the
										// first page; later pages only notify it.
										if(currentpage == 1){
											listView.setAdapter(mAdapter);
										}
										currentpage++;
										mAdapter.notifyDataSetChanged();
										Utils.setResultHadData(
												BusinerOrderConfigActivity.this,
												pullToRefreshLayout, isFirst,
												isReferensh, isLoad);
									} else {
										// An empty page during load-more keeps the list visible,
										// since earlier pages are still in it; for a first load or
										// refresh the empty view is shown instead.
										if (isLoad) {
											hadData();
											Utils.setResultNoData(BusinerOrderConfigActivity.this,pullToRefreshLayout, isFirst,isReferensh, isLoad);
										} else {
											noData();
											if(isReferensh){
												Utils.setResultNoData(BusinerOrderConfigActivity.this,
														pullToRefreshLayout, isFirst, isReferensh, isLoad);
											}
										}
									}
								}
							});
				} else {
					// An empty response body is treated as no data.
					noData();
					if (isReferensh || isLoad) {
						Utils.setResultNoData(BusinerOrderConfigActivity.this,
								pullToRefreshLayout, isFirst, isReferensh, isLoad);
					}
				}
				// The dialog is closed after parsing, whatever the parsed result.
				if (isFirst) {
					DialogConfig.dismissLoginDialog(loadDialog, loadImgPro);
				}
			}
		});
	}

	@Override
	public void onClick(View v) {
		// One Intent is created per click and used only by the cases that start an activity or
		// send a broadcast.
		Intent intent = new Intent();
		switch (v.getId()) {
		// The four tabs map to states 0, 1, 2 and 7; each highlights its tab, moves the cursor,
		// resets paging and reloads with the dialog.
		case R.id.my_like_goods:
			changeTextColor(view1, view2, view3, view4, false);
			setBarLocation(0);
			
			currentType = 0;
			
			initInfo();
			currentStatus = 0;
			getData(true, false, false,null);
			break;
		case R.id.my_like_shop:
			changeTextColor(view2, view1, view3, view4, false);
			setBarLocation(1);
			
			currentType = 1;
			initInfo();
			currentStatus = 1;
			getData(true, false, false,null);
			break;
		case R.id.my_like_special:
			changeTextColor(view3, view2, view1, view4, false);
			setBarLocation(2);
			
			currentType = 2;
			initInfo();
			currentStatus = 2;
			getData(true, false, false,null);
			break;
		case R.id.my_like_commplect:
			changeTextColor(view4, view2, view1, view3, false);
			setBarLocation(3);
			
			currentType = 3;
			initInfo();
			currentStatus = 7;
			getData(true, false, false,null);
			break;
		// Opens or closes the state drop-down; closing it from inside, by a tap, an item or back,
		// reverses the arrow animation.
		case R.id.my_like_more:
			Utils.setImgAnima(this, imgPull, true);
			
			currentType = 4;
			if (popWindow.isShowing()) {
				popWindow.dismiss();
			} else {
				popWindow.showAtLocation(parent, Gravity.TOP, 0, 0);
			}
			break;
		// initView gives this icon the back image, so it closes the screen.
		case R.id.head_search:
			finish();
			break;
		case R.id.head_more:
			if (topPopWindow.isShowing()) {
				topPopWindow.dismiss();
			} else {
				topPopWindow.showAtLocation(parent, Gravity.TOP, 0, 0);
			}
			break;
		case R.id.head_select:
			intent.setClass(this, BusinerOrderSearchActivity.class);
			startActivity(intent);
			break;
		case R.id.pop_message:
			topPopWindow.dismiss();
			intent.setClass(this, BusinerMessageActivity.class);
			startActivity(intent);
			break;
		// Home closes this screen and the stored BusinerActivity instance, clears that reference,
		// then broadcasts the home action.
		case R.id.pop_home:
			topPopWindow.dismiss();
			finish();
			if(BusinerActivity.instance != null){
				BusinerActivity.instance.finish();
				BusinerActivity.instance = null;
			}
			intent.setAction("com.garletec.xiaobaicai.tohome.action");
			sendBroadcast(intent);
			break;
		case R.id.pop_help:
			topPopWindow.dismiss();
			intent.setClass(this, BusinerHelpActivity.class);
			startActivity(intent);
			break;
		default:
			break;
		}
	}

	@Override
	public void onBackPressed() {
		// Back closes the first open popup in the order drop-down, header menu, courier list; only
		// with none open does it finish.
		if (popWindow.isShowing()) {
			popWindow.dismiss();
			Utils.setImgAnima(this, imgPull, false);
		}else if(topPopWindow.isShowing()){
			topPopWindow.dismiss();
		}else if(expressPopWindow.isShowing()){
			expressPopWindow.dismiss();
		}else {
			finish();
		}
	}

	@Override
	public void setSelectExpressName(OrdersInfo info) {
		// Toggles the courier list and, when the adapter passes an order, remembers it for the
		// list's item handler.
		if (expressPopWindow.isShowing()) {
			expressPopWindow.dismiss();
		} else {
			expressPopWindow.showAtLocation(parent, Gravity.CENTER, 0, 0);
		}
		if(info != null){
			mSelectInfo = info;
		}
	}

	@Override
	public void changeOrderStatus(int type,OrdersInfo info) {
		// Types 21 and 20 send no request: the tabs are cleared and the list shows only this order
		// with its status set to the type, which a later pull refresh detects in
		// setTextBarRefersh.
		if(type == 21){
			currentType = 4;
			changeTextColor(view1, view2, view3, view4, true);
			getInfos(info,type);
		}else if(type == 20){
			currentType = 4;
			changeTextColor(view1, view2, view3, view4, true);
			getInfos(info,type);
		}else{
			// Any other type is sent as orderStatus in a GET request along with the order's id.
			String url = UrlConfig.BUSINER_CHANGE_ORDERSTATUS_PATH + "?userId="
					+ userId + "&orderId=" + info.getOrdesId() + "&orderStatus=" + type ;
			Log.i("hdm", "url===="+url);
			OkHttpManager.getAsString(url, new OkHttpCallback() {
				
				@Override
				public void onFailure(Request request, IOException e) {
					Utils.toastTips(BusinerOrderConfigActivity.this, R.string.do_fail);
				}
				
				@Override
				public void onResponse(String response) {
					Log.i("hdm", "response===="+response);
					if (!TextUtils.isEmpty(response)) {
						GsonUtils.changeBusinerOrderStatus(response,
								new ChangeOrderStatusCallBack() {

									@Override
									public void setData(int success,
											int code, List<OrdersInfo> infos) {
										if(infos != null && infos.size()>0){
											// Success means the first returned item has status 1;
											// the list then reloads from page 1 in the current
											// state.
											int status = infos.get(0).getOrdersStatus();
											if(status == 1){
												Utils.toastTips(BusinerOrderConfigActivity.this, R.string.do_success);
												initInfo();
												getData(true, false, false,null);
											}else{
												Utils.toastTips(BusinerOrderConfigActivity.this, R.string.do_fail);
											}
										}else{
											Utils.toastTips(BusinerOrderConfigActivity.this, R.string.do_fail);
										}
									}
								});
					}else{
						Utils.toastTips(BusinerOrderConfigActivity.this, R.string.do_fail);
					}
				}
			});
		}
	}
	
	/**
	 * Builds a one-item list from info, overwriting that order's status with type, and shows it in
	 * place of the paged list; a null info changes nothing.
	 */
	private void getInfos(OrdersInfo info,int type){
		List<OrdersInfo> infos = null;
		if(info != null){
			infos = new ArrayList<OrdersInfo>();
			info.setOrdersStatus(type);
			infos.add(info);
		}
		if(infos != null && infos.size() >0){
			// initInfo clears mOrderInfos and resets paging before the adapter switches to the
			// separate one-item list.
			initInfo();
			mAdapter.setData(infos);
			listView.setAdapter(mAdapter);
			mAdapter.notifyDataSetChanged();
		}
	}

	@Override
	public void sendInfo(int type,final OrdersInfo info) {
		// The waybill number and the shipping charge must both be non-empty before anything is
		// sent; each missing field gets its own toast.
		if(TextUtils.isEmpty(info.getWayBillNum())){
			Utils.toastTips(this, R.string.waybill_num_null);
		}else if(TextUtils.isEmpty(info.getSendPrice())){
			Utils.toastTips(this, R.string.postmoney_null);
		}else{
			// The adapter type picks the status sent: 20 sends 7, 21 sends 3, any other type sends
			// 0.
			int orderStatus = 0;
			if(type == 20){
				orderStatus = 7;
			}else if (type == 21) {
				orderStatus = 3;
			}
			String url = UrlConfig.BUSINER_CHANGE_ORDERSTATUS_PATH;
			Param[] params = null;
			try {
				// The courier name is URL-encoded as UTF-8 before being posted with the other
				// fields.
				params = new Param[] {
						new Param("userId", userId),
						new Param("orderId", String.valueOf(info.getOrdesId())),
						new Param("orderStatus", String.valueOf(orderStatus)),
						new Param("trackingNumber", info.getWayBillNum()),
						new Param("logisticsCharge", info.getSendPrice()),
						new Param("logisticsCompany", URLEncoder.encode(info.getSendName(),"utf-8")) };
			} catch (UnsupportedEncodingException e) {
				
			}
			OkHttpManager.postAsString(url, new OkHttpCallback() {
				
				@Override
				public void onFailure(Request request, IOException e) {
					Utils.toastTips(BusinerOrderConfigActivity.this, R.string.do_fail);
				}
				
				@Override
				public void onResponse(String response) {
					if (!TextUtils.isEmpty(response)) {
						GsonUtils.changeBusinerOrderStatus(response,
								new ChangeOrderStatusCallBack() {

									@Override
									public void setData(int success,
											int code, List<OrdersInfo> infos) {
										if(infos != null && infos.size()>0){
											int status = infos.get(0).getOrdersStatus();
											// On success the screen moves to the third tab with
											// state 2 and reloads from page 1.
											if(status == 1){
												Utils.toastTips(BusinerOrderConfigActivity.this, R.string.do_success);
												initInfo();
												changeTextColor(view3, view2, view1, view4, false);
												setBarLocation(2);
												
												currentType = 2;
												currentStatus = 2;
												getData(true, false, false,null);
											}else{
												Utils.toastTips(BusinerOrderConfigActivity.this, R.string.do_fail);
											}
										}else{
											Utils.toastTips(BusinerOrderConfigActivity.this, R.string.do_fail);
										}
									}
								});
					}else{
						Utils.toastTips(BusinerOrderConfigActivity.this, R.string.do_fail);
					}
				}
			},params);
		}
	}
}
