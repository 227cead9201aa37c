/*
 * Shows one of three paged server lists, chosen by the "menu_key" extra, in a pull-to-refresh
 * list. Tapping an item opens SpecialDetailActivity with that item's id. getData drives all three
 * load modes: first load with a dialog, refresh, and load-more. It shares currentPage and
 * mGoodsInfos with the refresh listener. Each non-empty page is appended and moves currentPage
 * forward. Refresh resets both before requesting page 1 again.
 */
package com.garletec.xiaobaicaiproject;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.squareup.okhttp.Request;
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

public class AllMenuActivity extends BaseActivity implements View.OnClickListener {

	private PullToRefreshLayout refreshLayout;
	private ListView listView;
	private FindNewAdapter mAdapter;
	/**
	 * currentPage is the next page to request. It starts at 1, rises only after a non-empty page,
	 * and is reset to 1 by refresh.
	 */
	private int currentPage = 1;
	/**
	 * This fixed page size is sent on every request, so the first load asks for
	 * "?currentPage=1&pageSize=8".
	 */
	private int pageSize = 8;
	private int currentType;
	private List<GoodsInfo> mGoodsInfos = new ArrayList<GoodsInfo>();
	private String tempUrl;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.activity_all_menu);
		super.onCreate(savedInstanceState);
		currentType = getIntent().getIntExtra("menu_key", 0);
		initView();
	}

	private void initView() {
		imgSearch.setImageDrawable(getResources().getDrawable(
				R.drawable.head_back));
		headSearch.setOnClickListener(this);

		refreshLayout = (PullToRefreshLayout) findViewById(R.id.all_menu_refresh_view);
		listView = (ListView) findViewById(R.id.all_menu_list);
		// menu_key 0 picks the head list and 1 picks the menu list. Any other value, including a
		// missing extra, falls through to the baike list.
		if (currentType == 0) {
			headTitle.setText(R.string.all_head_title);
			tempUrl = UrlConfig.MENU_HEAD_PATH;
		} else if (currentType == 1) {
			headTitle.setText(R.string.all_menu_title);
			tempUrl = UrlConfig.MENU_MENU_PATH;
		} else {
			headTitle.setText(R.string.all_baike_title);
			tempUrl = UrlConfig.MENU_BAIKE_PATH;
		}

		mAdapter = new FindNewAdapter(AllMenuActivity.this);
		getData(true, false, false, null);

		refreshLayout.setOnRefreshListener(new PullToRefreshLayout.OnRefreshListener() {

			@Override
			public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
				// Refresh empties the list and updates the adapter before the request goes out, so
				// stale rows are not shown while page 1 reloads.
				currentPage = 1;
				if (mGoodsInfos != null && mGoodsInfos.size() > 0) {
					mGoodsInfos.clear();
					mAdapter.notifyDataSetChanged();
				}
				getData(false, true, false, pullToRefreshLayout);
			}

			@Override
			public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {
				// Load-more requests whatever currentPage holds, which is already one past the
				// last page that loaded.
				getData(false, false, true, pullToRefreshLayout);
			}
		});

		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				GoodsInfo goodsInfo = (GoodsInfo) mAdapter.getItem(position);
				Intent intent = new Intent(AllMenuActivity.this,
						SpecialDetailActivity.class);
				intent.putExtra("specialId", goodsInfo.getGoodsId());
				startActivity(intent);
			}
		});
	}

	/**
	 * The three flags pick the mode: isFirst shows and hides the loading dialog, while isReferensh
	 * and isLoad tell the pull layout which gesture to end. pullToRefreshLayout is null on the
	 * first load.
	 */
	private void getData(final boolean isFirst, final boolean isReferensh,
			final boolean isLoad, final PullToRefreshLayout pullToRefreshLayout) {
		if (isFirst) {
			DialogConfig.showLoadDialog(AllMenuActivity.this, loadDialog,
					loadImgPro, loadTipsTv, R.string.dialog_loading);
		}

		String url = tempUrl + "?currentPage=" + currentPage + "&pageSize="
				+ pageSize;
		OkHttpManager.getAsString(url, new OkHttpManager.OkHttpCallback() {

			@Override
			public void onFailure(Request request, IOException e) {
				Utils.toastTips(AllMenuActivity.this, R.string.internet_error);
				// On failure, false is passed as isFirst, so only the pull gesture state is
				// reported along with the toast.
				Utils.setResultNoData(AllMenuActivity.this,
						pullToRefreshLayout, false, isReferensh, isLoad);
				if (isFirst) {
					DialogConfig.dismissLoadDialog(loadDialog, loadImgPro);
				}
			}

			@Override
			public void onResponse(String data) {
				if (!TextUtils.isEmpty(data)) {
					GsonUtils
							.getAllSpecialInfos(
									data,
									new GsonUtils.AllSpecialDataCallBack() {

										@Override
										public void getData(
												int isComeFrom,
												int isBack,
												List<GoodsInfo> mSpecialInfos) {
											if (mSpecialInfos != null
													&& mSpecialInfos.size() > 0) {
												// New items are appended to the shared list, so
												// later pages build on the earlier ones.
												mGoodsInfos
														.addAll(mSpecialInfos);
												mAdapter.setData(mGoodsInfos);
												// The adapter is attached only while the page just
												// loaded is page 1, which happens on the first load
												// and after each refresh. Later pages only notify
												// the adapter already in place.
												if (currentPage == 1) {
													listView.setAdapter(mAdapter);
												}
												// currentPage moves forward only on a non-empty
												// page. An empty page leaves it unchanged, so the
												// next load-more asks for the same page again.
												currentPage++;
												mAdapter.notifyDataSetChanged();
												Utils.setResultHadData(
														AllMenuActivity.this,
														pullToRefreshLayout,
														isFirst, isReferensh,
														isLoad);
											} else {
												Utils.setResultNoData(
														AllMenuActivity.this,
														pullToRefreshLayout,
														isFirst, isReferensh,
														isLoad);
											}
										}
									});
				} else {
					Utils.toastTips(AllMenuActivity.this,
							R.string.internet_error);
					Utils.setResultNoData(AllMenuActivity.this,
							pullToRefreshLayout, false, isReferensh, isLoad);
				}
				// The dialog opened for the first load is closed here, whether or not data was
				// parsed.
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

		default:
			break;
		}
	}
}
