/*
 * Shows one order's full detail and lets the user act on it. initView reads the order id from the
 * launching intent, and getOrderDetailData fetches the detail asynchronously. Its parser callback
 * stores the result in mShopCarInfo and fills every section, choosing which action buttons appear
 * from the order status and the from_id extra. onClick later reads mShopCarInfo to decide which
 * request or screen a button leads to, either directly or after showOrderDialog confirms, and
 * payTipsChange sends that request and reacts to the reply.
 */
package com.garletec.xiaobaicaiproject;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.squareup.okhttp.Request;
import com.garletec.xiaobaicaiproject.adapter.OrdersInnerAdapter;
import com.garletec.xiaobaicaiproject.config.DialogConfig;
import com.garletec.xiaobaicaiproject.config.UrlConfig;
import com.garletec.xiaobaicaiproject.entity.OrdersInfo;
import com.garletec.xiaobaicaiproject.entity.ShopCarInfo;
import com.garletec.xiaobaicaiproject.utis.GsonUtils;
import com.garletec.xiaobaicaiproject.utis.OkHttpManager;
import com.garletec.xiaobaicaiproject.utis.Utils;

import java.io.IOException;
import java.math.BigDecimal;
import java.util.List;

/**
 * Acts as the click listener for the back control, the shop row and both action buttons; onClick
 * tells them apart by view id.
 */
public class ShowOrderDetailActivity extends BaseActivity implements
		View.OnClickListener {
	// 更换订单状态
	private static final int CHANGE_STATUS = 0x02;
	/**
	 * Type code passed to payTipsChange; the value 1 is what selects the reminder parser there,
	 * and CHANGE_STATUS selects the status-change parser.
	 */
	private static final int SEND_TIPS = 0x01;
	private TextView orderStatusTv;
	private TextView reciptMenTv;
	private TextView reciptPhoneTv;
	private TextView locatDetailTv;

	private TextView debitInfoTv;
	private LinearLayout showDebitInfoL;
	// 发票类型为电子时显示的信息
	private LinearLayout showDebitPhonEmailL;
	private TextView debitBeginTv;
	private TextView debitPhoneTv;
	private TextView debitEmailTv;
	private TextView debitTypeTv;
	private TextView debitContentTv;

	private TextView sendTimeTv;
	private TextView sendInfoTv;

	private LinearLayout showShopDetailL;
	private TextView shopeNameTv;
	private OrdersInnerAdapter mAdapter;
	private ListView listView;

	private TextView postageMoneyTv;
	private TextView totalMoneyTv;
	private TextView allMoneyTv;
	private TextView walletMoneyTv;

	private TextView orderNumTv;
	private TextView orderCreaTimeTv;
	private TextView orderPayTypeTv;
	private TextView orderPayTimeTv;
	private LinearLayout showPayBtn;
	private TextView orderPayTv;
	private TextView orderCancelTv;

	/**
	 * Detail returned by the last successful load; null until then, and both setPayText and
	 * onClick read it.
	 */
	private ShopCarInfo mShopCarInfo;

	/**
	 * Taken from the intent's ShopCarInfo and used only to build the detail request URL.
	 */
	private int ordersId;
	/**
	 * Points at the most recently created instance; assigned in onCreate and never cleared here.
	 */
	public static ShowOrderDetailActivity instance;

	/**
	 * Value of the from_id extra, default 0: 0 lets the order status pick the buttons, 2 hides the
	 * button row, and any other value shows the comment/delete layout.
	 */
	private int fromId;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The layout is set before super.onCreate, so this screen's views already exist while the
		// superclass's onCreate runs.
		setContentView(R.layout.activity_show_order_detail);
		super.onCreate(savedInstanceState);
		instance = this;
		initView();
	}

	private void initView() {
		// headTitle, imgSearch and headSearch are inherited from BaseActivity; the header's search
		// slot is reused as a back control whose clicks reach the head_search case in onClick.
		headTitle.setText(R.string.order_detail_title);
		imgSearch
				.setImageDrawable(getResources().getDrawable(R.drawable.head_back));
		headSearch.setOnClickListener(this);

		orderStatusTv = (TextView) findViewById(R.id.orders_status);

		reciptMenTv = (TextView) findViewById(R.id.location_man);
		reciptPhoneTv = (TextView) findViewById(R.id.orders_phone);
		locatDetailTv = (TextView) findViewById(R.id.location_detail);

		debitInfoTv = (TextView) findViewById(R.id.debite_info);
		showDebitInfoL = (LinearLayout) findViewById(R.id.show_debite_info);

		showDebitPhonEmailL = (LinearLayout) findViewById(R.id.show_debite_phone_email);
		debitBeginTv = (TextView) findViewById(R.id.debite_begin);
		debitPhoneTv = (TextView) findViewById(R.id.debite_phone);
		debitEmailTv = (TextView) findViewById(R.id.debite_email);

		debitTypeTv = (TextView) findViewById(R.id.debite_type);
		debitContentTv = (TextView) findViewById(R.id.debite_content);

		sendTimeTv = (TextView) findViewById(R.id.send_time);
		sendInfoTv = (TextView) findViewById(R.id.send_info);

		showShopDetailL = (LinearLayout) findViewById(R.id.show_goods_detail);
		

		shopeNameTv = (TextView) findViewById(R.id.shop_name);
		listView = (ListView) findViewById(R.id.shopcar_list);

		postageMoneyTv = (TextView) findViewById(R.id.postage_money);
		totalMoneyTv = (TextView) findViewById(R.id.tv_total_money);
		allMoneyTv = (TextView) findViewById(R.id.tv_all_money);
		walletMoneyTv = (TextView) findViewById(R.id.tv_wallet_money);

		orderNumTv = (TextView) findViewById(R.id.orders_num);
		orderCreaTimeTv = (TextView) findViewById(R.id.orders_create_time);
		orderPayTypeTv = (TextView) findViewById(R.id.orders_pay_type);
		orderPayTimeTv = (TextView) findViewById(R.id.orders_pay_time);
		orderPayTv = (TextView) findViewById(R.id.orders_pay);
		orderCancelTv = (TextView) findViewById(R.id.orders_cancel);
		showPayBtn = (LinearLayout) findViewById(R.id.adapter_show_btn);

		ScrollView mScrollView = (ScrollView) findViewById(R.id.orders_scroll_view);

		Intent intent = getIntent();
		// Only the order id is taken from the passed ShopCarInfo; everything shown comes from the
		// fresh server detail.
		ShopCarInfo shopInfo = (ShopCarInfo) intent
				.getSerializableExtra("shopcarinfo");
		fromId = intent.getIntExtra("from_id", 0);
		ordersId = shopInfo.getOrderId();
		// Loads asynchronously behind the loading dialog; the views stay empty and the shop row
		// has no listener until the reply is parsed.
		getOrderDetailData(true);
		
		mScrollView.smoothScrollTo(0, 20);
		mScrollView.setFocusable(true);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// mAdapter is created and attached only after the detail loads, and the list has
				// no rows before that, so a row click always finds it set.
				OrdersInfo info = (OrdersInfo) mAdapter.getItem(position);
				Intent intent = new Intent(ShowOrderDetailActivity.this,
						ShowGoodsDetailActivity.class);
				intent.putExtra("goods_id_key", info.getGoodsId());
				startActivity(intent);
			}
		});
	}

	/**
	 * isFirst decides whether the loading dialog is shown and dismissed; the only caller passes
	 * true.
	 */
	private void getOrderDetailData(final boolean isFirst) {
		if (isFirst) {
			DialogConfig.showLoadDialog(this, loadDialog, loadImgPro,
					loadTipsTv, R.string.dialog_loading);
		}
		StringBuilder sb = new StringBuilder();
		// Produces, for example, GET_ORDER_DETAIL_PATH?userId=7&orderId=42 from the inherited
		// userId and the stored order id.
		String url = sb.append(UrlConfig.GET_ORDER_DETAIL_PATH).append("?")
				.append("userId").append("=").append(userId).append("&")
				.append("orderId").append("=").append(ordersId).toString();
		Log.i("hdm", "url orderdetail====" + url);
		OkHttpManager.getAsString(url, new OkHttpManager.OkHttpCallback() {
			@Override
			public void onFailure(Request request, IOException e) {
				Utils.toastTips(ShowOrderDetailActivity.this,
						R.string.internet_error);
				// Failure only dismisses the dialog; mShopCarInfo stays null, so only the back
				// control acts afterwards.
				if (isFirst) {
					DialogConfig.dismissLoadDialog(loadDialog, loadImgPro);
				}
			}

			@Override
			public void onResponse(String response) {
				if (!TextUtils.isEmpty(response)) {
					GsonUtils.getOrdersDetailInfo(response,
							new GsonUtils.GetOrderCallBack() {
								@Override
								public void setData(int success, int code,
										ShopCarInfo shopInfo) {
									// A null detail leaves every view untouched and mShopCarInfo
									// unchanged.
									if (shopInfo != null) {
										// Stored before any setPayText call below, since
										// setPayText reads the pay type and pay time from this
										// field.
										mShopCarInfo = shopInfo;
										reciptMenTv.setText("收货人:"
												+ shopInfo.getGoodsReciptMan());
										reciptPhoneTv.setText(shopInfo
												.getGoodsReciptManPhone());
										locatDetailTv.setText("收货地址:"
												+ shopInfo
														.getGoodsLocationDetail());
										sendTimeTv.setText(shopInfo
												.getSendDay()
												+ "   "
												+ shopInfo.getSendTime());
										String sendInfo = shopInfo
												.getSendContent();
										if (!TextUtils.isEmpty(sendInfo)) {
											sendInfoTv.setText(sendInfo);
										} else {
											sendInfoTv.setText("无");
										}
										// Invoice flag 0 hides the whole invoice block. Otherwise
										// type 1 shows paper and hides the phone/email rows, and
										// any other type is treated as electronic and shows them,
										// with 无 for an empty phone or email.
										if (shopInfo.getInvoiceNeedInt() == 0) {// 不需要
											debitInfoTv.setText("发票信息:无");
											showDebitInfoL
													.setVisibility(View.GONE);
										} else {
											debitInfoTv.setText("发票信息");
											showDebitInfoL
													.setVisibility(View.VISIBLE);
											if (shopInfo.getInvoiceTypeInt() == 1) {
												debitTypeTv.setText("发票类型:纸质发票");
												showDebitPhonEmailL
														.setVisibility(View.GONE);
											} else {
												debitTypeTv.setText("发票类型:电子发票");
												showDebitPhonEmailL
														.setVisibility(View.VISIBLE);
												String phone = shopInfo
														.getInvoicePhone();
												if (!TextUtils.isEmpty(phone)) {
													debitPhoneTv
															.setText("收发票人手机:"
																	+ phone);
												} else {
													debitPhoneTv
															.setText("收发票人手机:无");
												}
												String email = shopInfo
														.getInvoiceEmail();
												if (!TextUtils.isEmpty(email)) {
													debitEmailTv
															.setText("收发票人邮箱:"
																	+ email);
												} else {
													debitEmailTv
															.setText("收发票人邮箱:无");
												}
											}
											// Only the exact title 个人 is shown as personal; every
											// other value, including null, is labelled company.
											if (TextUtils
													.equals(shopInfo
															.getInvoiceBegin(),
															"个人")) {
												debitBeginTv.setText("发票抬头:  个人  "
														+ shopInfo
																.getInvoiceName());
											} else {
												debitBeginTv
														.setText("发票抬头:  公司  "
																+ shopInfo
																		.getInvoiceName());
											}
											
											debitContentTv.setText("发票内容:"
													+ shopInfo
															.getInvoiceContent());
										}
										orderNumTv.setText("订单编号:"
												+ shopInfo.getOrderNum());
										orderCreaTimeTv.setText("创建时间:"
												+ shopInfo.getCreateTime());
										// With fromId 0 the order status picks the layout: 0 hides
										// the payment rows and offers pay and cancel; 2 offers
										// confirm receipt; 3 offers delete; -1 to -4 offer delete,
										// with -3 and -4 hiding the payment rows when pay type is
										// 0. Any other status leaves the status text and buttons
										// as laid out.
										if (fromId == 0) {
											int currentType = shopInfo
													.getOrdersStatus();
											if (currentType == 0) {
												orderStatusTv
														.setText(R.string.orders_wait_pay);
												setPayTextGone();
												setPayTips(true,
														R.string.orders_pay_btn,
														true,
														R.string.orders_cancel_btn);
											} else if (currentType == 1) {
												orderStatusTv
														.setText(R.string.orders_wait_send);
												setPayText();
												// Alert tips 0 offers the reminder button alone. Any
												// other value shows only the cancel slot with the
												// already-reminded text, and onClick does nothing
												// for that slot at status 1.
												if (shopInfo.getAlertTipsInt() == 0) {
													setPayTips(
															true,
															R.string.orders_send_tips_btn,
															false,
															R.string.orders_send_tips_btn);
												} else {
													setPayTips(
															false,
															R.string.orders_comment_btn,
															true,
															R.string.orders_send_had_btn);
												}
											} else if (currentType == 2) {
												orderStatusTv
														.setText(R.string.orders_wait_receiver);
												setPayText();
												setPayTips(
														true,
														R.string.orders_confirm_receiver_btn,
														false,
														R.string.orders_confirm_receiver_btn);
											} else if (currentType == 3) {
												orderStatusTv
														.setText(R.string.orders_success);
												setPayText();
												setPayTips(
														false,
														R.string.orders_comment_btn,
														true,
														R.string.orders_delete_btn);
											} else if (currentType == -1) {
												orderStatusTv
														.setText(R.string.orders_apply_refund);
												setPayText();
												setPayTips(
														false,
														R.string.orders_pay_btn,
														true,
														R.string.orders_delete_btn);
											} else if (currentType == -2) {
												orderStatusTv
														.setText(R.string.orders_refund_ing);
												setPayText();
												setPayTips(
														false,
														R.string.orders_pay_btn,
														true,
														R.string.orders_delete_btn);
											} else if (currentType == -3) {
												orderStatusTv
														.setText(R.string.orders_fail);
												int payTypeInt = shopInfo
														.getPayType();
												if (payTypeInt == 0) {
													setPayTextGone();
												} else {
													setPayText();
												}
												setPayTips(
														false,
														R.string.orders_pay_btn,
														true,
														R.string.orders_delete_btn);
											} else if (currentType == -4) {
												orderStatusTv
														.setText(R.string.orders_cancel);
												int payTypeInt = shopInfo
														.getPayType();
												if (payTypeInt == 0) {
													setPayTextGone();
												} else {
													setPayText();
												}
												setPayTips(
														false,
														R.string.orders_pay_btn,
														true,
														R.string.orders_delete_btn);
											}
										} else if(fromId==2){
											// Only the button row is hidden; the status text and
											// payment rows are left as in the layout.
											showPayBtn.setVisibility(View.GONE);
										} else {
											// Shows the comment-wait status whatever the order's
											// own status is, but a click on the delete button
											// still switches on the real order status in onClick.
											orderStatusTv
													.setText(R.string.comment_wait);
											setPayText();
											setPayTips(
													false,
													R.string.orders_comment_btn,
													true,
													R.string.orders_delete_btn);
										}
										// The shop row becomes clickable only once mShopCarInfo is
										// set, which onClick needs for the shop id.
										showShopDetailL.setOnClickListener(ShowOrderDetailActivity.this);
										shopeNameTv.setText(shopInfo.getName());
										// A new adapter is created on each load and filled with
										// the order's goods list.
										mAdapter = new OrdersInnerAdapter(
												ShowOrderDetailActivity.this);
										mAdapter.setData(shopInfo.getInfos());
										listView.setAdapter(mAdapter);

										postageMoneyTv.setText("￥"
												+ shopInfo.getPostagePrice());
										String allMoney = shopInfo
												.getTotalMoney();
										String walletMoney = shopInfo
												.getWalletMoney();
										allMoneyTv.setText("￥" + allMoney);
										walletMoneyTv.setText("￥" + walletMoney);
										// The paid amount is total minus wallet money, and both
										// strings must parse as numbers. For example, 25.50 minus
										// 5.20 gives a double near 20.3 with binary error; new
										// BigDecimal(double) keeps that error exactly, and
										// setScale(2, HALF_UP) rounds it to 20.30 before
										// getPriceShow formats it.
										double allPrice = Double
												.parseDouble(allMoney)
												- Double.parseDouble(walletMoney);
										String showPrice = Utils
												.getPriceShow(new BigDecimal(
														allPrice).setScale(2,
														BigDecimal.ROUND_HALF_UP)
														.doubleValue());
										totalMoneyTv.setText("￥" + showPrice);
									}
								}
							});
				} else {
					Utils.toastTips(ShowOrderDetailActivity.this,
							R.string.internet_error);
				}
				// Runs after any reply, empty or parsed, so the dialog closes on every completed
				// HTTP round trip.
				if (isFirst) {
					DialogConfig.dismissLoadDialog(loadDialog, loadImgPro);
				}
			}
		});
	}

	/**
	 * Each flag either shows its button with the given string resource and this activity as
	 * listener, or hides it; the text passed with a false flag is unused.
	 */
	private void setPayTips(boolean payFlag, int payId, boolean cancelFlag,
			int cancelId) {
		if (payFlag) {
			orderPayTv.setVisibility(View.VISIBLE);
			orderPayTv.setText(payId);
			orderPayTv.setOnClickListener(this);
		} else {
			orderPayTv.setVisibility(View.GONE);
		}
		if (cancelFlag) {
			orderCancelTv.setVisibility(View.VISIBLE);
			orderCancelTv.setText(cancelId);
			orderCancelTv.setOnClickListener(this);
		} else {
			orderCancelTv.setVisibility(View.GONE);
		}
	}

	private void setPayTextGone() {
		orderPayTimeTv.setVisibility(View.GONE);
		orderPayTypeTv.setVisibility(View.GONE);
	}

	/**
	 * Requires mShopCarInfo to be set. Pay types 1, 2 and 5 get a label; any other value leaves
	 * the pay type text as it was.
	 */
	private void setPayText() {
		orderPayTimeTv.setVisibility(View.VISIBLE);
		orderPayTypeTv.setVisibility(View.VISIBLE);
		int payType = mShopCarInfo.getPayType();
		if (payType == 1) {
			orderPayTypeTv.setText("付款类型:支付宝");
		} else if (payType == 2) {
			orderPayTypeTv.setText("付款类型:微信");
		}else if(payType==5){
			orderPayTypeTv.setText("付款类型:钱包支付");
		}
		orderPayTimeTv.setText("成交时间:" + mShopCarInfo.getPayTime());
	}

	@Override
	public void onClick(View v) {
		// Before the detail has loaded (or after it failed) only the back control acts.
		if (mShopCarInfo == null) {
			if (v.getId() == R.id.head_search) {
				finish();
			}
			return;
		}
		// The status is the one from the last load; it is not refreshed after a status change,
		// since a successful change closes the screen.
		int orderStatus = mShopCarInfo.getOrdersStatus();
		StringBuilder sb = new StringBuilder();
		// Two base URLs are built on every click, one for status changes and one for shipping
		// reminders; each branch below appends an orderStatus parameter to one of them.
		String tempUrl = sb.append(UrlConfig.CHANGE_ORDER_STATUS_PATH)
				.append("?").append("userId").append("=").append(userId)
				.append("&").append("orderId").append("=")
				.append(mShopCarInfo.getOrderId()).toString();
		StringBuilder tempStb = new StringBuilder();
		String tempSendUrl = tempStb.append(UrlConfig.GOODS_SEND_TIPS_PATH)
				.append("?").append("userId").append("=").append(userId)
				.append("&").append("orderId").append("=")
				.append(mShopCarInfo.getOrderId()).toString();
		StringBuilder stb = null;
		String url;
		switch (v.getId()) {
		case R.id.head_search:
			finish();
			break;
		case R.id.orders_pay:
			// Pay button by status: 0 opens the payment screen with pay_key 1 and this order; 1
			// sends a reminder with orderStatus=1 at once, with no dialog; 2 asks for confirmation
			// before requesting orderStatus=5. Other statuses do nothing here.
			switch (orderStatus) {
			case 0:
				Intent intent2 = new Intent();
				intent2.setClass(ShowOrderDetailActivity.this,
						OrdersPayActivity.class);
				// 详情跳转到支付界面
				intent2.putExtra("pay_key", 1);
				intent2.putExtra("ShopCarInfo", mShopCarInfo);
				startActivity(intent2);
				break;
			case 1:
				stb = new StringBuilder();
				url = stb.append(tempSendUrl).append("&")
						.append("orderStatus").append("=")
						.append(1).toString();
				payTipsChange(url, SEND_TIPS);
				break;
			case 2:
				stb = new StringBuilder();
				url = stb.append(tempUrl).append("&")
						.append("orderStatus").append("=").append(5)
						.toString();
				showOrderDialog(R.string.dialog_confirm_goods_title, url,
						CHANGE_STATUS);
				break;

			default:
				break;
			}
			break;
		case R.id.show_goods_detail:
			Intent intent = new Intent(ShowOrderDetailActivity.this,
					ShowShopActivity.class);
			// Uses getId of the detail as the shop id, which differs from the getOrderId value
			// used in the request URLs.
			intent.putExtra("shop_id_key", mShopCarInfo.getId());
			startActivity(intent);
			break;
		case R.id.orders_cancel:
			// Cancel button by status: 0 asks to cancel and requests orderStatus=-1; 3 and -1 to
			// -4 ask to delete and request orderStatus=-6. Statuses 1 and 2 do nothing here.
			switch (orderStatus) {
			case -4:// 已取消
				stb = new StringBuilder();
				url = stb.append(tempUrl).append("&")
						.append("orderStatus").append("=")
						.append(-6).toString();
				showOrderDialog(R.string.dialog_delete_goods_title, url,
						CHANGE_STATUS);
				break;
			case -3:// 交易失败
				stb = new StringBuilder();
				url = stb.append(tempUrl).append("&")
						.append("orderStatus").append("=")
						.append(-6).toString();
				showOrderDialog(R.string.dialog_delete_goods_title, url,
						CHANGE_STATUS);
				break;
			case -2:// 退款中
				stb = new StringBuilder();
				url = stb.append(tempUrl).append("&")
						.append("orderStatus").append("=")
						.append(-6).toString();
				showOrderDialog(R.string.dialog_delete_goods_title, url,
						CHANGE_STATUS);
				break;
			case -1:// 申请退款
				stb = new StringBuilder();
				url = stb.append(tempUrl).append("&")
						.append("orderStatus").append("=")
						.append(-6).toString();
				showOrderDialog(R.string.dialog_delete_goods_title, url,
						CHANGE_STATUS);
				break;
			case 0:// 未支付
				stb = new StringBuilder();
				url = stb.append(tempUrl).append("&")
						.append("orderStatus").append("=")
						.append(-1).toString();
				showOrderDialog(R.string.dialog_cancel_goods_title, url,
						CHANGE_STATUS);
				break;
			case 3:
				stb = new StringBuilder();
				url = stb.append(tempUrl).append("&")
						.append("orderStatus").append("=")
						.append(-6).toString();
				showOrderDialog(R.string.dialog_delete_goods_title, url,
						CHANGE_STATUS);
				break;
			default:
				break;
			}
			break;
		default:
			break;
		}
	}

	private void showOrderDialog(final int titleId, final String url,
			final int typeId) {
		// Confirm dismisses the dialog before sending the request; cancel only dismisses, so
		// nothing is requested.
		DialogConfig.createSelfDialog(this, new DialogConfig.DialogCallBack() {
			@Override
			public void getView(final Dialog dialog, TextView mTitle,
					TextView mCancel, TextView mConfirm) {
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
						payTipsChange(url, typeId);
					}
				});
			}
		});
	}

	/**
	 * 发送提醒或改变订单状态
	 */
	private void payTipsChange(String url, final int typeId) {
		// No loading dialog is shown for these requests; the reply goes to the parser that matches
		// typeId.
		OkHttpManager.getAsString(url, new OkHttpManager.OkHttpCallback() {
			@Override
			public void onFailure(Request request, IOException e) {
				Utils.toastTips(ShowOrderDetailActivity.this,
						R.string.internet_error);
			}

			@Override
			public void onResponse(String response) {
				if (!TextUtils.isEmpty(response)) {
					// typeId 1 is SEND_TIPS; every other value, which here means CHANGE_STATUS,
					// goes to the status-change parser.
					if (typeId == 1) {
						GsonUtils.goodsSendTips(response,
								new GsonUtils.PayToChOrderStatusCallBack() {
									@Override
									public void setData(int success, int code,
											int isSuccessInt) {
										// Only isSuccessInt 1 counts as a sent reminder; the
										// screen stays open either way.
										if (isSuccessInt == 1) {
											Utils.toastTips(
													ShowOrderDetailActivity.this,
													R.string.send_tips_success);
										} else {
											Utils.toastTips(
													ShowOrderDetailActivity.this,
													R.string.send_tips_fail);
										}
									}
								});
					} else {
						GsonUtils.changeOrderStatus(response,
								new GsonUtils.ChangeOrderStatusCallBack() {

									@Override
									public void setData(int success, int code,
											List<OrdersInfo> infos) {
										// success, code and infos are not inspected: whenever the
										// parser calls back, the screen shows the success toast
										// and closes.
										Utils.toastTips(
												ShowOrderDetailActivity.this,
												R.string.do_success);
										finish();
									}
								});
					}
				} else {
					Utils.toastTips(ShowOrderDetailActivity.this,
							R.string.internet_error);
				}
			}
		});
	}
}
