/*
 * Shows a merchant's goods in two tabs and fetches them page by page from the server. Each tab
 * keeps its own list and page number, so switching tabs redraws from the stored list and only goes
 * to the network when that list is empty. Pull-to-refresh resets the current tab to page 1 and
 * fetches again. Pull-up fetches the next page. Each response updates both tab counts, appends the
 * items to the list of the tab that asked, and only changes the visible views if the user is still
 * on that tab.
 */
package com.garletec.xiaobaicaiproject;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.squareup.okhttp.Request;
import com.garletec.xiaobaicaiproject.adapter.BusinerGoodsConfigAdapter;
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
 * 商品配置
 * 商家用
 */
public class BusinerGoodsConfigActivity extends BaseActivity implements
		View.OnClickListener {

	//当前页数等于1
	// 等你上架的商品的当前页数
	private int CURRENTPAGE_WAIT = 1;
	// 已经上  架的商品
	private int CURRENTPAGE_HAD = 1;
	
	/**
	 * Sent as pageSize in every request; the page numbers above count pages of this size.
	 */
	private int PAGESIZE = 10;
	
	/**
	 * Holds WAIT_ID or HAD_ID and decides which list, page counter and query type every method
	 * below works on.
	 */
	private int currentType;
	
	/**
	 * Per-tab lists that keep their contents across tab switches, so getTempData can show a tab
	 * again without a request; the adapter is pointed at one of them at a time.
	 */
	private List<GoodsInfo> mWaitInfos = new ArrayList<GoodsInfo>();
	private List<GoodsInfo> mHadInfos = new ArrayList<GoodsInfo>();
	

	private TextView barText;
	private TextView view1;
	private TextView view2;
	
	private PullToRefreshLayout refreshLayout;
    private ListView listView;
    private BusinerGoodsConfigAdapter mAdapter;
    
    private LinearLayout empty;
    private LinearLayout showList;
    private TextView emptyTipsTv;

    //表示已经上架（出售中）的界面
	private final int WAIT_ID = 0;
	//表示等待上架（仓库中）的界面
	private final int HAD_ID = 1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The layout is set before super.onCreate, so the base class runs with this layout already
		// in place; the header views used in initView come from BaseActivity.
		setContentView(R.layout.activity_businer_goods_config);
		super.onCreate(savedInstanceState);

		InitTextBar();
		initView();
	}

	//初始化界面
	private void initView() {
		headTitle.setText(R.string.businer_goods_config_title);
		imgSearch.setImageDrawable(getResources().getDrawable(R.drawable.head_back));
		headSearch.setOnClickListener(this);
		
		refreshLayout = (PullToRefreshLayout) findViewById(R.id.like_refresh_view);
		listView = (ListView) findViewById(R.id.like_list);
		empty = (LinearLayout) findViewById(R.id.my_like_empty);
		showList = (LinearLayout) findViewById(R.id.show_list);
		emptyTipsTv = (TextView) findViewById(R.id.tv_empty_tips);
		
		view1 = (TextView) findViewById(R.id.my_like_goods);
		view2 = (TextView) findViewById(R.id.my_like_shop);
		
		view1.setOnClickListener(this);
		view2.setOnClickListener(this);
		
		mAdapter = new BusinerGoodsConfigAdapter(this);
		
		// Start on the first tab; getTempData finds its list empty and does the first load with
		// the loading dialog.
		currentType = WAIT_ID;
		getTempData();
		
	    refreshLayout.setOnRefreshListener(new PullToRefreshLayout.OnRefreshListener() {
			
			@Override
			public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
				// Refresh resets the current tab's page to 1 and empties its list first, so the
				// fetched page replaces the old items instead of being appended to them.
				if(currentType == WAIT_ID) {
					initWaitInfo();
				} else if(currentType == HAD_ID) {
					initHadInfo();
				}
				
				getData(false, true, false, pullToRefreshLayout);
			}
			
			@Override
			public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {
				// Load-more uses the current page counter as it stands; it was already advanced
				// past the last page that returned items.
				getData(false, false, true, pullToRefreshLayout);
			}
		});
	}

	/**
	 * 初始化标题下的指示条，宽度为屏幕的一半
	 */
	public void InitTextBar() {
		barText = (TextView) findViewById(R.id.my_like_cursor);
		Display display = getWindow().getWindowManager().getDefaultDisplay();
		DisplayMetrics metrics = new DisplayMetrics();
		display.getMetrics(metrics);
		
		//设置标题的长度
		int tabLineLength =metrics.widthPixels/2;
		// The indicator is half the screen wide, one half per tab; setBarLocation moves it by that
		// same width.
		LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) barText.getLayoutParams();
		lp.width = tabLineLength;
		barText.setLayoutParams(lp);
	}
	
	//设置线的位置
	private void setBarLocation(int location) {
		LinearLayout.LayoutParams ll = (LinearLayout.LayoutParams) barText.getLayoutParams();
		// The margin is the bar's width times the tab index, e.g. on a 1080-pixel screen the bar
		// is 540 wide and tab 1 gets a left margin of 540.
		ll.leftMargin = barText.getWidth() * location;
		barText.setLayoutParams(ll);
	}
	
	private void changeTextColor(TextView textView1, TextView textView2) {
		textView1.setTextColor(getResources().getColor(R.color.head_interface_bg));
		textView2.setTextColor(getResources().getColor(R.color.my_t));
	}
	
	
	/**
	 * The adapter is notified only when something was actually cleared, so it never keeps showing
	 * rows from a list that is now empty.
	 */
	private void initWaitInfo() {
		CURRENTPAGE_WAIT = 1;
		if(mWaitInfos != null && mWaitInfos.size() > 0) {
			mWaitInfos.clear();
			mAdapter.notifyDataSetChanged();
		}
	}
	
	private void initHadInfo() {
		CURRENTPAGE_HAD = 1;
		if(mHadInfos != null && mHadInfos.size() > 0) {
			mHadInfos.clear();
			mAdapter.notifyDataSetChanged();
		}
	}
	
	
	//从内存中取数据，内存中没有数据才去网络取数据
	private void getTempData() {
		// A stored list is shown at once with no request; an empty list triggers a first load
		// (isFirst true), which shows the modal loading dialog.
		if(currentType == WAIT_ID) {
			if(mWaitInfos != null && mWaitInfos.size() > 0) {
				hadData();
				mAdapter.setData(mWaitInfos);
				listView.setAdapter(mAdapter);
				mAdapter.notifyDataSetChanged();
			} else {
				getData(true, false, false, null);
			}
		} else if(currentType == HAD_ID) {
			if(mHadInfos != null && mHadInfos.size() > 0) {
				hadData();
				mAdapter.setData(mHadInfos);
				listView.setAdapter(mAdapter);
				mAdapter.notifyDataSetChanged();
			} else {
				getData(true, false, false, null);
			}
		}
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
	 * Exactly one of the three flags is set by each caller: isFirst for a tab's first load,
	 * isReferensh for pull-down, isLoad for pull-up; the layout is null only on a first load.
	 */
	private void getData(final boolean isFirst, final boolean isReferensh, final boolean isLoad, final PullToRefreshLayout pullToRefreshLayout) {
		if(isFirst) {
			DialogConfig.showLoadDialog(BusinerGoodsConfigActivity.this, loadDialog, loadImgPro, loadTipsTv, R.string.dialog_loading);
		}
		
		// WAIT_ID asks for type 1 and HAD_ID for type 2, each with its own page, e.g. the first
		// tab on its first load sends type=1&currentPage=1&pageSize=10.
		String url = UrlConfig.BUSINER_GOODSCONFIG_PATH + "?userId=" + userId;
		if(currentType == WAIT_ID) {
			url = url + "&type="+ 1 + "&currentPage=" + CURRENTPAGE_WAIT + "&pageSize=" + PAGESIZE;
		} else if(currentType == HAD_ID) {
			url = url + "&type="+ 2 + "&currentPage=" + CURRENTPAGE_HAD + "&pageSize=" + PAGESIZE;
		}
		
		// The tab is captured at request time because the user may switch tabs before the answer
		// arrives; the checks against currentType below keep a late answer from changing the tab
		// now on screen.
		final int requestType = currentType;
		OkHttpManager.getAsString(url, new OkHttpManager.OkHttpCallback() {
			
			@Override
			public void onResponse(String response) {
				if(!TextUtils.isEmpty(response)) {
					GsonUtils.getBusinerGoodsConfigInfos(response, new GsonUtils.BusinerGoodsConfigCallBack() {
						
						@Override
						public void setData(int id, int state, int sellCount,
								int factoryCount, List<GoodsInfo> infos) {
							// Both tab counts come back with every page, so the labels stay
							// current whichever tab made the request.
							view1.setText("出售中（" + sellCount + "）");
							view2.setText("仓库中（" + factoryCount + "）");
							
							if(infos != null && infos.size() > 0) {
								if(requestType == currentType) hadData();
								if(requestType == WAIT_ID) {
									mWaitInfos.addAll(infos);
									if(requestType == currentType) {
										mAdapter.setData(mWaitInfos);
										// The adapter is set on the list view again only for page
										// 1, i.e. after a first load or a refresh; later pages
										// just notify, so the list keeps its scroll position.
										if(CURRENTPAGE_WAIT == 1) {
											listView.setAdapter(mAdapter);
										}
									}
									// The page advances only when items arrived, e.g. page 1
									// returns 10 items, the counter becomes 2 and the next pull-up
									// asks for page 2.
									CURRENTPAGE_WAIT++;
									mAdapter.notifyDataSetChanged();
								} else if(requestType == HAD_ID) {
									mHadInfos.addAll(infos);
									if(requestType == currentType) {
										mAdapter.setData(mHadInfos);
										if(CURRENTPAGE_HAD == 1) {
											listView.setAdapter(mAdapter);
										}
									}
									CURRENTPAGE_HAD++;
									mAdapter.notifyDataSetChanged();
								}
								
								Utils.setResultHadData(BusinerGoodsConfigActivity.this, pullToRefreshLayout, isFirst, isReferensh, isLoad);
							} else {
								// An empty page on load-more only means there is nothing more, so
								// the existing list stays visible; on a first load or refresh it
								// means the tab has no goods at all.
								if(isLoad) {
									if(requestType == currentType) hadData();
									Utils.setResultNoData(BusinerGoodsConfigActivity.this, pullToRefreshLayout, isFirst, isReferensh, isLoad);
								} else {
									// The empty-state text is picked from the tab on screen now,
									// not from the tab that made the request.
									if(requestType == currentType) noData();
									if(currentType == WAIT_ID) {
										emptyTipsTv.setText(R.string.businer_empty_tips1);
									} else if(currentType == HAD_ID) {
										emptyTipsTv.setText(R.string.businer_empty_tips2);
									}
									
									if(isReferensh) {
										Utils.setResultNoData(BusinerGoodsConfigActivity.this, pullToRefreshLayout, isFirst, isReferensh, isLoad);
									}
								}
							}
						}
					});
				} else {
					// An empty body is handled like a network error: a toast, and the pull layout
					// is told there was no data.
					Utils.toastTips(BusinerGoodsConfigActivity.this, R.string.internet_error);
					Utils.setResultNoData(BusinerGoodsConfigActivity.this, pullToRefreshLayout, false, isReferensh, isLoad);
				}
				
				if(isFirst) {
					DialogConfig.dismissLoadDialog(loadDialog, loadImgPro);
				}
			}
			
			@Override
			public void onFailure(Request request, IOException e) {
				// Failure passes false for isFirst to the pull layout, the same as the empty-body
				// case, and closes the loading dialog itself.
				Utils.setResultNoData(BusinerGoodsConfigActivity.this, pullToRefreshLayout, false, isReferensh, isLoad);
				Utils.toastTips(BusinerGoodsConfigActivity.this, R.string.internet_error);
				if(isFirst) {
					DialogConfig.dismissLoadDialog(loadDialog, loadImgPro);
				}
			}
		});
	}

	@Override
	public void onClick(View v) {
		// Each tab click recolours the labels, moves the indicator, switches currentType and then
		// shows that tab, from memory or from the network.
		switch (v.getId()) {
		case R.id.my_like_goods:
			changeTextColor(view1, view2);
			setBarLocation(0);
			currentType = WAIT_ID;
			getTempData();
			break;
		case R.id.my_like_shop:
			changeTextColor(view2, view1);
			setBarLocation(1);
			currentType = HAD_ID;
			getTempData();
			break;
		case R.id.head_search:
			finish();
			break;
		default:
			break;
		}

	}

}
