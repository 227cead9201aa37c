/*
 * Shows the user's orders awaiting payment (query A=2) as a paged list with pull-to-refresh and
 * load-more, and lets the user tick orders and pay for them together. getOrdersData fetches the
 * page held in currentpage, and setListData appends it to shopCarInfos and advances the page. The
 * adapter calls back into cancelBtn, showPayBtn and notifyAll. Selection state lives in
 * totalPrice, postPrice, selectIds, isShowPay and isSelectAll: getSelectIds recomputes the totals
 * from the adapter's list, and a refresh resets them. Cancelling an order sends orderStatus=-1 and
 * reloads from page 1.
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
import android.widget.ImageView;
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
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

/**
 * 描述：type：2 待付款
 */
public class OrdersWaitPayFragment extends CollectBaseFragment implements
		OrdersAdapter.CancelBtnCallBack, View.OnClickListener,
		OrdersAdapter.ShowAllPayCallBack, OrdersAdapter.NOtifyAllCallBack {
	/**
	 * Next page to request. It is incremented only after a non-empty page arrives, and reset to 1
	 * on refresh and after a cancel.
	 */
	private int currentpage = 1;
	private final int pagesize = 6;
	/**
	 * Holds the orders accumulated across pages. It is a field so that a recreated view can
	 * redisplay it through the cache branch of setListData without a request.
	 */
	private List<ShopCarInfo> shopCarInfos = new ArrayList<ShopCarInfo>();
	private LinearLayout ordersEmpty;
	private PullToRefreshLayout refreshLayout;
	private PullableListView listView;
	private OrdersAdapter mAdapter;
	private LinearLayout showAllToPay;
	private TextView payTv;
	private ImageView selectAll;
	private TextView allPriceTv;
	private TextView postPriceTv;
	/**
	 * Sum of the selected orders' money, rounded to two decimals by getSelectIds and passed to
	 * OrdersPayActivity.
	 */
	private double totalPrice;
	private double postPrice;
	/**
	 * True while the pay bar was last shown with a selection. The cache branch of setListData
	 * reads it to restore the bar.
	 */
	private boolean isShowPay;
	private boolean isSelectAll;
	/**
	 * Comma-joined ids of the selected orders, or null when none are selected.
	 */
	private String selectIds;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		return inflater.inflate(R.layout.fragment_orders, container, false);
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		ordersEmpty = (LinearLayout) view.findViewById(R.id.orders_empty);
		refreshLayout = (PullToRefreshLayout) view
				.findViewById(R.id.orders_refresh_view);
		listView = (PullableListView) view.findViewById(R.id.orders_list);
		showAllToPay = (LinearLayout) view.findViewById(R.id.show_all_topay);
		payTv = (TextView) view.findViewById(R.id.orders_pay_all);
		allPriceTv = (TextView) view.findViewById(R.id.order_total_price);
		selectAll = (ImageView) view.findViewById(R.id.order_select_all);
		postPriceTv = (TextView) view.findViewById(R.id.order_post_price);
		payTv.setOnClickListener(this);
		selectAll.setOnClickListener(this);
		// Registers this fragment for the adapter's cancel, show-pay and select-all callbacks, so
		// taps inside list items reach this class.
		mAdapter = new OrdersAdapter(mContext);
		mAdapter.setFromId(0);
		mAdapter.setCancelCallBack(this);
		mAdapter.setTypeId(5);
		mAdapter.setShowPayBack(this);
		mAdapter.setNotifyCallBack(this);
		// Fetches page 1 with the loading dialog unless Utils.isGetData accepts the held list. In
		// that case the held list is redisplayed and any selection bar is restored.
		if (!Utils.isGetData(shopCarInfos)) {
			getOrdersData(true, false, false, null);
		} else {
			setListData(true, shopCarInfos, false, false, false, null);
		}
		refreshLayout.setOnRefreshListener(new PullToRefreshLayout.OnRefreshListener() {

			@Override
			public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
				// Resets the page and clears the list before the request, so the refreshed page
				// replaces the old rows instead of being appended to them.
				currentpage = 1;
				if (shopCarInfos != null && shopCarInfos.size() > 0) {
					shopCarInfos.clear();
					mAdapter.notifyDataSetChanged();
				}
				// 重置选择并隐藏结算栏
				if (showAllToPay.getVisibility() == View.VISIBLE) {
					// Selection totals and ids are reset only when the pay bar is visible.
					totalPrice = 0;
					postPrice = 0;
					isSelectAll = false;
					selectIds = "";
					showAllToPay.setVisibility(View.GONE);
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
	 * isFirst shows and dismisses the loading dialog, while isReferensh and isLoad tell Utils
	 * which pull gesture to finish. Every call here passes exactly one of the three flags as true.
	 */
	private void getOrdersData(final boolean isFirst,
			final boolean isReferensh, final boolean isLoad,
			final PullToRefreshLayout pullToRefreshLayout) {
		if (isFirst) {
			DialogConfig.showLoadDialog(mContext, loadDialog, loadImgPro,
					loadTipsTv, R.string.dialog_loading);
		}

		// A=2：待付款
		String url = UrlConfig.SEARCH_ORDER_PATH + "?userId="
				+ userId + "&A=2" + "&currentPage="
				+ currentpage + "&pageSize=6";
		// The request asks for page currentpage with six orders per page.
		Log.i("hdm", "url orderwaitpay====" + url);
		OkHttpManager.getAsString(url, new OkHttpManager.OkHttpCallback() {

			@Override
			public void onResponse(String response) {
				// An empty body is treated as a network error: the list and pay bar are hidden,
				// the empty view is shown, and the pull state is finished with isFirst passed as
				// false.
				if (!TextUtils.isEmpty(response)) {
					GsonUtils.searchOrders(response,
							new GsonUtils.SearchOrderCallBack() {

								@Override
								public void setData(int success, int code,
										int isSuccessInt,
										List<ShopCarInfo> infos) {
									// Every parsed response goes to setListData; the success and
									// code values are not checked here.
									setListData(false, infos, isFirst,
											isReferensh, isLoad,
											pullToRefreshLayout);
								}

							});

				} else {
					listView.setVisibility(View.GONE);
					ordersEmpty.setVisibility(View.VISIBLE);
					showAllToPay.setVisibility(View.GONE);
					Utils.toastTips(mContext, R.string.internet_error);
					Utils.setResultNoData(mContext, pullToRefreshLayout,
							false, isReferensh, isLoad);
				}

				if (isFirst) {
					DialogConfig.dismissLoadDialog(loadDialog, loadImgPro);
				}

			}

			@Override
			public void onFailure(Request request, IOException e) {
				Utils.toastTips(mContext, R.string.internet_error);
				if (isFirst) {
					DialogConfig.dismissLoadDialog(loadDialog, loadImgPro);
				}
				// A first load passes a null layout, so only refresh and load-more failures finish
				// the pull state.
				if (pullToRefreshLayout != null) {
					Utils.setResultNoData(mContext, pullToRefreshLayout,
							isFirst, isReferensh, isLoad);
				}
			}

		});

	}

	// 显示加载的数据
	private void setListData(boolean isCache, List<ShopCarInfo> infos,
			boolean isFirst, boolean isReferensh, boolean isLoad,
			PullToRefreshLayout pullToRefreshLayout) {
		// The cache branch attaches the adapter to the held list and leaves currentpage alone. If
		// the pay bar was showing, it re-ticks every order when select-all was on, recomputes the
		// totals and shows the bar again.
		if (isCache) {
			if (infos != null && infos.size() > 0) {
				listView.setVisibility(View.VISIBLE);
				ordersEmpty.setVisibility(View.GONE);
				mAdapter.setData(infos);
				listView.setAdapter(mAdapter);
				if (isShowPay) {
					if (isSelectAll) {
						imgSelect(true);
						// 设为全选
						selectAllGoods(true);
					}
					// Called for its side effect of recomputing totalPrice and postPrice, which
					// setShowPay then displays.
					getSelectIds();
					setShowPay();
				}
			}
		} else {
			if (infos != null && infos.size() > 0) {
				listView.setVisibility(View.VISIBLE);
				ordersEmpty.setVisibility(View.GONE);
				// Example: page 1 brings six orders, so currentpage becomes 2 and the next
				// load-more requests currentPage=2 and appends behind them.
				shopCarInfos.addAll(infos);
				mAdapter.setData(shopCarInfos);
				// The adapter is attached only for the first page; later pages rely on
				// notifyDataSetChanged.
				if (currentpage == 1) {
					listView.setAdapter(mAdapter);
				}

				// 分页加载更多数据后，设为不全选
				if (isLoad) {
					isSelectAll = false;
					imgSelect(false);
				}

				currentpage++;
				mAdapter.notifyDataSetChanged();
				Utils.setResultHadData(mContext, pullToRefreshLayout, isFirst,
						isReferensh, isLoad);
			} else {
				// An empty load-more page keeps the list and just ends the pull. An empty first or
				// refreshed page switches to the empty view and hides the pay bar.
				if (isLoad) {
					listView.setVisibility(View.VISIBLE);
					ordersEmpty.setVisibility(View.GONE);
					Utils.setResultNoData(mContext, pullToRefreshLayout,
							isFirst, isReferensh, isLoad);
				} else {
					listView.setVisibility(View.GONE);
					ordersEmpty.setVisibility(View.VISIBLE);
					showAllToPay.setVisibility(View.INVISIBLE);
					if (isReferensh) {
						Utils.setResultNoData(mContext, pullToRefreshLayout,
								isFirst, isReferensh, isLoad);
					}
				}

			}
		}
	}

	// 取消按钮点击事件
	@Override
	public void cancelBtn(final ShopCarInfo shopInfo) {
		// Called by the adapter's cancel button; the user must confirm in a dialog before anything
		// is sent.
		showOrderDialog(shopInfo);
	}

	// 取消订单
	private void showOrderDialog(final ShopCarInfo shopInfo) {
		DialogConfig.createSelfDialog(mContext, new DialogConfig.DialogCallBack() {
			@Override
			public void getView(final Dialog dialog, TextView mTitle,
					TextView mCancel, TextView mConfirm) {
				mTitle.setText(R.string.dialog_cancel_goods_title);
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
						// The dialog is closed before the request starts, so a slow response
						// leaves no dialog open.
						dialog.dismiss();
						changeOrderStatus(shopInfo);
					}
				});

			}
		});

	}

	// 向后台发送修改的订单
	private void changeOrderStatus(final ShopCarInfo shopInfo) {
		// Cancelling sends orderStatus=-1 for this order id.
		String url = UrlConfig.CHANGE_ORDER_STATUS_PATH + "?userId="
				+ userId + "&orderId="
				+ shopInfo.getOrderId() + "&orderStatus=-1";
		OkHttpManager.getAsString(url, new OkHttpManager.OkHttpCallback() {

			@Override
			public void onResponse(String response) {
				if (!TextUtils.isEmpty(response)) {
					GsonUtils.changeOrderStatus(response,
							new GsonUtils.ChangeOrderStatusCallBack() {

								@Override
								public void setData(int success, int code,
										List<OrdersInfo> infos) {
									// Any parsed response reloads page 1 with the loading dialog
									// and clears select-all. showPayBtn then recomputes the totals
									// and hides the bar when nothing is selected.
									currentpage = 1;
									if (shopCarInfos != null
											&& shopCarInfos.size() > 0) {
										shopCarInfos.clear();
										mAdapter.notifyDataSetChanged();
									}
									getOrdersData(true, false, false, null);
									isSelectAll = false;
									imgSelect(false);
									showPayBtn();
								}
							});

				} else {
					Utils.toastTips(mContext, R.string.internet_error);
				}

			}

			@Override
			public void onFailure(Request request, IOException e) {
				Utils.toastTips(mContext, R.string.internet_error);
			}

		});

	}

	/**
	 * Changes only the checkbox image; callers keep isSelectAll in step themselves.
	 */
	private void imgSelect(boolean flag) {
		if (flag) {
			selectAll.setImageDrawable(getResources().getDrawable(
					R.drawable.checkbox_pressed));
		} else {
			selectAll.setImageDrawable(getResources().getDrawable(
					R.drawable.checkbox_normal));
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// Launches payment with pay_key 2 and the totals and ids from the last getSelectIds run.
		case R.id.orders_pay_all:
			Intent intent = new Intent();
			intent.setClass(mContext, OrdersPayActivity.class);
			intent.putExtra("pay_key", 2);
			intent.putExtra("totalprice", totalPrice);
			intent.putExtra("mPostPrice", postPrice);
			intent.putExtra("selectids", selectIds);
			startActivity(intent);
			break;
		case R.id.order_select_all:
			if (!isSelectAll) {
				isSelectAll = true;
				imgSelect(true);
				// 设为全选
				selectAllGoods(true);

			} else {
				isSelectAll = false;
				imgSelect(false);
				// 设为全不选
				selectAllGoods(false);
			}
			// After toggling, the totals are recomputed and the pay bar is shown or hidden.
			showPayBtn();
			break;

		default:
			break;
		}

	}

	// 计算选中订单的价格，返回选择的ids
	private String getSelectIds() {
		// Resets both totals, then sums totalMoney and postage over the selected orders. A
		// non-numeric value makes parseDouble throw NumberFormatException. Example: selected
		// orders 101 and 102 with money 12.5 and 3.25 and postage 5 and 0 give totalPrice 15.75,
		// postPrice 5.0 and the result "101,102". When nothing is selected or the list is empty,
		// it returns null and both totals are 0.
		String result = null;
		totalPrice = 0;
		postPrice = 0;
		StringBuffer buffer = new StringBuffer();
		List<ShopCarInfo> infos = mAdapter.getShopCarInfos();
		if (infos != null && infos.size() > 0) {
			for (ShopCarInfo info : infos) {
				if (info.isSelected()) {
					totalPrice += Double.parseDouble(info.getTotalMoney()); // 商品价格
					postPrice += Double.parseDouble(info.getPostagePrice());// 运费

					buffer.append(info.getOrderId() + ",");
				}
			}
			// new BigDecimal(double) takes the exact binary value, so a sum such as 0.1 + 0.2 =
			// 0.30000000000000004 rounds half-up to 0.30.
			totalPrice = new BigDecimal(totalPrice).setScale(2,
					BigDecimal.ROUND_HALF_UP).doubleValue();
			postPrice = new BigDecimal(postPrice).setScale(2,
					BigDecimal.ROUND_HALF_UP).doubleValue();
			String showPrice = Utils.getPriceShow(totalPrice);
			// totalPrice is re-parsed from the string Utils.getPriceShow returns, so the amount
			// shown and the amount sent follow that formatting.
			totalPrice = Double.parseDouble(showPrice);
			String tempReuslt = buffer.toString();
			if (!TextUtils.isEmpty(tempReuslt)) {
				// Drops the trailing comma left by the loop.
				result = tempReuslt.substring(0, tempReuslt.length() - 1);
			}

			return result;
		}
		return result;

	}

	@Override
	public void showPayBtn() {
		// Also called by the adapter when an item's selection changes. isShowPay records the
		// outcome for the cache branch of setListData.
		selectIds = getSelectIds();
		if (!TextUtils.isEmpty(selectIds)) {
			isShowPay = true;
			showAllToPay.setVisibility(View.VISIBLE);
			allPriceTv.setText("￥" + totalPrice);
			postPriceTv.setText("￥" + postPrice);
		} else {
			isShowPay = false;
			allPriceTv.setText("￥0.0");
			postPriceTv.setText("￥0.0");
			showAllToPay.setVisibility(View.GONE);
		}
	}

	/**
	 * 显示结算栏及价格
	 */
	private void setShowPay() {
		// Shows the stored totals without recomputing them, so getSelectIds must run first.
		showAllToPay.setVisibility(View.VISIBLE);
		allPriceTv.setText("￥" + totalPrice);
		postPriceTv.setText("￥" + postPrice);
	}

	/**
	 * Sets every order's selected flag, then hands the same list back to the adapter and redraws
	 * it.
	 */
	private void selectAllGoods(boolean flag) {
		List<ShopCarInfo> infos = mAdapter.getShopCarInfos();
		if (infos != null && infos.size() > 0) {
			List<ShopCarInfo> tempInfos = getSelectInfos(infos, flag);
			mAdapter.setData(tempInfos);
			mAdapter.notifyDataSetChanged();
		}
	}

	/**
	 * Changes the flags in place and returns the same list object. A null or empty input returns a
	 * new empty list.
	 */
	private List<ShopCarInfo> getSelectInfos(List<ShopCarInfo> infos,
			boolean flag) {
		List<ShopCarInfo> tempInfos = new ArrayList<ShopCarInfo>();
		if (infos != null && infos.size() > 0) {
			for (ShopCarInfo info : infos) {
				if (flag) {
					info.setSelected(true);
				} else {
					info.setSelected(false);
				}
			}
			tempInfos = infos;
			return tempInfos;
		}
		return tempInfos;
	}

	@Override
	public void notifyAll(boolean flag) {
		if (flag) {
			isSelectAll = true;
			imgSelect(true);

		} else {
			isSelectAll = false;
			imgSelect(false);
		}
	}

}
