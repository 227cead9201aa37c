/*
 * Lists the user's orders awaiting receipt (query A=4) in a paged list with pull-to-refresh and
 * load-more, and lets the user confirm receipt of one order. getOrdersData requests the page held
 * in currentpage, and setListData appends the results to shopCarInfos and advances the page; a
 * refresh resets both first. The adapter's pay button calls payBtn, which asks for confirmation,
 * then sends orderStatus=5 and reloads from page 1 with the loading dialog.
 */
package com.garletec.xiaobaicaiproject.fragment;

import android.app.Dialog;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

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

/**
 * 描述：type：4 待收货
 */
public class OrdersWaitReceiverFragment extends CollectBaseFragment implements
		OrdersAdapter.PayBtnCallBack {
	/**
	 * Next page to request. It is incremented after each non-empty page and reset to 1 on refresh
	 * and after a confirmed receipt.
	 */
	private int currentpage = 1;
	private final int pagesize = 6;
	/**
	 * Held across view recreation, so onViewCreated can redisplay it through the cache branch
	 * without a request.
	 */
	private List<ShopCarInfo> shopCarInfos = new ArrayList<ShopCarInfo>();
	private LinearLayout ordersEmpty;
	private PullToRefreshLayout refreshLayout;
	private PullableListView listView;
	private OrdersAdapter mAdapter;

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
		mAdapter = new OrdersAdapter(mContext);
		mAdapter.setFromId(0);
		// Only the pay callback is registered; here the adapter's pay button means "confirm
		// receipt".
		mAdapter.setPayCallBack(this);
		if (!Utils.isGetData(shopCarInfos)) {
			getOrdersData(true, false, false, null);
		} else {
			setListData(true, shopCarInfos, false, false, false, null);
		}

		refreshLayout.setOnRefreshListener(new PullToRefreshLayout.OnRefreshListener() {

			@Override
			public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
				// Clearing the list before the request lets the refreshed page replace the old
				// rows rather than be appended to them.
				currentpage = 1;
				if (shopCarInfos != null && shopCarInfos.size() > 0) {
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
	 * Each call passes exactly one flag as true. isFirst controls the loading dialog; isReferensh
	 * and isLoad select which pull gesture Utils finishes.
	 */
	private void getOrdersData(final boolean isFirst,
			final boolean isReferensh, final boolean isLoad,
			final PullToRefreshLayout pullToRefreshLayout) {
		if (isFirst) {
			DialogConfig.showLoadDialog(mContext, loadDialog, loadImgPro,
					loadTipsTv, R.string.dialog_loading);
		}

		String url = UrlConfig.SEARCH_ORDER_PATH + "?userId="
				+ userId + "&A=4" + "&currentPage="
				+ currentpage + "&pageSize=6";
		Log.i("hdm", "url url orderwaitreceiver====" + url);
		OkHttpManager.getAsString(url, new OkHttpManager.OkHttpCallback() {

			@Override
			public void onResponse(String response) {
				// An empty body shows the empty view and a network-error toast, then ends the pull
				// with isFirst passed as false.
				if (!TextUtils.isEmpty(response)) {
					GsonUtils.searchOrders(response,
							new GsonUtils.SearchOrderCallBack() {

								@Override
								public void setData(int success, int code,
										int isSuccessInt,
										List<ShopCarInfo> infos) {
									// Every parsed response reaches setListData without a check of
									// success or code.
									setListData(false, infos, isFirst,
											isReferensh, isLoad,
											pullToRefreshLayout);
								}

							});

				} else {
					listView.setVisibility(View.GONE);
					ordersEmpty.setVisibility(View.VISIBLE);
					Utils.toastTips(mContext, R.string.internet_error);
					Utils.setResultNoData(mContext, pullToRefreshLayout, false, isReferensh, isLoad);
				}

				if (isFirst) {
					DialogConfig.dismissLoadDialog(loadDialog, loadImgPro);
				}

			}

			@Override
			public void onFailure(Request request, IOException e) {
				Utils.toastTips(mContext, R.string.internet_error);
				// A first load has no layout, so it only closes the dialog. Refresh and load-more
				// calls always pass their layout, so their pull state is finished here.
				if (isFirst) {
					DialogConfig.dismissLoadDialog(loadDialog, loadImgPro);
				} else {
					Utils.setResultNoData(mContext, pullToRefreshLayout, false, isReferensh, isLoad);
				}
			}

		});

	}

	// 显示加载的数据
	private void setListData(boolean isCache, List<ShopCarInfo> infos,
			boolean isFirst, boolean isReferensh, boolean isLoad,
			PullToRefreshLayout pullToRefreshLayout) {
		// The cache branch attaches the adapter to the held list and leaves currentpage unchanged.
		if (isCache) {
			if (infos != null && infos.size() > 0) {
				listView.setVisibility(View.VISIBLE);
				ordersEmpty.setVisibility(View.GONE);
				mAdapter.setData(infos);
				listView.setAdapter(mAdapter);
			}

		} else {
			if (infos != null && infos.size() > 0) {
				listView.setVisibility(View.VISIBLE);
				ordersEmpty.setVisibility(View.GONE);
				shopCarInfos.addAll(infos);
				mAdapter.setData(shopCarInfos);
				// The adapter is attached only on the first page; later pages are shown through
				// notifyDataSetChanged.
				if (currentpage == 1) {
					listView.setAdapter(mAdapter);
				}

				currentpage++;
				mAdapter.notifyDataSetChanged();
				Utils.setResultHadData(mContext, pullToRefreshLayout, isFirst,
						isReferensh, isLoad);
			} else {
				// An empty load-more page keeps the current list and ends the pull. An empty first
				// or refreshed page shows the empty view, and only a refresh has a pull to finish.
				if (isLoad) {
					listView.setVisibility(View.VISIBLE);
					ordersEmpty.setVisibility(View.GONE);
					Utils.setResultNoData(mContext, pullToRefreshLayout,
							isFirst, isReferensh, isLoad);
				} else {
					listView.setVisibility(View.GONE);
					ordersEmpty.setVisibility(View.VISIBLE);
					if (isReferensh) {
						Utils.setResultNoData(mContext, pullToRefreshLayout,
								isFirst, isReferensh, isLoad);
					}
				}

			}
		}
	}

	// 待收货点击事件
	@Override
	public void payBtn(final ShopCarInfo shopInfo) {
		// The adapter's button leads to a confirmation dialog, not straight to a request.
		showOrderDialog(shopInfo);
	}

	// 确认收货
	private void showOrderDialog(final ShopCarInfo shopInfo) {
		DialogConfig.createSelfDialog(mContext, new DialogConfig.DialogCallBack() {
			@Override
			public void getView(final Dialog dialog, TextView mTitle,
					TextView mCancel, TextView mConfirm) {
				mTitle.setText(R.string.dialog_confirm_goods_title);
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
						// The dialog closes before the status request is sent.
						dialog.dismiss();
						changeOrderStatus(shopInfo);
					}
				});

			}
		});

	}

	// 向后台发送修改的订单
	private void changeOrderStatus(final ShopCarInfo shopInfo) {
		// Confirming receipt sends orderStatus=5 for this order id.
		String url = UrlConfig.CHANGE_ORDER_STATUS_PATH + "?userId="
				+ userId + "&orderId="
				+ shopInfo.getOrderId() + "&orderStatus=5";
		OkHttpManager.getAsString(url, new OkHttpManager.OkHttpCallback() {

			@Override
			public void onResponse(String response) {
				if (!TextUtils.isEmpty(response)) {
					GsonUtils.changeOrderStatus(response,
							new GsonUtils.ChangeOrderStatusCallBack() {

								@Override
								public void setData(int success, int code,
										List<OrdersInfo> infos) {
									// Any parsed response resets to page 1, clears the list and
									// reloads with the loading dialog.
									currentpage = 1;
									if (shopCarInfos != null
											&& shopCarInfos.size() > 0) {
										shopCarInfos.clear();
										mAdapter.notifyDataSetChanged();
									}
									getOrdersData(true, false, false, null);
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
}
