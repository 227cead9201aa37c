/*
 * Confirms an order before payment. It builds per-shop order groups either from one goods item
 * passed in the intent (type 0) or from selected cart items fetched from the server (type 1). It
 * gives each group a default delivery day and time slot, shows the user's default address from the
 * server, and displays totals. On pay it flattens the groups into parallel comma lists, posts
 * them, and opens the pay screen. The adapter owns the group list; the send-time and invoice
 * screens edit it by position through static callbacks. mTotalPrice and mPostPrice are updated by
 * both the price callback and setPriceText, then forwarded to the pay screen.
 */
package com.garletec.xiaobaicaiproject;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.squareup.okhttp.Request;
import com.garletec.xiaobaicaiproject.adapter.OrdersConfirmAdapter;
import com.garletec.xiaobaicaiproject.config.DialogConfig;
import com.garletec.xiaobaicaiproject.config.UrlConfig;
import com.garletec.xiaobaicaiproject.entity.GoodsInfo;
import com.garletec.xiaobaicaiproject.entity.GoodsLocationInfo;
import com.garletec.xiaobaicaiproject.entity.OrdersInfo;
import com.garletec.xiaobaicaiproject.entity.ShopCarInfo;
import com.garletec.xiaobaicaiproject.utis.GsonUtils;
import com.garletec.xiaobaicaiproject.utis.OkHttpManager;
import com.garletec.xiaobaicaiproject.utis.Utils;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.math.BigDecimal;
import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class OrdersSubmitActivity extends BaseActivity implements
		View.OnClickListener, OrdersConfirmAdapter.GetAllPriceCallBack,
		OrdersSendTimeActivity.GetTimeCallBack, DebitInfoActivity.GetDebitInfoCallBack {
	/**
	 * Points at the most recently created screen; it is assigned in onCreate and never cleared
	 * here.
	 */
	public static OrdersSubmitActivity instance;

	private TextView confirm;
	private ListView listView;
	private TextView totalPriceTv, postPriceTv;
	private View headView;
	private LinearLayout toAddLocation;
	private RelativeLayout showLocation;
	private TextView locationMen, locationPhone, locationDetail;

	private OrdersConfirmAdapter mAdapter;

	/**
	 * mTotalPrice holds the goods total without postage; setPriceText adds onto its current value
	 * rather than resetting it, while getAllPrice overwrites it.
	 */
	private double mTotalPrice,mPostPrice;
	private int mCount;

	private GoodsInfo mGoodsInfo;
	private GoodsLocationInfo goodsLocationInfo;
	/**
	 * A direct purchase always starts with a quantity of one.
	 */
	private final int INIT_ORDERS_COUNT = 1;
	private String mSendDay, mSendTime;

	private String mdebitPage, mdebitPerson, mdebitPhone, mdebitEmail,
			mdebitCateName, mdebitNeed;

	/**
	 * 0 means a direct purchase of the intent's goods and 1 means checkout from the cart; any
	 * other value loads no goods in getData.
	 */
	private int currentType;

	private String selectIds;
	/**
	 * Despite its name, this is a millisecond timestamp taken once, so the default delivery day,
	 * the slot and the adapter all use the same instant.
	 */
	private long currentMinute;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.activity_orders_confirm);
		super.onCreate(savedInstanceState);
		instance = this;
		// Intent data must be read first, because getHeadData and getData both branch on
		// currentType and the adapter needs currentMinute.
		getPutExtraData();
		initHeadView();
		initView();
	}

	private void getPutExtraData() {
		Intent intent = getIntent();
		currentType = intent.getIntExtra("type_buy_key", 0);
		if (currentType == 0) {
			mGoodsInfo = (GoodsInfo) intent.getSerializableExtra("goodsinfo");
		} else {
			selectIds = intent.getStringExtra("seleIds");
		}
		currentMinute = System.currentTimeMillis();
	}

	private void initHeadView() {
		// The header is inflated without a parent and later attached to the list in initView.
		headView = getLayoutInflater().inflate(
				R.layout.activity_orders_submit_head, null);
		toAddLocation = (LinearLayout) headView
				.findViewById(R.id.to_add_location);
		showLocation = (RelativeLayout) headView
				.findViewById(R.id.orders_show_location);
		locationMen = (TextView) headView.findViewById(R.id.location_man);
		locationPhone = (TextView) headView.findViewById(R.id.orders_phone);
		locationDetail = (TextView) headView.findViewById(R.id.location_detail);
		toAddLocation.setOnClickListener(this);
		getHeadData();
	}

	private void initView() {
		headTitle.setText(R.string.orders_submit);
		imgSearch
				.setImageDrawable(getResources().getDrawable(R.drawable.head_back));
		listView = (ListView) findViewById(R.id.orders_listview);
		totalPriceTv = (TextView) findViewById(R.id.total_price);
		postPriceTv = (TextView) findViewById(R.id.tv_postPrice);
		confirm = (TextView) findViewById(R.id.orders_pay);
		headSearch.setOnClickListener(this);
		confirm.setOnClickListener(this);
		// Registers this screen with static callbacks so the delivery-time and invoice screens can
		// report choices back by group position.
		OrdersSendTimeActivity.setTimeCallBack(this);
		DebitInfoActivity.setDebitCallBack(this);
		mAdapter = new OrdersConfirmAdapter(this);
		// The header is added before setAdapter is called, which older ListView versions require.
		listView.addHeaderView(headView);
		mAdapter.setAllPriceCallBack(this);
		mAdapter.setCurrentTimeForBy(currentMinute);
		getData();
	}

	/**
	 * The direct-purchase path builds its group synchronously and never calls setPriceText, so its
	 * price text comes only from getAllPrice; the cart path loads asynchronously.
	 */
	private void getData() {
		if (currentType == 0) {
			List<ShopCarInfo> shopCarInfos = getInfos(mGoodsInfo);
			if (shopCarInfos != null && shopCarInfos.size() > 0) {
				List<ShopCarInfo> infos = getShopCarInfosFromShoPcarInit(shopCarInfos);
				mAdapter.setData(infos);
				mAdapter.setRemarkArray();
				mAdapter.setInfoType(currentType);
				listView.setAdapter(mAdapter);
			}
		} else if (currentType == 1) {
			getShopCarData();
		}
	}

	private void getShopCarData() {
		// selectIds is appended to the query as received, without URL encoding.
		String url = UrlConfig.SHOPCAR_TO_ORDERSUBMIT_PATH + "?userId="
				+ userId;
		url += "&goodsId=" + selectIds;
		OkHttpManager.getAsString(url, new OkHttpManager.OkHttpCallback() {

			@Override
			public void onFailure(Request request, IOException e) {
				Utils.toastTips(OrdersSubmitActivity.this,
						R.string.internet_error);
			}

			@Override
			public void onResponse(String response) {
				// An empty response is ignored silently here, unlike the address request, which
				// shows a toast.
				if (!TextUtils.isEmpty(response)) {
					GsonUtils.getShopCarToConfirmData(response,
							new GsonUtils.ShopCarToConfirmCallBack() {

								@Override
								public void setData(int success, int code,
										List<Integer> shopIds,
										List<OrdersInfo> infos) {
									// The server returns a flat list of lines plus shop ids; these
									// are regrouped into one group per shop before defaults are
									// applied.
									List<ShopCarInfo> shopCarInfos = getShopCarInfos(
											shopIds, infos);
									if (shopCarInfos != null
											&& shopCarInfos.size() > 0) {
										List<ShopCarInfo> shopInfos = getShopCarInfosFromShoPcarInit(shopCarInfos);
										if (shopInfos != null
												&& shopInfos.size() > 0) {
											mAdapter.setData(shopInfos);
											mAdapter.setRemarkArray();
											mAdapter.setInfoType(currentType);
											listView.setAdapter(mAdapter);
											setPriceText(shopCarInfos);
										}
									}
								}
							});
				}
			}
		});
	}

	/**
	 * Sums price times count for every line into mTotalPrice and adds each line's postage; the sum
	 * is rounded half-up to two places. Example: lines at "12.5"×2 with postage "3" and "4"×1 with
	 * postage "0", starting from 0, give goods 29, postage 3, and a display of ￥32.00. Non-numeric
	 * price strings make parseDouble throw.
	 */
	private void setPriceText(List<ShopCarInfo> shopCarInfos) {
		double allPrice = 0.0, postPrice = 0;
		if (shopCarInfos != null && shopCarInfos.size() > 0) {
			for (ShopCarInfo info : shopCarInfos) {
				List<OrdersInfo> ordersInfos = info.getInfos();
				for (OrdersInfo oInfo : ordersInfos) {
					mTotalPrice += Double.parseDouble(oInfo.getShopPrice())
							* oInfo.getCount();
					postPrice += Double.parseDouble(oInfo.getPostagePrice());
				}
			}
		}
		allPrice = mTotalPrice + postPrice;
		String showPrice = Utils.getPriceShow(new BigDecimal(allPrice)
				.setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue());
		mPostPrice = postPrice;
		totalPriceTv.setText("￥" + showPrice);
		setPostPriceText(String.valueOf(postPrice));
	}
	
	/**
	 * The label reads "shipping not included" for free-shipping shops, for a blank formatted
	 * postage, or for one that is zero or less. Otherwise it shows "shipping included" with the
	 * formatted amount, e.g. "3.0" becomes 含运费(￥…) using Utils.getPostagePrice's formatting.
	 */
	private void setPostPriceText(String postPrice){
		if(Utils.isFreeShop(postPrice)){
			postPriceTv.setText("不含运费");
		}else{
			String tempPrice = Utils.getPostagePrice(postPrice);
			if (!TextUtils.isEmpty(tempPrice)) {
				if(Double.parseDouble(tempPrice)>0){
					postPriceTv.setText("含运费(￥"+tempPrice+")");
				}else{
					postPriceTv.setText("不含运费");
				}
			}else{
				postPriceTv.setText("不含运费");
			}
		}
	}

	/**
	 * Mutates each group in place, giving it the first computed delivery day, a default slot and
	 * no invoice. If getSendDetailTime yields null or an empty array, no group is added, so an
	 * empty list is returned and callers show nothing.
	 */
	private List<ShopCarInfo> getShopCarInfosFromShoPcarInit(
			List<ShopCarInfo> infos) {
		List<ShopCarInfo> shopCarInfos = null;
		if (infos != null && infos.size() > 0) {
			shopCarInfos = new ArrayList<ShopCarInfo>();
			String dataTimes[] = Utils.getSendDetailTime(currentMinute);
			for (ShopCarInfo info : infos) {
				if(dataTimes!=null&&dataTimes.length>0){
					info.setSendDay(dataTimes[0]);
					// default delivery slot depends on the current hour
					if(Utils.isOverEndSendTime(currentMinute)){
						info.setSendTime("10:00-14:00");
					}else{
						Date date = new Date(currentMinute);
						SimpleDateFormat format = new SimpleDateFormat("HH");
						String dateTime = format.format(date);
						int currentHour = Integer.parseInt(dateTime);
						if(currentHour<10){
							info.setSendTime("10:00-14:00");
						}else if(currentHour>=10&&currentHour<16){
							info.setSendTime("16:00-18:00");
						}else if(currentHour>=16){
							info.setSendTime("19:00-21:00");
						}
					}
					info.setInvoiceNeedInt(0);
					shopCarInfos.add(info);
				}
			}
		}
		return shopCarInfos;
	}

	/**
	 * Builds one group per shop id by scanning every line, giving O(shops × lines) work. A shop id
	 * with no matching line yields a group with an empty line list and an unset id and name.
	 * Duplicate ids yield duplicate groups. When infos is null or empty, the result is an empty
	 * list, not null.
	 */
	private List<ShopCarInfo> getShopCarInfos(List<Integer> shopIds,
			List<OrdersInfo> infos) {
		List<ShopCarInfo> shopCarInfos = null;
		if (shopIds != null && shopIds.size() > 0) {
			shopCarInfos = new ArrayList<ShopCarInfo>();
			for (int shopId : shopIds) {
				if (infos != null && infos.size() > 0) {
					List<OrdersInfo> oInfos = new ArrayList<OrdersInfo>();
					ShopCarInfo shopInfo = new ShopCarInfo();
					for (OrdersInfo info : infos) {
						if (shopId == info.getShopId()) {
							shopInfo.setId(info.getShopId());
							shopInfo.setName(info.getShopName());
							oInfos.add(info);
						}
					}
					shopInfo.setInfos(oInfos);
					shopCarInfos.add(shopInfo);
				}
			}
		}
		return shopCarInfos;
	}

	/**
	 * Wraps the single goods item into one group holding one line of quantity INIT_ORDERS_COUNT;
	 * postage is stored on both the group and the line.
	 */
	private List<ShopCarInfo> getInfos(GoodsInfo mGoodsInfo) {
		List<ShopCarInfo> infos = new ArrayList<ShopCarInfo>();
		ShopCarInfo info = new ShopCarInfo();
		info.setId(mGoodsInfo.getShopId());
		info.setName(mGoodsInfo.getShopName());
		info.setGoodsCountOne(mGoodsInfo.getGoodsStock());
		info.setPostagePrice(mGoodsInfo.getPostagePrice());
		List<OrdersInfo> ordersInfos = new ArrayList<OrdersInfo>();
		OrdersInfo mInfo = new OrdersInfo();
		mInfo.setGoodsId(mGoodsInfo.getGoodsId());
		mInfo.setGoodsImg(mGoodsInfo.getGoodsImgSrc());
		mInfo.setGoodsName(mGoodsInfo.getGoodsName());
		mInfo.setShopId(mGoodsInfo.getShopId());
		mInfo.setShopName(mGoodsInfo.getShopName());
		mInfo.setShopPrice(mGoodsInfo.getShopPrice());
		mInfo.setMarketPrice(mGoodsInfo.getMarketPrice());
		mInfo.setCount(INIT_ORDERS_COUNT);
		mInfo.setPostagePrice(mGoodsInfo.getPostagePrice());
		ordersInfos.add(mInfo);
		info.setInfos(ordersInfos);
		infos.add(info);
		return infos;
	}

	private void getHeadData() {
		// The loading dialog is shown only for a direct purchase; the cart path shows none for
		// this request.
		if (currentType == 0) {
			DialogConfig.showLoadDialog(this, loadDialog, loadImgPro,
					loadTipsTv, R.string.dialog_loading);
		}
		String url = UrlConfig.GET_DEFAULT_GOODS_LOCATION_PATH + "?userId="
				+ userId;
		OkHttpManager.getAsString(url, new OkHttpManager.OkHttpCallback() {

			@Override
			public void onFailure(Request request, IOException e) {
				Utils.toastTips(OrdersSubmitActivity.this,
						R.string.internet_error);
				if (currentType == 0) {
					DialogConfig.dismissLoadDialog(loadDialog, loadImgPro);
				}
			}

			@Override
			public void onResponse(String response) {
				if (!TextUtils.isEmpty(response)) {
					GsonUtils.getDefaultGoosLocation(response,
							new GsonUtils.DefaultLocationCallBack() {

								@Override
								public void setData(int success, int code,
										GoodsLocationInfo info, int isSuccesInt) {
									// The address is kept only when the parsed flag equals 1.
									// Otherwise goodsLocationInfo stays null, and a pay click only
									// shows the select-location toast.
									if (isSuccesInt == 1) {
										goodsLocationInfo = info;
										setLocationText(info);
									}
								}
							});
				} else {
					Utils.toastTips(OrdersSubmitActivity.this,
							R.string.internet_error);
				}
				// The dialog is dismissed after any non-failed response, whether or not an address
				// was parsed.
				if (currentType == 0) {
					DialogConfig.dismissLoadDialog(loadDialog, loadImgPro);
				}
			}
		});
	}

	private void setLocationText(GoodsLocationInfo info) {
		locationMen.setText("收货人：" + info.getGoodsReciptMan());
		locationPhone.setText(info.getGoodsReciptManPhone());
		// Address parts are joined with no separators; submitData builds the same string for
		// userAddress.
		String locatilDetail = new StringBuilder().append(info.getProvince())
				.append(info.getCity()).append(info.getCountry())
				.append(info.getLocationDetail()).toString();
		locationDetail.setText("收货地址：" + locatilDetail);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.head_search:
			finish();
			break;
		case R.id.to_add_location:
			Intent intent = new Intent();
			// The current address goes to the address screen with from_key 1, and the chosen one
			// returns through onActivityResult.
			intent.setClass(this, ChangeGoodsLocationActivity.class);
			intent.putExtra("from_key", 1);
			intent.putExtra("goodsLocationInfo", goodsLocationInfo);
			startActivityForResult(intent, 0);
			break;
		case R.id.orders_pay:
			if (goodsLocationInfo != null) {
				List<ShopCarInfo> infos = mAdapter.getShopCarInfos();
				if (infos != null && infos.size() > 0) {
					// The remark array is indexed in step with the adapter's groups. Only
					// non-empty remarks are copied, so an empty entry leaves any earlier remark on
					// the group.
					String[] arrays = mAdapter.getRemarkArray();
					for (int i = 0; i < infos.size(); i++) {
						ShopCarInfo info = infos.get(i);
						if (!TextUtils.isEmpty(arrays[i]))
							info.setSendContent(arrays[i]);
					}
					submitData(goodsLocationInfo, infos);
				}
			} else {
				Utils.toastTips(this, R.string.select_location);
			}
			break;
		default:
			break;
		}
	}

	/**
	 * Produces 15 strings in the index order submitData maps to request fields. Most are
	 * comma-terminated lists with one entry per group, and empty optional text becomes an empty
	 * entry. Goods ids and counts are comma-joined within a group and groups end with '*'.
	 * Example: shop 7 with goods 101×2 and 102×1 and shop 9 with 205×3 give "7,9,", "101,102*205*"
	 * and "2,1*3*". Money and postage entries are added only for groups that have lines.
	 */
	private String[] getInfoForOrders(List<ShopCarInfo> shopCarInfos) {
		String[] result = null;
		StringBuffer bufferShopId = new StringBuffer();
		StringBuffer bufferInvoiceNeedInt = new StringBuffer();
		StringBuffer bufferRemarks = new StringBuffer();
		StringBuffer bufferDate = new StringBuffer();
		StringBuffer bufferTime = new StringBuffer();

		StringBuffer bufferInvoiceBegin = new StringBuffer();
		StringBuffer bufferInvoicePhone = new StringBuffer();
		StringBuffer bufferInvoiceEmail = new StringBuffer();
		StringBuffer bufferInvoiceName = new StringBuffer();

		StringBuffer bufferInvoiceContent = new StringBuffer();
		StringBuffer bufferInvoiceType = new StringBuffer();

		StringBuffer bufferTotalMoney = new StringBuffer();
		StringBuffer bufferPostPrice = new StringBuffer();

		StringBuffer bufferGoodsIdsAll = new StringBuffer();
		StringBuffer bufferGoodsNumAll = new StringBuffer();
		if (shopCarInfos != null && shopCarInfos.size() > 0) {
			for (ShopCarInfo info : shopCarInfos) {
				bufferShopId.append(info.getId() + ",");
				bufferInvoiceNeedInt.append(info.getInvoiceNeedInt() + ",");
				if (!TextUtils.isEmpty(info.getSendContent())) {
					bufferRemarks.append(info.getSendContent() + ",");
				} else {
					bufferRemarks.append(",");
				}
				bufferDate.append(info.getSendDay() + ",");
				bufferTime.append(info.getSendTime() + ",");
				if (!TextUtils.isEmpty(info.getInvoiceBegin())) {
					bufferInvoiceBegin.append(info.getInvoiceBegin() + ",");
				} else {
					bufferInvoiceBegin.append(",");
				}

				if (!TextUtils.isEmpty(info.getInvoicePhone())) {
					bufferInvoicePhone.append(info.getInvoicePhone() + ",");
				} else {
					bufferInvoicePhone.append(",");
				}

				if (!TextUtils.isEmpty(info.getInvoiceEmail())) {
					bufferInvoiceEmail.append(info.getInvoiceEmail() + ",");
				} else {
					bufferInvoiceEmail.append(",");
				}

				if (!TextUtils.isEmpty(info.getInvoiceContent())) {
					bufferInvoiceContent.append(info.getInvoiceContent() + ",");
				} else {
					bufferInvoiceContent.append(",");
				}
				
				if (!TextUtils.isEmpty(info.getInvoiceName())) {
					bufferInvoiceName.append(info.getInvoiceName() + ",");
				} else {
					bufferInvoiceName.append(",");
				}

				bufferInvoiceType.append(info.getInvoiceTypeInt() + ",");

				List<OrdersInfo> ordersInfos = info.getInfos();
				StringBuffer bufferGoodsIds = new StringBuffer();
				StringBuffer bufferGoodsNum = new StringBuffer();
				double totalPrice = 0.0, postPrice = 0.0;
				if (ordersInfos != null && ordersInfos.size() > 0) {
					for (OrdersInfo oInfo : ordersInfos) {
						// Each group's money includes postage per line, so 12.5×2 plus postage "3"
						// appends "28.0" (Double text form).
						totalPrice += Double.parseDouble(oInfo.getShopPrice())
								* oInfo.getCount()
								+ Double.parseDouble(oInfo.getPostagePrice());
						postPrice += Double.parseDouble(oInfo.getPostagePrice());
						bufferGoodsIds.append(oInfo.getGoodsId() + ",");
						bufferGoodsNum.append(oInfo.getCount() + ",");
					}

					String tempId = bufferGoodsIds.toString();
					if (!TextUtils.isEmpty(tempId))
						bufferGoodsIdsAll.append(tempId.substring(0,
								tempId.length() - 1) + "*");

					String tempCount = bufferGoodsNum.toString();
					if (!TextUtils.isEmpty(tempCount))
						bufferGoodsNumAll.append(tempCount.substring(0,
								tempCount.length() - 1) + "*");

					bufferTotalMoney.append(totalPrice + ",");
					bufferPostPrice.append(postPrice + ",");
				}
			}
			result = new String[15];
			result[0] = bufferShopId.toString();
			result[1] = bufferTotalMoney.toString();
			result[2] = bufferPostPrice.toString();
			result[3] = bufferInvoiceNeedInt.toString();
			result[4] = bufferRemarks.toString();
			result[5] = bufferDate.toString();
			result[6] = bufferTime.toString();
			result[7] = bufferInvoiceBegin.toString();
			result[8] = bufferInvoicePhone.toString();
			result[9] = bufferInvoiceEmail.toString();
			result[10] = bufferInvoiceContent.toString();
			result[11] = bufferInvoiceType.toString();

			result[12] = bufferGoodsIdsAll.toString();
			result[13] = bufferGoodsNumAll.toString();
			result[14] = bufferInvoiceName.toString();
		}
		return result;
	}

	/**
	 * Drops the last character of each string, i.e. the trailing ',' or '*', turning "7,9," into
	 * "7,9". An empty string here, such as goods ids when no group has lines, would make substring
	 * throw.
	 */
	private String[] getSubmitOrdersInfo(List<ShopCarInfo> shopCarInfos) {
		String[] result = null;
		if (shopCarInfos != null && shopCarInfos.size() > 0) {
			String[] tempResult = getInfoForOrders(shopCarInfos);
			if (tempResult != null && tempResult.length > 0) {
				result = new String[tempResult.length];
				for (int i = 0; i < tempResult.length; i++) {
					result[i] = tempResult[i].substring(0,
							tempResult[i].length() - 1);
				}
			}
		}
		return result;

	}

	/**
	 * Posts the order with a fixed orderStatus of -2. Free-text fields are URL-encoded as UTF-8
	 * before being passed as parameters, while ids, amounts, phone, email and invoice type are
	 * sent as built.
	 */
	private void submitData(GoodsLocationInfo locationInfo,
			List<ShopCarInfo> shopCarInfos) {
		DialogConfig.showLoadDialog(this, loadDialog, loadImgPro, loadTipsTv,
				R.string.dialog_submit);
		String locatilDetail = new StringBuilder()
				.append(locationInfo.getProvince())
				.append(locationInfo.getCity())
				.append(locationInfo.getCountry())
				.append(locationInfo.getLocationDetail()).toString();
		String[] shopInfos = getSubmitOrdersInfo(shopCarInfos);
		OkHttpManager.Param[] params = null;
		try {
			params = new OkHttpManager.Param[] {
					new OkHttpManager.Param("userId", userId),
					new OkHttpManager.Param("shopId", shopInfos[0]),
					new OkHttpManager.Param("totalMoney", shopInfos[1]),
					new OkHttpManager.Param("deliverMoney", shopInfos[2]),
					new OkHttpManager.Param("isInvoice", shopInfos[3]),
					new OkHttpManager.Param("orderRemarks", URLEncoder.encode(
							shopInfos[4], "utf-8")),
					new OkHttpManager.Param("requireDates", URLEncoder.encode(
							shopInfos[5], "utf-8")),
					new OkHttpManager.Param("requireTime", URLEncoder.encode(
							shopInfos[6], "utf-8")),
					new OkHttpManager.Param("invoiceClient", URLEncoder.encode(
							shopInfos[7], "utf-8")), // 抬头
					new OkHttpManager.Param("InvoicePhone", shopInfos[8]),
					new OkHttpManager.Param("InvoiceEmail", shopInfos[9]),
					new OkHttpManager.Param("InvoiceContent", URLEncoder
							.encode(shopInfos[10], "utf-8")),// 发票内容
					new OkHttpManager.Param("InvoiceType", shopInfos[11]),
					new OkHttpManager.Param("orderStatus", String
							.valueOf(-2)),
					new OkHttpManager.Param("userName", URLEncoder.encode(
							locationInfo.getGoodsReciptMan(), "utf-8")),
					new OkHttpManager.Param("userPhone", locationInfo
							.getGoodsReciptManPhone()),
					new OkHttpManager.Param("userAddress", URLEncoder.encode(
							locatilDetail, "utf-8")),
					new OkHttpManager.Param("goodsId", shopInfos[12]),
					new OkHttpManager.Param("goodsNums", shopInfos[13]),
					new OkHttpManager.Param("invoiceName", URLEncoder.encode(
							shopInfos[14], "utf-8")) };
		} catch (UnsupportedEncodingException e1) {

		}
		OkHttpManager.postAsString(UrlConfig.ORDERS_SUBMIT_PATH,
				new OkHttpManager.OkHttpCallback() {

					@Override
					public void onFailure(Request request, IOException e) {
						Utils.toastTips(OrdersSubmitActivity.this,
								R.string.internet_error);
						DialogConfig.dismissLoginDialog(loadDialog, loadImgPro);
					}

					@Override
					public void onResponse(String response) {
						if (!TextUtils.isEmpty(response)) {
							GsonUtils.submitOrders(response,
									new GsonUtils.SubmitOrderCallBack() {

										@Override
										public void setData(int success,
												int code,
												List<OrdersInfo> infos) {
											// Success is judged only by a non-empty returned order
											// list, not by the success or code values. The same
											// intent first carries the broadcast action, then is
											// retargeted to the pay screen, carrying the totals
											// and the orders as fastjson text.
											if (infos != null && infos.size() > 0) {
												Intent intent = new Intent();
												intent.setAction("com.garletec.xiaobaicai.add.shopcar.action");
												sendBroadcast(intent);
												intent.setClass(
														OrdersSubmitActivity.this,
														OrdersPayActivity.class);
												intent.putExtra("mtotalprice",mTotalPrice);
												intent.putExtra("mPostPrice",mPostPrice);
												intent.putExtra(
														"ordersnums",
														JSON.toJSONString(infos));
												intent.putExtra("pay_key",
														0);
												startActivity(intent);
											} else {
												Utils.toastTips(
														OrdersSubmitActivity.this,
														R.string.submit_fail);
											}
										}
									});
						} else {
							Utils.toastTips(OrdersSubmitActivity.this,
									R.string.internet_error);
						}
						DialogConfig.dismissLoginDialog(loadDialog, loadImgPro);
					}
				}, params);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Any request code with RESULT_OK is treated as an address choice, and a non-null address
		// replaces the current one and the header text.
		if (resultCode == RESULT_OK) {
			GoodsLocationInfo tempInfo = (GoodsLocationInfo) data
					.getSerializableExtra("mGoodsLocationInfo");
			if (tempInfo != null) {
				goodsLocationInfo = tempInfo;
				setLocationText(tempInfo);
			}
		}
	}

	/**
	 * Called by the adapter with the goods total, the item count and the postage as text. For
	 * example, 29.999 plus "3" gives 32.999, shown as ￥33.00 after half-up rounding. The postage
	 * text must parse as a double.
	 */
	@Override
	public void getAllPrice(double totalPrice, int count, String postPrice) {
		mTotalPrice = totalPrice;
		mCount = count;
		mPostPrice = Double.parseDouble(postPrice);
		double allPrice = totalPrice + Double.parseDouble(postPrice);
		String showPrice = Utils.getPriceShow(new BigDecimal(allPrice)
				.setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue());
		totalPriceTv.setText("￥"
				+ showPrice);
		
		setPostPriceText(postPrice);
	}

	@Override
	public void getSendTime(String day, String time, int currentPosition) {
		// currentPosition must be a valid group index; the list is passed back to the adapter and
		// the list view is refreshed.
		List<ShopCarInfo> infos = mAdapter.getShopCarInfos();
		if (infos != null && infos.size() > 0) {
			ShopCarInfo info = infos.get(currentPosition);
			info.setSendDay(day);
			info.setSendTime(time);
			mAdapter.setData(infos);
			mAdapter.notifyDataSetChanged();
		}
	}

	@Override
	public void setDebitInfo(int debitNeedInt, int debitTypeInt, String debitBegin, 
			String debitPhone, String debitEmail, String debitCateName, String debitBeginName,int currentPosition) {
		List<ShopCarInfo> infos = mAdapter.getShopCarInfos();
		if (infos != null && infos.size() > 0) {
			ShopCarInfo info = infos.get(currentPosition);
			// Choosing no invoice clears only the flag, so earlier invoice text stays on the group
			// and is still sent beside isInvoice 0. Otherwise debitBegin becomes the invoice
			// title, debitCateName the content and debitBeginName the invoice name.
			if(debitNeedInt==0){
							info.setInvoiceNeedInt(debitNeedInt);
			}else{
					info.setInvoiceNeedInt(debitNeedInt);
					info.setInvoiceTypeInt(debitTypeInt);
					info.setInvoiceBegin(debitBegin);
					info.setInvoicePhone(debitPhone);
					info.setInvoiceEmail(debitEmail);
					info.setInvoiceContent(debitCateName);
					info.setInvoiceName(debitBeginName);
			}
			mAdapter.setData(infos);
			mAdapter.notifyDataSetChanged();
		}
	}
}
