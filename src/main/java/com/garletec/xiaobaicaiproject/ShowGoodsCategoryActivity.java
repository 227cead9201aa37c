/*
 * Shows one goods category as a horizontal strip of sub-category tabs above a pager with one
 * fragment per tab. Setup runs in a fixed order: reset the static CategoryFragment.screenId, build
 * the sort popup (which also finds the root layout), then read the category from the launching
 * intent and start an asynchronous fetch of its sub-categories. When that list arrives, the tab
 * grid and the pager are built from the same list and kept in step. A tab tap moves the pager, and
 * a page swipe highlights the tab; both then call selectTab to centre it. Choosing a sort entry
 * sends a broadcast with the chosen index rather than calling the pages directly.
 */
package com.garletec.xiaobaicaiproject;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.GridView;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.squareup.okhttp.Request;
import com.garletec.xiaobaicaiproject.adapter.CategoryFragmentPagerAdapter;
import com.garletec.xiaobaicaiproject.adapter.CategoryGridAdapter;
import com.garletec.xiaobaicaiproject.fragment.CategoryFragment;
import com.garletec.xiaobaicaiproject.adapter.PopPriceListAdapter;
import com.garletec.xiaobaicaiproject.config.SharedPreferencesConfig;
import com.garletec.xiaobaicaiproject.config.UrlConfig;
import com.garletec.xiaobaicaiproject.entity.GoodsInfo;
import com.garletec.xiaobaicaiproject.utis.GsonUtils;
import com.garletec.xiaobaicaiproject.utis.GsonUtils.CateGoodsCallBack;
import com.garletec.xiaobaicaiproject.utis.NoAdvanceLoadViewPager;
import com.garletec.xiaobaicaiproject.utis.NoAdvanceLoadViewPager.OnPageChangeListener;
import com.garletec.xiaobaicaiproject.utis.OkHttpManager;
import com.garletec.xiaobaicaiproject.utis.OkHttpManager.OkHttpCallback;
import com.garletec.xiaobaicaiproject.utis.Utils;

import java.io.IOException;
import java.util.List;

public class ShowGoodsCategoryActivity extends FragmentActivity implements
		android.view.View.OnClickListener {
	/** 标题 */
	private TextView headTitle;
	private RelativeLayout headSearch;
	private ImageView imgSearch;
	/** 筛选 */
	private RelativeLayout headMore;
	private ImageView imgMore;

	private GridView gridView;
	private HorizontalScrollView scrollView;

	private CategoryGridAdapter cateAdapter;

	/** 侧滑页面 */
	private NoAdvanceLoadViewPager viewPager;

	private LinearLayout parent;

	private PopupWindow popWindow;
	private PopPriceListAdapter popAdapter;

	private int catId;
	private String userId;
	private String userPhone;

	/**
	 * Static handle to the live screen, set in onCreate. onDestroy clears it only while it still
	 * points at this activity, so destroying an older copy after a newer one has started does not
	 * wipe the newer reference.
	 */
	public static ShowGoodsCategoryActivity instance = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.activity_show_goods_category);
		super.onCreate(savedInstanceState);
		instance = this;
		// screenId is static, so it would otherwise keep the sort index from an earlier visit;
		// resetting it starts each visit with the first sort entry.
		CategoryFragment.screenId = 0;
		// Must run before any click can reach onClick, because it assigns parent, which head_more
		// uses as the anchor for showAtLocation.
		initPopupWindow();
		initView();
	}

	private void initPopupWindow() {
		parent = (LinearLayout) findViewById(R.id.category_main);
		View view = getLayoutInflater().inflate(
				R.layout.popwindow_list_price_sort, null);

		ListView listView = (ListView) view.findViewById(R.id.price_list);

		// The popup fills the screen, and its list sits inside a root view whose click dismisses
		// it. A tap anywhere outside the list rows therefore closes the popup.
		popWindow = new PopupWindow(view, LayoutParams.MATCH_PARENT,
				LayoutParams.MATCH_PARENT);
		popWindow.setOutsideTouchable(true);
		// ARGB colour with alpha 0x80 and black RGB, a half-transparent shade that dims the page
		// behind the list.
		ColorDrawable dw = new ColorDrawable(0x80000000);
		popWindow.setBackgroundDrawable(dw);
		view.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				popWindow.dismiss();
			}
		});

		String[] sortNames = getResources().getStringArray(
				R.array.goods_price_sort);
		popAdapter = new PopPriceListAdapter(this);
		popAdapter.setData(Utils.getDialogDatas(sortNames));
		listView.setAdapter(popAdapter);
		listView.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// The chosen row is remembered and redrawn as selected before the broadcast goes
				// out. The broadcast carries the row index as "screenId", so the third row sends
				// 2; only receivers registered for this exact action string see it.
				popAdapter.setCurrentPopIndex(position);
				popAdapter.notifyDataSetChanged();
				popWindow.dismiss();

				Intent intent = new Intent();
				intent.setAction("com.garletec.xiaobaicai.goods.screen.action");
				intent.putExtra("screenId", position);
				sendBroadcast(intent);
			}
		});
	}

	private void initView() {
		headTitle = (TextView) findViewById(R.id.head_title);
		headSearch = (RelativeLayout) findViewById(R.id.head_search);
		imgSearch = (ImageView) findViewById(R.id.img_search);
		headMore = (RelativeLayout) findViewById(R.id.head_more);
		imgMore = (ImageView) findViewById(R.id.img_more);
		imgSearch
				.setImageDrawable(getResources().getDrawable(R.drawable.head_back));
		imgMore.setImageDrawable(getResources().getDrawable(
				R.drawable.search_price_filter_off));
		
		ImageView shopCar = (ImageView) findViewById(R.id.goods_category_shopcar_img);
		shopCar.setOnClickListener(this);

		headSearch.setOnClickListener(this);
		headMore.setOnClickListener(this);

		Intent intent = getIntent();
		// A missing "catId" extra falls back to 0, and that value goes straight into the request
		// URL. A null or empty "catName" leaves the layout's default title.
		catId = intent.getIntExtra("catId", 0);
		String titleName = intent.getStringExtra("catName");
		if (!TextUtils.isEmpty(titleName)) {
			headTitle.setText(titleName);
		}
		scrollView = (HorizontalScrollView) findViewById(R.id.scroll);
		scrollView.setHorizontalScrollBarEnabled(false);// 不显示滚动条
		gridView = (GridView) findViewById(R.id.grid);
		viewPager = (NoAdvanceLoadViewPager) findViewById(R.id.category_viewpaper);

		// The adapter starts empty and is attached to the grid only once data arrives, so taps
		// cannot reach the grid before then.
		cateAdapter = new CategoryGridAdapter(this);
		getCategoryData();

		gridView.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				// Updates the highlight before moving the pager. setCurrentItem on the current
				// page may not fire onPageSelected, so the highlight and selectTab are applied
				// here directly.
				cateAdapter.setCurrentPopIndex(position);
				cateAdapter.notifyDataSetChanged();

				viewPager.setCurrentItem(position);
				selectTab(position);
			}
		});
	}

	@Override
	protected void onStart() {
		super.onStart();

		// Read in onStart rather than onCreate, so a login finished in LoginActivity is picked up
		// when the user returns. userPhone decides what the shop-cart icon does.
		SharedPreferences register_preferences = SharedPreferencesConfig
				.getSharedPreferences(this, "register_key");
		userId = SharedPreferencesConfig.getString(register_preferences,
				"register_user_id");
		userPhone = SharedPreferencesConfig.getString(register_preferences,
				"register_phone");
	}

	/** 获取列别数据 */
	private void getCategoryData() {
		String url = UrlConfig.GOODS_CATEGORY_HEAD_PATH + "?catId="
				+ catId;
		OkHttpManager.getAsString(url, new OkHttpCallback() {

			@Override
			public void onResponse(String response) {
				// Nothing is shown when the response is empty or the list is null or empty. In
				// that case the strip and pager stay blank and no message appears.
				if (!TextUtils.isEmpty(response)) {
					GsonUtils.getGoodsCateHeadInfos(response,
							new CateGoodsCallBack() {

								@Override
								public void setData(int success, int code,
										List<GoodsInfo> cateGoodsInfos) {
									if (cateGoodsInfos != null
											&& cateGoodsInfos.size() > 0) {
										int size = cateGoodsInfos.size();
										// Each tab is 80dp wide with 4dp allowed per tab for
										// spacing. For example, 5 tabs at density 2.0 give a grid
										// 5 × 84 × 2 = 840px wide with 160px columns. The 10
										// passed to setHorizontalSpacing is raw pixels, not dp.
										int length = 80;
										DisplayMetrics dm = new DisplayMetrics();
										getWindowManager().getDefaultDisplay()
												.getMetrics(dm);
										float density = dm.density;
										int gridviewWidth = (int) (size * (length + 4) * density);
										int itemWidth = (int) (length * density);

										LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
												gridviewWidth,
												LinearLayout.LayoutParams.MATCH_PARENT);
										gridView.setLayoutParams(params);
										gridView.setColumnWidth(itemWidth);
										gridView.setHorizontalSpacing(10);
										gridView.setStretchMode(GridView.NO_STRETCH);
										// One column per item forces a single row. The grid is
										// then wider than the screen and scrolls inside the
										// HorizontalScrollView.
										gridView.setNumColumns(size);
										cateAdapter.setData(cateGoodsInfos);
										gridView.setAdapter(cateAdapter);

										// The pager gets the same list as the grid, so page i and
										// tab i are the same category. setCurrentItem(position)
										// and selectTab(position) both rely on that.
										CategoryFragmentPagerAdapter fragmentPagerAdapter = new CategoryFragmentPagerAdapter(
												getSupportFragmentManager(),
												cateGoodsInfos);
										viewPager.setAdapter(fragmentPagerAdapter);
										viewPager
												.setOnPageChangeListener(new OnPageChangeListener() {

													@Override
													public void onPageSelected(
															int position) {
														// A swipe updates the highlight and scroll position
														// the same way a tab tap does, so the strip always
														// follows the visible page.
														cateAdapter.setCurrentPopIndex(position);
														cateAdapter
																.notifyDataSetChanged();

														selectTab(position);
													}

													@Override
													public void onPageScrolled(
															int position,
															float positionOffset,
															int positionOffsetPixels) {
													}

													@Override
													public void onPageScrollStateChanged(
															int state) {
													}
												});
									}

								}
							});
				}
			}

			@Override
			public void onFailure(Request request, IOException exception) {
			}
		});
	}

	/** 将选中的标签滚动到屏幕中间 */
	public void selectTab(int position) {
		// Assumes every tab is a laid-out child of the grid, so that position indexes it directly.
		// The full-width sizing done when the data arrives is what provides this.
		View childAt = gridView.getChildAt(position);
		int measuredWidth = childAt.getMeasuredWidth();
		int left = childAt.getLeft();
		// k is the tab's centre in strip coordinates, and l scrolls that centre to mid-screen.
		// Example: a 160px tab at left 340 gives k = 420; on a 1080px screen l = 420 − 540 = −120,
		// which leaves the strip at its start.
		int k = measuredWidth / 2 + left;

		DisplayMetrics metrics = new DisplayMetrics();
		this.getWindowManager().getDefaultDisplay().getMetrics(metrics);
		int mScreenWidth = metrics.widthPixels;
		int l = k - (mScreenWidth / 2);
		scrollView.smoothScrollTo(l, 0);
	}

	@Override
	public void onClick(View v) {
		Intent intent = new Intent();
		switch (v.getId()) {
		// head_search shows the back icon set in initView, so it closes the screen.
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
		case R.id.goods_category_shopcar_img:
			// A stored phone counts as logged in. It calls ShowGoodsDetailActivity.toShopCarTab()
			// and closes this screen; otherwise it opens LoginActivity and stays.
			if (!TextUtils.isEmpty(userPhone)) {
				ShowGoodsDetailActivity.toShopCarTab();
				finish();
			} else {
				intent.setClass(this, LoginActivity.class);
				startActivity(intent);
			}
			break;
		}
	}

	@Override
	protected void onDestroy() {
		if (instance == this) {
			instance = null;
		}
		super.onDestroy();
	}

	@Override
	public void onBackPressed() {
		// Back closes an open sort popup first and only finishes the screen on a second press.
		if (popWindow.isShowing()) {
			popWindow.dismiss();
		} else {
			finish();
		}
	}
}
