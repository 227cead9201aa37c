/*
 * Searches one user's orders on a server by recipient name, order number or goods name, and shows
 * the results in a paged pull-to-refresh list. A full-screen menu popup sets currentType, the
 * input box supplies content, and getData posts both with currentPage and pageSize, appending each
 * returned page to mInfos. In goods-name mode, each text change also fetches suggestions into a
 * second list. Rows in BusinerOrderConfigAdapter call back into this activity to pick a courier
 * name from a popup, change an order's status or submit shipping data; a successful change resets
 * paging and re-runs the current search. initInfo must run before any getData that should replace,
 * rather than extend, the list.
 */
package com.garletec.xiaobaicaiproject;

import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.EditText;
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
import com.garletec.xiaobaicaiproject.adapter.SearchAdapter;
import com.garletec.xiaobaicaiproject.config.DialogConfig;
import com.garletec.xiaobaicaiproject.config.UrlConfig;
import com.garletec.xiaobaicaiproject.entity.OrdersInfo;
import com.garletec.xiaobaicaiproject.entity.SearchInfo;
import com.garletec.xiaobaicaiproject.pulltorefresh.PullToRefreshLayout;
import com.garletec.xiaobaicaiproject.pulltorefresh.PullToRefreshLayout.OnRefreshListener;
import com.garletec.xiaobaicaiproject.utis.GsonUtils;
import com.garletec.xiaobaicaiproject.utis.GsonUtils.BusinerOrderCallBack;
import com.garletec.xiaobaicaiproject.utis.GsonUtils.BusinerSearchCallBack;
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
 * Acts as the click listener for the search bar, the header button and the three menu rows, and as
 * all three callbacks the order adapter fires from its rows.
 */
public class BusinerOrderSearchActivity extends BaseActivity implements OnClickListener, SelectExpressCallBack,
		ChangeStatusCallBack, SendOrderCallBack {

	private LinearLayout parent;
	private EditText contentInput;
	private TextView searchTvTips;

	//下拉刷新的布局
	private PullToRefreshLayout refreshLayout;
	/**
	 * Result list; the adapter is attached only when page 1 arrives in getData or when getInfos
	 * swaps in a single order.
	 */
	private ListView listView;

	//无数据时显示
	private LinearLayout empty;
	/**
	 * Toggled together with empty by hadData and noData, so exactly one of the two is shown after
	 * any completed request.
	 */
	private LinearLayout showList;

	//当前页码
	private int currentPage = 1;
	//每夜条数
	private int pageSize = 10;

	//网络请求返回的结果转换成的数组
	private List<OrdersInfo> mInfos = new ArrayList<>();
	//适配器
	private BusinerOrderConfigAdapter mAdapter;

	/**
	 * Arrow animated through Utils.setImgAnima: true when the menu is toggled, false whenever the
	 * menu is closed by the backdrop, a mode choice or the back key.
	 */
	private ImageView imgPull;
	//侧滑菜单
	private PopupWindow popWindow;

	//选择器
	private PopupWindow expressPopWindow;
	//快递名称的adapter
	private PopPriceListAdapter popAdapter;

	/**
	 * Suggestion overlay; it is made visible only when a goods-name-mode lookup returns at least
	 * one item, and hidden on empty input, other modes, empty responses and back.
	 */
	private ListView searchListView;
	//搜索适配器
	private SearchAdapter searchAdapter;

	/**
	 * Holds one of the values 1, 2 or 3 and is sent as the "type" parameter; it also decides
	 * whether selectName is URL-encoded and whether typing triggers suggestions.
	 */
	private int currentType;
	/**
	 * Term of the last submitted search, taken from the input box or a chosen suggestion;
	 * pull-to-refresh, load-more and post-update reloads reuse it.
	 */
	private String content;

	private final int NIKENAME = 1;//收件人姓名
	private final int ORDERNUM = 2;//订单编号
	private final int GOODSNAME = 3;//商品名称

	/**
	 * Order row whose courier popup was opened last; the courier list writes the chosen name into
	 * it.
	 */
	private OrdersInfo mSelectInfo;
	private String expressName;

	/**
	 * The layout is attached before super.onCreate runs, and both popups exist before initView
	 * wires the listeners that show them.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.activity_businer_order_search);
		super.onCreate(savedInstanceState);
		initExpressPopWindow();
		initPopupWindow();
		initView();
	}

	//初始化弹出窗 选择快递名
	private void initExpressPopWindow() {
		// Inflated with no parent; the PopupWindow below gives the content its full-screen size.
		View view = getLayoutInflater().inflate(R.layout.dialog_list_express_name, null);
		ListView listView = (ListView) view.findViewById(R.id.express_list);

		expressPopWindow = new PopupWindow(view, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		expressPopWindow.setOutsideTouchable(true);
		//实例化一个ColorDrawable颜色为半透明
		ColorDrawable dw = new ColorDrawable(0x80000000);
		//设置弹出窗体的背景
		expressPopWindow.setBackgroundDrawable(dw);

		// Because the popup fills the screen, a tap on the dimmed area lands on this root view and
		// closes the popup; taps on list rows go to the item listener instead.
		view.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				expressPopWindow.dismiss();
			}
		});
		// Courier names come from a string array resource and are wrapped by Utils.getDialogDatas
		// into the adapter's item type.
		String[] moreNames = this.getResources().getStringArray(R.array.express_names);
		//在这里只是适配集合  集合中的item 和价格那个窗口使用的是一样的
		popAdapter = new PopPriceListAdapter(this);
		//参数为快递类型
		popAdapter.setCurrentType(1);
		popAdapter.setData(Utils.getDialogDatas(moreNames));
		listView.setAdapter(popAdapter);

		listView.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The chosen name is stored on the remembered order and the list is redrawn so
				// that row shows it; sendInfo later reads it back through getSendName as
				// logisticsCompany.
				expressPopWindow.dismiss();
				expressName = (String) popAdapter.getItem(position);
				mSelectInfo.setSendName(expressName);
				mAdapter.notifyDataSetChanged();
			}
		});
	}

	//初始化侧滑菜单
	private void initPopupWindow() {
		// Menu with three rows; each row is routed to this activity's onClick, which switches the
		// search mode.
		View view = getLayoutInflater().inflate(R.layout.popwindow_businer_search, null);
		LinearLayout popMessage = (LinearLayout) view.findViewById(R.id.pop_nikename);
		LinearLayout popHome = (LinearLayout) view.findViewById(R.id.pop_ordernum);
		LinearLayout popHelp = (LinearLayout) view.findViewById(R.id.pop_goodsname);
		popWindow = new PopupWindow(view, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		popWindow.setOutsideTouchable(true);
		//实例化一个ColorDrawable颜色为半透明
		ColorDrawable dw = new ColorDrawable(0x80000000);
		//设置弹出窗体的背景
		popWindow.setBackgroundDrawable(dw);

		view.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				popWindow.dismiss();
				Utils.setImgAnima(BusinerOrderSearchActivity.this, imgPull, false);
			}
		});
		popMessage.setOnClickListener(this);
		popHome.setOnClickListener(this);
		popHelp.setOnClickListener(this);
	}

	private void initView() {
		// headTitle, imgSearch and headSearch are inherited from BaseActivity; the header search
		// button gets a back icon, and onClick finishes the activity when it is tapped.
		headTitle.setText(R.string.businer_order_search_title);
		imgSearch.setImageDrawable(getResources().getDrawable(R.drawable.head_back));
		headSearch.setOnClickListener(this);

		//seachListView 搜索的结果显示的位置
		parent = (LinearLayout) findViewById(R.id.businer_main);
		refreshLayout = (PullToRefreshLayout) findViewById(R.id.like_refresh_view);
		listView = (ListView) findViewById(R.id.like_list);
		empty = (LinearLayout) findViewById(R.id.my_like_empty);
		showList = (LinearLayout) findViewById(R.id.show_list);
		searchListView = (ListView) findViewById(R.id.search_list);
		LinearLayout searchTips = (LinearLayout) findViewById(R.id.l_search_tips);
		imgPull = (ImageView) findViewById(R.id.img_more_tips);
		//输入框
		contentInput = (EditText) findViewById(R.id.et_input);
		//左侧按钮
		TextView search = (TextView) findViewById(R.id.tv_search);
		//输入框提示信息
		searchTvTips = (TextView) findViewById(R.id.tv_search_tips);

		searchTips.setOnClickListener(this);
		search.setOnClickListener(this);

		//联想搜索结果显示时的适配器
		searchAdapter = new SearchAdapter(this);
		//默认不弹出 传参2
		currentType = 2;

		// The adapter reports row actions back here: courier selection, status change and shipping
		// submission.
		mAdapter = new BusinerOrderConfigAdapter(this);
		mAdapter.setSelectCallBack(this);
		mAdapter.setChangeStatusCallBack(this);
		mAdapter.setSendCallBack(this);

		// Refresh clears the list and sets the page back to 1 before fetching; load-more keeps
		// currentPage, which the last successful response already advanced.
		refreshLayout.setOnRefreshListener(new OnRefreshListener() {

			@Override
			public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
				initInfo();//先数据重置
				getData(false, true, false, pullToRefreshLayout);//再重新 请求
			}

			@Override
			public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {
				getData(false, false, true, pullToRefreshLayout);//再重新 请求
			}
		});

		contentInput.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				// Input is trimmed before the check, so whitespace alone hides the suggestions;
				// clearing the text in setTextTips or after a suggestion pick also lands here and
				// hides them.
				String tempContent = s.toString().trim();
				if (!TextUtils.isEmpty(tempContent)) {
					//只有按商品名称搜索时才联想
					if (currentType == GOODSNAME) {
						searchInfos(tempContent);
					} else {
						searchListView.setVisibility(View.GONE);
					}
				} else {
					searchListView.setVisibility(View.GONE);
				}
			}
		});

		searchListView.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Picking a suggestion empties the input, which hides the overlay through the
				// watcher, then searches from page 1 using the suggestion's name, with the loading
				// dialog shown.
				SearchInfo info = (SearchInfo) searchAdapter.getItem(position);
				contentInput.setText("");
				searchListView.setVisibility(View.GONE);
				content = info.getName();
				initInfo();//先数据重置
				getData(true, false, false, null);//再重新 请求
			}
		});

	}

	/**
	 * Resets paging to page 1 and empties the accumulated results, redrawing so the old rows
	 * disappear before the new request completes.
	 */
	private void initInfo() {
		currentPage = 1;
		if (mInfos != null && mInfos.size() > 0) {
			mInfos.clear();
			mAdapter.notifyDataSetChanged();
		}
	}

	/**
	 * 有数据时界面显示
	 */
	private void hadData() {
		showList.setVisibility(View.VISIBLE);
		empty.setVisibility(View.GONE);
	}

	/**
	 * 无数据时界面显示
	 */
	private void noData() {
		showList.setVisibility(View.GONE);
		empty.setVisibility(View.VISIBLE);
	}

	/**
	 * 获取数据
	 * @param isFirst
	 * @param isReferensh
	 * @param isLoad
	 * @param pullToRefreshLayout
	 */
	private void getData(final boolean isFirst, final boolean isReferensh, final boolean isLoad,
			final PullToRefreshLayout pullToRefreshLayout) {

		// isFirst marks button, suggestion or post-update searches and shows the loading dialog;
		// isReferensh and isLoad mark pull gestures, the only calls that pass a non-null layout.
		if (isFirst) {
			DialogConfig.showLoadDialog(this, loadDialog, loadImgPro, loadTipsTv, R.string.dialog_submit);
		}
		String url = UrlConfig.BUSINER_SEARCH_DETAIL_PATH;
		Param[] params = null;
		// Order numbers are sent as typed; other terms are URL-encoded as UTF-8, so a term "a b"
		// is sent as "a+b".
		if (currentType == ORDERNUM) {
			params =
					new Param[] { new Param("userId", userId), new Param("type", String.valueOf(currentType)),
							new Param("currentPage", String.valueOf(currentPage)),
							new Param("pageSize", String.valueOf(pageSize)), new Param("selectName", content) };
		} else {
			try {
				params =
						new Param[] { new Param("userId", userId), new Param("type", String.valueOf(currentType)),
								new Param("currentPage", String.valueOf(currentPage)),
								new Param("pageSize", String.valueOf(pageSize)),
								new Param("selectName", URLEncoder.encode(content, "utf-8")) };
			} catch (UnsupportedEncodingException e) {
			}
		}
		//获取订单列表
		OkHttpManager.postAsString(url, new OkHttpCallback() {


			@Override
			public void onFailure(Request request, IOException e) {
				// The dialog is closed on every failure, but the pull layout is told to finish
				// only for gesture-driven requests.
				DialogConfig.dismissLoginDialog(loadDialog, loadImgPro);
				if (isReferensh || isLoad) {
					Utils.setResultNoData(BusinerOrderSearchActivity.this, pullToRefreshLayout, isFirst, isReferensh,
							isLoad);
				}
				Utils.toastTips(BusinerOrderSearchActivity.this, R.string.do_fail);
			}


			@Override
			public void onResponse(String response) {
				Log.i("hdm", "response===" + response);
				if (!TextUtils.isEmpty(response)) {
					GsonUtils.getBusinerSearchDetail(response, new BusinerOrderCallBack() {

						@Override
						public void setData(int success, int code, List<OrdersInfo> infos) {
							//如果网络请求返回的集合大于0 则 显示数据
							if (infos != null && infos.size() > 0) {
								hadData();
								mInfos.addAll(infos);
								mAdapter.setData(mInfos);
								if (currentPage == 1) {
									listView.setAdapter(mAdapter);
								}
								currentPage++;
								mAdapter.notifyDataSetChanged();

								Utils.setResultHadData(BusinerOrderSearchActivity.this, pullToRefreshLayout, isFirst,
										isReferensh, isLoad);
							} else {
								//数据为0 时   分两种情况 上拉加载 和其它情况
								//上拉刷新时   有数据则显示数据 无数据不显示
								//其它情况     显示 提示信息
								if (isLoad) {
									//如果是上拉加载 则 返回 没有数据
									hadData();
									Utils.setResultNoData(BusinerOrderSearchActivity.this, pullToRefreshLayout,
											isFirst, isReferensh, isLoad);
								} else {
									//如果是其它情况
									//界面显示问题
									noData();
									//如果是下拉刷新
									if (isReferensh) {
										Utils.setResultNoData(BusinerOrderSearchActivity.this, pullToRefreshLayout,
												isFirst, isReferensh, isLoad);
									} else {
										//初次进入界面
										Utils.toastTips(BusinerOrderSearchActivity.this, R.string.no_data);
									}
								}
							}
						}
					});
				} else {
					// An empty response body shows the empty view and reports no data to the pull
					// layout with isFirst forced false.
					noData();
					Utils.setResultNoData(BusinerOrderSearchActivity.this, pullToRefreshLayout, false, isReferensh, isLoad);
				}
				//关闭加载对话框
				DialogConfig.dismissLoginDialog(loadDialog, loadImgPro);
			}
		}, params);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.l_search_tips:
			//侧滑菜单
			Utils.setImgAnima(this, imgPull, true);
			if (popWindow.isShowing()) {
				popWindow.dismiss();
			} else {
				//设置PopupWindow的View  
				popWindow.showAtLocation(parent, Gravity.TOP, 0, 0);
			}
			break;
		case R.id.tv_search:
			//搜索点击跳转 位置
			content = contentInput.getText().toString();
			if (!TextUtils.isEmpty(content)) {
				initInfo();//先数据重置
				getData(true, false, false, null);//再重新 请求
			} else {
				Utils.toastTips(BusinerOrderSearchActivity.this, R.string.content_not_empty);
			}
			break;
		case R.id.head_search:
			finish();
			break;
		case R.id.pop_nikename://收件人姓名
			//收件人姓名
			popWindow.dismiss();
			// Each mode sets the keyboard type, updates the tip and hint text and stores the mode;
			// order-number mode switches the input to a numeric keyboard.
			contentInput.setInputType(InputType.TYPE_CLASS_TEXT);
			setTextTips(R.string.businer_search_nikename);
			currentType = NIKENAME;
			break;
		case R.id.pop_ordernum://订单编号
			//订单编号
			popWindow.dismiss();
			contentInput.setInputType(InputType.TYPE_CLASS_NUMBER);
			setTextTips(R.string.businer_search_ordernum);
			currentType = ORDERNUM;
			break;
		case R.id.pop_goodsname://商品名称
			//商品名称
			popWindow.dismiss();
			contentInput.setInputType(InputType.TYPE_CLASS_TEXT);
			setTextTips(R.string.businer_search_goodsname);
			currentType = GOODSNAME;
			break;

		default:
			break;
		}
	}

	/**
	 * Shows the mode label both in the tip view and as the input hint, then clears the input
	 * (which hides suggestions through the watcher) and lowers the arrow.
	 */
	private void setTextTips(int rseId) {
		searchTvTips.setText(rseId);
		contentInput.setHint(rseId);
		contentInput.setText("");
		Utils.setImgAnima(BusinerOrderSearchActivity.this, imgPull, false);
	}

	/**
	 * 搜索结果 显示
	 */
	private void searchInfos(final String tempContent) {
		String url = UrlConfig.BUSINER_SEARCH_PATH;
		Param[] params = null;
		if (currentType == ORDERNUM) {
			params =
					new Param[] { new Param("userId", userId), new Param("type", String.valueOf(currentType)),
							new Param("selectName", tempContent) };
		} else {
			try {
				params =
						new Param[] { new Param("userId", userId), new Param("type", String.valueOf(currentType)),
								new Param("selectName", URLEncoder.encode(tempContent, "utf-8")) };
			} catch (UnsupportedEncodingException e) {
			}
		}

		OkHttpManager.postAsString(url, new OkHttpCallback() {


			@Override
			public void onFailure(Request request, IOException e) {
			}


			@Override
			public void onResponse(String response) {
				if (!TextUtils.isEmpty(response)) {
					GsonUtils.businerSearch(response, new BusinerSearchCallBack() {

						@Override
						public void setData(int success, int code, List<SearchInfo> infos) {
							if (infos != null && infos.size() > 0) {
								searchListView.setVisibility(View.VISIBLE);
								searchAdapter.setData(infos);
								searchListView.setAdapter(searchAdapter);
							} else {
								searchListView.setVisibility(View.GONE);
							}
						}
					});
				} else {
					searchListView.setVisibility(View.GONE);
				}
			}
		}, params);
	}

	@Override
	public void onBackPressed() {
		// Back first closes the menu, then the suggestion list, then the courier popup, and leaves
		// the screen only when none of them is open.
		if (popWindow.isShowing()) {
			popWindow.dismiss();
			Utils.setImgAnima(this, imgPull, false);
		} else if (searchListView.getVisibility() == View.VISIBLE) {
			searchListView.setVisibility(View.GONE);
		} else if (expressPopWindow.isShowing()) {
			expressPopWindow.dismiss();
		} else {
			finish();
		}
	}

	@Override
	public void changeOrderStatus(final int type, OrdersInfo info) {
		if (type == 21) {//快递单号
			getInfos(info, type);
		} else if (type == 20) {//综合物流单号
			getInfos(info, type);
		} else {
			String url =
					UrlConfig.BUSINER_CHANGE_ORDERSTATUS_PATH + "?userId=" + userId + "&orderId="
							+ info.getOrdesId() + "&orderStatus=" + type;
			Log.i("hdm", "url====" + url);
			OkHttpManager.getAsString(url, new OkHttpCallback() {


				@Override
				public void onFailure(Request request, IOException e) {
					Utils.toastTips(BusinerOrderSearchActivity.this, R.string.do_fail);
				}


				@Override
				public void onResponse(String response) {
					if (!TextUtils.isEmpty(response)) {
						GsonUtils.changeBusinerOrderStatus(response, new ChangeOrderStatusCallBack() {

							@Override
							public void setData(int success, int code, List<OrdersInfo> infos) {
								if (infos != null && infos.size() > 0) {
									int status = infos.get(0).getOrdersStatus();
									// The change counts as done only when the first returned item
									// has status 1; then the list is reset and the current search
									// is repeated with the loading dialog shown.
									if (status == 1) {
										Utils.toastTips(BusinerOrderSearchActivity.this, R.string.do_success);
										initInfo();//先数据重置
										getData(true, false, false, null);//再重新 请求
									} else {
										Utils.toastTips(BusinerOrderSearchActivity.this, R.string.do_fail);
									}
								} else {
									Utils.toastTips(BusinerOrderSearchActivity.this, R.string.do_fail);
								}
							}
						});
					} else {
						Utils.toastTips(BusinerOrderSearchActivity.this, R.string.do_fail);
					}

				}
			});
		}
	}

	//综合物流单号 和快递单号 需要更新页面
	private void getInfos(OrdersInfo info, int type) {
		// Sets the order's status to the given type and replaces the list with that single order
		// so the row redraws for the new status; a later load-more requests page 1 again and
		// replaces this row with the fetched page.
		List<OrdersInfo> infos = null;
		if (info != null) {
			infos = new ArrayList<>();
			info.setOrdersStatus(type);
			infos.add(info);
		}

		if (infos != null && infos.size() > 0) {
			//设置为 初始状态
			initInfo();//先数据重置
			mAdapter.setData(infos);

			listView.setAdapter(mAdapter);
			mAdapter.notifyDataSetChanged();
		}
	}

	@Override
	public void sendInfo(final int type, OrdersInfo info) {
		// Shipping needs both a waybill number and a postage value on the order; if either is
		// empty, only a toast is shown and nothing is sent.
		if (TextUtils.isEmpty(info.getWayBillNum())) {
			Utils.toastTips(BusinerOrderSearchActivity.this, R.string.waybill_num_null);
		} else if (TextUtils.isEmpty(info.getSendPrice())) {
			Utils.toastTips(BusinerOrderSearchActivity.this, R.string.postmoney_null);
		} else {
			// Maps type 20 to orderStatus 7 and type 21 to 3; any other type sends 0.
			int orderStatus = 0;
			if (type == 20) {
				orderStatus = 7;
			} else if (type == 21) {
				orderStatus = 3;
			}

			String url = UrlConfig.BUSINER_CHANGE_ORDERSTATUS_PATH;
			Param[] params = null;
			try {
				// Waybill number and charge are sent as stored, while the courier name set by the
				// courier popup is URL-encoded as UTF-8.
				params =
						new Param[] { new Param("userId", userId), new Param("orderId", String.valueOf(info.getOrdesId())),
								new Param("orderStatus", String.valueOf(orderStatus)),
								new Param("trackingNumber", info.getWayBillNum()),
								new Param("logisticsCharge", info.getSendPrice()),
								new Param("logisticsCompany", URLEncoder.encode(info.getSendName(), "utf-8")) };
			} catch (UnsupportedEncodingException e) {
			}

			//发货
			OkHttpManager.postAsString(url, new OkHttpCallback() {


				@Override
				public void onFailure(Request request, IOException e) {
					Utils.toastTips(BusinerOrderSearchActivity.this, R.string.do_fail);
				}


				@Override
				public void onResponse(String response) {
					if (!TextUtils.isEmpty(response)) {
						GsonUtils.changeBusinerOrderStatus(response, new ChangeOrderStatusCallBack() {

							@Override
							public void setData(int success, int code, List<OrdersInfo> infos) {
								if (infos != null && infos.size() > 0) {
									int status = infos.get(0).getOrdersStatus();
									// Success is judged as in changeOrderStatus: a first returned
									// item with status 1 reloads the current search from page 1.
									if (status == 1) {
										Utils.toastTips(BusinerOrderSearchActivity.this, R.string.do_success);
										initInfo();//先数据重置
										getData(true, false, false, null);//再重新 请求
									} else {
										Utils.toastTips(BusinerOrderSearchActivity.this, R.string.do_fail);
									}
								} else {
									Utils.toastTips(BusinerOrderSearchActivity.this, R.string.do_fail);
								}
							}
						});
					} else {
						Utils.toastTips(BusinerOrderSearchActivity.this, R.string.do_fail);
					}

				}
			}, params);
		}
	}


	@Override
	public void setSelectExpressName(OrdersInfo info) {
		// Toggles the centered courier popup, and remembers the row only when one is given, so a
		// null call keeps the previous row as the target.
		if (expressPopWindow.isShowing()) {
			expressPopWindow.dismiss();
		} else {
			expressPopWindow.showAtLocation(parent, Gravity.CENTER, 0, 0);
		}
		if (info != null) {
			mSelectInfo = info;
		}
	}
}
