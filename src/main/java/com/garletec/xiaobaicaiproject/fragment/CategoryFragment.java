/*
 * Shows the goods of one category in a paged grid. The category id comes from the arguments bundle
 * made by newInstance, and screenId holds the filter sent by a broadcast. getData builds the query
 * URL from these and the page counter, appends each non-empty page to mGoodsInfos and advances
 * currentpage. The first load and filter changes show the inherited loading dialog, while
 * pull-to-refresh starts again at page 1 and load-more asks for the next page. Tapping a cell
 * opens the goods detail screen.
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

import com.squareup.okhttp.Request;
import com.garletec.xiaobaicaiproject.R;
import com.garletec.xiaobaicaiproject.ShowGoodsDetailActivity;
import com.garletec.xiaobaicaiproject.adapter.HomeGridAdapter;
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
 * 一级分类对应的商品页面
 *
 */
public class CategoryFragment extends CollectBaseFragment  {
	private GridView gridView;
	private int catId;
	/**
	 * Page to request next, starting at 1; it moves forward only after a non-empty page arrives,
	 * so a failed or empty load repeats the same page.
	 */
	private int currentpage = 1;
	private final int pagesize = 10;
	private PullToRefreshLayout refreshLayout;
	private HomeGridAdapter gridAdapter;
	/**
	 * Held on the fragment object, not the view, so a rebuilt view can reuse already loaded goods
	 * without a new request.
	 */
	private List<GoodsInfo> mGoodsInfos = new ArrayList<GoodsInfo>();
	/**
	 * Static, so the filter is shared by every CategoryFragment of the screen and a new instance
	 * starts with the last filter received. ShowGoodsCategoryActivity sets it back to 0, the row its
	 * popup highlights, when it opens.
	 */
	public static int screenId; // 筛选条件
	
	/**
	 * The id travels in the arguments bundle so it is kept when the system recreates the fragment;
	 * onViewCreated reads it back.
	 */
	public static CategoryFragment newInstance(int tag_id) {
		CategoryFragment articleFragment = new CategoryFragment();
		Bundle args = new Bundle();
		args.putInt("catId", tag_id);
		articleFragment.setArguments(args);
		return articleFragment;
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		IntentFilter filter = new IntentFilter();
		filter.addAction("com.garletec.xiaobaicai.goods.screen.action");
		// The receiver is registered here and unregistered in onDestroy, so filter broadcasts
		// reach the fragment for its whole life, view or not.
		getActivity().registerReceiver(receiver, filter);
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		return inflater.inflate(R.layout.fragment_category,container,false);
	}
	
	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		// Must run first: the base class builds loadDialog and its parts, which getData uses for
		// the first load.
		super.onViewCreated(view, savedInstanceState);
		refreshLayout = (PullToRefreshLayout) view.findViewById(R.id.cate_refresh_view);
		gridView = (GridView) view.findViewById(R.id.category_gridview);
		gridAdapter = new HomeGridAdapter(getActivity());
		catId = getArguments().getInt("catId");
		Log.i("hdm", "catId===" + catId);
		// When goods are already loaded, the adapter is just rebound to them; otherwise the first
		// page is fetched with the loading dialog.
		if (mGoodsInfos != null && mGoodsInfos.size() > 0) {
			gridAdapter.setData(mGoodsInfos);
			gridView.setAdapter(gridAdapter);
			gridAdapter.notifyDataSetChanged();
		} else {
			getData(true, false, false, null);
		}
		
		gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Cells map one-to-one to mGoodsInfos, so the position gives the tapped goods, and
				// its id is passed under "goods_id_key".
				GoodsInfo info = (GoodsInfo) gridAdapter.getItem(position);
				Intent intent = new Intent();
				intent.setClass(getActivity(), ShowGoodsDetailActivity.class);
				intent.putExtra("goods_id_key", info.getGoodsId());
				startActivity(intent);
			}
		});
		
		refreshLayout.setOnRefreshListener(new PullToRefreshLayout.OnRefreshListener() {

			@Override
			public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
				// Resetting the page and clearing the list before the request makes the reply
				// replace the grid, and page 1 sets the adapter again in getData.
				currentpage = 1;
				if (mGoodsInfos != null && mGoodsInfos.size() > 0) {
					mGoodsInfos.clear();
					gridAdapter.notifyDataSetChanged();
				}
				getData(false, true, false, pullToRefreshLayout);
			}

			@Override
			public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {
				// Keeps currentpage as it is, which after a success already points to the next
				// page; for example, after page 2 loads, this asks for page 3.
				getData(false, false, true, pullToRefreshLayout);
			}

		});
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		if (null != receiver) {
			getActivity().unregisterReceiver(receiver);
		}
	}
	
	BroadcastReceiver receiver = new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent intent) {
			if (TextUtils.equals(intent.getAction(), "com.garletec.xiaobaicai.goods.screen.action")) {
				// A broadcast without the extra sets the filter to 0.
				screenId = intent.getIntExtra("screenId", 0);
				Log.i("hdm", "catId action===" + catId);
				Log.i("hdm", "screenId action===" + screenId);
				// A new filter starts paging again from page 1 with an empty list, so goods from
				// the old filter are never mixed with the new ones.
				currentpage = 1;
				if (mGoodsInfos != null && mGoodsInfos.size() > 0) {
					mGoodsInfos.clear();
					gridAdapter.notifyDataSetChanged();
				}
				getData(true, false, false, null);
			}
			
		}
	};

	 
	
	private void getData(final boolean isFirst, final boolean isReferensh,
			final boolean isLoad, final PullToRefreshLayout pullToRefreshLayout) {
		// Only first loads and filter changes show the modal dialog; refresh and load-more rely on
		// the pull layout's own indicator.
		if (isFirst) {
			DialogConfig.showLoadDialog(getActivity(), loadDialog, loadImgPro, loadTipsTv,
					R.string.dialog_loading);
		}
		// Example: catId 3, screenId 0 and currentpage 2 give
		// ...?catId=3&condition=0&currentPage=2&pageSize=10.
		String url = UrlConfig.GOODS_CATEGORY_DETAIL_PATH + "?catId=" +catId + "&condition=" + screenId
				+"&currentPage=" + currentpage + "&pageSize=" + pagesize;
		Log.i("hdm", "url===" + url);
		// Both callbacks end the pull state through Utils, passing the three mode flags so it
		// knows which indicator to stop.
		OkHttpManager.getAsString(url,
				new OkHttpManager.OkHttpCallback() {

					@Override
					public void onFailure(Request request, IOException e) {
						Utils.toastTips(getActivity(), R.string.internet_error);
						Utils.setResultNoData(getActivity(), pullToRefreshLayout, false,
								isReferensh, isLoad);
						if (isFirst) {
							DialogConfig.dismissLoadDialog(loadDialog, loadImgPro);
						}

					}

					@Override
					public void onResponse(String response) {
						// An empty reply is handled like a network error: a toast plus the no-data
						// result.
						if (!TextUtils.isEmpty(response)) {
							GsonUtils.getGoodsCateInfos(response, new GsonUtils.CateGoodsCallBack() {
								
								@Override
								public void setData(int success, int code,
										List<GoodsInfo> cateGoodsInfos) {
									// A non-empty page is appended to the list, then the page
									// counter moves forward.
									if (null != cateGoodsInfos && cateGoodsInfos.size() > 0) {
										mGoodsInfos.addAll(cateGoodsInfos);
										gridAdapter.setData(mGoodsInfos);
										// The adapter is attached only for the first page; later
										// pages just notify, so appending does not rebind the
										// grid.
										if (currentpage == 1) {
											gridView.setAdapter(gridAdapter);
										}
										currentpage++;
										gridAdapter.notifyDataSetChanged();
										Utils.setResultHadData(getActivity(),
												pullToRefreshLayout, isFirst,
												isReferensh, isLoad);
									} else {
										// Getting no goods leaves the list and the page counter as
										// they are.
										Utils.setResultNoData(getActivity(),
												pullToRefreshLayout, isFirst,
												isReferensh, isLoad);
									}
								}
							});
							
						} else {
							Utils.toastTips(getActivity(), R.string.internet_error);
							Utils.setResultNoData(getActivity(), pullToRefreshLayout, false,
									isReferensh, isLoad);
						}

						// Runs after either branch, so the first-load dialog is closed whether or
						// not any goods arrived.
						if (isFirst) {
							DialogConfig.dismissLoadDialog(loadDialog, loadImgPro);
						}
					}
				});
	}
	

}
