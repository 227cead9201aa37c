/*
 * Shows the signed-in user's shopping cart above a paged grid of recommended goods. It keeps the
 * total-price and checkout-count labels in step with the current selection. Cart groups come from
 * getShopCarData into shopCarInfos and shopCarAdapter. Selection changes arrive from the header
 * checkbox in onClick or from adapter callbacks, and each path ends in a label routine that sums
 * price times count over the selected items. Count edits are diffed against the mIdsAndCounts
 * snapshot before being sent, and deletions refetch the cart. The receiver empties the local cart
 * so the next onStart fetches it again.
 */
package com.garletec.xiaobaicaiproject.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.squareup.okhttp.Request;
import com.garletec.xiaobaicaiproject.LoginActivity;
import com.garletec.xiaobaicaiproject.OrdersSubmitActivity;
import com.garletec.xiaobaicaiproject.R;
import com.garletec.xiaobaicaiproject.ShowGoodsDetailActivity;
import com.garletec.xiaobaicaiproject.adapter.HomeGridAdapter;
import com.garletec.xiaobaicaiproject.adapter.shopCarAdapter;
import com.garletec.xiaobaicaiproject.config.DialogConfig;
import com.garletec.xiaobaicaiproject.config.UrlConfig;
import com.garletec.xiaobaicaiproject.entity.GoodsInfo;
import com.garletec.xiaobaicaiproject.entity.OrdersInfo;
import com.garletec.xiaobaicaiproject.entity.ShopCarInfo;
import com.garletec.xiaobaicaiproject.pulltorefresh.PullToRefreshLayout;
import com.garletec.xiaobaicaiproject.utis.GsonUtils;
import com.garletec.xiaobaicaiproject.utis.OkHttpManager;
import com.garletec.xiaobaicaiproject.utis.Utils;

import java.io.IOException;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

/**
 * Implements the adapter's three callback interfaces so rows can report count edits, deletions and
 * group selection back here; initHeadView registers this instance for all three.
 */
public class MainShopCarFragment extends BaseFragment implements View.OnClickListener,
		shopCarAdapter.EditCountCallBack, shopCarAdapter.DeleteCallBack, shopCarAdapter.SelectAllCallBack {
	private PullToRefreshLayout refreshLayout;
	private ListView shopList;
	private GridView gridView;
	private HomeGridAdapter mAdapter;
	
	private LinearLayout showPay;
	private ImageView selectAll;
	private TextView totalPrice, payCount;
	
	private shopCarAdapter shopCarAdapter;
	private LinearLayout showTips, shopEmpty;
	private TextView showLogin;
	/**是否点击全选按钮**/
	private boolean isClickAll;
	/**
	 * Snapshot of every cart item as "goodsId,count" pairs joined by "*", taken when the cart
	 * loads and after each edit; getEditedGoods diffs new adapter counts against it.
	 */
	private String mIdsAndCounts;
	/**
	 * Last array of group ids passed in by editSelectAll.
	 */
	private int[] seletIds;
	
	/**
	 * Next recommendation page to request; starts at 1, is reset to 1 on pull-to-refresh and only
	 * advances when a page returns items, so an empty page is asked for again on the next
	 * load-more.
	 */
	private int currentpage = 1;
	/**
	 * Items requested per recommendation page.
	 */
	private final int pagesize = 6;

	/**
	 * Accumulated recommendation items across pages; kept across view recreation so onStart can
	 * rebind them without a request.
	 */
	private List<GoodsInfo> mYouLikeInfos = new ArrayList<GoodsInfo>();
	/**
	 * Current cart groups; getShopCarData replaces the reference with the parsed list, and an
	 * empty list makes onStart fetch the cart again.
	 */
	private List<ShopCarInfo> shopCarInfos = new ArrayList<ShopCarInfo>();
	
	/**
	 * On the cart-changed action, unchecks select-all, zeroes both labels and empties the local
	 * cart, so the next onStart finds no groups and refetches from the server.
	 */
	BroadcastReceiver receiver = new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			if (TextUtils.equals(action, "com.garletec.xiaobaicai.add.shopcar.action")) {
				isClickAll = false;
				selectAll.setImageDrawable(getResources().getDrawable(
						R.drawable.checkbox_normal));
				totalPrice.setText("\uffe50");
				payCount.setText("\u7ed3\u7b97(0)");
				if (shopCarInfos != null && shopCarInfos.size() > 0) {
					shopCarInfos.clear();
					shopCarAdapter.notifyDataSetChanged();
				}
			}
		}
	};

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		IntentFilter filter = new IntentFilter();
		filter.addAction("com.garletec.xiaobaicai.add.shopcar.action");
		// Registered against the activity so broadcasts arrive while the fragment exists;
		// onDestroy unregisters the same instance, keeping the two calls paired.
		getActivity().registerReceiver(receiver, filter);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		return inflater.inflate(R.layout.fragment_main_shopcar, container,
				false);
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		Log.i("hdm", "MainShopCarFragment");
		headTitle.setText(R.string.main_tab_shopcar);
		refreshLayout = (PullToRefreshLayout) view
				.findViewById(R.id.shopcar_refresh_view);
		gridView = (GridView) view.findViewById(R.id.shopcar_gridview);

		showPay = (LinearLayout) view.findViewById(R.id.shopcar_show_pay);
		selectAll = (ImageView) view.findViewById(R.id.select_all);
		totalPrice = (TextView) view.findViewById(R.id.total_price);
		payCount = (TextView) view.findViewById(R.id.pay_count);
		payCount.setOnClickListener(this);

		selectAll.setOnClickListener(this);

		ScrollView mScrollView = (ScrollView) view.findViewById(R.id.home_scroll);
		// initHeadView must run here, before onStart, because onStart and every callback use
		// shopCarAdapter and the cart views it looks up.
		initHeadView(view);
		mAdapter = new HomeGridAdapter(mContext);
		
		mScrollView.smoothScrollTo(0, 20);
		mScrollView.setFocusable(true);

		refreshLayout.setOnRefreshListener(new PullToRefreshLayout.OnRefreshListener() {

			@Override
			public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
				// Refresh restarts paging from page 1 and drops the old grid items so the new
				// first page isn't appended after them.
				currentpage = 1;
				if (mYouLikeInfos != null && mYouLikeInfos.size() > 0) {
					mYouLikeInfos.clear();
					mAdapter.notifyDataSetChanged();
				}
				isClickAll = false;
				selectAll.setImageDrawable(getResources().getDrawable(
						R.drawable.checkbox_normal));
				totalPrice.setText("\uffe50");
				payCount.setText("\u7ed3\u7b97(0)");
				// Clears the adapter's own select-all state as well as the header checkbox, then
				// refetches both the cart and the first recommendation page.
				shopCarAdapter.setIsSelectAllInner(false);
				getShopCarData();
				getYouLikeData(false, true, false, pullToRefreshLayout);
			}

			@Override
			public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {
				// Load-more asks for the current page, which setListData advanced after the last
				// non-empty page.
				getYouLikeData(false, false, true, pullToRefreshLayout);
			}
		});

		gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				GoodsInfo info = (GoodsInfo) mAdapter.getItem(position);
				Intent intent = new Intent();
				intent.setClass(mContext, ShowGoodsDetailActivity.class);
				// The detail screen receives the tapped goods id under this extra key.
				intent.putExtra("goods_id_key", info.getGoodsId());
				startActivity(intent);
			}

		});
	}

	private void initHeadView(View view) {
		shopList = (ListView) view.findViewById(R.id.shopcar_head_list);
		shopEmpty = (LinearLayout) view.findViewById(R.id.shopcar_empty);
		showTips = (LinearLayout) view.findViewById(R.id.shopcar_show_tips);
		showLogin = (TextView) view.findViewById(R.id.shopcar_login);
		showLogin.setOnClickListener(this);
		shopCarAdapter = new shopCarAdapter(mContext);
		shopCarAdapter.setEditCountCallBack(this);
		shopCarAdapter.setDeleteCallBack(this);
		shopCarAdapter.setSelectAllCallBack(this);
	}

	@Override
	public void onStart() {
		super.onStart();
		Log.i("hdm", "MainShopCarFragment onStart()");
		// userPhone and userId come from the base fragment; an empty phone is treated as signed
		// out, which hides the cart tips and shows the login link instead.
		if (TextUtils.isEmpty(userPhone)) {//没有登录
			showTips.setVisibility(View.GONE);
			showLogin.setVisibility(View.VISIBLE);
		} else {//已经登录，请求购物车数据
			showTips.setVisibility(View.VISIBLE);
			showLogin.setVisibility(View.GONE);
			// A cart already held in memory is rebound without a request and its totals are
			// recomputed from the select-all flag; otherwise the cart is fetched.
			if (shopCarInfos != null && shopCarInfos.size() > 0) {
				shopList.setVisibility(View.VISIBLE);
				showPay.setVisibility(View.VISIBLE);
				shopEmpty.setVisibility(View.GONE);
				shopCarAdapter.setData(shopCarInfos);
				shopList.setAdapter(shopCarAdapter);
				if (isClickAll) {
					selectAll.setImageDrawable(getResources().getDrawable(
							R.drawable.checkbox_pressed));
					// Reapplies the select-all flag to every group and item before telling the
					// adapter and summing totals, since the rebound objects may carry older flags.
					setSelectAll();
					shopCarAdapter.setInitGoodsIds(true);
					setPayAndCountText();
				} else {
					selectAll.setImageDrawable(getResources().getDrawable(
							R.drawable.checkbox_normal));
					setSelectAllText();
				}
			} else {
				getShopCarData();
			}
		}

		// Recommendations already loaded are shown from memory with isCache true; the first load
		// instead shows the loading dialog.
		if (mYouLikeInfos != null && mYouLikeInfos.size() > 0) {
			setListData(true, mYouLikeInfos, false, false, false, null);
		} else {
			getYouLikeData(true, false, false, null);
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		getActivity().unregisterReceiver(receiver);
	}

	/*** 获取热销商品数据 **/
	private void getYouLikeData(final boolean isFirst, final boolean isReferensh,
			final boolean isLoad, final PullToRefreshLayout pullToRefreshLayout) {
		// Only the first load shows the blocking dialog; refresh and load-more use the pull
		// layout's indicator, which is why failures report to the layout only when not first.
		if (isFirst) {
			DialogConfig.showLoadDialog(mContext, loadDialog, loadImgPro,
					loadTipsTv, R.string.dialog_loading);
		}
		
		String url = UrlConfig.HOME_GRID_DATA_PATH + "?currentPage="
				+ currentpage + "&pageSize=" + pagesize;
		OkHttpManager.getAsString(url, new OkHttpManager.OkHttpCallback() {

			@Override
			public void onFailure(Request request, IOException e) {
				Utils.toastTips(mContext, R.string.internet_error);
				if (isFirst) {
					DialogConfig.dismissLoadDialog(loadDialog, loadImgPro);
				} else {
					Utils.setResultNoData(mContext, pullToRefreshLayout, isFirst,
							isReferensh, isLoad);
				}
			}

			@Override
			public void onResponse(String response) {
				// A non-empty body is parsed and handed to setListData; the parser's success and
				// error codes are not checked, so a null or empty parsed list takes the no-data
				// path there.
				if (!TextUtils.isEmpty(response)) {
					GsonUtils.getHomeDataInfos(response, new GsonUtils.HomeDataCallBack() {

						@Override
						public void getData(int isSuccess,
								int errorCode, List<GoodsInfo> youLikeInfos) {
							setListData(false, youLikeInfos, isFirst,
									isReferensh, isLoad, pullToRefreshLayout);
						}
					});
				} else {
					Utils.toastTips(mContext, R.string.internet_error);
					Utils.setResultNoData(mContext, pullToRefreshLayout, false, isReferensh, isLoad);
				}
				// The dialog is dismissed after either branch, so a first load does not leave it
				// showing after a response.
				if (isFirst) {
					DialogConfig.dismissLoadDialog(loadDialog, loadImgPro);
				}
			}
		});
	}

	/**
	 * @Description 设置商品列表数据
	 */
	private void setListData(boolean isCache,
			List<GoodsInfo> youLikeInfos, final boolean isFirst,
			boolean isReferensh, boolean isLoad,
			PullToRefreshLayout pullToRefreshLayout) {
		// Cached mode rebinds the existing list as-is and leaves currentpage untouched.
		if (isCache) {
			mAdapter.setData(youLikeInfos);
			gridView.setAdapter(mAdapter);
			mAdapter.notifyDataSetChanged();
		} else {
			if (youLikeInfos != null && youLikeInfos.size() > 0) {
				mYouLikeInfos.addAll(youLikeInfos);
				mAdapter.setData(mYouLikeInfos);
				// The adapter is attached only for page 1; later pages just append to
				// mYouLikeInfos and notify. Example: after pages 1 and 2 each return 6 items the
				// grid holds 12 and currentpage is 3.
				if (currentpage == 1) {
					gridView.setAdapter(mAdapter);
				}
				currentpage++;
				mAdapter.notifyDataSetChanged();
				Utils.setResultHadData(mContext, pullToRefreshLayout, isFirst,
						isReferensh, isLoad);
			} else {
				// An empty first page still attaches the adapter so the grid exists; an empty
				// later page tells the pull layout there is no more data.
				if (isFirst) {
					gridView.setAdapter(mAdapter);
				} else {
					Utils.setResultNoData(mContext, pullToRefreshLayout, isFirst,
							isReferensh, isLoad);
				}

			}
		}
	}

	/** 获取购物车数据 **/
	private void getShopCarData() {
		// The cart request sends only the inherited userId; a network failure just toasts and
		// leaves the current cart on screen.
		String url = UrlConfig.GET_SHOPCAR_PATH + "?userId="
				+ userId;
		OkHttpManager.getAsString(url, new OkHttpManager.OkHttpCallback() {

			@Override
			public void onFailure(Request request, IOException e) {
				Utils.toastTips(mContext, R.string.internet_error);
			}

			@Override
			public void onResponse(String response) {

				if (!TextUtils.isEmpty(response)) {
					GsonUtils.getShopCarData(response, new GsonUtils.GetShopCarCallBack() {

						@Override
						public void setData(int isSuccess, int errorCode,
								List<ShopCarInfo> shopInfos) {
							if (shopInfos != null && shopInfos.size() > 0) {
								shopList.setVisibility(View.VISIBLE);
								showPay.setVisibility(View.VISIBLE);
								shopEmpty.setVisibility(View.GONE);
								// Keeps the parsed list as the cart and snapshots its id and count
								// pairs, which the next count edit is diffed against.
								shopCarInfos = shopInfos;
								mIdsAndCounts = getEdit(shopInfos);
								shopCarAdapter.setData(shopInfos);
								shopList.setAdapter(shopCarAdapter);
							} else {
								// An empty parsed cart clears the local list, so onStart will
								// request it again, and shows the empty view.
								shopCarInfos.clear();
								shopList.setVisibility(View.GONE);
								showPay.setVisibility(View.GONE);
								shopEmpty.setVisibility(View.VISIBLE);
							}
						}
					});
				} else {
					// An empty body shows the empty view but leaves shopCarInfos as it was.
					shopList.setVisibility(View.GONE);
					showPay.setVisibility(View.GONE);
					shopEmpty.setVisibility(View.VISIBLE);
				}
			}
		});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.select_all:
			// Toggles select-all: setSelectAll copies the new flag onto every group and item, the
			// adapter is told the new state, and setPayAndCountText then recomputes both labels
			// from the items' flags.
			if (isClickAll == false) {//非全选
            	isClickAll = true;
            	selectAll.setImageDrawable(getResources().getDrawable(R.drawable.checkbox_pressed));
            	setSelectAll();
            	shopCarAdapter.setInitGoodsIds(true);
            } else {//全选
            	isClickAll = false;
            	selectAll.setImageDrawable(getResources().getDrawable(R.drawable.checkbox_normal));
            	setSelectAll();
            	shopCarAdapter.setInitGoodsIds(false);
            }
			setPayAndCountText();
			break;
		case R.id.pay_count:
			// The selected goods ids joined by commas, such as "5,7"; null when nothing is
			// selected, which blocks checkout with a toast.
			String seleIds = getSelectIds();
			Log.i("hdm", "click  seleIds===" + seleIds);
			if (!TextUtils.isEmpty(seleIds)) {
				Intent intent = new Intent(mContext, OrdersSubmitActivity.class);
				// type_buy_key 1 together with the id string tells the order screen which goods to
				// submit.
				intent.putExtra("type_buy_key", 1);
				intent.putExtra("seleIds", seleIds);
				startActivity(intent);
			} else {
				Utils.toastTips(mContext, R.string.shopcar_not_empty);
			}
			break;
		case R.id.shopcar_login:
			Intent intent = new Intent(mContext, LoginActivity.class);
			// The extra marks that login was opened from the cart.
			intent.putExtra("shopcar", 1);
			startActivity(intent);
			break;
		default:
			break;
		}
	}

	/** 设置选中和没有选中的商品 **/
	private void setSelectAll() {
		// Replaces the adapter data with the same group objects after their flags are set to
		// isClickAll.
		shopCarAdapter.setData(getOrdersInfos(shopCarInfos));
		shopCarAdapter.notifyDataSetChanged();
	}
	
	
	/**
	 * Sets every group and each of its items to the current isClickAll value, changing the objects
	 * in place, and returns them in the same order in a new list; null or empty input yields an
	 * empty list.
	 */
	private List<ShopCarInfo> getOrdersInfos(List<ShopCarInfo> shopCarInfos) {
		List<ShopCarInfo> infos = new ArrayList<ShopCarInfo>();
		if (shopCarInfos != null && shopCarInfos.size() > 0) {
			for (ShopCarInfo info : shopCarInfos) {
				if (isClickAll) {
					info.setSelected(true);
					setOrdersInfoSelect(info.getInfos(), true);
				} else {
					info.setSelected(false);
					setOrdersInfoSelect(info.getInfos(), false);
				}
				infos.add(info);
			}
			return infos;
		}
		return infos;
	}
	/**
	 * @Description 设置购物车的商品信息的选择状态
	 * @param flag true--选中，false--没选中
	 */
	private void setOrdersInfoSelect(List<OrdersInfo> ordersInfos,
			boolean flag) {
		// Null or empty item lists are skipped.
		if (ordersInfos != null && ordersInfos.size() > 0) {
			for (OrdersInfo info : ordersInfos) {
				if (flag) {
					info.setSelected(true);
				} else {
					info.setSelected(false);
				}
			}
		}
	}
	
	/**
	 * 编辑购物车商品
	 */
	@Override
	public void getEditCountAndIds(String idsAndCounts) {
		// The adapter passes every row as "goodsId,count" joined by "*"; only pairs whose count
		// differs from the snapshot are sent.
		String goodsIdCount = getEditedGoods(idsAndCounts);
		
		if (!TextUtils.isEmpty(goodsIdCount)) {
			// The server call is asynchronous, so the snapshot is retaken from shopCarInfos and
			// the labels refreshed straight away rather than after the reply.
			editShopCarCount(goodsIdCount);
			mIdsAndCounts = getEdit(shopCarInfos);
			setPayAndCountText();
		}
		
	}
	
	private void editShopCarCount(String goodsIdCount) {
		String url = UrlConfig.EDIT_SHOPCAR_PATH + "?userId="
				+ userId + "&goodsId=" + goodsIdCount;
		// An empty reply is ignored; a parsed flag of 1 means the edit was saved, and any other
		// value shows the failure toast.
		OkHttpManager.getAsString(url, new OkHttpManager.OkHttpCallback() {
			
			@Override
			public void onFailure(Request request, IOException e) {
				Utils.toastTips(mContext, R.string.edit_fail);
			}
			
			@Override
			public void onResponse(String response) {
				if (!TextUtils.isEmpty(response)) {
					GsonUtils.editShopCarCount(response, new GsonUtils.EditShopCarCountCallBack() {
						
						@Override
						public void setData(int isSuccess, int errorCode, int isSuccesInt) {
							if (isSuccesInt == 1) {
								Utils.toastTips(mContext, R.string.edit_success);
							} else {
								Utils.toastTips(mContext, R.string.edit_fail);
							}
						}
					});
				}
			}
		});
	}
	
	/**
	 * Returns the changed pairs joined by "*", or null when nothing changed or no snapshot exists.
	 * Example: snapshot "5,2*7,1" and new "5,3*7,1" yield "5,3". Each pair must contain a comma,
	 * since index 1 of the split is read.
	 */
	private String getEditedGoods(String idsAndCounts) {
		StringBuffer buffer = new StringBuffer();
		String result = null;
		if (!TextUtils.isEmpty(mIdsAndCounts)) {
			String[] ids = getIdCounts(mIdsAndCounts);
			for (String s : ids) {
				String[] mCount1 = s.split(",");
				if (!TextUtils.isEmpty(idsAndCounts)) {
					String[] temps = getIdCounts(idsAndCounts);
					for (String id : temps) {
						String[] mCount2 = id.split(",");
						// Same goods id with a different count; a new string listing an id twice
						// adds it twice.
						if (TextUtils.equals(mCount1[0], mCount2[0]) && !TextUtils.equals(mCount1[1], mCount2[1])) {
							buffer.append(new StringBuilder(String.valueOf(id))
							.append("*").toString());
						}
					}
				}
			}
			String temp = buffer.toString();
			if (!TextUtils.isEmpty(temp)) {
				// Drops the trailing "*" left by the last append.
				result = temp.substring(0, temp.length() - 1);
			}
			return result;
		}
		return result;
	}
	
	/**
	 * 
	 * @Description 获取商品的id和加入的数量，以字符串的形式返回
	 * @return 以*分割商品Id和加入数量
	 */
	private String getEdit(List<ShopCarInfo> shopCarInfos) {
		StringBuffer buffer = new StringBuffer();
		String result = null;
		if (shopCarInfos != null && shopCarInfos.size() > 0) {
			for (ShopCarInfo sCarInfo : shopCarInfos) {
				List<OrdersInfo> ordersInfos = sCarInfo.getInfos();
				if (ordersInfos != null && ordersInfos.size() > 0) {
					for (OrdersInfo sInfo : ordersInfos) {
						int sId = sInfo.getGoodsId();
						int sCount = sInfo.getCount();
						String tem = new StringBuilder(String.valueOf(sId)).append(",").append(
								sCount).append("*").toString();
						buffer.append(tem);
					}
				}
			}
			String temp2 = buffer.toString();
			if (!TextUtils.isEmpty(temp2)) {
				result = temp2.substring(0, temp2.length() - 1);
			}
			return result;
		}
		return result;
		
	}
	
	/**
	 * A string without "*" is a single pair and becomes a one-element array; null or empty input
	 * returns null.
	 */
	private String[] getIdCounts(String idsAndCounts) {
		String[] idCounts = null;
		if (!TextUtils.isEmpty(idsAndCounts)) {
			if (isArray(idsAndCounts)) {
				idCounts = idsAndCounts.split("\\*");
			} else {
				idCounts = new String[] {idsAndCounts};
			}
		}
		return idCounts;
	}
	
	private boolean isArray(String idsAndCounts) {
		return !TextUtils.isEmpty(idsAndCounts) && idsAndCounts.contains("*");
	}

	/**
	 * 删除购物车商品
	 */
	@Override
	public void deleteGoodById(int goodId) {
		// A zero id is ignored. The labels are recomputed immediately from the adapter's current
		// data, before the server has replied.
		if (goodId != 0) {
			deleteGood(goodId);
			setPayAndCountText();
		}
		
	}
	
	private void deleteGood(int goodId) {
		String url = UrlConfig.DELETE_SHOPCAR_PATH + "?userId="
				+ userId + "&goodsId=" + goodId;
		OkHttpManager.getAsString(url, new OkHttpManager.OkHttpCallback() {
			
			@Override
			public void onFailure(Request request, IOException e) {
				Utils.toastTips(mContext, R.string.delete_fail);
			}
			
			@Override
			public void onResponse(String response) {
				if (!TextUtils.isEmpty(response)) {
					GsonUtils.deleteGoods(response, new GsonUtils.EditShopCarCountCallBack() {
						
						@Override
						public void setData(int isSuccess, int errorCode, int isSuccesInt) {
							// On a confirmed delete the cart is refetched and both labels zeroed;
							// the refetch replaces the list asynchronously.
							if (isSuccesInt == 1) {
								Utils.toastTips(mContext, R.string.delete_success);
								getShopCarData();
								shopCarAdapter.notifyDataSetChanged();
								totalPrice.setText("\uffe50");
								payCount.setText("\u7ed3\u7b97(0)");
							} else {
								Utils.toastTips(mContext, R.string.delete_fail);
							}
						}
					});
				}
			}
		});
	}

	/**
	 * 编辑全选
	 */
	@Override
	public void editSelectAll(boolean flag, int[] selectIds, boolean isFromInner) {
		// isFromInner is only logged; flag decides whether totals come from the passed group ids
		// or from the item flags.
		seletIds = selectIds;
		Log.i("hdm", "mainshopcar  isfronminnier====" + isFromInner);
		if (flag) {//全选状态
			isClickAll = true;
			selectAll.setImageDrawable(getResources().getDrawable(
					R.drawable.checkbox_pressed));
			// Marks all groups and items selected first, then sums over the group ids the adapter
			// passed.
			setSelectAll();
			setSelectAllText(selectIds);
		} else {
			isClickAll = false;
			selectAll.setImageDrawable(getResources().getDrawable(
					R.drawable.checkbox_normal));
			setSelectAllText();
			
		}
		
	}
	
	/**
	 * A zero total, including when no id matches, shows the zero text on both labels.
	 */
	private void setSelectAllText(int[] selectIds) {
		if (selectIds != null && selectIds.length > 0) {
			double price = getSelectAllPrice(selectIds);
			if (price > 0) {
				double allPrice = price;
				// Rounded half up to two places through BigDecimal before formatting. Example:
				// prices "3.50" with count 2 and "1.25" with count 1 sum to 8.25.
				String showPrice = Utils.getPriceShow(
						new BigDecimal(allPrice).setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue());
				totalPrice.setText("\uffe5" + showPrice);
				payCount.setText("\u7ed3\u7b97(" + getSelectCount(selectIds)
						+ ")");
			} else {
				totalPrice.setText("\uffe50");
				payCount.setText("\u7ed3\u7b97(0)");
			}
		} else {
			totalPrice.setText("\uffe50");
			payCount.setText("\u7ed3\u7b97(0)");
		}
	}
	
	/**
	 * Sums price times count for every item in each group of shopCarInfos whose id is in
	 * selectIds. Zero ids are skipped, and an id listed twice counts that group twice. Shop prices
	 * must parse as doubles, or parseDouble throws.
	 */
	private double getSelectAllPrice(int[] selectIds) {
		double totalPrice = 0;
		if (selectIds != null && selectIds.length > 0) {
			for (ShopCarInfo info : shopCarInfos) {
				for (int i = 0; i < selectIds.length; i++) {
					if (selectIds[i] != 0) {
						if (selectIds[i] == info.getId()) {
							List<OrdersInfo> infos = info.getInfos();
							if (infos != null && infos.size() > 0) {
								for (OrdersInfo oInfo : infos) {
									totalPrice += Double.parseDouble(oInfo.getShopPrice()) * oInfo.getCount();
								}
							}
						}
					}
					
				}
			}
		}
		return totalPrice;
	}
	
	/**
	 * Same matching as getSelectAllPrice but over the adapter's data, summing item counts rather
	 * than prices.
	 */
	private int getSelectCount(int[] selectIds) {
		int count = 0;
		if (selectIds != null && selectIds.length > 0) {
			List<ShopCarInfo> shopInfos = shopCarAdapter.getShopCarData();
			if (shopInfos != null && shopInfos.size() > 0) {
				for (ShopCarInfo info : shopInfos) {
					for (int i = 0; i < selectIds.length; i++) {
						if (selectIds[i] != 0) {
							if (selectIds[i] == info.getId()) {
								List<OrdersInfo> infos = info.getInfos();
								if (infos != null && infos.size() > 0) {
									for (OrdersInfo ordersInfo : infos) {
										count += ordersInfo.getCount();
									}
								}
							}
						}
						
					}
				}
			}
		}
		return count;
	}
	
	/**
	 * Pairs each group with the id at the same index of ids, selecting it on a match and clearing
	 * it otherwise; ids needs at least as many entries as there are groups.
	 */
	private List<ShopCarInfo> getSelectOrdersInfos(List<ShopCarInfo> shopCarInfos, int[] ids) {
		List<ShopCarInfo> infos = new ArrayList<ShopCarInfo>();
		if (shopCarInfos != null && shopCarInfos.size() > 0) {
			for (int i = 0; i < shopCarInfos.size(); i++) {
				ShopCarInfo info = shopCarInfos.get(i);
				if (info.getId() == ids[i]) {
					info.setSelected(true);
					setOrdersInfoSelect(info.getInfos(), true);
				} else {
					info.setSelected(false);
					setOrdersInfoSelect(info.getInfos(), false);
				}
				infos.add(info);
			}
			return infos;
		}
		return infos;
	}
	
	/**
	 * @Description 获取选中的商品id，以,分割
	 * @return 返回以,分割选中的商品id
	 */
	private String getSelectIds() {
		// Reads from the adapter, whose data reflects row taps, rather than from shopCarInfos.
		List<ShopCarInfo> infos = shopCarAdapter.getShopCarData();
		StringBuffer buffer = new StringBuffer();
		String result = null;
		if (infos != null && infos.size() > 0) {
			for (ShopCarInfo info : infos) {
				List<OrdersInfo> oInfos = info.getInfos();
				if (oInfos != null && oInfos.size() > 0) {
					for (OrdersInfo oInfo : oInfos) {
						if (oInfo.isSelected()) {
							buffer.append(new StringBuilder(String.valueOf(oInfo.getGoodsId()))
									.append(",").toString());
						}
					}
				}
			}
			String temp = buffer.toString();
			if (!TextUtils.isEmpty(temp)) {
				result = temp.substring(0, temp.length() - 1);
			}
			return result;
		}
		return result;
	}
	
	/**
	 * @Description 根据选中的商品信息，返回选中的所有商品总价
	 * @return 格式化为2位小数--String
	 */
	private String getTotalPrice(String selectIds) {
		double tempPrice = 0;
		if (!TextUtils.isEmpty(selectIds)) {
			String[] ids = getIds(selectIds);
			List<ShopCarInfo> infos = shopCarAdapter.getShopCarData();
			if (infos != null && infos.size() > 0) {
				for (ShopCarInfo info : infos) {
					List<OrdersInfo> oInfos = info.getInfos();
					if (oInfos != null && oInfos.size() > 0) {
						for (OrdersInfo oInfo : oInfos) {
							if (ids != null && ids.length > 0) {
								for (int i = 0; i < ids.length; i++) {
									// Compares the goods id as text against each id; an id
									// repeated in the string adds that item twice.
									if (TextUtils.equals(new StringBuilder(String.valueOf(
											oInfo.getGoodsId())).toString(), ids[i])) {
										tempPrice += (Double.parseDouble(oInfo.getShopPrice())
												* oInfo.getCount());
									}
								}
							}
						}
					}
				}
			}
		}
		
		double allPrice = tempPrice;
		String showPrice = Utils.getPriceShow(
				new BigDecimal(allPrice).setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue());
		return showPrice;
	}
	
	/**
	 * @Description 将以,分割的商品id转换为存放商品id的数组
	 */
	private String[] getIds(String selectIds) {
		// A string without commas is one id; null or empty input returns null.
		String[] ids = null;
		if (!TextUtils.isEmpty(selectIds)) {
			if (selectIds.contains(",")) {
				ids = selectIds.split(",");
			} else {
				ids = new String[] {selectIds};
			}
		}
		
		return ids;
	}
	
	private void setPayAndCountText() {
		// Nothing selected zeroes both labels; otherwise the price is summed from the id string
		// and the count from the selected items.
		String seleIds = getSelectIds();
		if (!TextUtils.isEmpty(seleIds)) {
			int count = getCount();
			totalPrice.setText("\uffe5" + getTotalPrice(seleIds));
			payCount.setText("\u7ed3\u7b97(" + count
					+ ")");
		} else {
			totalPrice.setText("\uffe50");
			payCount.setText("\u7ed3\u7b97(0)");
		}
	}
	
	/**
	 * Adds up the quantities of selected items, so two of goods 5 and one of goods 7 give 3; no
	 * adapter data gives 0.
	 */
	private int getCount() {
		int count = 0;
		List<OrdersInfo> infos = getSelectOrdersInfos();
		if (infos != null && infos.size() > 0) {
			for (OrdersInfo info : infos) {
				count += info.getCount();
			}
			return count;
		}
		return count;
	}
	
	/**设置总价和购买数量的显示**/
	private void setSelectAllText() {
		// Sums price times count and the quantities in one pass over the selected items, then
		// formats the price like setSelectAllText(int[]).
		double price = 0;
		int count = 0;
		List<OrdersInfo> infos = getSelectOrdersInfos();
		if (infos != null && infos.size() > 0) {
			for (OrdersInfo info : infos) {
				price += Double.parseDouble(info.getShopPrice()) * info.getCount();
				count += info.getCount();
			}
			double allPrice = price;
			String showPrice = Utils.getPriceShow(
					new BigDecimal(allPrice).setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue());
			totalPrice.setText("\uffe5" + showPrice);
			payCount.setText("\u7ed3\u7b97(" + count
					+ ")");
		} else {
			totalPrice.setText("\uffe50");
			payCount.setText("\u7ed3\u7b97(0)");
		}
	}
	
	/**
	 * @Description 获取选中的商品的详见信息OrdersInfo的集合
	 * @return 选中的商品信息集合
	 */
	private List<OrdersInfo> getSelectOrdersInfos() {
		// Returns null when the adapter has no groups and an empty list when groups exist but none
		// of their items is selected; both callers handle either.
		List<OrdersInfo> oInfos = null;
		List<ShopCarInfo> infos = shopCarAdapter.getShopCarData();
		if (infos != null && infos.size() > 0) {
			oInfos = new ArrayList<OrdersInfo>();
			for (ShopCarInfo info : infos) {
				List<OrdersInfo> ordersInfos = info.getInfos();
				if (ordersInfos != null && ordersInfos.size() > 0) {
					for (OrdersInfo oInfo : ordersInfos) {
						if (oInfo.isSelected()) {
							oInfos.add(oInfo);
						}
					}
				}
			}
			return oInfos;
		}
		return oInfos;
	}
}
