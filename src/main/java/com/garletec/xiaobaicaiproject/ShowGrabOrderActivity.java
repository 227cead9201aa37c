/*
 * Lists orders that can be grabbed, loaded page by page from the server, with pull-to-refresh,
 * load-more and a sort popup. Every load goes through getData. It appends each non-empty page to
 * mInfos and advances currentpage. Every action that restarts the list first resets currentpage to
 * 1 and clears mInfos: a sort change, a refresh, or "continue" after a grab. The adapter calls
 * getGrabInfo back when an order is grabbed; that submits the grab and shows a dialog to either
 * open the user's grabbed orders or reload this list.
 */
package com.garletec.xiaobaicaiproject;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.squareup.okhttp.Request;
import com.garletec.xiaobaicaiproject.adapter.GrabOrderAdapter;
import com.garletec.xiaobaicaiproject.adapter.GrabOrderAdapter.GrabOrderCallBack;
import com.garletec.xiaobaicaiproject.adapter.PopPriceListAdapter;
import com.garletec.xiaobaicaiproject.config.DialogConfig;
import com.garletec.xiaobaicaiproject.config.DialogConfig.DialogCallBack;
import com.garletec.xiaobaicaiproject.config.UrlConfig;
import com.garletec.xiaobaicaiproject.entity.GrabOrderInfo;
import com.garletec.xiaobaicaiproject.pulltorefresh.PullToRefreshLayout;
import com.garletec.xiaobaicaiproject.pulltorefresh.PullToRefreshLayout.OnRefreshListener;
import com.garletec.xiaobaicaiproject.utis.GsonUtils;
import com.garletec.xiaobaicaiproject.utis.GsonUtils.BusinerPerfectInfoCallBack;
import com.garletec.xiaobaicaiproject.utis.GsonUtils.GetGrabOrderInfoCallBack;
import com.garletec.xiaobaicaiproject.utis.OkHttpManager;
import com.garletec.xiaobaicaiproject.utis.OkHttpManager.OkHttpCallback;
import com.garletec.xiaobaicaiproject.utis.Utils;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class ShowGrabOrderActivity extends BaseActivity implements
		OnClickListener, GrabOrderCallBack {
	/**
	 * The next page to request, 1-based. It is incremented only after a non-empty page arrives, so
	 * a failed or empty load asks for the same page again.
	 */
	private int currentpage = 1;
	private int pagesize = 5;

	/**
	 * Holds every page loaded since the last reset and is handed to the adapter. Clearing it
	 * without resetting currentpage would leave gaps.
	 */
	private List<GrabOrderInfo> mInfos = new ArrayList<GrabOrderInfo>();

	private GrabOrderAdapter mBusiAdapter;

	private PullToRefreshLayout refreshLayout;
	private ListView listView;
	private LinearLayout empty, showList;

	// 排序类型
	private int type = 1;

	private LinearLayout parent;

	private PopupWindow popWindow;
	private PopPriceListAdapter popAdapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// initView uses headTitle, headSearch, imgSearch, headMore, userId and the load-dialog
		// fields. This class inherits them rather than declaring them.
		setContentView(R.layout.activity_show_grab_order);
		super.onCreate(savedInstanceState);
		initPopupWindow();
		initView();
	}

	private void initPopupWindow() {
		View view = getLayoutInflater().inflate(
				R.layout.popwindow_list_price_sort, null);

		ListView listView = (ListView) view.findViewById(R.id.price_list);

		popWindow = new PopupWindow(view, LayoutParams.MATCH_PARENT,
				LayoutParams.MATCH_PARENT);
		popWindow.setOutsideTouchable(true);
		ColorDrawable dw = new ColorDrawable(0x80000000);
		popWindow.setBackgroundDrawable(dw);
		view.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				popWindow.dismiss();
			}
		});

		String[] sortNames = getResources().getStringArray(R.array.grab_order_sort);
		popAdapter = new PopPriceListAdapter(this);
		popAdapter.setData(Utils.getDialogDatas(sortNames));
		listView.setAdapter(popAdapter);
		listView.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				popAdapter.setCurrentPopIndex(position);
				popAdapter.notifyDataSetChanged();
				popWindow.dismiss();

				// Row 0 gives type 1. The list is emptied and paging restarts, so rows in the new
				// order are not appended after rows in the old one.
				type = position + 1;
				currentpage = 1;
				if (mInfos != null && mInfos.size() > 0) {
					mInfos.clear();
					mBusiAdapter.notifyDataSetChanged();
				}
				
				// isFirst shows the loading dialog. No pull layout is passed because none is in
				// progress.
				getData(true, false, false, null);
			}
		});
	}

	private void initView() {
		headTitle.setText(R.string.grab_show_title);
		imgSearch
				.setImageDrawable(getResources().getDrawable(R.drawable.head_back));
		imgMore.setImageDrawable(getResources().getDrawable(
				R.drawable.search_price_filter_off));

		headSearch.setOnClickListener(this);
		headMore.setOnClickListener(this);

		parent = (LinearLayout) findViewById(R.id.show_grab_main);

		refreshLayout = (PullToRefreshLayout) findViewById(R.id.like_refresh_view);
		listView = (ListView) findViewById(R.id.like_list);
		empty = (LinearLayout) findViewById(R.id.my_like_empty);
		showList = (LinearLayout) findViewById(R.id.show_list);
		mBusiAdapter = new GrabOrderAdapter(this);
		mBusiAdapter.setCurrentType(0);
		// Registers this activity so the adapter's grab action arrives in getGrabInfo.
		mBusiAdapter.setGrabCallBack(this);

		getData(true, false, false, null);
		refreshLayout.setOnRefreshListener(new OnRefreshListener() {

			@Override
			public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
				// A refresh restarts from page 1 and drops the old rows before the request, so the
				// list briefly shows empty.
				currentpage = 1;
				if (mInfos != null && mInfos.size() > 0) {
					mInfos.clear();
					mBusiAdapter.notifyDataSetChanged();
				}
				getData(false, true, false, pullToRefreshLayout);

			}

			@Override
			public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {
				// No reset here: currentpage already points one past the last page loaded.
				getData(false, false, true, pullToRefreshLayout);
			}
		});

	}

	private void hadData() {
		showList.setVisibility(View.VISIBLE);
		empty.setVisibility(View.GONE);
	}

	private void noData() {
		showList.setVisibility(View.GONE);
		empty.setVisibility(View.VISIBLE);
	}

	/**
	 * Each call site sets exactly one flag. isFirst shows and dismisses the loading dialog and
	 * passes a null layout. isReferensh and isLoad pass the active pull layout, which
	 * Utils.setResultHadData or setResultNoData is given to end the gesture.
	 */
	private void getData(final boolean isFirst, final boolean isReferensh,
			final boolean isLoad, final PullToRefreshLayout pullToRefreshLayout) {
		if (isFirst) {
			DialogConfig.showLoadDialog(ShowGrabOrderActivity.this, loadDialog,
					loadImgPro, loadTipsTv, R.string.dialog_loading);
		}

		// Example: after the first page loaded with type 1, the next request ends in
		// "?currentPage=2&pageSize=5&type=1".
		String url = UrlConfig.SHOW_GRAB_ORDER_INFO_PATH
				+ "?currentPage=" + currentpage + "&pageSize=" + pagesize
				+ "&type=" + type;
		OkHttpManager.getAsString(url, new OkHttpCallback() {

			@Override
			public void onResponse(String response) {
				if (!TextUtils.isEmpty(response)) {
					GsonUtils.getGrabOrderInfos(response,
							new GetGrabOrderInfoCallBack() {

								@Override
								public void setData(int success, int code,
										List<GrabOrderInfo> infos) {
									if (infos != null && infos.size() > 0) {
										hadData();
										mInfos.addAll(infos);
										mBusiAdapter.setData(mInfos);
										// currentpage is checked before it is incremented, so the
										// adapter is attached only for the first page after a
										// reset. Later pages just notify it.
										if (currentpage == 1) {
											listView.setAdapter(mBusiAdapter);
										}
										currentpage++;
										mBusiAdapter.notifyDataSetChanged();
										Utils.setResultHadData(
												ShowGrabOrderActivity.this,
												pullToRefreshLayout, isFirst,
												isReferensh, isLoad);
									} else {
										// An empty page during load-more means no more data. The
										// rows already shown stay visible. On a first load or
										// refresh, an empty page switches to the empty view; the
										// pull result is reported only for a refresh, since a
										// first load has no layout.
										if (isLoad) {
											hadData();
											Utils.setResultNoData(
													ShowGrabOrderActivity.this,
													pullToRefreshLayout,
													isFirst, isReferensh,
													isLoad);
										} else {
											noData();
											if (isReferensh) {
												Utils.setResultNoData(
														ShowGrabOrderActivity.this,
														pullToRefreshLayout,
														isFirst, isReferensh,
														isLoad);
											}
										}
									}

								}
							});
				} else {
					// An empty response body is treated like a network failure. It shows the same
					// toast and ends any pull gesture with no data.
					Utils.toastTips(ShowGrabOrderActivity.this,
							R.string.internet_error);
					if (isReferensh || isLoad) {
						Utils.setResultNoData(ShowGrabOrderActivity.this,
								pullToRefreshLayout, isFirst, isReferensh,
								isLoad);
					}
				}

				// Only first loads showed the dialog, so only they dismiss it. Refresh and
				// load-more rely on the pull layout's own indicator.
				if (isFirst) {
					DialogConfig.dismissLoadDialog(loadDialog, loadImgPro);
				}
			}

			@Override
			public void onFailure(Request request, IOException exception) {
				Utils.toastTips(ShowGrabOrderActivity.this,
						R.string.internet_error);
				if (isReferensh || isLoad) {
					Utils.setResultNoData(ShowGrabOrderActivity.this,
							pullToRefreshLayout, isFirst, isReferensh, isLoad);
				}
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
		case R.id.head_more:
			if (popWindow.isShowing()) {
				popWindow.dismiss();
			} else {
				popWindow.showAtLocation(parent, Gravity.TOP, 0, 0);
			}
			break;
		}
	}

	@Override
	public void onBackPressed() {
		if (popWindow.isShowing()) {
			popWindow.dismiss();
		} else {
			finish();
		}
	}

	@Override
	public void getGrabInfo(int grabId) {
		DialogConfig.showLoadDialog(ShowGrabOrderActivity.this, loadDialog,
				loadImgPro, loadTipsTv, R.string.dialog_submit);

		String url = UrlConfig.SUBMIT_GRAB_ORDER_PATH
				+ "?userId=" + userId + "&orderId=" + grabId;
		OkHttpManager.getAsString(url, new OkHttpCallback() {

			@Override
			public void onResponse(String response) {
				DialogConfig.dismissLoadDialog(loadDialog, loadImgPro);

				if (!TextUtils.isEmpty(response)) {
					GsonUtils.submitGrabOrder(response,
							new BusinerPerfectInfoCallBack() {

								@Override
								public void setData(int success, int code,
										int isSuccessInt) {
									// Only 1 counts as success; any other value shows the failure
									// dialog.
									if (isSuccessInt == 1) {
										// 提交成功
										showGrabDialog(true);
									} else {
										// 提交失败
										showGrabDialog(false);
									}
								}
							});

				} else {
					Utils.toastTips(ShowGrabOrderActivity.this,
							R.string.internet_error);
				}

			}

			@Override
			public void onFailure(Request request, IOException exception) {
				DialogConfig.dismissLoadDialog(loadDialog, loadImgPro);
				Utils.toastTips(ShowGrabOrderActivity.this,
						R.string.internet_error);
			}
		});
	}

	/**
	 * Both outcomes share one dialog with the same two buttons and differ only in the title.
	 */
	private void showGrabDialog(final boolean flag) {
		DialogConfig.createSelfDialog(ShowGrabOrderActivity.this,
				new DialogCallBack() {

					@Override
					public void getView(final Dialog dialog, TextView mTitle,
							TextView mCancel, TextView mConfirm) {
						if (flag) {
							mTitle.setText(R.string.dialog_grab_success_title);
						} else {
							mTitle.setText(R.string.dialog_grab_fail_title);
						}

						mCancel.setText(R.string.dialog_grab_my);
						mConfirm.setText(R.string.dialog_grab_continue);
						mCancel.setOnClickListener(new OnClickListener() {

							@Override
							public void onClick(View v) {
								// Opens MyGrabOrderActivity and closes this list, so back from
								// there does not return here.
								dialog.dismiss();
								Intent intent = new Intent();
								intent.setClass(ShowGrabOrderActivity.this,
										MyGrabOrderActivity.class);
								startActivity(intent);
								finish();
							}
						});

						mConfirm.setOnClickListener(new OnClickListener() {

							@Override
							public void onClick(View v) {
								dialog.dismiss();
								// Reloads from page 1 with the loading dialog, so the list
								// reflects the server's state after the grab.
								currentpage = 1;
								if (mInfos != null && mInfos.size() > 0) {
									mInfos.clear();
									mBusiAdapter.notifyDataSetChanged();
								}
								
								getData(true, false, false, null);
							}
						});
					}
				});
	}
}
