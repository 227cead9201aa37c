/*
 * Loads one order's details from the server and fills a read-only detail screen: the order status,
 * the buyer, the delivery details, the invoice, the item list, the amounts and a timeline.
 * onCreate builds the screen, and initView binds every view and reads the "orderId" extra before
 * getOrderDetailData sends the request. The response callback copies the parsed ShopCarInfo into
 * the views and keeps it in mShopCarInfo, which onClick later uses to phone the buyer. The loading
 * dialog is shown and dismissed only when the isFirst flag is set.
 */
package com.garletec.xiaobaicaiproject;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.squareup.okhttp.Request;
import com.squareup.picasso.Picasso;
import com.garletec.xiaobaicaiproject.adapter.BusinerOrdersInnerAdapter;
import com.garletec.xiaobaicaiproject.config.DialogConfig;
import com.garletec.xiaobaicaiproject.config.UrlConfig;
import com.garletec.xiaobaicaiproject.entity.OrdersInfo;
import com.garletec.xiaobaicaiproject.entity.ShopCarInfo;
import com.garletec.xiaobaicaiproject.utis.CircleImageView;
import com.garletec.xiaobaicaiproject.utis.GsonUtils;
import com.garletec.xiaobaicaiproject.utis.OkHttpManager;
import com.garletec.xiaobaicaiproject.utis.Utils;

import java.io.IOException;
import java.math.BigDecimal;
import java.util.List;

/**
 * 商家订单详情页
 */
@SuppressLint({ "SimpleDateFormat", "DefaultLocale", "InflateParams" })
public class BusinerOrderDetailActivity extends BaseActivity implements
		View.OnClickListener {

	private ListView listView;
	private TextView orderStatusTv, userNameTv, remarksTv;
	private BusinerOrdersInnerAdapter mAdapter;
	private TextView allCountTv, allMoneyTv, walletMoneyTv;
	// 交货信息布局
	private TextView reciptMenTv, reciptPhoneTv, locatDetailTv, sendTimeTv;
	// 开发票信息布局
	private TextView debitInfoTv, debitBeginTv, debitPhoneTv, debitEmailTv,
			debitTypeTv, debitContentTv, orderNumTv, orderCreaTimeTv;
	private TextView statusTv1, statusTv2, statusTv3;

	// 是否否是发票的标志
	private LinearLayout showDebitInfoL, contentUserL, showDebitPhonEmailL;
	// Read from the "orderId" intent extra; it is 0 when the extra is missing, and that value is
	// still sent in the query.
	private int ordersId;

	// Set only when a non-null parse result arrives; until then, tapping the contact row does
	// nothing.
	private ShopCarInfo mShopCarInfo;
	private CircleImageView userFacePic;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The layout is set before super.onCreate runs, so the base class's onCreate already sees
		// this content view.
		setContentView(R.layout.activity_businer_order_detail);
		super.onCreate(savedInstanceState);
		initView();
	}

	// 初始化试图数据
	private void initView() {
		headTitle.setText(R.string.order_detail_title);
		// The header's search icon is replaced by a back arrow; onClick maps a tap on headSearch
		// to finish().
		imgSearch.setImageDrawable(getResources().getDrawable(
				R.drawable.head_back));
		headSearch.setOnClickListener(this);

		orderStatusTv = (TextView) findViewById(R.id.orders_status);
		orderNumTv = (TextView) findViewById(R.id.tv_order_num);
		orderCreaTimeTv = (TextView) findViewById(R.id.tv_create_time);
		userFacePic = (CircleImageView) findViewById(R.id.my_face);
		userNameTv = (TextView) findViewById(R.id.orders_user_name);
		remarksTv = (TextView) findViewById(R.id.tv_order_desc);
		contentUserL = (LinearLayout) findViewById(R.id.call_user);

		// 交货信息布局
		reciptMenTv = (TextView) findViewById(R.id.location_man);
		reciptPhoneTv = (TextView) findViewById(R.id.orders_phone);
		locatDetailTv = (TextView) findViewById(R.id.location_detail);
		sendTimeTv = (TextView) findViewById(R.id.location_send_time);

		listView = (ListView) findViewById(R.id.shopcar_list);

		allCountTv = (TextView) findViewById(R.id.adapter_orders_count);
		allMoneyTv = (TextView) findViewById(R.id.adapter_orders_money);
		walletMoneyTv = (TextView) findViewById(R.id.adapter_wallet_money);

		// 发票信息布局
		debitInfoTv = (TextView) findViewById(R.id.debite_info);
		showDebitInfoL = (LinearLayout) findViewById(R.id.show_debite_info);
		showDebitPhonEmailL = (LinearLayout) findViewById(R.id.show_debite_phone_email);

		debitBeginTv = (TextView) findViewById(R.id.debite_begin);
		debitPhoneTv = (TextView) findViewById(R.id.debite_phone);
		debitEmailTv = (TextView) findViewById(R.id.debite_email);
		debitTypeTv = (TextView) findViewById(R.id.debite_type);
		debitContentTv = (TextView) findViewById(R.id.debite_content);

		statusTv1 = (TextView) findViewById(R.id.tv_status_1);
		statusTv2 = (TextView) findViewById(R.id.tv_status_2);
		statusTv3 = (TextView) findViewById(R.id.tv_status_3);

		// 联系买家
		contentUserL.setOnClickListener(this);
		ScrollView mScrollView = (ScrollView) findViewById(R.id.orders_scroll_view);

		Intent intent = getIntent();
		// Defaults to 0 when the caller passed no "orderId" extra.
		ordersId = intent.getIntExtra("orderId", 0);

		// Passes true so this first load shows the loading dialog.
		getOrderDetailData(true);

		// Runs right after the request is queued, so it scrolls the layout before the order data
		// has filled it.
		mScrollView.smoothScrollTo(0, 20);
		mScrollView.setFocusable(true);
	}

	// 根据订单id查询订单相关数据
	private void getOrderDetailData(final boolean isFirst) {
		// isFirst guards both showing and dismissing the dialog, which keeps them paired; a call
		// with false touches neither.
		if (isFirst) {
			DialogConfig.showLoadDialog(this, loadDialog, loadImgPro,
					loadTipsTv, R.string.dialog_loading);
		}

		// The query is built by plain concatenation with the inherited userId, e.g. userId 12 and
		// ordersId 345 give "...?userId=12&orderId=345".
		String url = UrlConfig.BUSINER_ORDERDETAIL_PATH + "?userId="
				+ userId + "&orderId=" + ordersId;
		Log.i("hdm", "url===" + url);
		OkHttpManager.OkHttpCallback okHttpCallback = new OkHttpManager.OkHttpCallback() {

			@Override
			public void onFailure(Request request, IOException e) {
				Utils.toastTips(BusinerOrderDetailActivity.this,
						R.string.internet_error);
				if (isFirst) {
					DialogConfig.dismissLoadDialog(loadDialog, loadImgPro);
				}
			}

			@Override
			public void onResponse(String response) {
				// An empty body is treated like a network error; the dialog is still dismissed
				// further down in both branches.
				if (!TextUtils.isEmpty(response)) {
					GsonUtils.getBusinerOrdersDetailInfo(response,
							new GsonUtils.GetOrderCallBack() {

								@Override
								public void setData(int success, int code,
										final ShopCarInfo shopInfo) {
									// The success and code arguments are ignored; a null result
									// leaves every view unchanged and shows no message.
									if (shopInfo != null) {
										mShopCarInfo = shopInfo;
										// Any status value not listed here (for example 6 or -1)
										// leaves the status text as it was.
										switch (shopInfo.getOrdersStatus()) {
										case -5:
											orderStatusTv.setText("取消");
											break;
										case -4:
											orderStatusTv.setText("拒收");
											break;
										case 0:
											orderStatusTv.setText("待受理");
											break;
										case 1:
											orderStatusTv.setText("已受理");
											break;
										case 2:
											orderStatusTv.setText("已打包");
											break;
										case 3:
											orderStatusTv.setText("配送中");
											break;
										case 4:
											orderStatusTv.setText("已到货");
											break;
										case 5:
											orderStatusTv.setText("已确认");
											break;
										case 7:
											orderStatusTv.setText("待抢中");
											break;
										case 8:
											orderStatusTv.setText("已被抢");
											break;
										}

										orderNumTv.setText("订单编号："
												+ shopInfo.getOrderNum());
										orderCreaTimeTv.setText("创建时间："
												+ shopInfo.getCreateTime());

										String picSrc = shopInfo
												.getUserPicSrc();
										// When the buyer has no picture URL, the bundled default
										// drawable is loaded instead.
										if (!TextUtils.isEmpty(picSrc)) {
											Picasso.with(
													BusinerOrderDetailActivity.this)
													.load(picSrc)
													.into(userFacePic);
										} else {
											Picasso.with(
													BusinerOrderDetailActivity.this)
													.load(R.drawable.phote)
													.into(userFacePic);
										}
										userNameTv.setText("买家："
												+ shopInfo.getNikeName());

										String marks = shopInfo
												.getSendContent();
										if (!TextUtils.isEmpty(marks)) {
											remarksTv.setText("备注：" + marks);
										} else {
											remarksTv.setText("备注：无");
										}
										// 交货信息的初始化相关数据
										reciptMenTv.setText("收货人:"
												+ shopInfo
														.getGoodsReciptMan());
										reciptPhoneTv.setText(shopInfo
												.getGoodsReciptManPhone());
										locatDetailTv.setText("收货地址:"
												+ shopInfo
														.getGoodsLocationDetail());
										sendTimeTv.setText("期望送达时间:"
												+ shopInfo.getSendDay() + "   "
												+ shopInfo.getSendTime());

										// 发票相关的数据
										if (shopInfo.getInvoiceNeedInt() == 0) {
											debitInfoTv.setText("发票信息:无");
											showDebitInfoL
													.setVisibility(View.GONE);
										} else {
											debitInfoTv.setText("发票信息");
											showDebitInfoL
													.setVisibility(View.VISIBLE);

											int debiteType = shopInfo
													.getInvoiceTypeInt();
											// Only type 1 counts as paper; every other value is
											// shown as electronic with the phone and email rows
											// visible.
											if (debiteType == 1) {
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

											// Only the exact string "个人" gives the personal
											// heading; any other value, including null, is
											// labelled as a company.
											if (TextUtils
													.equals(shopInfo
															.getInvoiceBegin(),
															"个人")) {
												debitBeginTv
														.setText("发票抬头:  个人  "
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
										
										// A fresh adapter is made for each response; with a null
										// or empty item list it is attached without data.
										mAdapter = new BusinerOrdersInnerAdapter(BusinerOrderDetailActivity.this);
										List<OrdersInfo> infos = shopInfo
												.getInfos();
										if (infos != null && infos.size() > 0) {
											mAdapter.setData(infos);
										}
										listView.setAdapter(mAdapter);

										allCountTv.setText("共"
												+ shopInfo.getGoodsCountOne()
												+ "件商品");

										String allMoney = shopInfo
												.getTotalMoney();
										String walletMoney = shopInfo
												.getWalletMoney();

										// The amount paid is the total minus the wallet amount,
										// e.g. total "25.50" and wallet "5.00" give 20.5. Both
										// strings must parse as numbers, since Double.parseDouble
										// throws on null or non-numeric text.
										double allPrice = Double
												.parseDouble(allMoney)
												- Double.parseDouble(walletMoney);
										// Rounding HALF_UP to two decimal places removes binary
										// residue left by the double subtraction before
										// formatting; 20.5 stays 20.5 and is then formatted by
										// Utils.getPriceShow.
										BigDecimal b = new BigDecimal(allPrice);
										String showPrice = Utils.getPriceShow(b
												.setScale(2, BigDecimal.ROUND_HALF_UP)
												.doubleValue());

										// The wallet amount is shown as the raw server string,
										// unlike the computed paid amount.
										walletMoneyTv
										.setText("使用钱包金额:"+ 
												"￥" + walletMoney);
										
										// The postage is appended unformatted after the rounded
										// paid amount.
										allMoneyTv
												.setText("实付:"
														+ "￥"
														+ showPrice + "(邮费"
														+ "￥"
														+ shopInfo
																.getPostagePrice()
														+ ")");

										// Each timeline row is visible only when its timestamp is
										// non-empty, so a later load can also hide a row whose
										// time became empty.
										String payTime = shopInfo.getPayTime();
										if (!TextUtils.isEmpty(payTime)) {
											statusTv1
													.setVisibility(View.VISIBLE);
											statusTv1.setText(payTime + "    "
													+ "买家下单");
										} else {
											statusTv1.setVisibility(View.GONE);
										}

										String accetTime = shopInfo
												.getAccetTime();
										if (!TextUtils.isEmpty(accetTime)) {
											statusTv2
													.setVisibility(View.VISIBLE);
											statusTv2.setText(accetTime
													+ "    " + "商家接单");
										} else {
											statusTv2.setVisibility(View.GONE);
										}

										String complectTime = shopInfo
												.getComplectTime();
										if (!TextUtils.isEmpty(complectTime)) {
											statusTv3
													.setVisibility(View.VISIBLE);
											statusTv3.setText(complectTime
													+ "    " + "交易成功");
										} else {
											statusTv3.setVisibility(View.GONE);
										}

									}
								}
							});
				} else {
					Utils.toastTips(BusinerOrderDetailActivity.this,
							R.string.internet_error);
				}

				// Runs after both the empty and non-empty branches, so the first-load dialog is
				// always closed once a response arrives.
				if (isFirst) {
					DialogConfig.dismissLoadDialog(loadDialog, loadImgPro);
				}
			}
		};
		// The request is asynchronous; the views are filled only when the callback runs.
		OkHttpManager.getAsString(url, okHttpCallback);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.head_search:
			finish();
			break;
		case R.id.call_user:
			// Before the data has loaded, or when the buyer's phone is empty, the tap is ignored.
			if (mShopCarInfo != null) {
				String phone = mShopCarInfo.getUserPhone();
				if (!TextUtils.isEmpty(phone)) {
					Utils.callPhone(this, phone);
				}
			}

			break;

		default:
			break;
		}

	}
}
