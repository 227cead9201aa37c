/*
 * Lets the user search goods and shops by name, shows hot recommendations and a stored history of
 * picked items, and opens the detail screen of whichever item is chosen. Each text change, or a
 * tap on the search button, posts the current text to the search endpoint; goods and then shops
 * from the reply fill infos. An empty field or an empty result returns to the recommendation and
 * history pane through makeDataNo. One SearchAdapter instance serves both the history list and the
 * result list, switched by setIsShowCount and setData, so whichever of isShowHistory or search ran
 * last decides what it shows. History is kept in SharedPreferences as a JSON array, loaded once in
 * initView and rewritten whole after each pick from recommendations or results.
 */
package com.garletec.xiaobaicaiproject;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.squareup.okhttp.Request;
import com.garletec.xiaobaicaiproject.adapter.SearchAdapter;
import com.garletec.xiaobaicaiproject.adapter.SearchHotRecommendAdapter;
import com.garletec.xiaobaicaiproject.config.UrlConfig;
import com.garletec.xiaobaicaiproject.entity.SearchInfo;
import com.garletec.xiaobaicaiproject.utis.GsonUtils;
import com.garletec.xiaobaicaiproject.utis.OkHttpManager;
import com.garletec.xiaobaicaiproject.utis.ShowAllItemListView;
import com.garletec.xiaobaicaiproject.utis.Utils;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

public class SearchActivity extends Activity implements View.OnClickListener,
		AdapterView.OnItemClickListener {
	private EditText mInput;
	private TextView mSearch, cleanHistory;
	private GridView hotGridview;
	private ListView mListView;
	private ShowAllItemListView historyListview;
	private ScrollView showAll;
	private LinearLayout showHistory;

	/**
	 * Current search results, goods first and then shops; cleared and refilled by each accepted
	 * search response.
	 */
	List<SearchInfo> infos = new ArrayList<SearchInfo>();
	/**
	 * Picked items, newest first; replaced by the list parsed from preferences at startup and
	 * written back in full after each pick.
	 */
	List<SearchInfo> historyInfos = new ArrayList<SearchInfo>();
	List<SearchInfo> hotInfos = new ArrayList<SearchInfo>();
	private SearchHotRecommendAdapter recommendAdapter;
	private SearchAdapter mAdapter;

	/**
	 * Latest query text; afterTextChanged stores it untrimmed, the search button stores it
	 * trimmed, and search callbacks compare against it to drop stale replies.
	 */
	private String content;
	private SearchInfo info;
	/**
	 * Preferences file name and the key under which the history JSON is stored.
	 */
	private String HISTORY_KEY = "history_key";
	private String KEY = "key";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_search);
		initView();
	}

	private void initView() {
		RelativeLayout back = (RelativeLayout) findViewById(R.id.re_back);
		mInput = (EditText) findViewById(R.id.search);
		mSearch = (TextView) findViewById(R.id.mcancel);
		hotGridview = (GridView) findViewById(R.id.gridview);
		showHistory = (LinearLayout) findViewById(R.id.show_history);
		showAll = (ScrollView) findViewById(R.id.show_all);
		historyListview = (ShowAllItemListView) findViewById(R.id.list);
		cleanHistory = (TextView) findViewById(R.id.clean_history);
		mListView = (ListView) findViewById(R.id.mineList);

		mAdapter = new SearchAdapter(this);
		recommendAdapter = new SearchHotRecommendAdapter(this);

		// The grid gets its adapter only when the recommendation reply arrives, so it stays empty
		// on failure or an empty body.
		hotRecommend();
		back.setOnClickListener(this);
		mSearch.setOnClickListener(this);

		mInput.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {

				// The results pane is shown before the emptiness check; the empty branch reverts
				// it at once through makeDataNo.
				setVisibility();
				content = s.toString();
				if (!TextUtils.isEmpty(content)) {
					search(false);
				} else {
					makeDataNo();
				}
			}
		});

		mListView.setOnItemClickListener(this);
		historyListview.setOnItemClickListener(this);
		hotGridview.setOnItemClickListener(this);

		// History must be loaded before isShowHistory, which binds the loaded list to the shared
		// adapter.
		getTempInfos();
		isShowHistory();
	}

	private void isShowHistory() {
		if (historyInfos != null && historyInfos.size() > 0) {
			showHistory.setVisibility(View.VISIBLE);
			cleanHistory.setOnClickListener(this);
			// Mode 0 puts the shared adapter into history display; search switches it to mode 1
			// for results.
			mAdapter.setIsShowCount(0);
			mAdapter.setData(historyInfos);
			historyListview.setAdapter(mAdapter);
		} else {
			showHistory.setVisibility(View.GONE);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.re_back:
			finish();
			break;
		case R.id.mcancel:
			content = mInput.getText().toString().trim();
			if (TextUtils.isEmpty(content)) {
				Utils.toastTips(this, R.string.content_not_empty);
			} else {
				setVisibility();
				search(true);
			}

			break;
		case R.id.clean_history:
			// Both the in-memory list and the stored copy are cleared, so the history stays empty
			// on the next launch too.
			historyInfos.clear();
			removeTempInfos();
			mAdapter.notifyDataSetChanged();
			showHistory.setVisibility(View.GONE);
			break;
		}
	}

	private void setVisibility() {
		showAll.setVisibility(View.INVISIBLE);
		mListView.setVisibility(View.VISIBLE);
	}

	/**
	 * Returns to the idle screen: drops any results, shows the recommendation pane, hides the
	 * result list and rebinds the shared adapter to history.
	 */
	private void makeDataNo() {
		if (infos != null && infos.size() > 0) {
			infos.clear();
			mAdapter.notifyDataSetChanged();
		}
		showAll.setVisibility(View.VISIBLE);
		mListView.setVisibility(View.INVISIBLE);
		isShowHistory();
	}

	@Override
	public void onBackPressed() {
		// Example: with results showing, the first back press clears the field, whose watcher sees
		// empty text and calls makeDataNo again; a second press then finishes the screen.
		if (mListView.getVisibility() == View.VISIBLE) {
			makeDataNo();
			mInput.setText("");
		} else {
			finish();
		}
	}

	private void hotRecommend() {
		OkHttpManager.getAsString(UrlConfig.HOT_RECOMMEND_PATH,
				new OkHttpManager.OkHttpCallback() {
					@Override
					public void onFailure(Request request, IOException e) {
					}

					@Override
					public void onResponse(String response) {
						// An empty reply leaves the grid as it was.
						if (!TextUtils.isEmpty(response)) {
							GsonUtils.hotRcommend(response,
									new GsonUtils.SearchCallBack() {
										@Override
										public void setData(int success,
												int code,
												List<SearchInfo> goodsInfos,
												List<SearchInfo> shopInfos) {

											// Goods and shops from the reply are joined into one
											// grid, goods first.
											if (hotInfos != null) {
												hotInfos.clear();
											}
											if (goodsInfos != null) {
												hotInfos.addAll(goodsInfos);
											}
											if (shopInfos != null) {
												hotInfos.addAll(shopInfos);
											}
											recommendAdapter
													.setData(hotInfos);
											hotGridview
													.setAdapter(recommendAdapter);
										}
									});
						}
					}
				});
	}

	private void search(final boolean isShowNoData) {
		// Captured so the callback can tell whether the field changed while the request was in
		// flight; typing "ab" fires two requests, and a late reply for "a" is dropped.
		final String query = content;
		OkHttpManager.Param[] params = null;
		try {
			// The text is URL-encoded as UTF-8 and sent as the selectName parameter.
			params = new OkHttpManager.Param[] { new OkHttpManager.Param(
					"selectName", URLEncoder.encode(content, "utf-8")) };
		} catch (UnsupportedEncodingException e1) {
		}

		OkHttpManager.postAsString(UrlConfig.SEARCH_PATH,
				new OkHttpManager.OkHttpCallback() {
					@Override
					public void onFailure(Request request, IOException e) {
					}

					@Override
					public void onResponse(String response) {
						if (!TextUtils.isEmpty(response)) {
							GsonUtils.searchShopOrGoods(response,
									new GsonUtils.SearchCallBack() {
										@Override
										public void setData(int success,
												int code,
												List<SearchInfo> goodsInfos,
												List<SearchInfo> shopInfos) {
											// Each response replaces the previous results in the
											// same order: goods, then shops. Responses that arrive
											// after newer keystrokes are ignored.
											if (!query.equals(content)) {
												return;
											}
											if (infos != null
													&& infos.size() > 0) {
												infos.clear();
												mAdapter.notifyDataSetChanged();
											}

											if (goodsInfos != null
													&& goodsInfos.size() > 0) {
												infos.addAll(goodsInfos);
											}

											if (shopInfos != null
													&& shopInfos.size() > 0) {
												infos.addAll(shopInfos);
											}

											// Only a non-empty merged list rebinds the shared
											// adapter in result mode; an empty one returns to the
											// idle pane, and the no-results toast appears only on
											// the button path, where isShowNoData is true.
											if (infos != null && infos.size() > 0) {
												mAdapter.setIsShowCount(1);
												mAdapter.setData(infos);
												mListView.setAdapter(mAdapter);
											} else {
												makeDataNo();
												if (isShowNoData) {
													Utils.toastTips(
															SearchActivity.this,
															R.string.search_no_about);
												}
											}
										}
									});
						}
					}
				}, params);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// Picks from the grid or the result list are put at the front of the history and saved;
		// picks from the history list leave it unchanged.
		if (parent.getId() == R.id.gridview) {
			info = (SearchInfo) recommendAdapter.getItem(position);
			historyInfos.add(0, info);
			saveTempInfos(historyInfos);
		} else if (parent.getId() == R.id.mineList) {
			info = (SearchInfo) mAdapter.getItem(position);
			historyInfos.add(0, info);
			saveTempInfos(historyInfos);
		} else if (parent.getId() == R.id.list) {
			info = historyInfos.get(position);
		}

		// 0表示商品，1表示店铺
		int type = info.getType();
		int mId = info.getId();
		Intent intent = new Intent();
		if (type == 0) {
			intent.setClass(this, ShowGoodsDetailActivity.class);
			intent.putExtra("goods_id_key", mId);
		} else if (type == 1) {
			intent.setClass(this, ShowShopActivity.class);
			intent.putExtra("shop_id_key", mId);
		}
		startActivity(intent);
		// The search screen closes after launching the detail screen, so going back from there
		// skips it.
		finish();
	}

	/**
	 * Serialises the whole list with fastjson and writes it synchronously with commit, replacing
	 * any earlier value.
	 */
	private void saveTempInfos(List<SearchInfo> infos) {
		SharedPreferences sp = getSharedPreferences(HISTORY_KEY,
				Context.MODE_PRIVATE);
		String prefStr = JSON.toJSONString(infos);
		sp.edit().putString(KEY, prefStr).commit();
	}

	private void getTempInfos() {
		SharedPreferences sp = getSharedPreferences(HISTORY_KEY,
				Context.MODE_PRIVATE);
		// A missing key yields an empty string, which keeps the initially empty list.
		String prefStr = sp.getString(KEY, "");
		if (!TextUtils.isEmpty(prefStr)) {
			List<SearchInfo> tempInfos = JSON.parseArray(prefStr,
					SearchInfo.class);
			historyInfos = tempInfos;
		}
	}

	private void removeTempInfos() {
		SharedPreferences sp = getSharedPreferences(HISTORY_KEY,
				Context.MODE_PRIVATE);
		sp.edit().remove(KEY).commit();
	}
}
