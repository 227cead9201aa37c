/*
 * Shows the user's saved specials as a paged list with pull-to-refresh and load-more. onCreate
 * registers a receiver for the special action, which clears the list and reloads page 1, and
 * onDestroy unregisters it. onViewCreated creates a FindNewAdapter and either requests page 1 or
 * redisplays the entries already in mGoodsInfos. getData requests one page of the coType=2
 * collection and passes the third parsed list to setGridData, which appends the entries and
 * advances currentpage. Because mGoodsInfos and currentpage are shared state, initInfos must come
 * before any request meant to start over at page 1.
 */
package com.garletec.xiaobaicaiproject.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.squareup.okhttp.Request;
import com.garletec.xiaobaicaiproject.R;
import com.garletec.xiaobaicaiproject.SpecialDetailActivity;
import com.garletec.xiaobaicaiproject.adapter.FindNewAdapter;
import com.garletec.xiaobaicaiproject.config.DialogConfig;
import com.garletec.xiaobaicaiproject.config.UrlConfig;
import com.garletec.xiaobaicaiproject.entity.GoodsInfo;
import com.garletec.xiaobaicaiproject.pulltorefresh.PullToRefreshLayout;
import com.garletec.xiaobaicaiproject.utis.GsonUtils;
import com.garletec.xiaobaicaiproject.utis.OkHttpManager;
import com.garletec.xiaobaicaiproject.utis.Utils;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * 我的收藏的特色页面
 * 
 */
public class MyLikeSpecialFragment extends CollectBaseFragment {
	private ListView listView; // 需要显示的内容
	private FindNewAdapter mAdapter;// 数据
	/**
	 * Holds every special received across pages and lives as long as the fragment instance, so a
	 * recreated view can be filled without a request.
	 */
	private List<GoodsInfo> mGoodsInfos = new ArrayList<GoodsInfo>(); // 存储数据
	private PullToRefreshLayout refreshLayout; // 刷新条
	private LinearLayout empty;// 没有数据
	/**
	 * Page number for the next request: it starts at 1, increments after each non-empty page and
	 * is reset by initInfos.
	 */
	private int currentpage = 1;// 当前的页数
	private final int pagesize = 10;// 每页的数量

	/**
	 * The special broadcast clears the list and reloads page 1 as a first load, with the dialog
	 * and no layout.
	 */
	BroadcastReceiver receiver = new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			if (TextUtils.equals(action, "com.garletec.xiaobaicai.special.action")) {
				initInfos();
				getData(true, false, false, null);
			}
		}
	};

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// 注册广播
		IntentFilter filter = new IntentFilter();
		filter.addAction("com.garletec.xiaobaicai.special.action");
		// Registered on the activity, and paired with the unregister call in onDestroy.
		getActivity().registerReceiver(receiver, filter);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		return inflater.inflate(R.layout.fragment_my_like, container, false);
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		refreshLayout = (PullToRefreshLayout) view
				.findViewById(R.id.like_refresh_view);
		listView = (ListView) view.findViewById(R.id.like_list);
		empty = (LinearLayout) view.findViewById(R.id.my_like_empty);

		/* 初始化数据 */
		// 1. 初始化适配器
		mAdapter = new FindNewAdapter(getActivity());
		mAdapter.setCurrentType(1);

		// 2.联网获取数据
		if (!isGetData()) {
			// Nothing fetched yet, so page 1 is requested.
			getData(true, false, false, null);
		} else {
			// Earlier entries are redisplayed from memory without contacting the server.
			setGridData(true, mGoodsInfos, false, false, false, null);
		}
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Intent intent = new Intent();
				// The tapped entry's id is passed to the detail screen under the specialId key.
				GoodsInfo info = (GoodsInfo) mAdapter.getItem(position);
				intent.setClass(getActivity(), SpecialDetailActivity.class);
				intent.putExtra("specialId", info.getGoodsId());
				intent.putExtra("from_type_key", 2);
				startActivity(intent);
			}
		});
		// 设置刷新和加载更多
		refreshLayout
				.setOnRefreshListener(new PullToRefreshLayout.OnRefreshListener() {

					@Override
					public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
						// Resetting first makes the refresh ask for page 1 and rebuild the list.
						initInfos();
						getData(false, true, false, pullToRefreshLayout);
					}

					@Override
					public void onLoadMore(
							PullToRefreshLayout pullToRefreshLayout) {
						// Load-more asks for currentpage and leaves the existing entries in place.
						getData(false, false, true, pullToRefreshLayout);
					}
				});
	}

	/**
	 * 判断是否获取过数据
	 * 
	 */
	private boolean isGetData() {
		// True once any entry has been received.
		if (mGoodsInfos != null && mGoodsInfos.size() > 0) {
			return true;
		} else {
			return false;
		}
	}

	/**
	 * 初始化数据
	 */
	private void initInfos() {
		currentpage = 1;
		if (mGoodsInfos != null && mGoodsInfos.size() > 0) {
			mGoodsInfos.clear();
			mAdapter.notifyDataSetChanged();
		}
	}

	/**
	 * 设置显示的内容
	 * 
	 */
	private void setGridData(boolean isCache, List<GoodsInfo> infos,
			boolean isFirst, boolean isReferensh, boolean isLoad,
			PullToRefreshLayout pullToRefreshLayout) {
		// 设置内容
		if (isCache) {// 设置缓存的数据
			// The cached list is shown only if it is non-empty.
			if (infos != null && infos.size() > 0) {
				listView.setVisibility(View.VISIBLE);
				empty.setVisibility(View.GONE);
				mAdapter.setData(infos);
				listView.setAdapter(mAdapter);
			}
		} else {// 获取新的数据
			if (infos != null && infos.size() > 0) {
				listView.setVisibility(View.VISIBLE);
				empty.setVisibility(View.GONE);
				// Entries are appended, so the list grows page by page until initInfos clears it.
				mGoodsInfos.addAll(infos);
				mAdapter.setData(mGoodsInfos);
				// The adapter is attached for page 1 only; later pages just notify it.
				if (currentpage == 1) {// 设置适配器
					listView.setAdapter(mAdapter);
				}
				// Example: page 1 returns 10 entries, currentpage becomes 2, and the next request
				// sends currentPage=2.
				currentpage++;
				mAdapter.notifyDataSetChanged();
				Utils.setResultHadData(getActivity(), pullToRefreshLayout,
						isFirst, isReferensh, isLoad);
			} else {
				if (isLoad) {
					// An empty load-more page keeps the list visible and only reports that there
					// is no more data.
					listView.setVisibility(View.VISIBLE);
					empty.setVisibility(View.GONE);
					Utils.setResultNoData(getActivity(), pullToRefreshLayout,
							isFirst, isReferensh, isLoad);
				} else {
					// An empty first load or refresh shows the empty view, and only a refresh
					// reports back to the layout.
					listView.setVisibility(View.GONE);
					empty.setVisibility(View.VISIBLE);
					if (isReferensh) {
						Utils.setResultNoData(getActivity(),
								pullToRefreshLayout, isFirst, isReferensh,
								isLoad);
					}
				}
			}
		}
	}

	/**
	 * 获取数据
	 * 
	 * isFirst 第一次获取 isReferensh 是否是刷新 isLoad 是否是加载
	 * 
	 */
	private void getData(final boolean isFirst, final boolean isReferensh,
			final boolean isLoad,
			final PullToRefreshLayout pullToRefreshLayout) {
		// Only a first load shows the dialog.
		if (isFirst) {
			DialogConfig.showLoadDialog(getActivity(), loadDialog, loadImgPro,
					loadTipsTv, R.string.dialog_loading);
		}
		StringBuilder builder = new StringBuilder();
		// Example URL: GET_COLLECT_PATH?coType=2&userId=<userId>&currentPage=1&pageSize=10.
		builder.append(UrlConfig.GET_COLLECT_PATH);
		builder.append("?coType=2");
		builder.append("&userId=");
		builder.append(userId);
		builder.append("&currentPage=");
		builder.append(currentpage);
		builder.append("&pageSize=");
		builder.append(pagesize);

		OkHttpManager.getAsString(builder.toString(), new OkHttpManager.OkHttpCallback() {

			@Override
			public void onFailure(Request request, IOException e) {
				Utils.toastTips(getActivity(), R.string.internet_error);
				// Here the dialog is closed before the pull layout is told about the failure.
				if (isFirst) {
					DialogConfig.dismissLoadDialog(loadDialog, loadImgPro);
				}
				// A first load has no layout, so the no-data result is reported only for a refresh
				// or a load-more.
				if (isReferensh || isLoad) {
					Utils.setResultNoData(getActivity(), pullToRefreshLayout,
							isFirst, isReferensh, isLoad);
				}
			}

			@Override
			public void onResponse(String json) {
				// 解析数据
				if (!TextUtils.isEmpty(json)) {
					// The parser returns three lists, and this screen uses the third one
					// (specials).
					GsonUtils.getCollectInfos(json, new GsonUtils.GetCollectCallBack() {

						@Override
						public void setData(int success, int code,
								List<GoodsInfo> mGoodsInfos,
								List<GoodsInfo> mShopInfos,
								List<GoodsInfo> specailsInfos) {
							// 设置数据
							setGridData(false, specailsInfos, isFirst,
									isReferensh, isLoad, pullToRefreshLayout);
						}
					});
				} else {
					// An empty body is treated as a network error, and the result is reported with
					// isFirst forced to false.
					Utils.toastTips(getActivity(), R.string.internet_error);
					Utils.setResultNoData(getActivity(), pullToRefreshLayout,
							false, isReferensh, isLoad);
				}
				// Closes the first-load dialog whichever branch ran.
				if (isFirst) {
					DialogConfig.dismissLoadDialog(loadDialog, loadImgPro);
				}
			}
		});
	}

	@Override
	public void onDestroy() {
		// Removes the receiver registered in onCreate.
		super.onDestroy();
		// 注销广播
		getActivity().unregisterReceiver(receiver);
	}
}
