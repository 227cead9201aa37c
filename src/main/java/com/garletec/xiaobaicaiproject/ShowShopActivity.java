/*
 * Shows one shop, identified by the launching intent: a header with its name, image, address,
 * rating, distance and collect state, and a paged grid of its goods loaded over HTTP. getHeadData
 * fills the header and keeps the returned GoodsInfo in mGoodsInfo, which the phone and map taps
 * depend on. getData appends each page to mInfos and advances currentPage only after a non-empty
 * page. Pull-to-refresh resets to page 1 and clears the list, while load-more asks for the next
 * page. The collect button flips isCollectClick before attent sends its request, and attent flips
 * it back when the request fails.
 */
package com.garletec.xiaobaicaiproject;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.squareup.okhttp.Request;
import com.squareup.picasso.Picasso;
import com.garletec.xiaobaicaiproject.adapter.HomeGridAdapter;
import com.garletec.xiaobaicaiproject.config.DialogConfig;
import com.garletec.xiaobaicaiproject.config.SharedPreferencesConfig;
import com.garletec.xiaobaicaiproject.config.UrlConfig;
import com.garletec.xiaobaicaiproject.dao.DBDao;
import com.garletec.xiaobaicaiproject.entity.GoodsInfo;
import com.garletec.xiaobaicaiproject.pulltorefresh.PullToRefreshLayout;
import com.garletec.xiaobaicaiproject.utis.GsonUtils;
import com.garletec.xiaobaicaiproject.utis.MapDistance;
import com.garletec.xiaobaicaiproject.utis.OkHttpManager;
import com.garletec.xiaobaicaiproject.utis.Utils;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class ShowShopActivity extends BaseActivity implements View.OnClickListener {
	private ImageView mShopStar;
	private TextView mShopName, mShoDistance, mLocation,goodsTips;
	private ImageView mShopImg, mShopPhone;
	private RelativeLayout mShopLocation;

	private HomeGridAdapter gridAdapter;
	private GridView gridView;
	private PullToRefreshLayout refreshLayout;

	/**
	 * 1-based page number for the next grid request, sent with pageSize 8; an empty reply leaves
	 * it unchanged, so the same page is asked for again.
	 */
	private int currentPage = 1;
	private int pageSize = 8;
	/**
	 * True when the shop counts as collected; it is set from the header reply, flipped before each
	 * collect request and restored when that request fails.
	 */
	private boolean isCollectClick;
	private int shopId;
	private int typeId;
	/**
	 * Both are read as ints from the "map_key" preferences and passed to MapDistance.getDistance
	 * with the shop's coordinates.
	 */
	private int jindu ;
	private int weidu ;
	private SharedPreferences mapPreferences;
	private GoodsInfo mGoodsInfo;
	private String collectUrl;
	List<GoodsInfo> mInfos = new ArrayList<GoodsInfo>();
	/**
	 * Static reference to the live instance; onDestroy clears it only if it still points here, so
	 * an older instance being destroyed does not wipe a newer one's reference.
	 */
	public static ShowShopActivity instance;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.activity_show_shop);
		super.onCreate(savedInstanceState);
		instance = this;
		Intent intent = getIntent();
		// Both extras fall back to 0 when missing; typeId 2 makes collect changes send a
		// broadcast.
		shopId = intent.getIntExtra("shop_id_key", 0);
		typeId = intent.getIntExtra("from_type_key", 0);
		mapPreferences = SharedPreferencesConfig.getSharedPreferences(this, "map_key");
		jindu = SharedPreferencesConfig.getInt(mapPreferences, "map_key_longituide");
		weidu = SharedPreferencesConfig.getInt(mapPreferences, "map_key_laytituide");
		initHeadView();
		initView();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (instance == this) {
			instance = null;
		}
	}

	private void initHeadView() {
		mShopName = (TextView) findViewById(R.id.youlike_location_name);
		mShopImg = (ImageView) findViewById(R.id.special_img);
		mShopStar = (ImageView) findViewById(R.id.youlike_location_star);
		mShoDistance = (TextView) findViewById(R.id.distance);
		mLocation = (TextView) findViewById(R.id.youlike_location_detail);
		mShopPhone = (ImageView) findViewById(R.id.youlike_location_phone);
		mShopLocation = (RelativeLayout) findViewById(R.id.youlike_location_togo);
		goodsTips=(TextView) findViewById(R.id.youlike_location_tips);

		mShopPhone.setOnClickListener(this);
		mShopLocation.setOnClickListener(this);
		// The header request starts here, before initView starts the first grid request; both are
		// asynchronous, so either may finish first.
		getHeadData();
	}

	private void initView() {
		headTitle.setText(R.string.show_shop_title);
		imgSearch.setImageDrawable(getResources().getDrawable(
				R.drawable.head_back));
		imgMore.setImageDrawable(getResources().getDrawable(
				R.drawable.collectionhead));
		headSearch.setOnClickListener(this);
		headMore.setOnClickListener(this);
		
		refreshLayout = (PullToRefreshLayout) findViewById(R.id.shop_refresh_view);
		gridView = (GridView) findViewById(R.id.shop_gridview);
		ScrollView mScrollView = (ScrollView) findViewById(R.id.home_scroll);
		gridAdapter = new HomeGridAdapter(this);
		// The first load shows the loading dialog and passes no refresh layout, since none has
		// been pulled yet.
		getData(true, false, false, null);

		mScrollView.smoothScrollTo(0, 20);
		mScrollView.setFocusable(true);
		refreshLayout.setOnRefreshListener(new PullToRefreshLayout.OnRefreshListener() {

			@Override
			public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
				getHeadData();
				// The page is reset and the list emptied before the request, so the grid shows
				// nothing until page 1 arrives again.
				currentPage = 1;
				if (mInfos != null && mInfos.size() > 0) {
					mInfos.clear();
					gridAdapter.notifyDataSetChanged();
				}
				getData(false, true, false, pullToRefreshLayout);

			}

			@Override
			public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {
				// Load-more keeps currentPage, which already points one past the last non-empty
				// page.
				getData(false, false, true, pullToRefreshLayout);

			}
		});
		gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Intent intent = new Intent();
				intent.setClass(ShowShopActivity.this,
						ShowGoodsDetailActivity.class);
				// Adapter positions match mInfos, so the tapped item gives the goods id for the
				// detail screen.
				intent.putExtra("goods_id_key", ((GoodsInfo) gridAdapter
						.getItem(position)).getGoodsId());
				startActivity(intent);

			}
		});

	}

	/**
	 * Callers set exactly one flag: isFirst shows and dismisses the dialog, while refresh and load
	 * report their outcome to the given layout through Utils.setResultHadData or setResultNoData.
	 */
	private void getData(final boolean isFirst, final boolean isReferensh, final boolean isLoad,
			final PullToRefreshLayout pullToRefreshLayout) {
		if (isFirst) {
			DialogConfig.showLoadDialog(ShowShopActivity.this, loadDialog,
					loadImgPro, loadTipsTv, R.string.dialog_loading);
		}

		// With shopId 5 on page 1 this builds "...?shopId=5&currentPage=1&pageSize=8".
		String url = UrlConfig.SHOP_GRID_PATH + "?shopId="
				+ shopId + "&currentPage="
				+ currentPage + "&pageSize=" + pageSize;
		OkHttpManager.getAsString(url, new OkHttpManager.OkHttpCallback() {

			@Override
			public void onResponse(String response) {
				if (!TextUtils.isEmpty(response)) {
					GsonUtils.getShopGoodsInfos(response,
							new GsonUtils.HomeDataCallBack() {

								@Override
								public void getData(int success, int code,
										List<GoodsInfo> infos) {
									if (infos != null && infos.size() > 0) {
										// The whole accumulated list is handed to the adapter
										// again, and the adapter is attached to the grid only for
										// a page-1 reply; after page 1 succeeds currentPage
										// becomes 2.
										mInfos.addAll(infos);

										gridAdapter.setData(mInfos);
										if (currentPage == 1)
											gridView.setAdapter(gridAdapter);
										currentPage++;
										gridAdapter.notifyDataSetChanged();
										Utils.setResultHadData(
												ShowShopActivity.this,
												pullToRefreshLayout, isFirst,
												isReferensh, isLoad);
									} else {
										// A first load with no goods still attaches the adapter,
										// so the grid is set up empty; refresh and load instead
										// report no data.
										if (isFirst) {
											gridView.setAdapter(gridAdapter);

										} else {
											Utils.setResultNoData(
													ShowShopActivity.this,
													pullToRefreshLayout,
													isFirst, isReferensh,
													isLoad);

										}

									}
								}
							});
				} else {
					Utils.toastTips(ShowShopActivity.this,
							R.string.internet_error);
				}
				// The dialog is dismissed whether or not the reply was empty.
				if (isFirst) {

					DialogConfig.dismissLoadDialog(loadDialog, loadImgPro);
				}
			}

			@Override
			public void onFailure(Request request, IOException exception) {
				Utils.toastTips(ShowShopActivity.this,
						R.string.internet_error);
				if (isFirst) {
					DialogConfig.dismissLoadDialog(loadDialog, loadImgPro);
				} else {
					// A failed refresh or load is reported as no data so the pull layout can end
					// its refreshing or loading state.
					Utils.setResultNoData(ShowShopActivity.this,
							pullToRefreshLayout, isFirst, isReferensh, isLoad);
				}
			}
		});

	}

	private void getHeadData() {

		// userId comes from the base class, and the reply carries this user's collect flag for the
		// shop.
		String url = UrlConfig.SHOP_HEAD_PATH + "?shopId="
				+ shopId + "&userId=" + userId;
		OkHttpManager.getAsString(url, new OkHttpManager.OkHttpCallback() {

			@Override
			public void onResponse(String response) {

				if (!TextUtils.isEmpty(response)) {
					GsonUtils.getShopHead(response, new GsonUtils.ShopHeadCallBack() {

						@Override
						public void setData(int success, int code,
								GoodsInfo info, int isCollecInt) {
							// A null shop leaves the header and mGoodsInfo as they were.
							if (info!=null) {
								mGoodsInfo = info;
								mShopName.setText(info.getGoodsName());
								String mPicSrc = info.getGoodsImgSrc();
								if (!TextUtils.isEmpty(mPicSrc)) {
									Picasso.with(ShowShopActivity.this).load(mPicSrc)
									.into(mShopImg);
								}
								mLocation.setText(info.getShopAddress());
                                int goodsCount=info.getLikeCount();
                                // The like count serves as the goods count; below 1 the
                                // empty-goods label is shown, otherwise the count is appended in
                                // parentheses.
                                if (goodsCount<1) {
									goodsTips.setText("暂无商品");
								}else {
									goodsTips.setText("全部商品("+goodsCount+")");
								}
								// The star image resource is picked by Utils.getArrayImgId from
								// the shop's grade.
								mShopStar.setImageDrawable(getResources()
										.getDrawable(
												Utils.getArrayImgId(info
														.getShopGrades())));
								String distance = MapDistance
										.getDistance(
												info.getLongTitude(),
												info.getLayTitude(),jindu,weidu);
								mShoDistance.setText(distance);
								// A flag of 1 marks the shop as collected and sets the filled
								// icon; any other value sets the plain icon.
								if (isCollecInt == 1) {
									isCollectClick = true;
									imgMore.setImageDrawable(getResources()
											.getDrawable(
													R.drawable.collection_had));
								} else {
									isCollectClick = false;
									imgMore.setImageDrawable(getResources()
											.getDrawable(
													R.drawable.collectionhead));
								}
								// The shop is written to the local database through DBDao each
								// time the header loads.
								DBDao dao=new DBDao(ShowShopActivity.this);
								dao.addCurrentShopInfo(info);
							}
						}
					});
				}
			}

			// A failed header request is ignored, leaving the header unchanged.
			@Override
			public void onFailure(Request request, IOException exception) {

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
			// With no stored phone the user is sent to login and no collect request is made.
			if (TextUtils.isEmpty(userPhone)) {
				Intent intent=new Intent();
			     intent.setClass(ShowShopActivity.this, LoginActivity.class);
			     startActivity(intent);

			}
			else {
				// For shopId 5 and userId 9 when not yet collected, this ends as
				// "...?coType=3&userId=9&cId=5&elect=1"; elect=0 cancels instead.
				String tempUrl = UrlConfig.COLLECT_PATH + "?coType=3&userId="
						+ userId + "&cId=" + shopId;
				if (!isCollectClick) {
					collectUrl = tempUrl + "&elect=" + 1;
					// The flag is flipped before the request so attent can tell whether a collect
					// or a cancel was asked for.
					isCollectClick = true;
				} else {
					collectUrl = tempUrl + "&elect=" + 0;
					isCollectClick = false;
				}
				attent();
			}

			
			break;
		case R.id.youlike_location_phone:
			// shop info may not be loaded yet
			String shopPhone = mGoodsInfo != null ? mGoodsInfo.getShopPhone() : null;
			// A null or empty phone shows a toast instead of dialing.
			if (!TextUtils.isEmpty(shopPhone)) {
				Utils.callPhone(ShowShopActivity.this, shopPhone);

			} else {
				Utils.toastTips(ShowShopActivity.this, R.string.phone_do_not);
			}

			break;
		case R.id.youlike_location_togo:
			// The map opens only once header data has loaded.
			if (mGoodsInfo == null) {
				break;
			}
			Intent intent = new Intent();
			intent.setClass(ShowShopActivity.this, ShowShopMapActivity.class);
			intent.putExtra("log", mGoodsInfo.getLongTitude());
			intent.putExtra("lay", mGoodsInfo.getLayTitude());
			intent.putExtra("address", mGoodsInfo.getShopAddress());
			startActivity(intent);
			break;
		}

	}

	/**
	 * Sends collectUrl; the reply is read as a collect when isCollectClick is true and as a cancel
	 * when it is false, and a failed step flips the flag back to its earlier value.
	 */
	private void attent() {
		OkHttpManager.getAsString(collectUrl, new OkHttpManager.OkHttpCallback() {

			@Override
			public void onResponse(String response) {
				if (!TextUtils.isEmpty(response)) {
					GsonUtils.collect(response, new GsonUtils.CollectCallBack() {

						@Override
						public void setData(int success, int code,
								int collectSuccess, int collectCancel,
								int collectNum) {
							if (isCollectClick) {
								if (collectSuccess == 1) {
									imgMore.setImageDrawable(getResources()
											.getDrawable(R.drawable.collection_had));
									Utils.toastTips(ShowShopActivity.this,
											R.string.collect_success);
									// Only when opened with typeId 2 is a broadcast sent, so a
									// listening screen can react to the change.
									if (typeId==2) {
										Intent intent = new Intent();
										intent.setAction("com.garletec.xiaobaicai.shop.action");
										sendBroadcast(intent);
									}
								} else {
									isCollectClick = false;
									Utils.toastTips(ShowShopActivity.this,
											R.string.collect_fail);
								}
							} else {
								if (collectCancel == 1) {
									imgMore.setImageDrawable(getResources()
											.getDrawable(R.drawable.collectionhead));
									Utils.toastTips(ShowShopActivity.this,
											R.string.cancel_success);
									if (typeId==2) {
										Intent intent = new Intent();
										intent.setAction("com.garletec.xiaobaicai.shop.action");
										sendBroadcast(intent);
									}
								} else {
									isCollectClick = true;
									Utils.toastTips(ShowShopActivity.this,
											R.string.cancel_fail);
								}
							}
						}
					});
				} else {
					// An empty reply undoes the earlier flip as a failure would.
					isCollectClick = !isCollectClick;
					Utils.toastTips(ShowShopActivity.this,
							R.string.internet_error);
				}
			}

			@Override
			public void onFailure(Request request, IOException exception) {
				// A network failure undoes the flip made in onClick, so the flag matches the
				// unchanged icon.
				isCollectClick = !isCollectClick;
				Utils.toastTips(ShowShopActivity.this,
						R.string.internet_error);
			}
		});
	}
}
